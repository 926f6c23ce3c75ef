/*
 * ORMLite entity stored in the "entries" table, with the id as primary key and four string
 * columns. It has a no-argument constructor and setters only, so callers fill each field after
 * construction and before saving.
 */
package com.pelvofen.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A submitted entry as stored on the device; the id is the one the server gave.
 */
@DatabaseTable(tableName = "entries")
public final class Entry {
    @DatabaseField(id = true)
    private Long id;
    @DatabaseField
    private String level;
    @DatabaseField
    private String subject;
    @DatabaseField
    private String notes;
    @DatabaseField
    private String image;

    /**
     * ORMLite builds rows it reads through a no-argument constructor, so removing this breaks
     * loading.
     */
    public Entry() {
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
