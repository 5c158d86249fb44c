package com.dorvitix.jiakao.cms.model;

import android.os.Environment;
import android.os.Parcel;

import com.dorvitix.jiakao.cms.InitApp;
import com.dorvitix.jiakao.cms.service.DownloadEntry;

import java.io.File;

/**
 * A promoted app from the cpa_json / kmx config: name, package, apk size and download addresses.
 * It travels to CpaReceiver as parcel bytes.
 */
public class AppInfo {

    public String name;
    public String pkg;
    public long size;
    public String imageUrl;
    public String apkUrl;

    /**
     * The field order must match readFromParcel exactly, because a parcel carries no field names.
     */
    public void writeToParcel(Parcel parcel) {
        parcel.writeString(name);
        parcel.writeString(pkg);
        parcel.writeLong(size);
        parcel.writeString(imageUrl);
        parcel.writeString(apkUrl);
    }

    public void readFromParcel(Parcel parcel) {
        name = parcel.readString();
        pkg = parcel.readString();
        size = parcel.readLong();
        imageUrl = parcel.readString();
        apkUrl = parcel.readString();
    }

    /** The download of this app's apk into the app's Downloads folder, keyed by url and size. */
    public DownloadEntry toDownloadEntry() {
        File dir = InitApp.getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // The folder may not exist yet. mkdirs on an existing folder does nothing.
        dir.mkdirs();
        // The last argument joins url and size, for example url + "#1048576", so the same url with
        // another size counts as a different download.
        return new DownloadEntry(apkUrl, new File(dir, pkg + ".apk").getPath(), size, apkUrl + "#" + size);
    }
}
