// Stand-in for RoboSpice's log helper: writes an error with its stack trace to the Android log.
package util.logging.support;

import android.util.Log;

public final class Logger {

    private Logger() {
    }

    public static void log(Throwable error) {
        Log.e("RoboSpice", String.valueOf(error.getMessage()), error);
    }
}
