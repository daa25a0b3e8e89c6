/*
 * Plain record of one fee row for a shop: two distance values, a fee and a minimum amount, all
 * doubles, plus int ids for the row and the shop. Setters store any double as given, including
 * negatives or NaN, and nothing checks how distance1 and distance2 relate.
 */
package com.gardelin.takeout.model;

/** 
 * @ClassName: Deliveryfee 
 */

public class Deliveryfee {
	private int feeid;
	private int shopid;
	private double distance1;
	private double distance2;
	private double fee;
	private double minamout;

	public int getFeeid() {
		return feeid;
	}

	public void setFeeid(int feeid) {
		this.feeid = feeid;
	}

	public int getShopid() {
		return shopid;
	}

	public void setShopid(int shopid) {
		this.shopid = shopid;
	}

	public double getDistance1() {
		return distance1;
	}

	public void setDistance1(double distance1) {
		this.distance1 = distance1;
	}

	public double getDistance2() {
		return distance2;
	}

	public void setDistance2(double distance2) {
		this.distance2 = distance2;
	}

	public double getFee() {
		return fee;
	}

	public void setFee(double fee) {
		this.fee = fee;
	}

	public double getMinamout() {
		return minamout;
	}

	public void setMinamout(double minamout) {
		this.minamout = minamout;
	}

}
