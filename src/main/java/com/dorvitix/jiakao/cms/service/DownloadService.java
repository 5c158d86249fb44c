/*
 * Runs apk downloads for bound clients, one worker thread per running task, and reports them
 * through IDownloadService. A task is found or created by DownloadEntry.isSameEntry, so repeated
 * calls for one entry share its callbacks, notification settings and thread. startDownload spawns
 * a thread only when the task is not running. That thread streams the body to a temporary file
 * with a signature file beside it, renames the temporary file to the final path, reports the
 * finish and then sends the completion intent. A success that comes before setCompletionIntent is
 * held in completedUnsent until an intent is set.
 */
package com.dorvitix.jiakao.cms.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.dorvitix.jiakao.cms.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Bound service that downloads apks on a worker thread. Each download is a task keyed by its
 * entry; registered callbacks get its start, progress and finish, an optional notification shows
 * its progress, and the completion intent is sent when the apk is in place.
 */
public class DownloadService extends Service {

    private static final String CHANNEL_ID = "downloads";

    /**
     * Per-entry state shared by binder threads and the download thread; running, completionIntent
     * and completedUnsent are changed under the service lock.
     */
    private static final class Task {
        DownloadEntry entry;
        final RemoteCallbackList<IDownloadCallback> callbacks = new RemoteCallbackList<>();
        boolean showNotification;
        String title;
        PendingIntent contentIntent;
        PendingIntent completionIntent;
        /**
         * True from the moment startDownload spawns a thread until that thread has finished, so a
         * second start for the same entry joins the running download.
         */
        boolean running;
        /** Finished before a completion intent was set: the intent is sent as soon as it is. */
        boolean completedUnsent;
    }

    /**
     * Tasks are never removed, so a later startDownload for a finished entry reuses its task and
     * gives it a new task id.
     */
    private final List<Task> tasks = new ArrayList<>();
    /**
     * Task ids also serve as notification ids, one per started download.
     */
    private int nextTaskId = 1;

    public static void bind(Context context, ServiceConnection connection) {
        context.bindService(new Intent(context, DownloadService.class), connection, BIND_AUTO_CREATE);
    }

    /**
     * Calling this with a connection that is not bound does nothing, because the exception from
     * unbindService is swallowed.
     */
    public static void unbind(Context context, ServiceConnection connection) {
        try {
            context.unbindService(connection);
        } catch (IllegalArgumentException ignored) {
            // not bound
        }
    }

    /**
     * Linear search under the service lock; with create false an unknown entry gives null, and
     * with create true a new task holding the given entry is added.
     */
    private synchronized Task find(DownloadEntry entry, boolean create) {
        for (Task task : tasks) {
            if (task.entry.isSameEntry(entry)) {
                return task;
            }
        }
        if (!create) {
            return null;
        }
        Task task = new Task();
        task.entry = entry;
        tasks.add(task);
        return task;
    }

    private final IDownloadService.Stub binder = new IDownloadService.Stub() {
        @Override
        public DownloadEntry registerCallback(DownloadEntry entry, IDownloadCallback callback) {
            // Null tells the client no task exists for the entry; otherwise the task's own entry
            // comes back with its current state and task id.
            Task task = find(entry, false);
            if (task == null) {
                return null;
            }
            task.callbacks.register(callback);
            return task.entry;
        }

        @Override
        public void unregisterCallback(DownloadEntry entry, IDownloadCallback callback) {
            Task task = find(entry, false);
            if (task != null) {
                task.callbacks.unregister(callback);
            }
        }

        @Override
        public int startDownload(DownloadEntry entry, IDownloadCallback callback) {
            // Registering before the running check lets a client that joins an active download
            // receive its remaining reports.
            Task task = find(entry, true);
            task.callbacks.register(callback);
            synchronized (DownloadService.this) {
                if (!task.running) {
                    task.running = true;
                    // The id is set before the thread starts, so the id returned here matches the
                    // notification id the thread uses.
                    task.entry.taskId = nextTaskId++;
                    new Thread(() -> download(task), "download-" + task.entry.taskId).start();
                }
            }
            return task.entry.taskId;
        }

        @Override
        public void setNotification(DownloadEntry entry, boolean show, String title,
                                    PendingIntent contentIntent) {
            // Creating the task here lets notification settings precede startDownload; they apply
            // from the next notifyCallbacks.
            Task task = find(entry, true);
            task.showNotification = show;
            task.title = title;
            task.contentIntent = contentIntent;
        }

        @Override
        public void setCompletionIntent(DownloadEntry entry, PendingIntent completionIntent) {
            // Also creates the task, so the intent may be set before, during or after the
            // download.
            Task task = find(entry, true);
            synchronized (DownloadService.this) {
                task.completionIntent = completionIntent;
                // Not finished yet: the download thread sends the intent itself on success.
                if (!task.completedUnsent) {
                    return;
                }
                // Cleared under the lock, so a held completion is sent once even if two clients
                // set an intent at the same moment.
                task.completedUnsent = false;
            }
            sendCompletion(task);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Runs on the task's worker thread; result 0 means the apk reached entry.path, and 1 means any
     * failure.
     */
    private void download(Task task) {
        DownloadEntry entry = task.entry;
        entry.markConnecting();
        notifyCallbacks(task, 0);
        int result = 1;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(entry.url).openConnection();
            try (InputStream in = connection.getInputStream();
                 OutputStream out = new FileOutputStream(entry.getTmpPath())) {
                // The signature file is written before any body bytes and deleted only after a
                // successful rename, so it stays beside a partial or failed download.
                try (OutputStream sign = new FileOutputStream(entry.getUniquePath())) {
                    sign.write(entry.signature.getBytes(StandardCharsets.UTF_8));
                }
                // Falls back to the entry's expected size when the server reports no length (-1)
                // or 0.
                long total = connection.getContentLengthLong() > 0 ? connection.getContentLengthLong() : entry.totalSize;
                long done = 0;
                entry.markDownloading();
                byte[] buffer = new byte[8192];
                int n;
                int reported = -1;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    // Math.max keeps done from exceeding the total when the body runs longer than
                    // announced; e.g. 12 MB received against 10 MB is reported as 12 of 12.
                    entry.setProgress(done, Math.max(total, done));
                    // Progress goes out once per percent, not once per chunk.
                    if (entry.getProgress() != reported) {
                        reported = entry.getProgress();
                        notifyCallbacks(task, 1);
                    }
                }
            }
            // When renameTo fails, result stays 1 and the temporary and signature files are left
            // in place.
            if (new File(entry.getTmpPath()).renameTo(new File(entry.path))) {
                new File(entry.getUniquePath()).delete();
                result = 0;
            }
        } catch (Exception e) {
            // Any exception, including an I/O error mid-stream, ends as failure;
            // try-with-resources has already closed both streams.
            result = 1;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        entry.setResultState(result);
        boolean send;
        // send and completedUnsent are decided under the same lock as setCompletionIntent, so
        // exactly one side sends the intent of a successful download.
        synchronized (this) {
            task.running = false;
            send = result == 0 && task.completionIntent != null;
            task.completedUnsent = result == 0 && !send;
        }
        // running is already false when finish is reported, so a callback that calls startDownload
        // right away starts a fresh download.
        notifyCallbacks(task, 2);
        if (send) {
            sendCompletion(task);
        }
    }

    private void sendCompletion(Task task) {
        try {
            task.completionIntent.send();
        } catch (PendingIntent.CanceledException ignored) {
        }
    }

    /** stage 0 start, 1 progress, 2 finish; the notification follows each. */
    private void notifyCallbacks(Task task, int stage) {
        DownloadEntry entry = task.entry;
        // RemoteCallbackList allows one broadcast at a time, and a restarted download's start
        // report can overlap the previous thread's finish report.
        synchronized (task.callbacks) {
            int count = task.callbacks.beginBroadcast();
            for (int i = 0; i < count; i++) {
                IDownloadCallback callback = task.callbacks.getBroadcastItem(i);
                try {
                    if (stage == 0) {
                        callback.onStart(entry);
                    } else if (stage == 1) {
                        callback.onProgress(entry, entry.getProgress());
                    } else {
                        callback.onFinish(entry);
                    }
                } catch (RemoteException ignored) {
                }
            }
            task.callbacks.finishBroadcast();
        }
        if (task.showNotification) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // Recreating an existing channel with the same values does nothing, so it is safe to
            // call on every update.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
            Notification.Builder builder = new Notification.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(task.title)
                .setContentText(entry.getStateText(this))
                .setContentIntent(task.contentIntent);
            // Only progress updates draw a bar; the start and finish notifications show just the
            // state text.
            if (stage == 1) {
                builder.setProgress(100, entry.getProgress(), false);
            }
            // Keyed by task id, so each update replaces the same notification and a restarted
            // download gets a new one.
            manager.notify(entry.taskId, builder.build());
        }
    }
}
