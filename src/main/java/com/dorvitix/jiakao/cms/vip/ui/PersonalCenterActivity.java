/*
 * Shows the signed-in user's phone number and account creation date, and offers two account
 * actions, deletion and logout, each behind a confirmation dialog. onClick opens the dialog, and
 * its action callback calls deleteAccount or logout. Each of these shows a LoadingDialog and sends
 * a request to its URL. On a successful TaskResult it clears the stored user id, sets a deleted or
 * logged-out flag, empties the cached UserInfoRT, posts an UpdateUserInfoEvent and closes the
 * screen. A rejected result goes to TaskResult.handleStatusCode, and a network failure only
 * removes the spinner.
 */
package com.dorvitix.jiakao.cms.vip.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.core.common.base.ApiUrls;
import app.core.common.dialog.NoticeDialog;
import app.core.common.dialog.PromptDialog;
import app.core.common.net.AppHelper;
import app.core.common.net.HttpClient;
import app.core.common.net.JsonUtils;
import app.core.common.net.PrefUtils;
import app.core.common.net.UserManager;

import com.dorvitix.jiakao.cms.R;
import com.dorvitix.jiakao.cms.base.BaseActivity;
import com.dorvitix.jiakao.cms.vip.datemodel.TaskResult;
import com.dorvitix.jiakao.cms.vip.datemodel.UpdateUserInfoEvent;
import com.dorvitix.jiakao.cms.vip.datemodel.UserInfoRT;
import com.dorvitix.jiakao.cms.vip.dialog.LoadingDialog;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.Callback;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.util.HashMap;

public class PersonalCenterActivity extends BaseActivity implements View.OnClickListener {

    private View deleteAccountButton;
    private TextView logoutButton;
    private TextView phoneText;
    private TextView createTimeText;

    /**
     * Filled once in initViews from preferences and the cached user info, and not re-read while
     * the activity lives.
     */
    private long userId;
    private String phoneNum;
    private long createTime;

    /**
     * Posts the package name to the delete-account URL. On success the stored user id is removed
     * and KEY_DELETE_USER is set before finish(), so code that reads preferences afterwards sees a
     * signed-out user. On a non-success result the status code goes to handleStatusCode and the
     * screen stays open.
     */
    private void deleteAccount() {

        HashMap<String, String> params = new HashMap<>();
        params.put("package_name", AppHelper.getPackageName());

        LoadingDialog loadingDialog = new LoadingDialog(this);
        loadingDialog.show();

        HttpClient.getInstance().requestWithParams(ApiUrls.getDeleteAccountUrl(), params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure only removes the spinner: no message is shown and nothing
                // stored is changed.
                loadingDialog.dismiss();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                @SuppressWarnings("ConstantConditions")
                String jsonStr = response.body().string();
                TaskResult taskResult = JsonUtils.getGson().fromJson(jsonStr, TaskResult.class);
                if (taskResult.isSuccessful()) {
                    loadingDialog.dismiss();
                    PrefUtils.remove("KEY_USER_ID");
                    PrefUtils.putBoolean("KEY_DELETE_USER", true);

                    UserInfoRT userInfoRT = UserManager.getOrLoadUserInfo();
                    // clear() empties the object returned by UserManager.getOrLoadUserInfo(), and
                    // that same instance is posted, so subscribers receive the emptied user info.
                    userInfoRT.clear();
                    EventBus.getDefault().post(new UpdateUserInfoEvent(userInfoRT));
                    finish();
                } else {
                    taskResult.handleStatusCode();
                    loadingDialog.dismiss();
                }
            }
        });
    }


    /**
     * Must run after setContentView, because every findViewById here looks in the inflated layout.
     * The phone number and date are read once here, so the screen shows the values cached when it
     * was created.
     */
    private void initViews() {
        deleteAccountButton = findViewById(R.id.delete_account);
        logoutButton = findViewById(R.id.logout);
        phoneText = findViewById(R.id.tv_phone);
        createTimeText = findViewById(R.id.tv_delete_time);

        deleteAccountButton.setOnClickListener(this);
        logoutButton.setOnClickListener(this);

        userId = PrefUtils.getPrefs().getLong("KEY_USER_ID");
        phoneNum = UserManager.getOrLoadUserInfo().getPhoneNum();
        createTime = UserManager.getOrLoadUserInfo().getCreateTs();

        phoneText.setText(phoneNum);
        // The creation time is in milliseconds and is formatted as a four-digit year, month and
        // day separated by slashes, in the device's default time zone.
        createTimeText.setText(com.blankj.utilcode.util.TimeUtils.millis2String(createTime, "yyyy/MM/dd"));
    }


    /**
     * Takes the confirmation dialog so it stays open during the request and is closed only on
     * success; a failed or rejected request leaves it visible for another try. Unlike
     * deleteAccount, it posts the cleared user info before removing KEY_USER_ID, and it sets
     * KEY_LOGOUT_USER instead of KEY_DELETE_USER.
     */
    private void logout(PromptDialog promptDialog) {
        HashMap<String, String> params = new HashMap<>();
        params.put("package_name", AppHelper.getPackageName());

        LoadingDialog loadingDialog = new LoadingDialog(this);
        loadingDialog.show();

        HttpClient.getInstance().requestSimple(ApiUrls.getLogoutUrl(), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                loadingDialog.dismiss();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                @SuppressWarnings("ConstantConditions")
                String jsonStr = response.body().string();
                TaskResult taskResult = JsonUtils.getGson().fromJson(jsonStr, TaskResult.class);
                if (taskResult.isSuccessful()) {
                    promptDialog.dismiss();
                    loadingDialog.dismiss();

                    UserInfoRT userInfoRT = UserManager.getOrLoadUserInfo();
                    userInfoRT.clear();
                    EventBus.getDefault().post(new UpdateUserInfoEvent(userInfoRT));

                    PrefUtils.remove("KEY_USER_ID");
                    PrefUtils.putBoolean("KEY_LOGOUT_USER", true);
                    finish();
                } else {
                    taskResult.handleStatusCode();
                    loadingDialog.dismiss();
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cp_activity_personal_center);
        initViews();
        setupStatusBar();
    }

    @Override
    public void onClick(View v) {
        // Drops a tap that AppHelper.isFastClick() flags as too soon after the previous one, so a
        // double tap cannot open two dialogs.
        if (AppHelper.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.delete_account: {
                // In this dialog onCancel is the path that deletes the account, and onConfirm only
                // closes it; the strings handed to setConfirmText and setCancelText follow that
                // swap.
                NoticeDialog noticeDialog = new NoticeDialog(context, new NoticeDialog.Listener() {
                    @Override
                    public void onCancel(NoticeDialog dialog) {

                        deleteAccount();
                        dialog.dismiss();
                    }

                    @Override
                    public void onConfirm(NoticeDialog dialog) {
                        dialog.dismiss();
                    }
                });
                noticeDialog.setTitle("账号注销");
                noticeDialog.setMessage(getString(R.string.str_confirm_to_delete));
                noticeDialog.setHint(getString(R.string.str_delete_account_hint));
                noticeDialog.setConfirmText("取消");
                noticeDialog.setCancelText("确定");
                noticeDialog.show();
            }
            break;


            case R.id.logout: {
                // Same arrangement as the delete dialog: onCancel starts logout and passes the
                // dialog so logout can close it after the server agrees, while onConfirm just
                // dismisses.
                PromptDialog promptDialog = new PromptDialog(context, new PromptDialog.Listener() {
                    @Override
                    public void onConfirm(PromptDialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onCancel(PromptDialog dialog) {
                        logout(dialog);
                    }
                });
                promptDialog.setContent("确定要退出此账号吗？");
                promptDialog.setConfirmText("取消");
                promptDialog.setCancelText("确定");
                promptDialog.show();
            }
            break;
        }
    }
}
