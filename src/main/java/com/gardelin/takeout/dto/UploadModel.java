package com.gardelin.takeout.dto;

/**
 * 上传结果
 */
public class UploadModel
{
}
