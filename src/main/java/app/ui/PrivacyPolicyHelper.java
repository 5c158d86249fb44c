/*
 * Renders the bundled privacy policy, terms of service and VIP contract HTML. Each getter prefers
 * an override asset at the asset root and otherwise uses the configurable smartapp path.
 * renderHtml fills the template's @ placeholders from the app name, CompanyInfo fields and an
 * optional list of extra information-access entries.
 */
package app.ui;

import android.content.Context;

import com.smartapp.module.util.AssetReader;

import org.json.JSONArray;
import org.json.JSONObject;

public class PrivacyPolicyHelper {

	/**
	 * Public and mutable, so code can point the fallbacks elsewhere before rendering.
	 */
	public static String privacyPolicyPath = "smartapp/smartapp_common_privacy_policy.html";
	public static String termsServicePath = "smartapp/smartapp_common_terms_service.html";
	public static String vipContractPath = "smartapp/smartapp_common_vip_contract.html";

	public static String renderHtml(Context context, String path) {
		String html = AssetReader.read(context, path);
		StringBuilder informationDesc = new StringBuilder();
		// 附加隐私权政策
		if (AssetReader.exists(context, "privacy_policy_merge.json")) {
			try {
				JSONObject privacyPolicyMerge = new JSONObject(AssetReader.read(context, "privacy_policy_merge.json"));
				if (privacyPolicyMerge.has("append_to_access_to_information")) {
					JSONArray arr = privacyPolicyMerge.getJSONArray("append_to_access_to_information");
					// A malformed file or an entry missing title or description stops the loop,
					// but blocks appended before it are still inserted.
					for (int i = 0; i < arr.length(); ++i) {
						JSONObject object = arr.getJSONObject(i);
						// For title "Camera" and description "Take photos", this appends an h4
						// heading Camera followed by a ul holding one qx-li item with Take photos.
						informationDesc.append(String.format("<h4>%1s</h4>\n<ul><li class=\"qx-li\">%2s</li></ul>",
								object.getString("title"),
								object.getString("description")));
					}
				}
			} catch (Exception ignored) {

			}
		}
		// The appended block replaces its placeholder first, so any placeholders inside it are
		// also filled by the later replacements.
		html = html.replace("@append_to_access_to_information", informationDesc.toString())
				.replace("@app_name", AppInfo.getAppName(context))
				.replace("@company_name", CompanyInfo.getInstance().companyName)
				.replace("@contact_email", CompanyInfo.getInstance().contactEmail)	// 公司邮箱
				.replace("@reg_address", CompanyInfo.getInstance().regAddress)		// 注册地址
				.replace("@office_address", CompanyInfo.getInstance().officeAddress)	// 办公地址
				.replace("@contact_name", CompanyInfo.getInstance().contactName)			// 联系人
				.replace("@contact_phone", CompanyInfo.getInstance().contactPhone);			// 联系电话
		return html;
	}

	public static String getPrivacyPolicyHtml(Context context) {
		if (AssetReader.exists(context, "privacy_policy.html")) {
			return renderHtml(context, "privacy_policy.html");
		} else {
			return renderHtml(context, privacyPolicyPath);
		}
	}

	public static String getTermsServiceHtml(Context context) {
		if (AssetReader.exists(context, "terms_service.html")) {
			return renderHtml(context, "terms_service.html");
		} else {
			return renderHtml(context, termsServicePath);
		}
	}

	public static String getVipContractHtml(Context context) {
		if (AssetReader.exists(context, "vip_contract.html")) {
			return renderHtml(context, "vip_contract.html");
		} else {
			return renderHtml(context, vipContractPath);
		}
	}
}
