/*
 * Holds the payment fields from the server's reply; weixinpay copies each one into the matching
 * PayReq field.
 */
package com.gardelin.takeout.dto;

/**
 * 微信支付参数，交给微信 SDK 的 PayReq
 */
public class WeixinSuccessDto
{
    public String appid;
    public String partnerid;
    public String prepayid;
    public String packageValue;
    public String noncestr;
    public String timestamp;
    public String sign;
}
