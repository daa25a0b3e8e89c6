/*
 * Holds the inherited code and message plus one WeixinSuccessDto in data.
 */
package com.gardelin.takeout.dto;

/**
 * 微信支付
 */
public class WeixinResultDto extends BaseDto
{
    public WeixinSuccessDto data;
}
