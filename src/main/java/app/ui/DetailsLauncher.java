/*
 * Opens a details screen through an implicit intent action. It passes company, package, channel,
 * version code, ad platform, remote config URL and the rendered privacy policy HTML as extras. Any
 * exception, including no activity matching the action, is swallowed, so nothing visible happens
 * on failure.
 */
package app.ui;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import ad.core.AdManager;

public class DetailsLauncher {

	public static void openDetails(FragmentActivity activity) {
		try {
			Intent intent = new Intent("com.draveto.operation.action.Details");
			intent.putExtra("extra_smartapp_version", "1.1-alpha95");
			intent.putExtra("extra_company_name", CompanyInfo.getInstance().companyName);
			intent.putExtra("extra_package_name", activity.getPackageName());
			intent.putExtra("extra_channel_name", CompanyInfo.getInstance().channelName);
			intent.putExtra("extra_version_code", AppInfo.getVersionCode(activity));
			intent.putExtra("extra_ads_platform", AdManager.createProvider().getProviderName());
			intent.putExtra("extra_remote_config_url", CompanyInfo.getInstance().remoteConfigUrl);
			intent.putExtra("extra_privacy_policy_text",
					PrivacyPolicyHelper.getPrivacyPolicyHtml(activity.getApplicationContext()));
			activity.startActivity(intent);
		} catch (Exception e) {
		}
	}
}
