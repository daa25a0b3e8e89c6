/*
 * Holds the inherited code and message plus an untyped list of Object entries.
 */
package com.gardelin.takeout.dto;

import java.util.List;

/**
 * 首页Dto
 */
public class HomeDto extends BaseDto
{
    public List<Object> data;
}
