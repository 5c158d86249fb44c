/*
 * Reply carrying a verify_code string beside the base status; logVerifyCode writes it to the debug
 * log under the tag "verify_code".
 */
package com.dorvitix.jiakao.cms.vip.datemodel;

import com.blankj.utilcode.util.LogUtils;

public class VerifyCodeInfo extends AbstractBaseData {

    public String verify_code;

    public String getVerify_code() {
        return verify_code;
    }

    public void logVerifyCode() {
        LogUtils.dTag("verify_code", verify_code);
    }

    public void setVerify_code(String verify_code) {
        this.verify_code = verify_code;
    }

}
