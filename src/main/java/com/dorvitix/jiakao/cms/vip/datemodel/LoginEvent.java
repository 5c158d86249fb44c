/*
 * Carries no data; its type alone marks a login.
 */
package com.dorvitix.jiakao.cms.vip.datemodel;

/**
 * 登录事件
 */

public class LoginEvent {

    public LoginEvent() {
    }
}
