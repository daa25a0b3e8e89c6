/*
 * Plain data holder for one carousel record: an int id, picture and description strings, an int
 * state, a type string and a creation Date. Each getter and setter stores or returns its value as
 * given, without checks.
 */
package com.gardelin.takeout.model;

import java.util.Date;

/** 
 * @ClassName: Carousel 
 */

public class Carousel {
	private int carouselid;
	private String carouselpic;
	private String carouseldes;
	private int state;
	private String carouseltype;
	/**
	 * The setter keeps the caller's Date reference, not a copy, so a later change to that Date
	 * also changes this record.
	 */
	private Date create_at;
	public int getCarouselid() {
		return carouselid;
	}
	public void setCarouselid(int carouselid) {
		this.carouselid = carouselid;
	}
	public String getCarouselpic() {
		return carouselpic;
	}
	public void setCarouselpic(String carouselpic) {
		this.carouselpic = carouselpic;
	}
	public String getCarouseldes() {
		return carouseldes;
	}
	public void setCarouseldes(String carouseldes) {
		this.carouseldes = carouseldes;
	}
	public int getState() {
		return state;
	}
	public void setState(int state) {
		this.state = state;
	}
	public String getCarouseltype() {
		return carouseltype;
	}
	public void setCarouseltype(String carouseltype) {
		this.carouseltype = carouseltype;
	}
	public Date getCreate_at() {
		return create_at;
	}
	public void setCreate_at(Date create_at) {
		this.create_at = create_at;
	}
	

}
