/*
 * Handles a broadcast that carries a marshalled AppInfo. It rebuilds the object from the byte
 * extra, then launches the app if its package is installed. If the app is not installed but a
 * finished download of it exists, it posts a notification and starts installing the APK. If the
 * app is neither installed nor fully downloaded, nothing happens.
 */
package com.dorvitix.jiakao.cms.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;

import com.dorvitix.jiakao.cms.R;
import com.dorvitix.jiakao.cms.model.AppInfo;
import com.dorvitix.jiakao.cms.util.CommonUtils;
import com.dorvitix.jiakao.cms.service.DownloadEntry;

public class CpaReceiver extends BroadcastReceiver {

    private static final String tag = CpaReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        byte[] marshall = intent.getByteArrayExtra("extra_cpa_data");
        Parcel parcel = Parcel.obtain();
        // The bytes must follow the layout AppInfo.readFromParcel expects, and setDataPosition(0)
        // rewinds so reading starts at the first field.
        parcel.unmarshall(marshall, 0, marshall.length);
        parcel.setDataPosition(0);
        AppInfo cpaData = new AppInfo();
        cpaData.readFromParcel(parcel);
        parcel.recycle();

        if (CommonUtils.isAppInstalled(context, cpaData.pkg) == true) {
            CommonUtils.launchApp(context, cpaData.pkg);
        } else {
            //尝试是否已下载，已下载则启动安装
            DownloadEntry downloadApkEntry = cpaData.toDownloadEntry();
            if (downloadApkEntry.status == DownloadEntry.STATUS_SUCCESSED) {
                CommonUtils.showNotification(context, context.getString(R.string.download_service_state_downloaded, cpaData.name));
                CommonUtils.installApk(context, downloadApkEntry.path);
            }
        }
    }
}
