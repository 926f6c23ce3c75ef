/*
 * Carries one stream event in boxed fields, where null means unset and the hasX methods test for
 * that. The copy constructor builds an independent object by cloning the client id bytes and
 * copying each content. equals, hashCode and toString cover the fields, and the byte array is
 * compared by content rather than by reference.
 */
package com.calroto.transport.thrift.sync;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/**
 * One event of a stream: a message, a member change or a typing indicator. The server assigns seq
 * and timestamp to stored events; a typing event is relayed with no seq.
 */
public class Event {
    /**
     * Values for type; type is a plain Integer, so nothing here keeps it within 1 to 4.
     */
    public static final int TYPE_MESSAGE = 1;
    public static final int TYPE_MEMBER_ADDED = 2;
    public static final int TYPE_MEMBER_REMOVED = 3;
    public static final int TYPE_TYPING = 4;

    public Integer type;
    public Integer seq;
    public Integer clientSeq;
    public byte[] clientId;
    public String creatorId;
    public Long timestamp;
    public List<Content> contents;
    public Integer targetSeq;
    /** The member that a member event adds or removes. */
    public String memberId;
    /** The text of the push notification for a message. */
    public String pushText;

    public Event() {
    }

    /** A deep copy. */
    public Event(Event that) {
        type = that.type;
        seq = that.seq;
        clientSeq = that.clientSeq;
        // A clone, so later writes to either array leave the other unchanged.
        clientId = that.clientId == null ? null : that.clientId.clone();
        creatorId = that.creatorId;
        timestamp = that.timestamp;
        // A null list stays null rather than becoming empty, so equals still matches the source.
        if (that.contents != null) {
            contents = new ArrayList<>();
            for (Content c : that.contents) {
                contents.add(new Content(c));
            }
        }
        targetSeq = that.targetSeq;
        memberId = that.memberId;
        pushText = that.pushText;
    }

    public boolean hasClientId() {
        return clientId != null;
    }

    public byte[] getClientIdBytes() {
        return clientId;
    }

    /**
     * Stores the caller's array itself, not a copy, so later changes to it show in this event;
     * returns this for chaining.
     */
    public Event setClientIdBytes(byte[] clientId) {
        this.clientId = clientId;
        return this;
    }

    public boolean hasClientSeq() {
        return clientSeq != null;
    }

    public Event setClientSeq(int clientSeq) {
        this.clientSeq = clientSeq;
        return this;
    }

    public boolean hasSeq() {
        return seq != null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Event)) {
            return false;
        }
        Event e = (Event) o;
        // Arrays.equals compares clientId byte by byte, where Objects.equals would only match the
        // same array object; the contents lists must match in order.
        return Objects.equals(type, e.type) && Objects.equals(seq, e.seq)
                && Objects.equals(clientSeq, e.clientSeq) && Arrays.equals(clientId, e.clientId)
                && Objects.equals(creatorId, e.creatorId) && Objects.equals(timestamp, e.timestamp)
                && Objects.equals(contents, e.contents) && Objects.equals(targetSeq, e.targetSeq)
                && Objects.equals(memberId, e.memberId) && Objects.equals(pushText, e.pushText);
    }

    @Override
    public int hashCode() {
        // Hashes clientId by content to agree with equals, so events equal by content get equal
        // hashes.
        return 31 * Objects.hash(type, seq, clientSeq, creatorId, timestamp, contents, targetSeq,
                memberId, pushText) + Arrays.hashCode(clientId);
    }

    @Override
    public String toString() {
        // clientId is left out of the text.
        return "Event{type=" + type + ", seq=" + seq + ", clientSeq=" + clientSeq
                + ", creatorId=" + creatorId + ", timestamp=" + timestamp + ", contents=" + contents
                + ", targetSeq=" + targetSeq + ", memberId=" + memberId + ", pushText=" + pushText + '}';
    }
}
