/*
 * Gson model of a login reply, adding user id, phone number, device id, server timestamps and
 * payment history to the base status fields. UserInfoRT copies the user fields and history into
 * the locally kept user state.
 */
package com.dorvitix.jiakao.cms.vip.datemodel;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 用户登录数据
 */
public class LoginResult extends AbstractBaseData {

    /**
     * Seconds; UserInfoRT multiplies it by 1000 for milliseconds, and unboxing a null value there
     * throws NullPointerException.
     */
    @SerializedName("create_ts")
    private Integer createTs;
    @SerializedName("device_uuid")
    private String deviceUuid;
    @SerializedName("now_ts")
    private Integer nowTs;
    @SerializedName("pay_history")
    private List<PayHistory> payHistory;
    @SerializedName("phone_num")
    private String phoneNum;
    /**
     * Boxed Long; UserInfoRT unboxes it into a long, so a missing user_id throws there.
     */
    @SerializedName("user_id")
    private Long userId;

    public Integer getCreateTs() {
        return createTs;
    }

    public String getDeviceUuid() {
        return deviceUuid;
    }

    public Integer getNowTs() {
        return nowTs;
    }

    public List<PayHistory> getPayHistory() {
        return payHistory;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public Long getUserId() {
        return userId;
    }

    public void setCreateTs(Integer createTs) {
        this.createTs = createTs;
    }

    public void setDeviceUuid(String deviceUuid) {
        this.deviceUuid = deviceUuid;
    }

    public void setNowTs(Integer nowTs) {
        this.nowTs = nowTs;
    }

    public void setPayHistory(List<PayHistory> payHistory) {
        this.payHistory = payHistory;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    /**
     * Overload taking Integer that unboxes into the base int field, so a null argument throws
     * NullPointerException; an int argument picks the base setter instead.
     */
    public void setStatusCode(Integer statusCode) {
        this.statusCode = statusCode;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }
}
