package com.yc.basis.entity;

/**
 * The fields of a WeChat PayReq, as the server signs them.
 */
public class WeChatPayEntity {
    public String appid;
    public String partnerid;
    public String prepayid;
    public String packageValue;
    public String noncestr;
    public String timestamp;
    public String sign;
}
