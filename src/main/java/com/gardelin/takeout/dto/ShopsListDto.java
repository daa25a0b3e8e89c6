/*
 * Holds the inherited code and message plus a list of Shops records.
 */
package com.gardelin.takeout.dto;

import com.gardelin.takeout.model.Shops;

import java.util.List;

/**
 * 商户列表Dto
 */
public class ShopsListDto extends BaseDto
{
    public List<Shops> data;
}
