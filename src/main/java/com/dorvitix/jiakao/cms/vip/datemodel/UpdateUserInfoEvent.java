/*
 * Wraps the updated UserInfoRT so receivers can read it through getUserInfoRT.
 */
package com.dorvitix.jiakao.cms.vip.datemodel;

/**
 * 用户信息更新事件
 */

public class UpdateUserInfoEvent {

    private UserInfoRT userInfoRT;

    public UpdateUserInfoEvent(UserInfoRT userInfoRT) {
        this.userInfoRT = userInfoRT;
    }

    public UserInfoRT getUserInfoRT() {
        return userInfoRT;
    }
}
