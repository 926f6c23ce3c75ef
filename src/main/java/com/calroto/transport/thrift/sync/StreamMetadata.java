package com.calroto.transport.thrift.sync;

import java.util.Map;
import java.util.Objects;

/**
 * String values of a stream, with the version that each change raises. Read "since" a version, it
 * holds only what changed after it; written "since" a version, it is refused if newer ones exist.
 */
public class StreamMetadata {
    public Map<String, String> values;
    public Long version;

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof StreamMetadata)) {
            return false;
        }
        StreamMetadata m = (StreamMetadata) o;
        return Objects.equals(values, m.values) && Objects.equals(version, m.version);
    }

    @Override
    public int hashCode() {
        return Objects.hash(values, version);
    }

    @Override
    public String toString() {
        return "StreamMetadata{values=" + values + ", version=" + version + '}';
    }
}
