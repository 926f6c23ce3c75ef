// Stand-in for the Google HTTP client's DateTime (obfuscated): an instant, as RFC 3339 text.
package com.google.a.a.f;

import java.time.Instant;
import java.time.OffsetDateTime;

public final class j {
    private final Instant value;

    private j(Instant value) {
        this.value = value;
    }

    /** Reads an RFC 3339 date-time, e.g. 2015-06-01T12:00:00Z or with an offset. */
    public static j a(String rfc3339) {
        return new j(OffsetDateTime.parse(rfc3339).toInstant());
    }

    /** RFC 3339 text in UTC. */
    @Override
    public String toString() {
        return value.toString();
    }
}
