package com.dorvitix.jiakao.cms.service;

import com.dorvitix.jiakao.cms.service.DownloadEntry;

/** Progress of one download, called by DownloadService with the entry's latest state. */
interface IDownloadCallback {
    void onStart(in DownloadEntry entry);
    void onProgress(in DownloadEntry entry, int percent);
    void onFinish(in DownloadEntry entry);
}
