/*
 * ORMLite open helper for the SQLite file pelvofen.db at schema version 1, holding the Entry
 * table. Creating the database builds the table; any version change drops it and builds it again,
 * so stored rows are lost on upgrade.
 */
package com.pelvofen;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.pelvofen.model.Entry;

import java.sql.SQLException;

/**
 * The app's database: one table of submitted entries.
 */
public final class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    public DatabaseHelper(Context context) {
        super(context, "pelvofen.db", null, 1);
    }

    @Override
    public final void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, Entry.class);
        } catch (SQLException e) {
            // SQLException is checked, so it is rethrown unchecked and the open fails rather than
            // going on without the table.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public final void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            // The true flag ignores errors, so a missing table does not stop the upgrade.
            TableUtils.dropTable(connectionSource, Entry.class, true);
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        onCreate(database, connectionSource);
    }
}
