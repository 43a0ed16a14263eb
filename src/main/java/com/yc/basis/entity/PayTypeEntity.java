package com.yc.basis.entity;

/**
 * Which pay ways the server has on.
 */
public class PayTypeEntity {
    public boolean isWxPay;
    public boolean isZfbPay;
}
