/*
 * Carries no data; its type alone marks a successful payment.
 */
package com.dorvitix.jiakao.cms.vip.datemodel;

public class PaySuccessEvent {

    public PaySuccessEvent() {
    }
}
