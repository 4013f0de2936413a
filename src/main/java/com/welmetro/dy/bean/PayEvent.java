/*
 * Immutable event object carrying one boolean result, set once in the constructor.
 */
package com.welmetro.dy.bean;

/**
 * 支付宝充值成功
 */
public class PayEvent {

    private boolean enable;

    public PayEvent(boolean enable) {
        this.enable = enable;
    }

    public boolean isEnable() {
        return enable;
    }
}
