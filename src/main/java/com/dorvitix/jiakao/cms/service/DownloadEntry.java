/*
 * Tracks one download task and the files it leaves beside the target path, and is Parcelable so it
 * can be passed between components. The path-based constructor restores status from disk: a
 * finished file, a resumable .tmp file whose .unique signature matches, or stale leftovers that it
 * deletes. During a download the mark methods, setProgress and setResultState move status and byte
 * counts forward. reset clears the side files, and getStateText and getProgressText turn the state
 * into display strings.
 */
package com.dorvitix.jiakao.cms.service;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.dorvitix.jiakao.cms.R;
import com.dorvitix.jiakao.cms.util.CommonUtils;

import java.io.File;

/**
 * 下载实体类
 */
public class DownloadEntry implements Parcelable{

    /**
     * Status values travel through the parcel as a plain int, so the sender and receiver must
     * share these constants.
     */
    public static final int STATUS_IDLE = 0;
    public static final int STATUS_WAITING = 1;
    public static final int STATUS_CONNECTING = 2;
    public static final int STATUS_DOWNLOADING = 3;
    public static final int STATUS_SUCCESSED = 4;
    public static final int STATUS_CANCELING = 5;
    public static final int STATUS_PAUSED = 6;
    public static final int STATUS_FAILED = 7;

    public int taskId = -1;
    public int status = STATUS_IDLE;
    public String url;// 下载链接
    public String path;// 下载保存路径
    public String signature;// 签名
    public long totalSize;
    public long downloadedSize;

    public DownloadEntry(){

    }

    /**
     * Example: if path exists, the entry is SUCCESSED with both sizes set to that file's length,
     * overriding the given totalSize. Otherwise, if path.tmp exists and path.unique reads equal to
     * signature, it is PAUSED with downloadedSize set to the tmp length. A mismatched .unique file
     * is deleted, and so is the .tmp file in every case that is not resumed, leaving the entry
     * IDLE.
     */
    public DownloadEntry(String url, String path, long totalSize, String signature){
        this.url = url;
        this.path = path;
        this.totalSize = totalSize;
        this.signature = signature;

        File apkFile = new File(path);
        File tmpFile = new File(getTmpPath());
        if(apkFile.exists()){
            this.status = STATUS_SUCCESSED;
            this.downloadedSize = apkFile.length();
            this.totalSize = apkFile.length();
        } else if(tmpFile.exists()){
            File signatureFile = new File(getUniquePath());
            if(signatureFile.exists() == true){
                String lastSign = CommonUtils.readText(getUniquePath());
                if (this.signature.equals(lastSign)){
                    this.status = STATUS_PAUSED;
                    this.downloadedSize = tmpFile.length();
                    // Returning here is what keeps the partial .tmp file for resuming.
                    return;
                }
                else {
                    signatureFile.delete();
                }
            }
            tmpFile.delete();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor exactly: taskId, totalSize, url, path,
        // signature, downloadedSize, status.
        dest.writeInt(this.taskId);
        dest.writeLong(this.totalSize);
        dest.writeString(this.url);
        dest.writeString(this.path);
        dest.writeString(this.signature);
        dest.writeLong(this.downloadedSize);
        dest.writeInt(this.status);
    }

    public static final Parcelable.Creator<DownloadEntry> CREATOR = new Parcelable.Creator() {
        @Override
        public Object createFromParcel(Parcel in) {
            return new DownloadEntry(in);
        }

        @Override
        public Object[] newArray(int size) {
            return new DownloadEntry[size];
        }
    };

    public DownloadEntry(Parcel in) {
        this.taskId = in.readInt();
        this.totalSize = in.readLong();
        this.url = in.readString();
        this.path = in.readString();
        this.signature = in.readString();
        this.downloadedSize = in.readLong();
        this.status = in.readInt();
    }

    public final boolean isSameEntry(DownloadEntry entry){
        // Matches when this path ends with the other's path and url and signature are equal, so a
        // shorter path on the argument still matches a full one.
        return this.path.endsWith(entry.path) && this.url.equals(entry.url) && this.signature.equals(entry.signature);
    }

    public final int getProgress(){
        // Multiplying before dividing keeps precision in long arithmetic: 3 MB of 8 MB gives
        // 314572800 / 8388608 = 37, and any overshoot is capped at 100.
        return Math.min((int)(downloadedSize * 100 / totalSize), 100);
    }

    /**
     * The constructor treats this file's length as bytes already downloaded and compares the
     * .unique file's text with signature; the .time file is touched only by reset in this class.
     */
    public final String getTmpPath(){
        return this.path + ".tmp";
    }

    public final String getUniquePath(){
        return this.path + ".unique";
    }

    public final String getTimePath(){
        return this.path + ".time";
    }


    public final void markConnecting(){
        this.status = STATUS_CONNECTING;
    }

    public final void markDownloading(){
        this.status = STATUS_DOWNLOADING;
    }

    public final void setProgress(long downloadedSize, long totalSize){
        this.downloadedSize = downloadedSize;
        this.totalSize = totalSize;
    }

    // 0：下载成功，2：已暂停，其余视为失败
    public final void setResultState(int downloadReturnCode){
        switch (downloadReturnCode){
            case 0:{
                this.status = STATUS_SUCCESSED;
                break;
            }
            case 2:{
                this.status = STATUS_PAUSED;
                break;
            }
            default:{
                this.status = STATUS_FAILED;
                break;
            }
        }
    }

    /**
     * Deletes the three side files but not a finished file at path, and keeps totalSize.
     */
    public final void reset(){
        new File(getUniquePath()).delete();
        new File(getTimePath()).delete();
        new File(getTmpPath()).delete();
        this.status = STATUS_IDLE;
        this.downloadedSize = 0;
    }

    public final String getStateText(Context context){
        String result = "";
        switch (this.status){
            case STATUS_IDLE:{
                break;
            }
            case STATUS_CONNECTING:{
                result = context.getString(R.string.download_service_state_connecting);
                break;
            }
            case STATUS_WAITING:{
                result = context.getString(R.string.download_service_state_waiting);
                break;
            }
            case STATUS_CANCELING:{
                result = context.getString(R.string.download_service_state_canceling);
                break;
            }
            case STATUS_SUCCESSED:{
                result = context.getString(R.string.download_service_state_success);
                break;
            }
            case STATUS_DOWNLOADING:{
                // Only the downloading state shows a number, for example "37%"; IDLE and unknown
                // values give an empty string.
                result = String.format("%d%%", getProgress());
                break;
            }
            case STATUS_FAILED:{
                result = context.getString(R.string.download_service_state_failed);
                break;
            }
            case STATUS_PAUSED:{
                result = context.getString(R.string.download_service_state_paused);
                break;
            }
        }
        return result;
    }

    public final String getProgressText(){
        return CommonUtils.formatSize(this.downloadedSize) + "/" + CommonUtils.formatSize(this.totalSize);
    }
}
