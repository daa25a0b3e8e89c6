/*
 * Holds the inherited code and message plus a list of Address records.
 */
package com.gardelin.takeout.dto;

import com.gardelin.takeout.model.Address;

import java.util.List;

/**
 * 地址列表Dto
 */
public class AddressListDto extends BaseDto
{
    public List<Address> data;
}
