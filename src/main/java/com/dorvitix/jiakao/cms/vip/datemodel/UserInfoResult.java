/*
 * Gson model of a user-info reply: the base status, a server now_ts, the payment history, and a
 * nested user_info with id, phone and creation time. UserInfoRT reads the nested user and the
 * top-level history.
 */
package com.dorvitix.jiakao.cms.vip.datemodel;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserInfoResult extends AbstractBaseData {

    @SerializedName("now_ts")
    private Integer nowTs;
    @SerializedName("pay_history")
    private List<PayHistory> payHistory;
    @SerializedName("user_info")
    private UserInfo userInfo;

    public Integer getNowTs() {
        return nowTs;
    }

    public List<PayHistory> getPayHistory() {
        return payHistory;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setNowTs(Integer nowTs) {
        this.nowTs = nowTs;
    }

    public void setPayHistory(List<PayHistory> payHistory) {
        this.payHistory = payHistory;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * The user_id here is an Integer, unlike the Long in LoginResult; UserInfoRT widens either to
     * long.
     */
    public static class UserInfo {
        /**
         * Seconds; UserInfoRT multiplies it by 1000 for milliseconds.
         */
        @SerializedName("create_ts")
        private Integer createTs;
        @SerializedName("phone_num")
        private String phoneNum;
        @SerializedName("user_id")
        private Integer userId;

        public Integer getCreateTs() {
            return createTs;
        }

        public String getPhoneNum() {
            return phoneNum;
        }

        public Integer getUserId() {
            return userId;
        }

        public void setCreateTs(Integer createTs) {
            this.createTs = createTs;
        }

        public void setPhoneNum(String phoneNum) {
            this.phoneNum = phoneNum;
        }

        public void setUserId(Integer userId) {
            this.userId = userId;
        }
    }
}
