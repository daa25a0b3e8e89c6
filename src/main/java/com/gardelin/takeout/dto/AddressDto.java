/*
 * Holds the inherited code and message plus one Address record.
 */
package com.gardelin.takeout.dto;

import com.gardelin.takeout.model.Address;

/**
 * 地址Dto
 */
public class AddressDto extends BaseDto
{
    public Address data;
}
