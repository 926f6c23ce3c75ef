/*
 * Extends the sync Event with three local fields (a database id, a stream database id and a stream
 * UUID) and reads and writes the event's client id bytes as a UUID through UuidUtils. equals and
 * hashCode combine Event's own comparison with the three extra fields, so two records with equal
 * event data but different database ids are unequal.
 */
package com.calroto.transport.client;

import com.calroto.transport.thrift.sync.Event;
import com.calroto.transport.util.UuidUtils;

import java.util.UUID;

public class EventRecord extends Event {
    private Long databaseId;
    private Long streamDatabaseId;
    private UUID streamId;

    public EventRecord(Long databaseId) {
        this.databaseId = databaseId;
    }

    /**
     * The cast selects EventRecord(Long); a bare null would match both one-argument constructors
     * and fail to compile.
     */
    public EventRecord() {
        this((Long)null);
    }

    /**
     * Passes that to Event's constructor and then sets only databaseId; streamDatabaseId and
     * streamId start null.
     */
    public EventRecord(Long databaseId, Event that) {
        super(that);
        this.databaseId = databaseId;
    }

    public EventRecord(Event that) {
        this(null, that);
    }

    public Long getDatabaseId() {
        return this.databaseId;
    }

    public void setDatabaseId(Long databaseId) {
        this.databaseId = databaseId;
    }

    public Long getStreamDatabaseId() {
        return streamDatabaseId;
    }

    public void setStreamDatabaseId(Long streamDatabaseId) {
        this.streamDatabaseId = streamDatabaseId;
    }

    public UUID getStreamId() {
        return this.streamId;
    }

    public void setStreamId(UUID streamId) {
        this.streamId = streamId;
    }


    /**
     * Computed from the event's client id field, or null if it is not set.
     */
    public UUID getClientId() {
        // hasClientId is checked first, so toUuid is called only when the bytes are set.
        return hasClientId() ? UuidUtils.toUuid(getClientIdBytes()) : null;
    }

    /**
     * Stores the given UUID in the event's client id field; null clears it.
     */
    public void setClientId(UUID clientId) {
        setClientIdBytes(clientId == null ? null : UuidUtils.toBytes(clientId));
    }


    @Override
    public boolean equals(Object o) {
        if(this == o) {
            return true;
        } else if(!(o instanceof EventRecord)) {
            return false;
        } else if(!super.equals(o)) {
            return false;
        } else {
            EventRecord event = (EventRecord)o;
            // Null-safe comparison: two null ids count as equal, but a null and a non-null id do
            // not.
            if(this.databaseId != null?!this.databaseId.equals(event.databaseId):event.databaseId != null) {
                return false;
            } else if(this.streamDatabaseId != null?!this.streamDatabaseId.equals(event.streamDatabaseId):event.streamDatabaseId != null) {
                return false;
            } else {
                return this.streamId != null?this.streamId.equals(event.streamId):event.streamId == null;
            }
        }
    }

    @Override
    public int hashCode() {
        // Starts from Event's hash and folds in the same three fields that equals checks, with
        // null contributing 0, so equal records hash equally.
        int result = super.hashCode();
        result = 31 * result + (this.databaseId != null?this.databaseId.hashCode():0);
        result = 31 * result + (this.streamDatabaseId != null?this.streamDatabaseId.hashCode():0);
        result = 31 * result + (this.streamId != null?this.streamId.hashCode():0);
        return result;
    }

    @Override
    public String toString() {
        return "Event{mDatabaseId=" + this.databaseId + ", clientId=" + (this.getClientId() != null? this.getClientId().toString() : "null") + ", mStreamDatabaseId=" + this.streamDatabaseId + ", mStreamId=" + this.streamId + '}' + " extends " + super.toString();
    }
}
