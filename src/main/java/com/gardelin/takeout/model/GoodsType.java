/*
 * A menu category: an id matched against Goods.getGoodstypeid when the cart filters, and its
 * display name.
 */
package com.gardelin.takeout.model;

import java.io.Serializable;

/** 
 * @ClassName: GoodsType 
 */

public class GoodsType implements Serializable {
	private int goodstypeid;
	private String goodstypename;

	public int getGoodstypeid() {
		return goodstypeid;
	}

	public String getGoodstypename() {
		return goodstypename;
	}

}
