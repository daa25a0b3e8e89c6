/*
 * Holds the inherited code and message plus a list of Orders; OrderFragment parses this.
 */
package com.gardelin.takeout.dto;

import com.gardelin.takeout.model.Orders;

import java.util.List;

/**
 * 订单列表Dto
 */
public class OrderListDto extends BaseDto
{
    public List<Orders> data;
}
