/*
 * Holds the inherited code and message plus a single string in data.
 */
package com.gardelin.takeout.dto;

/**
 * 发送验证码Dto
 */
public class SendCodeDto extends BaseDto
{
    public String data;
}
