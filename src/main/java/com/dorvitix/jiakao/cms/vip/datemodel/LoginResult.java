package com.dorvitix.jiakao.cms.vip.datemodel;

import c.g.a.y.c_2;

import java.util.List;

/**
 * 用户登录数据
 */
public class LoginResult extends AbstractBaseData {

    @c_2("create_ts")
    private Integer createTs;
    @c_2("device_uuid")
    private String deviceUuid;
    @c_2("now_ts")
    private Integer nowTs;
    @c_2("pay_history")
    private List<PayHistory> payHistory;
    @c_2("phone_num")
    private String phoneNum;
    @c_2("user_id")
    private Long userId;

    /**
     * Nullable; UserInfoRT multiplies this by 1000 and unboxes it, so null would throw there.
     */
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

    /**
     * Nullable; unboxed into a long by UserInfoRT.
     */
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
     * Integer overload of the base setter; a null argument throws when it is unboxed.
     */
    public void setStatusCode(Integer statusCode) {
        this.statusCode = statusCode;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }
}
