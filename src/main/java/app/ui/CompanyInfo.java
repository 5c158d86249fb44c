/*
 * Holds company details and links used across the UI. A shared instance starts with built-in
 * defaults, and the Context constructor overrides them from the bundled smartapp/company.config
 * asset. Other code reads the shared instance for report URLs, intent extras and policy
 * placeholders. setInstance replaces the shared object, so readers see whichever instance was set
 * last.
 */
package app.ui;

import android.content.Context;

import com.smartapp.module.util.AssetReader;

import com.draveto.module.smartapp.base.BaseActivity;

import org.json.JSONObject;

public class CompanyInfo {

	/**
	 * Starts with the no-argument defaults; nothing here loads the asset into it unless a
	 * Context-built instance is passed to setInstance.
	 */
	public static CompanyInfo instance = new CompanyInfo();

	/**
	 * The default 6 is binary 0110, so bit 8 is clear and isFlagSet returns false until flags
	 * changes.
	 */
	public int flags = 6;
	public String companyName;
	public String channelName;
	public String remoteConfigUrl;
	public String accountUrl;
	public String feedbackUrl;
	public String contactEmail;
	public String regAddress;
	public String officeAddress;
	public String contactName;
	public String contactPhone;

	/**
	 * Stays null unless assigned, in which case isMainActivity is false for every activity.
	 */
	public Class<? extends BaseActivity> mainActivityClass;

	public CompanyInfo() {
		channelName = "default";
		companyName = "Example Corp";
		remoteConfigUrl = "https://remote-config.example/ad_conf";
		accountUrl = "https://member.example";
		feedbackUrl = "https://feedback.example";
		contactEmail = "support@mail.example";
		regAddress = "1 Example Road, Example City";
		officeAddress = "1 Example Road, Example City";
		contactName = "Alex Example";
		contactPhone = "555-0100";
	}

	public CompanyInfo(Context context) {
		this();
		loadCompanyConfig(context);
	}

	public static void setInstance(CompanyInfo instance) {
		CompanyInfo.instance = instance;
	}

	public static CompanyInfo getInstance() {
		return instance;
	}

	public static boolean isMainActivity(BaseActivity activity) {
		// Compares exact classes, so a subclass of the main activity class does not match.
		return activity.getClass() == instance.mainActivityClass;
	}

	public boolean isFlagSet() {
		return (flags & 8) != 0;
	}

	// 公司基础配置
	public final void loadCompanyConfig(Context context) {
		// Without the asset, every field keeps its default.
		if (!AssetReader.exists(context, "smartapp/company.config")) {
			return;
		}
		// Fields are applied one by one, so a parse error midway leaves earlier overrides in
		// place. Note the key is "feedBackUrl", with a capital B. channelName is never read here.
		try {
			JSONObject jsonObject = new JSONObject(AssetReader.read(context, "smartapp/company.config"));
			if (jsonObject.has("remoteConfigUrl")) {
				remoteConfigUrl = jsonObject.getString("remoteConfigUrl");
			}
			if (jsonObject.has("accountUrl")) {
				accountUrl = jsonObject.getString("accountUrl");
			}
			if (jsonObject.has("feedBackUrl")) {
				feedbackUrl = jsonObject.getString("feedBackUrl");
			}
			if (jsonObject.has("companyName")) {
				companyName = jsonObject.getString("companyName");
			}
			if (jsonObject.has("contactEmail")) {
				contactEmail = jsonObject.getString("contactEmail");
			}
			if (jsonObject.has("regAddress")) {
				regAddress = jsonObject.getString("regAddress");
			}
			if (jsonObject.has("officeAddress")) {
				officeAddress = jsonObject.getString("officeAddress");
			}
			if (jsonObject.has("contactName")) {
				contactName = jsonObject.getString("contactName");
			}
			if (jsonObject.has("contactPhone")) {
				contactPhone = jsonObject.getString("contactPhone");
			}
		} catch (Exception e) {
		}
	}
}
