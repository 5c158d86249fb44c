/*
 * Collects view and navigation ids under short field names, so page code reads ViewIds fields
 * instead of R.id directly. Each field is a copy of one R id, fixed when the class loads. Layout
 * views and navigation actions share this one flat set of names, and the action fields stand apart
 * only by their action prefix.
 */
package app.promo;

import com.dorvitix.jiakao.cms.R;

/**
 * View and navigation ids of the smartapp pages, taken from the app's R.
 */
public final class ViewIds {

    /**
     * The action-prefixed fields here and further down are navigation ids rather than views.
     */
    public static final int navHost = R.id.nav_host_fragment;
    public static final int actionToMain = R.id.action_to_main;
    public static final int appIcon = R.id.app_icon;
    public static final int privacyText = R.id.privacy_text;
    public static final int messageText = R.id.message_text;
    public static final int titleText = R.id.title_text;
    public static final int positiveButton = R.id.positive_button;
    public static final int negativeButton = R.id.negative_button;
    public static final int rateButton = R.id.rate_button;
    public static final int feedbackButton = R.id.feedback_button;
    public static final int laterButton = R.id.later_button;
    public static final int appName = R.id.app_name;
    public static final int appVersion = R.id.app_version;
    public static final int companyName = R.id.company_name;
    public static final int regAddress = R.id.reg_address;
    public static final int officeAddress = R.id.office_address;
    public static final int contactInfo = R.id.contact_info;
    public static final int contactEmail = R.id.contact_email;
    public static final int packageName = R.id.package_name;
    public static final int channelName = R.id.channel_name;
    public static final int versionCode = R.id.version_code;
    public static final int detailsButton = R.id.details_button;
    public static final int contactInput = R.id.contact_input;
    public static final int contentInput = R.id.content_input;
    public static final int actionToHome = R.id.action_to_home;
    public static final int actionToLogin = R.id.action_to_login;
    public static final int actionToLoginEntry = R.id.action_to_login_entry;
    public static final int actionToRegister = R.id.action_to_register;
    public static final int actionToSetPassword = R.id.action_to_set_password;
    public static final int actionToUserCenter = R.id.action_to_user_center;
    /**
     * The short field name hides a long resource name that spells out the source and target
     * fragments; the R id is unchanged.
     */
    public static final int actionRegisterToMain = R.id.action_userCenterRegisterFragment_to_mainFragment;
    /**
     * Each payment method has two ids, a checkbox and an option, and they refer to different
     * views.
     */
    public static final int alipayCheckbox = R.id.alipay_checkbox;
    public static final int alipayOption = R.id.alipay_option;
    public static final int wechatCheckbox = R.id.wechat_checkbox;
    public static final int wechatOption = R.id.wechat_option;
    public static final int cancelButton = R.id.cancel_button;
    public static final int confirmButton = R.id.confirm_button;
    public static final int priceText = R.id.price_text;
    public static final int vipList = R.id.vip_list;
    public static final int phoneText = R.id.phone_text;
    public static final int expireText = R.id.expire_text;
    public static final int loginButton = R.id.login_button;
    public static final int helpButton = R.id.help_button;
    public static final int payButton = R.id.pay_button;
    public static final int phoneInput = R.id.phone_input;
    public static final int nextButton = R.id.next_button;
    public static final int passwordContainer = R.id.password_container;
    public static final int passwordInput = R.id.password_input;
    public static final int verifyCodeInput = R.id.verify_code_input;
    public static final int sendCodeButton = R.id.send_code_button;
    public static final int registerButton = R.id.register_button;
    public static final int joinDateText = R.id.join_date_text;
    public static final int phoneNumberText = R.id.phone_number_text;
    public static final int logoutButton = R.id.logout_button;
    public static final int deleteAccountButton = R.id.delete_account_button;
    /**
     * These fields drop the user_center_ prefix of their resources, so loginPasswordText and
     * passwordInput are separate ids.
     */
    public static final int loginPhoneNumberText = R.id.user_center_login_phone_number_text;
    public static final int loginPasswordText = R.id.user_center_login_password_text;
    public static final int loginPasswordContainer = R.id.user_center_login_password_container;
    public static final int registerCodeText = R.id.user_center_register_code_text;
    public static final int registerSendCodeButton = R.id.user_center_register_send_code_button;
    public static final int registerAgreementCheckbox = R.id.user_center_register_agreement_checkbox;
    public static final int registerPersonalAgreementButton = R.id.user_center_register_personal_agreement_button;
    public static final int registerPersonalInformationAgreementButton = R.id.user_center_register_personal_information_agreement_button;
    public static final int registerSubmitButton = R.id.user_center_register_submit_button;
    public static final int resetPasswordSubmitButton = R.id.user_center_reset_password_submit_button;
}
