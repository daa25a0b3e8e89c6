/*
 * Holds the inherited code and message plus one UploadModel in data.
 */
package com.gardelin.takeout.dto;

/**
 * 上传Dto
 */
public class UploadDto extends BaseDto
{

    public UploadModel data;

}
