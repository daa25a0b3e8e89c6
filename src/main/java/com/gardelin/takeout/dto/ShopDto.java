/*
 * Holds the inherited code and message plus one Shops record.
 */
package com.gardelin.takeout.dto;

import com.gardelin.takeout.model.Shops;

/**
 * 商户Dto
 */
public class ShopDto extends BaseDto
{
    public Shops data;
}
