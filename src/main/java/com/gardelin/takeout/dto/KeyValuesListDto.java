/*
 * Holds the inherited code and message plus a list of KeyValue records.
 */
package com.gardelin.takeout.dto;

import com.gardelin.takeout.model.KeyValue;

import java.util.List;

/**
 * 键值列表Dto
 */
public class KeyValuesListDto extends BaseDto
{
    public List<KeyValue> data;
}
