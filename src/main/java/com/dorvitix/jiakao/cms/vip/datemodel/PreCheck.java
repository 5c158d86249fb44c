/*
 * Reply with pass and register flags beside the base status; isPass and isRegister are true only
 * when the value is exactly 1.
 */
package com.dorvitix.jiakao.cms.vip.datemodel;

public class PreCheck extends AbstractBaseData {

    private int pass;
    private int register;

    public int getPass() {
        return pass;
    }

    public int getRegister() {
        return register;
    }

    public boolean isPass() {
        return pass == 1;
    }

    public boolean isRegister() {
        return register == 1;
    }

    public void setPass(int pass) {
        this.pass = pass;
    }

    public void setRegister(int register) {
        this.register = register;
    }
}
