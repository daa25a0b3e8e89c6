/*
 * Code and message fields shared by the Dto classes; OrderFragment treats code 200 as success.
 */
package com.gardelin.takeout.dto;

public class BaseDto
{
    /**
     * 返回编码
     */
    public int code;
    /**
     * 返回信息
     */
    public String message;
}
