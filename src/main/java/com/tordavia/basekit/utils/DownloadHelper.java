/*
 * Runs one download through the system DownloadManager into a file under the app's external files
 * folder, and reports progress and the result to a listener. Builder gathers the settings; start()
 * enqueues the request, stores its id in downloadId, and registers a completion receiver and a
 * progress observer, both filtered on that id. When the completion broadcast for that id arrives,
 * both are unregistered before the final status is read and passed to onSuccess or onFail. The
 * watching flag keeps registration and unregistration paired across repeated start() and
 * completion calls.
 */
package com.tordavia.basekit.utils;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.io.File;

/**
 * Downloads one file through Android's DownloadManager into the app's external files folder
 * (fileSavePath/fileSaveName) and reports progress and the result.
 */
public class DownloadHelper {

    public enum FileType {
        /**
         * The mime type is handed to the request in start().
         */
        APK("application/vnd.android.package-archive");

        private final String mimeType;

        FileType(String mimeType) {
            this.mimeType = mimeType;
        }
    }

    public interface OnDownloadProgressListener {
        void onProgress(int loadedSize, int totalSize);

        void onSuccess(Uri uri);

        void onFail();

        void fileAlreadyExits(File file);
    }

    private final Builder builder;
    private final DownloadManager manager;
    /**
     * Stays -1 until start() enqueues; events of other downloads are dropped by comparing against
     * this id.
     */
    private long downloadId = -1;
    /**
     * Set by forceRestart() and never cleared, so every later start() on this helper also deletes
     * an existing file instead of reporting it.
     */
    private boolean force;
    /**
     * True while the receiver and observer are registered; stopWatching() checks it because
     * unregistering a receiver that isn't registered throws.
     */
    private boolean watching;

    /**
     * The main-looper handler makes onChange, and so onProgress, run on the main thread.
     */
    private final ContentObserver progressObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
        @Override
        public void onChange(boolean selfChange) {
            // The observer sees changes to any of the app's downloads, so each change is turned
            // into a query for this one id.
            Cursor cursor = manager.query(new DownloadManager.Query().setFilterById(downloadId));
            if (cursor == null) {
                return;
            }
            try {
                if (cursor.moveToFirst()) {
                    int total = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                    // An unknown size reads as -1, so nothing is reported until the size is known;
                    // 5 MB of 20 MB gives onProgress(5242880, 20971520).
                    if (total > 0) {
                        builder.listener.onProgress(cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR)), total);
                    }
                }
            } finally {
                cursor.close();
            }
        }
    };

    private final BroadcastReceiver completeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The broadcast is sent for every finished download; one with a different id is
            // ignored.
            if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != downloadId) {
                return;
            }
            // Unregistering first means no progress call follows the final callback.
            stopWatching();
            if (getStatus() == DownloadManager.STATUS_SUCCESSFUL) {
                builder.listener.onSuccess(Uri.fromFile(getFile()));
            } else {
                // A failed download, or one whose row is gone, lands here, since getStatus()
                // reports a missing row as STATUS_FAILED.
                builder.listener.onFail();
            }
        }
    };

    private DownloadHelper(Builder builder) {
        this.builder = builder;
        this.manager = (DownloadManager) builder.context.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    /**
     * Starts the download; a file already downloaded is reported through fileAlreadyExits
     * unless forceRestart() asked for a fresh copy.
     */
    public void start() {
        File file = getFile();
        if (file.exists()) {
            // Without force, the existing file is reported and nothing is enqueued or registered.
            if (!force) {
                builder.listener.fileAlreadyExits(file);
                return;
            }
            file.delete();
        }
        // notifyVisible false hides the notification; true with apkInstallHint keeps it after
        // completion; true alone shows it only while the download runs.
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(builder.downloadUrl))
                .setTitle(builder.title)
                .setDescription(builder.description)
                .setMimeType(builder.fileType.mimeType)
                .setDestinationUri(Uri.fromFile(file))
                .setNotificationVisibility(!builder.notifyVisible ? DownloadManager.Request.VISIBILITY_HIDDEN
                        : builder.apkInstallHint ? DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED
                        : DownloadManager.Request.VISIBILITY_VISIBLE);
        // Drops registrations left by an earlier start(), so exactly one receiver and observer
        // pair is live for the new id.
        stopWatching();
        downloadId = manager.enqueue(request);
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // API 33 and up needs an export flag, and the completion broadcast comes from the system
        // download provider outside this app, so it must be exported.
        if (Build.VERSION.SDK_INT >= 33) {
            builder.context.registerReceiver(completeReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            builder.context.registerReceiver(completeReceiver, filter);
        }
        // Descendants are included, so a change under any single download's URI also reaches
        // progressObserver.
        builder.context.getContentResolver().registerContentObserver(Uri.parse("content://downloads/my_downloads"), true, progressObserver);
        watching = true;
    }

    /**
     * Drops the earlier download and starts again, replacing any file already there.
     */
    public void forceRestart() {
        // Cancels the earlier download so it can't run next to the new one; -1 means nothing was
        // enqueued yet.
        if (downloadId != -1) {
            manager.remove(downloadId);
        }
        force = true;
        start();
    }

    private File getFile() {
        // A null fileSavePath puts the file at the root of the external files folder; path "apk"
        // with name "app.apk" gives .../files/apk/app.apk.
        return new File(builder.context.getExternalFilesDir(builder.fileSavePath), builder.fileSaveName);
    }

    private int getStatus() {
        Cursor cursor = manager.query(new DownloadManager.Query().setFilterById(downloadId));
        if (cursor == null) {
            return DownloadManager.STATUS_FAILED;
        }
        try {
            // No row for the id counts as failed.
            return cursor.moveToFirst() ? cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) : DownloadManager.STATUS_FAILED;
        } finally {
            cursor.close();
        }
    }

    private void stopWatching() {
        if (!watching) {
            return;
        }
        watching = false;
        builder.context.unregisterReceiver(completeReceiver);
        builder.context.getContentResolver().unregisterContentObserver(progressObserver);
    }

    public static class Builder {
        /**
         * The application context, so registrations made in start() don't hold an activity.
         */
        private final Context context;
        private String title;
        private String description;
        private String downloadUrl;
        private String fileSaveName;
        private String fileSavePath;
        private boolean notifyVisible;
        /**
         * APK by default.
         */
        private FileType fileType = FileType.APK;
        private boolean apkInstallHint;
        /**
         * Required: start() and both callbacks call it without a null check.
         */
        private OnDownloadProgressListener listener;

        public Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder description(String description) {
            this.description = description;
            return this;
        }

        public Builder downloadUrl(String downloadUrl) {
            this.downloadUrl = downloadUrl;
            return this;
        }

        public Builder fileSaveName(String fileSaveName) {
            this.fileSaveName = fileSaveName;
            return this;
        }

        /**
         * A folder inside the app's external files folder.
         */
        public Builder fileSavePath(String fileSavePath) {
            this.fileSavePath = fileSavePath;
            return this;
        }

        public Builder notifyVisible(boolean notifyVisible) {
            this.notifyVisible = notifyVisible;
            return this;
        }

        public Builder fileType(FileType fileType) {
            this.fileType = fileType;
            return this;
        }

        /**
         * Keeps the notification after completion, so a tap on it offers to install the apk.
         */
        public Builder apkInstallHint(boolean apkInstallHint) {
            this.apkInstallHint = apkInstallHint;
            return this;
        }

        public Builder onProgressListener(OnDownloadProgressListener listener) {
            this.listener = listener;
            return this;
        }

        public DownloadHelper build() {
            return new DownloadHelper(this);
        }
    }
}
