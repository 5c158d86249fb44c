/*
 * Carries no data; its type alone marks a logout.
 */
package com.dorvitix.jiakao.cms.vip.datemodel;

/**
 * 注销事件
 */

public class LogoutEvent {

    public LogoutEvent() {
    }
}
