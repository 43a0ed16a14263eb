package com.yc.basis.entity;

/**
 * A VIP plan with its price for each pay way.
 */
public class VipEntity {
    public String id;
    public String name;
    public String zfbMoney;
    public String wxMoney;
}
