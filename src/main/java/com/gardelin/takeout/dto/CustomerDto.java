/*
 * Holds the inherited code and message plus one Customer record.
 */
package com.gardelin.takeout.dto;

import com.gardelin.takeout.model.Customer;

/**
 * 用户Dto
 */
public class CustomerDto extends BaseDto
{
    public Customer data;
}
