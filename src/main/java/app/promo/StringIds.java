/*
 * Gathers string resource ids under short field names, so page code reads StringIds fields instead
 * of R.string directly. Each field is a copy of one R id, fixed when the class loads. A renamed or
 * removed resource therefore fails to compile here rather than at each place it is used.
 */
package app.promo;

import com.dorvitix.jiakao.cms.R;

/**
 * String ids of the smartapp pages, taken from the app's R.
 */
public final class StringIds {

    /**
     * Ids follow their resource prefixes in order: start_, privacy_, feedback_ and rate_us_, then
     * unprefixed account and pay strings, then the oj_ register and user-info ones.
     */
    public static final int networkErrorMessage = R.string.start_network_error_message;
    public static final int openSettingsButton = R.string.start_open_settings_button;
    public static final int privacyFormat = R.string.privacy_dialog_format;
    public static final int termsLinkText = R.string.privacy_terms_link_text;
    public static final int privacyLinkText = R.string.privacy_policy_link_text;
    public static final int feedbackEmptyMessage = R.string.feedback_empty_message;
    /**
     * successMessage and failureMessage point at the feedback_ resources, despite their general
     * names.
     */
    public static final int successMessage = R.string.feedback_success_message;
    public static final int failureMessage = R.string.feedback_failure_message;
    /**
     * These field names drop the rate_us_ prefix, so defaultTitle and defaultMessage refer to the
     * rating strings, not to app-wide defaults.
     */
    public static final int defaultTitle = R.string.rate_us_default_title;
    public static final int defaultMessage = R.string.rate_us_default_message;
    public static final int laterText = R.string.rate_us_later_text;
    public static final int feedbackText = R.string.rate_us_feedback_text;
    public static final int rateText = R.string.rate_us_rate_text;
    public static final int purchaseMessage = R.string.purchase_message;
    public static final int buyButtonText = R.string.buy_button_text;
    public static final int networkUnavailable = R.string.network_unavailable;
    public static final int relogin = R.string.relogin;
    public static final int notLoggedIn = R.string.not_logged_in;
    public static final int phoneNumberFormat = R.string.phone_number_format;
    public static final int vipExpireFormat = R.string.vip_expire_format;
    public static final int vipPriceFormat = R.string.vip_price_format;
    public static final int phoneRequiredMessage = R.string.phone_required_message;
    public static final int phoneInvalidMessage = R.string.phone_invalid_message;
    public static final int resendCodeText = R.string.resend_code_text;
    public static final int resendCountdownFormat = R.string.resend_countdown_format;
    public static final int verifyCodeEmptyMessage = R.string.verify_code_empty_message;
    public static final int passwordEmptyMessage = R.string.password_empty_message;
    /**
     * The oj_ fields keep "register" in their names, so registerSendCodeText and resendCodeText
     * refer to different resources and should not be swapped.
     */
    public static final int registerCodeCountdownText = R.string.oj_register_code_countdown_text;
    public static final int registerSendCodeText = R.string.oj_register_send_code_text;
    public static final int registerCheckAgreementTip = R.string.oj_register_tip_check_agreement;
    public static final int registerEnterPasswordTip = R.string.oj_register_tip_enter_password;
    public static final int registerEnterSmsCodeTip = R.string.oj_register_tip_enter_sms_code;
    public static final int deleteAccountConfirmTip = R.string.oj_user_info_delete_account_confirm_tip;
    public static final int deleteAccountTitle = R.string.oj_user_info_delete_account_title;
    public static final int logoutConfirmTip = R.string.oj_user_info_logout_confirm_tip;
}
