/*
 * Builds each account and pay endpoint by joining a fixed relative path onto the account base URL.
 * That base is read from CompanyInfo on every call, so a change to it applies to the next URL
 * requested.
 */
package app.core.common.base;

import app.ui.CompanyInfo;

/**
 * Addresses of the member service's account and pay API, resolved against the account base URL
 * of CompanyInfo.
 */
public class ApiUrls {

    private static String url(String path) {
        String base = CompanyInfo.getInstance().accountUrl;
        // Adds a slash only when the base lacks one: base "b" gives "b/api/account/login/", and
        // base "b/" is used as it stands, so one slash joins the two parts.
        return (base.endsWith("/") ? base : base + "/") + path;
    }

    public static String getPreCheckUrl() {
        return url("api/account/pre_check/");
    }

    public static String getSendCodeUrl() {
        return url("api/account/send_verify_code/");
    }

    public static String getLoginUrl() {
        return url("api/account/login/");
    }

    public static String getRegisterUrl() {
        return url("api/account/register/");
    }

    public static String getResetPwdUrl() {
        return url("api/account/reset_password/");
    }

    public static String getLogoutUrl() {
        return url("api/account/logout/");
    }

    public static String getDeleteAccountUrl() {
        return url("api/account/delete/");
    }

    public static String getUserInfoUrl() {
        return url("api/account/user_info/");
    }

    public static String getPayConfigUrl() {
        return url("api/account/pay_config/");
    }

    public static String getRechargeUrl() {
        return url("api/account/recharge/");
    }

    public static String getAlipayResultUrl() {
        return url("api/account/alipay_result/");
    }
}
