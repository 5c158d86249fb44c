package com.dorvitix.jiakao.cms.service;

import android.app.PendingIntent;
import com.dorvitix.jiakao.cms.service.DownloadEntry;
import com.dorvitix.jiakao.cms.service.IDownloadCallback;

/** Downloads apks in the background; entries are matched by url, path and signature. */
interface IDownloadService {
    DownloadEntry registerCallback(in DownloadEntry entry, IDownloadCallback callback);
    void unregisterCallback(in DownloadEntry entry, IDownloadCallback callback);
    int startDownload(in DownloadEntry entry, IDownloadCallback callback);
    void setNotification(in DownloadEntry entry, boolean show, String title, in PendingIntent contentIntent);
    void setCompletionIntent(in DownloadEntry entry, in PendingIntent completionIntent);
}
