/*
 * Obtains a GCM registration ID for each client UUID and caches it in that UUID's preferences
 * file, together with the app version code it was obtained under. The two register entry points
 * either look up the cached ID, discarded when the version code differs, or take one from the
 * caller. executeRegister then runs a task on the given executor that calls Google only when no ID
 * is known, hands the ID to the client and saves it. Unregister runs a similar task that calls
 * gcm.unregister and overwrites the stored ID with an empty string, which later lookups treat as
 * absent.
 */
package com.calroto.sdk.internal.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.calroto.common.policy.ExecutionPolicy;
import com.calroto.common.task.PolicyTask;
import com.calroto.sdk.internal.LayerClientImpl;
import com.calroto.sdk.internal.utils.Log;

import java.io.IOException;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Manages GCM device registration for {@link LayerClientImpl}
 */
public class Gcm {
    static final Log.Tag LOG_TAG = Log.tagFor(Gcm.class);
    /**
     * Holds the most recently scheduled registration task of each client UUID, so that a new
     * register call can cancel that client's previous one.
     */
    private static final ConcurrentHashMap<UUID, PolicyTask> pendingTasks = new ConcurrentHashMap<UUID, PolicyTask>();

    /**
     * Uses the cached ID when it was saved under the current version code; otherwise null is
     * passed on, so the task requests a new ID from Google.
     */
    public static void register(Executor executor, Context context, LayerClientImpl client, UUID layerClientUuid, String senderId) {
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(context);
        String registrationId = getRegistrationId(context, layerClientUuid);
        executeRegister(executor, context, senderId, client, gcm, layerClientUuid, registrationId);
    }

    /**
     * Skips the preferences lookup: a non-null registrationId is used as is and saved without
     * calling Google, while null forces a fresh registration.
     */
    public static void register(Executor executor, Context context, LayerClientImpl client, UUID layerClientUuid, String senderId, String registrationId) {
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(context);
        executeRegister(executor, context, senderId, client, gcm, layerClientUuid, registrationId);
    }

    /**
     * Returns at once; the unregister call and the clearing of the stored ID happen later on the
     * executor.
     */
    public static void unregister(Executor executor, Context context, UUID layerClientUuid) {
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(context);
        executeUnregister(executor, context, gcm, layerClientUuid);
    }

    private static String getRegistrationId(Context context, UUID layerClientUuid) {
        final SharedPreferences prefs = getPreferences(context, layerClientUuid);
        String registrationId = prefs.getString("registration_id", "");
        // An empty string covers both a missing key and an ID cleared by executeUnregister.
        if (registrationId.isEmpty()) {
            // No registration ID found
            if (Log.isLoggable(android.util.Log.VERBOSE)) {
                Log.v(LOG_TAG, "GCM registration not found.");
            }
            return null;
        }
        // A stored registration ID is only used for the app version it was saved with.
        int registeredVersion = prefs.getInt("appVersion", Integer.MIN_VALUE);
        // With the Integer.MIN_VALUE default above, an ID stored without a version does not match
        // an ordinary version code and is treated as stale.
        int currentVersion = getAppVersion(context);
        if (registeredVersion != currentVersion) {
            if (Log.isLoggable(android.util.Log.VERBOSE)) {
                Log.v(LOG_TAG, "App version changed.");
            }
            return null;
        }
        return registrationId;
    }

    private static SharedPreferences getPreferences(Context context, UUID layerClientUuid) {
        // One preferences file per client UUID, named "gcm." followed by the UUID's string form,
        // so several clients in one app keep separate IDs.
        return context.getSharedPreferences("gcm." + layerClientUuid, Context.MODE_PRIVATE);
    }

    /**
     * Reads versionCode of this app's own package; a lookup failure is rethrown as an unchecked
     * RuntimeException, which propagates out of register or saveRegistrationId.
     */
    private static int getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    private static void executeRegister(Executor executor, Context context, final String senderId, final LayerClientImpl client,
                                        final GoogleCloudMessaging gcm, final UUID uuid, final String registrationId) {
        // 60 * 1000 ms gives the task a one-minute timeout under its execution policy.
        final ExecutionPolicy config = new ExecutionPolicy.Builder().timeoutMillis(60 * 1000).build();
        final PolicyTask task = new PolicyTask<Void, Void>(config, null, null) {
            @Override
            protected Void perform(Void in) {
                // The name is captured here and restored in finally, so an executor thread keeps
                // its own name whatever happens during the task.
                String initialThreadName = Thread.currentThread().getName();
                try {
                    if (Log.isLoggable(android.util.Log.VERBOSE)) {
                        Log.v(LOG_TAG, "Registering GCM...");
                    }
                    String regId = registrationId;
                    if (regId == null) { // Only register with Google if we don't already have a registrationId
                        // Blocking network call; an IOException skips both setGcmRegistrationId
                        // and the save, leaving any stored ID as it was.
                        regId = gcm.register(senderId);
                    }

                    client.setGcmRegistrationId(regId);

                    // Saving stamps the current version code, so the ID is reused by the
                    // lookup-based register until the app's version code changes.
                    saveRegistrationId(context, uuid, regId);
                    if (Log.isLoggable(android.util.Log.VERBOSE)) {
                        Log.v(LOG_TAG, "GCM registered");
                    }
                } catch (IOException e) {
                    if (Log.isLoggable(android.util.Log.ERROR)) {
                        Log.e(LOG_TAG, "IO Exception; does this devices or simulator need Google Play Services?", e);
                    }
                } finally {
                    Thread.currentThread().setName(initialThreadName);
                }
                return null;
            }
        };
        // Cancel this client's previous registration task, if any
        PolicyTask oldTask = pendingTasks.put(uuid, task);
        // cancel(true) may interrupt a registration that is already running; only the newest task
        // of each client is kept in pendingTasks.
        if (oldTask != null) oldTask.cancel(true);
        executor.execute(task);
    }

    private static void executeUnregister(Executor executor, Context context, final GoogleCloudMessaging gcm, final UUID uuid) {
        final ExecutionPolicy config = new ExecutionPolicy.Builder().timeoutMillis(60 * 1000).build();
        executor.execute(new PolicyTask<Void, Boolean>(config, null, null) {
            @Override
            protected Boolean perform(Void params) {
                String initialThreadName = Thread.currentThread().getName();
                try {
                    if (Log.isLoggable(android.util.Log.VERBOSE)) {
                        Log.v(LOG_TAG, "Unregistering GCM...");
                    }
                    gcm.unregister();
                    // Reached only after gcm.unregister succeeded; the empty ID is read as
                    // missing, so the next lookup-based register asks Google again.
                    saveRegistrationId(context, uuid, "");
                    if (Log.isLoggable(android.util.Log.VERBOSE)) {
                        Log.v(LOG_TAG, "GCM unregistered");
                    }
                    return true;
                } catch (IOException e) {
                    if (Log.isLoggable(android.util.Log.ERROR)) {
                        Log.e(LOG_TAG, "Exception when unregistering ", e);
                    }
                } finally {
                    Thread.currentThread().setName(initialThreadName);
                }
                return false;
            }
        });
    }

    /**
     * Writes ID and version through one editor; commit() writes synchronously, so this blocks its
     * thread, which for both tasks is an executor thread.
     */
    static void saveRegistrationId(Context context, UUID layerClientUuid, String registrationId) {
        final SharedPreferences prefs = getPreferences(context, layerClientUuid);
        int appVersion = getAppVersion(context);
        if (Log.isLoggable(android.util.Log.VERBOSE))
            Log.v(LOG_TAG, "Saving GCM registration ID for app version " + appVersion);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("registration_id", registrationId);
        editor.putInt("appVersion", appVersion);
        editor.commit();
    }
}
