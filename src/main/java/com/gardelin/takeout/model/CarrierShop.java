/*
 * Pairs an int carrier id with a shop id. Here shopid is a String, while the other models keep
 * shopid as an int.
 */
package com.gardelin.takeout.model;

/** 
 * @ClassName: CarrierShop 
 */
public class CarrierShop {

	private int carrierid;
	private String shopid;
	public int getCarrierid() {
		return carrierid;
	}
	public void setCarrierid(int carrierid) {
		this.carrierid = carrierid;
	}
	public String getShopid() {
		return shopid;
	}
	public void setShopid(String shopid) {
		this.shopid = shopid;
	}
	
}
