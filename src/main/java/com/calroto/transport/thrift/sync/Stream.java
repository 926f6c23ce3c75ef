/*
 * Value type for a conversation, with a copy constructor that gives the copy its own member set
 * and with equals and hashCode built on all three fields.
 */
package com.calroto.transport.thrift.sync;

import java.util.LinkedHashSet;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

/**
 * A conversation: its id, its members (user ids) and the highest seq of its stored events.
 */
public class Stream {
    public UUID id;
    public Set<String> memberIds;
    public Integer lastSeq;

    public Stream() {
    }

    public Stream(Stream that) {
        id = that.id;
        // A new LinkedHashSet keeps the source's iteration order, and adding or removing members
        // on the copy leaves the source's set unchanged.
        memberIds = that.memberIds == null ? null : new LinkedHashSet<>(that.memberIds);
        lastSeq = that.lastSeq;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Stream)) {
            return false;
        }
        Stream s = (Stream) o;
        // Set equality ignores order, so streams with the same members listed differently are
        // equal.
        return Objects.equals(id, s.id) && Objects.equals(memberIds, s.memberIds)
                && Objects.equals(lastSeq, s.lastSeq);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, memberIds, lastSeq);
    }

    @Override
    public String toString() {
        return "Stream{id=" + id + ", memberIds=" + memberIds + ", lastSeq=" + lastSeq + '}';
    }
}
