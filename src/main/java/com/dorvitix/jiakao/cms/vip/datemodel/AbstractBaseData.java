/*
 * Base for server replies carrying status_code and desc, where only 200 counts as success.
 * Failures are reported as short toasts that prefer the server's desc, then a message passed by
 * the caller, then text looked up from ErrorMessages by status code.
 */
package com.dorvitix.jiakao.cms.vip.datemodel;

import android.text.TextUtils;

import app.core.common.ErrorMessages;
import com.blankj.utilcode.util.Utils;
import com.google.gson.annotations.SerializedName;

import com.blankj.utilcode.util.ToastUtils;

public class AbstractBaseData {

    @SerializedName("status_code")
    public int statusCode = 0;
    public String desc = "";

    public String getDesc() {
        return desc;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void handleStatusCode() {
        ToastUtils.showShort(TextUtils.isEmpty(desc) ? ErrorMessages.getErrorMessage(Utils.getApp(), statusCode) : desc);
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
     * A non-empty desc overrides msg, so msg is used only when the server sent no description.
     */
    public void handleStatusCode(String msg) {
        String desc = this.desc;
        if (!TextUtils.isEmpty(desc)) {
            msg = desc;
        }
        ToastUtils.showShort(TextUtils.isEmpty(msg) ? ErrorMessages.getErrorMessage(Utils.getApp(), statusCode) : msg);
    }

    /**
     * With display false this only checks the code; with display true a failing code also toasts
     * through handleStatusCode().
     */
    public boolean isSuccessful(boolean display) {
        boolean success = statusCode == 200;
        if (display && !success) {
            handleStatusCode();
        }
        return success;
    }

}
