// Stand-in for the Facebook SDK's Profile: the signed-in user's profile, held in memory. Until
// another one is set, the current profile is a test user (id "1001", name "Test User").
package com.facebook;

import android.net.Uri;

public final class Profile {
    private static final Profile DEFAULT = new Profile("1001", "Test", null, "User", "Test User", null);
    private static Profile current;

    private final String id;
    private final String name;

    public Profile(String id, String firstName, String middleName, String lastName, String name, Uri linkUri) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public static synchronized Profile getCurrentProfile() {
        return current != null ? current : DEFAULT;
    }

    /** Tells every tracking ProfileTracker when the current profile changes; null restores the default. */
    public static void setCurrentProfile(Profile profile) {
        final Profile old;
        final Profile now;
        synchronized (Profile.class) {
            old = getCurrentProfile();
            current = profile;
            now = getCurrentProfile();
        }
        if (old != now) {
            ProfileTracker.notifyChanged(old, now);
        }
    }
}
