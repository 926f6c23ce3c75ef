/*
 * Wraps android.util.Log with one process-wide switch. isLoggable lets errors through always and
 * other levels only once enabled, and the trace calls log only when enabled.
 */
package com.calroto.sdk.internal.utils;

/**
 * The SDK's logging over android.util.Log. Errors are logged always, the rest once
 * LayerClient.enableLogging was called.
 */
public final class Log {

    public static final class Tag {
        final String name;

        Tag(String name) {
            this.name = name;
        }
    }

    /**
     * It is volatile so a change made on one thread is seen by logging on others.
     */
    private static volatile boolean enabled;

    private Log() {
    }

    public static void setLoggingEnabled(boolean enabled) {
        Log.enabled = enabled;
    }

    public static Tag tagFor(Class<?> type) {
        // For a class named SyncTask, the tag is Layer.SyncTask.
        return new Tag("Layer." + type.getSimpleName());
    }

    public static boolean isLoggable(int level) {
        return enabled || level >= android.util.Log.ERROR;
    }

    public static void v(Tag tag, String message) {
        android.util.Log.v(tag.name, message);
    }

    public static void d(Tag tag, String message) {
        android.util.Log.d(tag.name, message);
    }

    public static void e(Tag tag, String message, Throwable throwable) {
        android.util.Log.e(tag.name, message, throwable);
    }

    public static void traceEnter(Tag tag) {
        if (enabled) android.util.Log.v(tag.name, "enter");
    }

    public static void traceExit(Tag tag) {
        if (enabled) android.util.Log.v(tag.name, "exit");
    }
}
