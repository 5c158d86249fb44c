package com.dorvitix.jiakao.cms.vip.datemodel;

import c.g.a.y.c_2;

import java.util.List;

/**
 * User info response; create_ts is in seconds and user_id is an Integer.
 */
public class UserInfoResult extends AbstractBaseData {

    @c_2("now_ts")
    private Integer nowTs;
    @c_2("pay_history")
    private List<PayHistory> payHistory;
    @c_2("user_info")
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

    public static class UserInfo {
        @c_2("create_ts")
        private Integer createTs;
        @c_2("phone_num")
        private String phoneNum;
        @c_2("user_id")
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
