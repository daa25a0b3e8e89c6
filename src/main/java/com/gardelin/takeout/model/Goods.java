/*
 * One menu item with its category id, name, price and image path, plus a public count that the
 * cart changes directly. Being Serializable lets that count travel with the item in an Intent
 * extra.
 */
package com.gardelin.takeout.model;

import java.io.Serializable;

/** 
 * @ClassName: Goods 
 */

public class Goods implements Serializable {
	private int goodsid;
	private int goodstypeid;
	private String goodsname;
	private double goodsprice;
	private String imgs;
	/** 选中的数量，购物车里加减 */
	public int count;

	public int getGoodsid() {
		return goodsid;
	}

	public void setGoodsid(int goodsid) {
		this.goodsid = goodsid;
	}

	public int getGoodstypeid() {
		return goodstypeid;
	}

	public String getGoodsname() {
		return goodsname;
	}

	/**
	 * Stored as a double; the cart total is this price multiplied by count.
	 */
	public double getGoodsprice() {
		return goodsprice;
	}

	public String getImgs() {
		return imgs;
	}

}
