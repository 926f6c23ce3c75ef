/*
 * Converts a UUID to its 16 big-endian bytes and back, most significant half first, so the two
 * methods round-trip.
 */
package com.calroto.transport.util;

import java.nio.ByteBuffer;
import java.util.UUID;

public final class UuidUtils {
    private UuidUtils() {
    }

    /** The 16 big-endian bytes of a UUID back to the UUID. */
    public static UUID toUuid(byte[] bytes) {
        // Fewer than 16 bytes throw BufferUnderflowException; bytes past the sixteenth are
        // ignored.
        ByteBuffer b = ByteBuffer.wrap(bytes);
        return new UUID(b.getLong(), b.getLong());
    }

    public static byte[] toBytes(UUID uuid) {
        return ByteBuffer.allocate(16).putLong(uuid.getMostSignificantBits())
                .putLong(uuid.getLeastSignificantBits()).array();
    }
}
