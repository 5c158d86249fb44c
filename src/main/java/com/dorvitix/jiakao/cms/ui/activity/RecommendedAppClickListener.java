/*
 * Handles taps on a recommended-app entry by reading shared state from MainActivity: its app info,
 * download entry, download service and callback. An installed app is launched, a finished download
 * opens the entry's url, and anything else starts a download through the service and shows a toast
 * with the app's name.
 */
package com.dorvitix.jiakao.cms.ui.activity;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Parcel;
import android.os.RemoteException;
import android.view.View;

import com.dorvitix.jiakao.cms.R;
import com.dorvitix.jiakao.cms.util.CommonUtils;
import com.dorvitix.jiakao.cms.receiver.CpaReceiver;
import com.dorvitix.jiakao.cms.service.DownloadEntry;

final class RecommendedAppClickListener implements View.OnClickListener {
	final MainActivity activity;

	RecommendedAppClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// launch the app if installed, otherwise open its page or start the download
		if (CommonUtils.isAppInstalled(activity.appContext, activity.kmxAppInfo.pkg)) {
			CommonUtils.launchApp(activity.appContext, activity.kmxAppInfo.pkg);
			activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
		} else if (activity.downloadEntry.status == DownloadEntry.STATUS_SUCCESSED) {
			CommonUtils.openUrl(activity.appContext, activity.downloadEntry.url);
		} else {
			try {
				activity.downloadEntry.taskId = activity.downloadService.startDownload(activity.downloadEntry,
						activity.downloadCallback);

				// The app info is parcelled and marshalled into the broadcast intent, so
				// CpaReceiver gets it both from the notification and when the download completes.
				Parcel parcel = Parcel.obtain();
				activity.kmxAppInfo.writeToParcel(parcel);
				parcel.setDataPosition(0);

				Intent intent = new Intent(activity.appContext, CpaReceiver.class);
				intent.putExtra("extra_cpa_data", parcel.marshall());
				parcel.recycle();

				activity.downloadService.setNotification(activity.downloadEntry,
						true,
						activity.kmxAppInfo.name,
						PendingIntent.getBroadcast(activity.appContext, 0, intent, PendingIntent.FLAG_IMMUTABLE)
				);
				activity.downloadService.setCompletionIntent(activity.downloadEntry,
						PendingIntent.getBroadcast(activity.appContext, 0, intent, PendingIntent.FLAG_IMMUTABLE)
				);

				CommonUtils.showToastText(
						activity.appContext,
						activity.getString(R.string.download_service_state_downloading, activity.kmxAppInfo.name)
				);
			} catch (RemoteException e) {
				// A RemoteException from any of the service calls above ends in a failure toast.
				CommonUtils.showToastText(activity.appContext, activity.getString(R.string.download_service_state_failed));
			}
		}
	}
}
