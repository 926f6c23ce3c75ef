/*
 * One event part, with a copy constructor that clones the byte array and with equality and hashing
 * over all four fields.
 */
package com.calroto.transport.thrift.sync;

import java.util.Arrays;
import java.util.Objects;

/**
 * One part of an event: inline data in value, or uploaded data at location.
 */
public class Content {
    public String mimeType;
    public byte[] value;
    public Long size;
    public String location;

    public Content() {
    }

    public Content(Content that) {
        mimeType = that.mimeType;
        // Cloning means the copy and the original never share bytes.
        value = that.value == null ? null : that.value.clone();
        size = that.size;
        location = that.location;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Content)) {
            return false;
        }
        Content c = (Content) o;
        // Arrays.equals compares the bytes by content, and two null arrays count as equal.
        return Objects.equals(mimeType, c.mimeType) && Arrays.equals(value, c.value)
                && Objects.equals(size, c.size) && Objects.equals(location, c.location);
    }

    @Override
    public int hashCode() {
        return 31 * Objects.hash(mimeType, size, location) + Arrays.hashCode(value);
    }

    @Override
    public String toString() {
        // Only the length of value is printed, such as "4 bytes".
        return "Content{mimeType=" + mimeType + ", size=" + size + ", location=" + location
                + ", value=" + (value == null ? "null" : value.length + " bytes") + '}';
    }
}
