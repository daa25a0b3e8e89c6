/*
 * Holds the inherited code and message plus a list of Carousel records.
 */
package com.gardelin.takeout.dto;

import com.gardelin.takeout.model.Carousel;

import java.util.List;

/**
 * 轮播图列表Dto
 */
public class CarouselListDto extends BaseDto
{
    public List<Carousel> data;
}
