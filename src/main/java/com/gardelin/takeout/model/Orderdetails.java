/*
 * One order line pairing a goodsid with a goodscount. It is Serializable, so Orders can carry a
 * list of them. goodscount is write-only through this class.
 */
package com.gardelin.takeout.model;

import java.io.Serializable;

/** 
 * @ClassName: Orderdetails 
 */

public class Orderdetails implements Serializable {
	private int goodsid;
	private int goodscount;

	public int getGoodsid() {
		return goodsid;
	}

	public void setGoodsid(int goodsid) {
		this.goodsid = goodsid;
	}

	public void setGoodscount(int goodscount) {
		this.goodscount = goodscount;
	}

}
