/*
 * Static helpers shared by the app's activities: package and version lookups, dialogs built on a
 * caller's builder, notifications and toasts, URL and resource-name handling, and downscaled,
 * orientation-corrected bitmap loading. The methods share no state apart from the log tag. The
 * version and debuggable checks go through getPackageInfo, and buildStatusText goes through
 * getStringByName.
 */
package com.pelvofen;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.NotificationCompat;
import android.text.Spannable;
import android.text.style.URLSpan;
import android.util.Log;

import com.pelvofen.requests.AccountSpiceRequest;
import com.pelvofen.systemapi.model.DataResponse;
import com.pelvofen.tutoring.model.TutoringSession;
import com.rey.material.app.DialogFragment;
import com.rey.material.app.SimpleDialog;

import java.io.IOException;

public class AppUtils {
    /**
     * The class's simple name, used as the log tag by checkPlayServices and getPackageInfo.
     */
    private static final String TAG;

    static {
        TAG = AppUtils.class.getSimpleName();
    }

    // Opens the app's store listing.
    static void openPlayStore(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.pelvofen")));
    }

    public static void cancelNotifications(Context context) {
        ((NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
    }

    /**
     * A status of 0 returns true with nothing shown. Any other status returns false, and the
     * second check then decides between showing the dialog built for that status and logging and
     * finishing the activity.
     */
    public static boolean checkPlayServices(Activity activity) {
        int status = com.google.android.gms.common.a_2.a(activity);
        boolean available = true;
        if(status != 0) {
            if(com.google.android.gms.common.a_2.a(status)) {
                com.google.android.gms.common.a_2.a(status, activity).show();
            }
            else {
                Log.i(AppUtils.TAG, "This device is not supported, no Google Play Services.");
                activity.finish();
            }

            available = false;
        }

        return available;
    }

    public static String fixLocalhostUrl(String url) {
        // Replaces every occurrence of one fixed local-server prefix with a fixed remote base;
        // other URLs pass unchanged and null stays null.
        return url == null ? null : url.replace("http://0.0.0.0:8080", "https://backend.example");
    }

    // An http URL goes through fixLocalhostUrl; anything else is a local file path, given as a file URI.
    public static String getImageUrl(String imageUrl) {
        // The prefix test also matches https; null goes through fixLocalhostUrl and comes back
        // null.
        return imageUrl == null || imageUrl.startsWith("http") ? fixLocalhostUrl(imageUrl) : Uri.fromFile(new java.io.File(imageUrl)).toString();
    }

    public static String getStringByName(Context context, String name) {
        Resources resources = context.getResources();
        // getIdentifier returns 0 for a missing name, and getString(0) then throws
        // Resources.NotFoundException.
        return resources.getString(resources.getIdentifier(name, "string", context.getPackageName()));
    }

    public static void scheduleVersionCheck(FragmentActivity activity) {
        String cacheKey = "CHECK_VERSION";
        // Throws ClassCastException unless the activity implements SessionHost.
        SessionHost host = (SessionHost)activity;
        AccountSpiceRequest request = new AccountSpiceRequest<>("CHECK_VERSION", null, DataResponse.class,
                host.getAuthManager());
        // result is cached for one day
        host.getSpiceManager().a(request, cacheKey, 86400000L, new UpdateCheckCallback(activity, cacheKey, activity));
    }

    public static String stripPrefix(String value) {
        // Drops the first three characters; a value shorter than 3 throws
        // StringIndexOutOfBoundsException.
        return value.substring(3);
    }

    public static void showErrorDialog(String message, SimpleDialog.Builder builder, FragmentActivity activity) {
        // Each dialog helper fills the caller's builder with resolved strings, wraps it in a new
        // DialogFragment and shows it with no tag.
        DialogFragment.newInstance(builder.d(message).a(activity.getString(R.string.request_failed_title)).b(activity.getString(R.string.dialog_ok))).show(activity.getSupportFragmentManager(), null);
    }

    public static void showFourButtonDialog(int titleId, int messageId, int ok, int cancel, SimpleDialog.Builder builder, FragmentActivity activity) {
        DialogFragment.newInstance(builder.d(activity.getString(messageId)).a(activity.getString(titleId)).b(activity.getString(ok)).c(activity.getString(cancel))).show(activity.getSupportFragmentManager(), null);
    }

    public static void showOkDialog(int title, int message, SimpleDialog.Builder builder, FragmentActivity activity) {
        DialogFragment.newInstance(builder.d(activity.getString(message)).a(activity.getString(title)).b(activity.getString(R.string.dialog_ok))).show(activity.getSupportFragmentManager(), null);
    }

    public static void showManualEntryDialog(SimpleDialog.Builder builder, FragmentActivity activity) {
        DialogFragment.newInstance(builder.a(activity.getString(R.string.manual_entry_title)).b(activity.getString(R.string.manual_entry_yes)).c(activity.getString(R.string.manual_entry_no)).a()).show(activity.getSupportFragmentManager(), null);
    }

    public static Bitmap loadScaledBitmap(String path) {
        try {
            int maxWidth = 1920;
            int maxHeight = 1080;
            int scale = 1;
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int width = options.outWidth;
            int height = options.outHeight;
            // The swap puts the longer side in width, so portrait images are checked against 1920
            // by 1080 the same way as landscape ones.
            if (width < height) {
                int temp = height;
                height = width;
                width = temp;
            }
            if (width > maxWidth || height > maxHeight) {
                float wRatio = (float)width / (float)maxWidth;
                float hRatio = (float)height / (float)maxHeight;
                int wScale = Math.round(wRatio);
                int hScale = Math.round(hRatio);
                // The smaller rounded ratio wins. For 4000 by 3000, 4000/1920 is 2.08 and rounds
                // to 2, and 3000/1080 is 2.78 and rounds to 3, so scale is 2, giving about 2000 by
                // 1500. For 2000 by 1100 both ratios round to 1 and the image decodes at full
                // size.
                scale = (hScale < wScale ? hScale : wScale);
            }
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inSampleSize = scale;
            options.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);

            // The file is read again for its orientation tag; an IOException here is rethrown
            // wrapped in RuntimeException.
            ExifInterface exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            // Only the three plain rotations are applied; other orientation values, including
            // mirrored ones, return the bitmap as decoded.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    bitmap = rotateBitmap(bitmap, 90);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    bitmap = rotateBitmap(bitmap, 180);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    bitmap = rotateBitmap(bitmap, 270);
                    break;
            }

            return bitmap;

        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    private static Bitmap rotateBitmap(Bitmap bitmap, float rotationAngleDegree) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();

        Matrix mtx = new Matrix();
        mtx.postRotate(rotationAngleDegree);

        // Rotates the whole bitmap with filtering on; for 90 and 270 degrees the result's width
        // and height are swapped.
        return Bitmap.createBitmap(bitmap, 0, 0, w, h, mtx, true);
    }

    public static void showToast(Context context, String message) {
        // A null context or message does nothing. Posting to the main looper lets callers on any
        // thread use it.
        if (context != null && message != null) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new ToastRunnable(context, message));
        }
    }

    public static void showNotification(Context context, String text, Intent intent, int id) {
        // Sets this flag on the caller's own intent, replacing any flags it had.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_CANCEL_CURRENT cancels any earlier pending intent for an equal
        // intent before creating this one, so taps on older notifications built that way stop
        // working.
        PendingIntent p = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_CANCEL_CURRENT);

        String appName = context.getResources().getString(R.string.app_name);
        // The LED blinks 100 ms on and 1900 ms off in the primary colour. Posting with an id
        // already in use replaces that notification.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
                .setAutoCancel(true)
                .setCategory(Notification.CATEGORY_MESSAGE)
                .setContentIntent(p)
                .setContentText(text)
                .setContentTitle(appName)
                .setLights(context.getResources().getColor(R.color.primary), 100, 1900)
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);

        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        try {
            // A SecurityException is swallowed, and the notification is then not posted.
            mNotificationManager.notify(id, mBuilder.build());
        } catch (SecurityException ignored) {}
    }

    public static String buildStatusText(Activity context, String username, TutoringSession session) {
        // Builds a resource name such as status.tutor.<flag> when username equals session.tutor,
        // and status.submitter.<flag> otherwise; a null username throws NullPointerException.
        String role = username.equals(session.tutor) ? "tutor." : "submitter.";
        return getStringByName(context, "status." + role + session.flag);
    }

    public static Spannable removeLinkUnderlines(Spannable text) {
        // getSpans returns an array, so removing spans inside the loop is allowed. Each URLSpan is
        // swapped for a URLSpanNoUnderline with the same URL and range but with flags 0, and the
        // same Spannable is changed and returned.
        for (URLSpan span : text.getSpans(0, text.length(), URLSpan.class)) {
            int start = text.getSpanStart(span);
            int end = text.getSpanEnd(span);
            text.removeSpan(span);
            span = new URLSpanNoUnderline(span.getURL());
            text.setSpan(span, start, end, 0);
        }
        return text;
    }

    public static boolean isDebuggable(Context context) {
        PackageInfo pi = getPackageInfo(context);
        // True only when the FLAG_DEBUGGABLE bit is set; missing package info gives false.
        return pi != null && (0 != (pi.applicationInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE));
    }

    public static int getVersionCode(Activity activity) {
        PackageInfo pi = getPackageInfo(activity);
        // Missing package info gives 0 here and UNDEFINED as the version name.
        return pi != null ? pi.versionCode : 0;
    }

    public static String getVersionName(Activity activity) {
        PackageInfo pi = getPackageInfo(activity);
        return pi != null ? pi.versionName : "UNDEFINED";
    }

    private static PackageInfo getPackageInfo(Context context) {
        PackageManager pm = context.getPackageManager();
        String packageName = context.getPackageName();
        PackageInfo pi = null;
        try {
            // Flag 0 asks for basic package info only. NameNotFoundException is logged and null
            // returned, and each caller checks for that null.
            pi = pm.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, e.getMessage());
        }
        return pi;
    }
}
