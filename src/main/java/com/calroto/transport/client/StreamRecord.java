/*
 * Adds a nullable local database id to the wire Stream, so records with equal stream fields but
 * different ids compare unequal.
 */
package com.calroto.transport.client;

import com.calroto.transport.thrift.sync.Stream;

import java.util.Objects;

/**
 * A Stream plus its local database id, which takes part in equals and hashCode.
 */
public class StreamRecord extends Stream {
    private Long databaseId;

    public StreamRecord() {
    }

    public StreamRecord(Stream that) {
        // The database id starts null until setDatabaseId is called.
        super(that);
    }

    public Long getDatabaseId() {
        return databaseId;
    }

    public void setDatabaseId(Long databaseId) {
        this.databaseId = databaseId;
    }

    @Override
    public boolean equals(Object o) {
        // A plain Stream never equals a StreamRecord here.
        return o instanceof StreamRecord && super.equals(o)
                && Objects.equals(databaseId, ((StreamRecord) o).databaseId);
    }

    @Override
    public int hashCode() {
        // A null id adds 0 to the hash.
        return 31 * super.hashCode() + Objects.hashCode(databaseId);
    }

    @Override
    public String toString() {
        return "StreamRecord{databaseId=" + databaseId + "} extends " + super.toString();
    }
}
