/*
 * Holds the inherited code and message plus a single string in data.
 */
package com.gardelin.takeout.dto;

/**
 * 提交订单
 */
public class SubmitOrderDto extends BaseDto
{
    public String data;
}
