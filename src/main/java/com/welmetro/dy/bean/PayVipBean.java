package com.welmetro.dy.bean;

/**
 * 微信支付会员回调
 */
public class PayVipBean {
}
