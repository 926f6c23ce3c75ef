// Stand-in for Crashlytics: crash reports stay in memory, where a test can read them.
package com.crashlytics.android;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Crashlytics extends io.a.a.a.i {
    /** Every exception logged, oldest first. */
    public static final List<Throwable> loggedExceptions = new CopyOnWriteArrayList<>();
    /** The keys and values set, which every later report carries. */
    public static final Map<String, String> strings = new ConcurrentHashMap<>();

    public static void setUserIdentifier(String identifier) {
    }

    public static void setString(String key, String value) {
        strings.put(key, String.valueOf(value));
    }

    public static void logException(Throwable throwable) {
        loggedExceptions.add(throwable);
    }
}
