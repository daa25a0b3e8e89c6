/*
 * Holds the inherited code and message plus a list of Activity records.
 */
package com.gardelin.takeout.dto;

import com.gardelin.takeout.model.Activity;

import java.util.List;

/**
 * 活动Dto
 */
public class ActsDto extends BaseDto
{
    public List<Activity> data;
}
