/*
 * Holds the inherited code and message plus a list of ShopType records.
 */
package com.gardelin.takeout.dto;

import com.gardelin.takeout.model.ShopType;

import java.util.List;

/**
 * 分类列表Dto
 */
public class ShopTypeListDto extends BaseDto
{
    public List<ShopType> data;
}
