package com.dorvitix.jiakao.cms.vip.datemodel;

import android.text.TextUtils;

import app.core.common.ErrorMessages;
import c.b.a.c.g0;
import c.g.a.y.c_2;

import com.blankj.utilcode.util.ToastUtils;

/**
 * Common status fields for server responses; 200 counts as success.
 */
public class AbstractBaseData {

    @c_2("status_code")
    public int statusCode = 0;
    public String desc = "";

    public String getDesc() {
        return desc;
    }

    public int getStatusCode() {
        return statusCode;
    }

    /**
     * Toasts desc, or a message looked up from statusCode when desc is empty.
     */
    public void handleStatusCode() {
        ToastUtils.w(TextUtils.isEmpty(desc) ? ErrorMessages.getErrorMessage(g0.a(), statusCode) : desc);
    }

    public boolean isSuccessful() {
        return statusCode == 200;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    /**
     * A non-empty desc overrides msg; if both are empty, falls back to the statusCode message.
     */
    public void handleStatusCode(String msg) {
        String desc = this.desc;
        if (!TextUtils.isEmpty(desc)) {
            msg = desc;
        }
        ToastUtils.w(TextUtils.isEmpty(msg) ? ErrorMessages.getErrorMessage(g0.a(), statusCode) : msg);
    }

    /**
     * Shows the error toast only when display is true and the call failed.
     */
    public boolean isSuccessful(boolean display) {
        boolean b = statusCode == 200;
        if (display && !b) {
            handleStatusCode();
        }
        return b;
    }

}
