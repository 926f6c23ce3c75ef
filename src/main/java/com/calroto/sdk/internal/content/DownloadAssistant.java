/*
 * Tracks Android DownloadManager downloads by their enqueue id and reports each one's progress and
 * outcome to its own callback. startDownload enqueues a hidden download under the app's external
 * files "Content" folder, records a DownloadInfo in the shared concurrent map and starts one
 * repeater that polls the length of every tracked file for onProgress. A broadcast receiver
 * registered in the constructor handles completion broadcasts: it drops the entry, stops the
 * repeater once the map is empty, and calls onComplete or onError according to the DownloadManager
 * status. deleteContent acts only while the map is empty, so it never removes files that a tracked
 * download is writing.
 */
package com.calroto.sdk.internal.content;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;

import com.calroto.sdk.internal.utils.FileUtils;
import com.calroto.sdk.internal.utils.Log;
import com.calroto.sdk.internal.utils.timer.Repeater;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledThreadPoolExecutor;

/**
 * Encapsulates the work with Android's DownloadManager and reports
 * download progress to callbacks.
 */
public class DownloadAssistant {

    static final Log.Tag TAG = Log.tagFor(DownloadAssistant.class);

    private IntentFilter downloadFilter;
    private BroadcastReceiver downloadReceiver;
    private String downloadCompleteAction = DownloadManager.ACTION_DOWNLOAD_COMPLETE;

    private final Context context;
    final DownloadManager downloadManager;

    /**
     * Shared by the repeater thread, the broadcast receiver and startDownload. Keys are the ids
     * returned by enqueue, and entries leave the map only when a completion broadcast for that id
     * arrives.
     */
    ConcurrentHashMap<Long, DownloadInfo> downloads = new ConcurrentHashMap<Long, DownloadInfo>();

    /**
     * A single thread runs the progress polls, so two polls never overlap.
     */
    private final ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(1);
    final Repeater progressRepeater = new Repeater(executor) {
        @Override
        public void run() {
            // Progress is read from the file's length on disk, not from a DownloadManager query,
            // so the figure is whatever bytes have reached the destination file so far.
            for (DownloadInfo info : downloads.values()) {
                long bytesDownloaded = info.getFile().length();
                long fileSize = info.getExpectedSize();
                // The stored count is the last length reported. A file seen at 4096 bytes on two
                // polls in a row is reported only once.
                if (info.getBytesDownloaded() == bytesDownloaded) {
                    // Only report when the progress changed
                    continue;
                }
                info.setBytesDownloaded(bytesDownloaded);
                info.getCallback().onProgress(fileSize, bytesDownloaded);
            }
        }
    };

    /**
     * Contains information about an active DownloadManager download.
     */
    public static class DownloadInfo {

        /**
         * An interface for handling the result of a DownloadManager download.
         */
        public static interface Callback {

            /**
             * Called if an error occurred with the download.
             *
             * @param reason reason as reported by
             * <a href="http://developer.android.com/reference/android/app/DownloadManager.html#COLUMN_REASON">DownloadManager.COLUMN_REASON</a>
             */
            public void onError(int reason);

            /**
             * Called periodically with the current progress.
             *
             * @param fileSize total bytes in the file
             * @param bytesDownloaded current byte count
             */
            public void onProgress(long fileSize, long bytesDownloaded);

            /**
             * Called after the download completes.
             *
             * @param path Absolute local file path
             */
            public void onComplete(String path);
        }

        private final String url;
        private final Long downloadId;
        private final Callback callback;
        private final File file;
        private final long expectedSize;
        /**
         * Starts at 0, so a file that is still empty is never reported until it grows.
         */
        private long bytesDownloaded = 0;

        public DownloadInfo(String url, Long downloadId, File file, long expectedSize, Callback callback) {
            this.url = url;
            this.downloadId = downloadId;
            this.callback = callback;
            this.file = file;
            this.expectedSize = expectedSize;
        }

        public String getUrl() {
            return url;
        }

        public Callback getCallback() {
            return callback;
        }

        public long getBytesDownloaded() {
            return bytesDownloaded;
        }

        public void setBytesDownloaded(long bytesDownloaded) {
            this.bytesDownloaded = bytesDownloaded;
        }

        public File getFile() {
            return file;
        }

        public long getExpectedSize() {
            return expectedSize;
        }
    }

    /**
     * With a null context there is no DownloadManager and no receiver, and startDownload returns
     * at once without calling the callback.
     */
    DownloadAssistant(Context context) {
        this.context = context;

        if (this.context == null) {
            downloadManager = null;
        } else {
            downloadManager = (DownloadManager) this.context.getSystemService(Context.DOWNLOAD_SERVICE);

            downloadFilter = new IntentFilter(downloadCompleteAction);
            downloadReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
                    // Only ids that this instance enqueued and still tracks are handled.
                    // Completion broadcasts for any other download are logged and dropped.
                    if (!downloads.containsKey(downloadId)) {
                        if (Log.isLoggable(android.util.Log.VERBOSE)) Log.v(TAG, "Ignoring DownloadManager update for untracked download id " + downloadId);
                        return;
                    }
                    DownloadInfo downloadInfo = downloads.get(downloadId);
                    DownloadManager.Query query = new DownloadManager.Query();
                    query.setFilterById(downloadId);
                    Cursor cursor = downloadManager.query(query);
                    try {
                        cursor.moveToFirst();
                        int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                        // The entry is removed before the status is examined, so every completion
                        // broadcast ends tracking. A status that is neither successful nor failed
                        // is only logged, and that download then gets no further progress updates
                        // and no final callback.
                        downloads.remove(downloadId);
                        if (downloads.isEmpty()) {
                            progressRepeater.stop();
                        }
                        if (status == DownloadManager.STATUS_SUCCESSFUL) {
                            String path = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));
                            // Report full progress if the last reported progress fell short of it
                            if (downloadInfo.getBytesDownloaded() != downloadInfo.getExpectedSize()) {
                                downloadInfo.getCallback().onProgress(downloadInfo.getExpectedSize(), downloadInfo.getExpectedSize());
                            }
                            downloadInfo.getCallback().onComplete(path);
                        } else if (status == DownloadManager.STATUS_FAILED) {
                            int reason = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_REASON));
                            downloadInfo.getCallback().onError(reason);
                        } else {
                            if (Log.isLoggable(android.util.Log.VERBOSE)) {
                                Log.v(TAG, "Ignoring DownloadManager reported status " + status + " for downloadId: " + downloadId);
                            }
                        }
                    } finally {
                        cursor.close();
                    }
                }
            };

            context.registerReceiver(downloadReceiver, downloadFilter);
        }
    }

    public void startDownload(String url, String relativePath, long filesize, DownloadInfo.Callback callback) {
        if (context == null) {
            return;
        }

        // Only start a maximum of 1 download for a given url
        for (DownloadInfo download : downloads.values()) {
            // Duplicates are matched by exact URL string. The second caller's callback is never
            // stored and is never called.
            if (download.getUrl().equals(url)) {
                if (Log.isLoggable(android.util.Log.VERBOSE)) Log.v(TAG, "Already downloading from " + url);
                return;
            }
        }

        // Example: relativePath "a/b.jpg" becomes "/Content/a/b.jpg". The same string is later
        // passed to setDestinationInExternalFilesDir with a null type, so DownloadManager writes
        // to the file that the repeater measures here.
        relativePath = "/Content/" + relativePath;

        File file = new File(context.getExternalFilesDir(null).getAbsolutePath() + relativePath);
        // An existing file of exactly the expected size counts as finished, and onComplete runs at
        // once on the caller's thread without enqueueing. A size mismatch deletes the old file so
        // the download starts from nothing.
        if (file.exists()) {
            if (filesize == file.length()) {
                if (Log.isLoggable(android.util.Log.VERBOSE)) Log.v(TAG, "Returning already downloaded file: " + file.getAbsolutePath());
                callback.onComplete(file.getAbsolutePath());
                return;
            } else {
                if (Log.isLoggable(android.util.Log.VERBOSE)) Log.v(TAG, "Previously downloaded file: " + file.getAbsolutePath() + " has size: " + file.length() + " expecting size: " + filesize);
                file.delete();
            }
        }
        // Creates any missing folders below Content so the destination path exists.
        file.getParentFile().mkdirs();

        if (Log.isLoggable(android.util.Log.VERBOSE)) Log.v(TAG, "Starting downloading from " + url);

        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setVisibleInDownloadsUi(false);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
        request.setDestinationInExternalFilesDir(context, null, relativePath);

        long downloadId = downloadManager.enqueue(request);
        DownloadInfo download = new DownloadInfo(url, downloadId, file, filesize, callback);
        downloads.put(downloadId, download);

        // One poller serves every tracked download, so it is started only when it is not already
        // running.
        if (!progressRepeater.isRunning()) {
            progressRepeater.start(250L);
        }
    }

    /**
     * Attempt to delete the content at relativePath, as long as there are no active downloads.
     * e.g. relativePath = /Layer/content-id and contentRootPath = /Layer, then we delete the 'content-id' folder
     * of the downloads, under the Content folder where startDownload puts them
     *
     * @param relativePath the path to the content to delete, relative to contentRootPath
     * @param contentRootPath the root of the content
     */
    public void deleteContent(String relativePath, String contentRootPath) {
        // Returns without deleting anything, and without logging, while any download is tracked.
        if (!downloads.isEmpty()) {
            return;
        }
        // String.replace removes every occurrence of contentRootPath, not only a leading one.
        // Example: "/Layer/content-id" with "/Layer" gives "/content-id", which is resolved under
        // the Content folder.
        String path = relativePath.replace(contentRootPath, "");
        File file = new File(new File(context.getExternalFilesDir(null), "Content"), path);
        // The message is logged when the path does not exist, when deleteContents returns false,
        // or when the folder itself cannot be deleted after its contents were removed. It is
        // logged only when ERROR is loggable.
        if ((file.exists() && FileUtils.deleteContents(file) ? !FileUtils.delete(file) : true) && Log.isLoggable(android.util.Log.ERROR)) {
            Log.d(TAG, "Couldn't delete: " + path);
        }
    }
}
