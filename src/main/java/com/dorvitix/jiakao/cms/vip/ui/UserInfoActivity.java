/*
 * Draws the account header and settings menu of the user screen and keeps them in step with the
 * login state held by UserManager. refreshUserInfo reads that state, caches it in isLoggedIn, and
 * switches the avatar, name text, text size and VIP row. onClick then uses the cached flag to
 * decide where the login area and the personal-center item lead. The header is redrawn on create,
 * on each LoginEvent received through EventBus, and after the server refresh started in every
 * onResume.
 */
package com.dorvitix.jiakao.cms.vip.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.core.common.net.AdSettings;
import app.core.common.net.AppHelper;
import app.core.common.net.UserInfoCallback;
import app.core.common.net.UserManager;
import app.promo.PageNavigator;

import com.blankj.utilcode.util.TimeUtils;

import com.dorvitix.jiakao.cms.R;
import com.dorvitix.jiakao.cms.base.BaseActivity;
import com.dorvitix.jiakao.cms.vip.datemodel.LoginEvent;
import com.dorvitix.jiakao.cms.vip.datemodel.UserInfoRT;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

import java.util.HashMap;

public class UserInfoActivity extends BaseActivity implements View.OnClickListener {

    private View loginArea;
    private View personalCenterItem;
    private View vipItem;
    private View privacyItem;
    private View agreementItem;
    private View policyItem;
    private View aboutItem;

    private ImageView arrowImage;
    private ImageView avatarImage;
    private ImageView vipIcon;
    private TextView nameText;
    private TextView vipExpireText;

    /**
     * Written only by refreshUserInfo. onClick relies on it, so it reflects the last redraw rather
     * than a fresh check.
     */
    private boolean isLoggedIn = false;

    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        // findViews has to come before refreshUserInfo, which writes to the found views; the
        // EventBus registration below is undone in release().
        findViews();
        refreshUserInfo();
        bindClickListeners();
        EventBus.getDefault().register(this);
    }

    @Override
    public void release() {
        super.release();
        EventBus.getDefault().unregister(this);
    }


    private void findViews() {
        loginArea = findViewById(R.id.login_area);
        arrowImage = findViewById(R.id.iv_arrow);
        avatarImage = findViewById(R.id.iv_avatar);
        nameText = findViewById(R.id.tv_name);
        vipExpireText = findViewById(R.id.tv_vip_expire_time);
        vipIcon = findViewById(R.id.vip_icon);

        personalCenterItem = findViewById(R.id.personal_center);
        vipItem = findViewById(R.id.vip);
        privacyItem = findViewById(R.id.privacy);
        agreementItem = findViewById(R.id.tv_app_agreement);
        policyItem = findViewById(R.id.policy);
        aboutItem = findViewById(R.id.about);
    }

    private void bindClickListeners() {
        loginArea.setOnClickListener(this);
        personalCenterItem.setOnClickListener(this);
        vipItem.setOnClickListener(this);
        privacyItem.setOnClickListener(this);
        agreementItem.setOnClickListener(this);
        policyItem.setOnClickListener(this);
        aboutItem.setOnClickListener(this);
    }

    /**
     * A logged-in user sees the phone number at 16sp with no arrow, plus the VIP icon and expiry
     * only when AdSettings.isVip() is true. A guest sees the login prompt at 19sp with the arrow
     * and no VIP row.
     */
    private void refreshUserInfo() {
        isLoggedIn = UserManager.getOrLoadUserInfo().isLogin();
        if (isLoggedIn) {
            arrowImage.setVisibility(View.GONE);
            avatarImage.setImageResource(R.mipmap.cp_ic_avatar_blue);
            nameText.setText("账号：" + UserManager.getOrLoadUserInfo().getPhoneNum());
            nameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            if (AdSettings.isVip()) {
                vipExpireText.setVisibility(View.VISIBLE);
                vipIcon.setVisibility(View.VISIBLE);
                // The expiry time in milliseconds is formatted as year, month and day in the
                // device's default time zone.
                vipExpireText.setText("VIP 有效期至" + TimeUtils.millis2String(AdSettings.getVipExpireTime(), "yyyy/MM/dd"));
            } else {
                vipExpireText.setVisibility(View.GONE);
                vipIcon.setVisibility(View.GONE);
            }
        } else {
            arrowImage.setVisibility(View.VISIBLE);
            avatarImage.setImageResource(R.mipmap.cp_ic_avatar_white);
            nameText.setText("点击登录");
            nameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
            vipExpireText.setVisibility(View.GONE);
            vipIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onClick( View v) {
        if (AppHelper.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.login_area: {
                // Tapping the header does nothing once logged in; the account screen is reached
                // through the personal-center item instead.
                if (!isLoggedIn) {
                    openActivity(new Intent(context, LoginRegisterActivity.class));
                }
            }
            break;

            case R.id.personal_center: {
                // The personal center opens only for a logged-in user; a guest is sent to
                // LoginRegisterActivity instead.
                if (isLoggedIn) {
                    openActivity(new Intent(this, PersonalCenterActivity.class));
                } else {
                    openActivity(new Intent(this, LoginRegisterActivity.class));
                }
            }
            break;

            case R.id.vip: {
                Intent intent = new Intent(this, VipInfoActivity.class);
                intent.putExtra("EXTRA_FROM_VIP_RESOURCE", false);
                openActivity(intent);
                // The analytics event is reported after the VIP screen is started, with the entry
                // point passed in the params map under "from".
                HashMap<String, Object> params = new HashMap<>();
                params.put("from", "设置");
                reportEvent("um_ev_enter_vip", params);
            }
            break;

            case R.id.privacy: {
                PageNavigator.openPrivacyPolicyPage(this);
            }
            break;

            case R.id.tv_app_agreement: {
                PageNavigator.openTermsOfServicePage(this);
            }
            break;

            case R.id.policy: {
                PageNavigator.openFeedbackPage(this);
            }
            break;

            case R.id.about: {
                PageNavigator.openAboutPage(this);
            }
            break;
        }
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, so refreshUserInfo can touch views
     * directly even when the LoginEvent is posted from a background callback.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LoginEvent event) {
        update();
    }

    private void update() {
        refreshUserInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to this screen asks UserManager for fresh user info. Both the logged-out and
        // the success callbacks redraw the header, so a logout or deletion done in
        // PersonalCenterActivity shows up here.
        UserManager.refreshUserInfo(context, new UserInfoCallback() {
            @Override
            public void onLoggedOut() {
                refreshUserInfo();
            }

            @Override
            public void onSuccess(UserInfoRT userInfoRT) {
                super.onSuccess(userInfoRT);
                refreshUserInfo();
            }
        });
    }

}
