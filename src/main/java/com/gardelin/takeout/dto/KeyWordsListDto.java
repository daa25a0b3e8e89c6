/*
 * Holds the inherited code and message plus a list of keyword strings.
 */
package com.gardelin.takeout.dto;

import java.util.List;

/**
 * 关键字列表Dto
 */
public class KeyWordsListDto extends BaseDto
{
    public List<String> data;
}
