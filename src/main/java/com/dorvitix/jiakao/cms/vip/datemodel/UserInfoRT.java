/*
 * Holds the current user's login state, id, phone, creation time in milliseconds and payment
 * history, filled from a LoginResult or UserInfoResult reply. save2sp stores the whole object as
 * Gson JSON under KEY_USER_INFO_RT. load4sp copies the stored fields back into this instance.
 * clear resets the defaults and removes the stored entry. The no-argument constructor gives an
 * anonymous, logged-out user.
 */
package com.dorvitix.jiakao.cms.vip.datemodel;

import android.text.TextUtils;

import app.core.common.net.JsonUtils;
import app.core.common.net.PrefUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 跟服务端同步的用户信息
 */

public class UserInfoRT {

    private boolean isAnonymousUser = true; // 是否注销
    private boolean isLogin = false; // 是否登录
    private long userId = 0;
    private String phoneNum = "";
    private long createTs = 0;
    private List<PayHistory> payHistoryList = new ArrayList<>();

    public UserInfoRT(LoginResult result) {
        isAnonymousUser = false;
        isLogin = true;
        userId = result.getUserId();
        phoneNum = result.getPhoneNum();
        // Seconds become milliseconds, for example 1,600,000,000 becomes 1,600,000,000,000; 1000L
        // makes the product long before it can overflow int.
        createTs = result.getCreateTs() * 1000L;
        payHistoryList = result.getPayHistory();
    }

    public UserInfoRT(UserInfoResult result) {
        isAnonymousUser = false;
        isLogin = true;
        // The nested user_info carries an Integer id, widened here to long; a null user_info or id
        // throws.
        userId = result.getUserInfo().getUserId();
        phoneNum = result.getUserInfo().getPhoneNum();
        createTs = result.getUserInfo().getCreateTs() * 1000L;
        // Payment history comes from the top level of the reply, not from user_info.
        payHistoryList = result.getPayHistory();
    }

    public UserInfoRT() {
    }

    public void clear() {
        isAnonymousUser = true;
        isLogin = false;
        userId = 0;
        phoneNum = "";
        createTs = 0;
        // Replaced with an empty list rather than null, so getPayHistoryList still returns a list
        // after logout.
        payHistoryList = new ArrayList<>();
        PrefUtils.remove("KEY_USER_INFO_RT");
    }

    public long getCreateTs() {
        return createTs;
    }

    public List<PayHistory> getPayHistoryList() {
        return payHistoryList;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public long getUserId() {
        return userId;
    }

    public boolean isAnonymousUser() {
        return isAnonymousUser;
    }

    public boolean isLogin() {
        return isLogin;
    }

    public void load4sp() {
        String json = PrefUtils.getPrefs().getString("KEY_USER_INFO_RT");
        if (!TextUtils.isEmpty(json)) {
            // isAnonymousUser is not copied, so it keeps the value this instance already had.
            UserInfoRT userInfo = JsonUtils.getGson().fromJson(json, UserInfoRT.class);
            isLogin = userInfo.isLogin;
            userId = userInfo.userId;
            phoneNum = userInfo.phoneNum;
            createTs = userInfo.createTs;
            payHistoryList = userInfo.payHistoryList;
        }
    }

    public void save2sp() {
        // Gson writes every field, both flags included, so load4sp reads back what was saved here.
        PrefUtils.putString("KEY_USER_INFO_RT", JsonUtils.getGson().toJson(this));
    }

    public void setAnonymousUser(boolean anonymousUser) {
        isAnonymousUser = anonymousUser;
    }

    public void setCreateTs(long createTs) {
        this.createTs = createTs;
    }

    public void setLogin(boolean login) {
        isLogin = login;
    }

    public void setPayHistoryList(List<PayHistory> payHistoryList) {
        this.payHistoryList = payHistoryList;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

}
