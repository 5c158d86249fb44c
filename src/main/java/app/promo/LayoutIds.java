/*
 * Gives each page and dialog layout resource a named int constant. Fragments pass these to their
 * BaseFragment or DialogFragment constructors, or inflate them directly, so they never refer to R
 * themselves.
 */
package app.promo;

import com.dorvitix.jiakao.cms.R;

/**
 * Layout ids of the smartapp pages, taken from the app's R.
 */
public final class LayoutIds {

    /**
     * Constants are resolved from R when the class loads, so renaming a layout file breaks
     * compilation here rather than at runtime.
     */
    public static final int indexLayout = R.layout.smartapp_activity_index;
    public static final int privacyPolicyLayout = R.layout.smartapp_fragment_privacy_policy;
    public static final int startLoadingLayout = R.layout.smartapp_fragment_start_loading;
    public static final int privacyDialogLayout = R.layout.smartapp_dialog_privacy_policy;
    public static final int rateUsLayout = R.layout.smartapp_dialog_rate_us;
    /**
     * aboutLayout, appInfoLayout and feedbackLayout back the three pages that PageNavigator and
     * the about screen open.
     */
    public static final int aboutLayout = R.layout.smartapp_fragment_about;
    public static final int appInfoLayout = R.layout.smartapp_fragment_app_info;
    public static final int feedbackLayout = R.layout.smartapp_fragment_feedback;
    public static final int purchaseDialogLayout = R.layout.smartapp_dialog_purchase;
    public static final int payConfirmDialogLayout = R.layout.smartapp_dialog_pay_confirm;
    public static final int loginLayout = R.layout.smartapp_fragment_login;
    public static final int vipCenterLayout = R.layout.smartapp_fragment_vip_center;
    /**
     * The user-center layouts come from the oj_default_style resource set, not the smartapp one,
     * so they must be changed together with that set.
     */
    public static final int userCenterLoginLayout = R.layout.oj_default_style_fragment_user_center_login;
    public static final int userCenterLoginRegisterLayout = R.layout.oj_default_style_fragment_user_center_login_register;
    public static final int userCenterPersonalInfoLayout = R.layout.oj_default_style_fragment_user_center_personal_info;
    public static final int userCenterRegisterLayout = R.layout.oj_default_style_fragment_user_center_register;
    public static final int userCenterResetPasswordLayout = R.layout.oj_default_style_fragment_user_center_reset_password;
}
