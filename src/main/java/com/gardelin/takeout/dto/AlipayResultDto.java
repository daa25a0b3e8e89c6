/*
 * Holds the inherited code and message plus a single string in data.
 */
package com.gardelin.takeout.dto;

/**
 * 支付宝支付
 */
public class AlipayResultDto extends BaseDto
{
    public String data;
}
