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

	public void setGoodstypeid(int goodstypeid) {
		this.goodstypeid = goodstypeid;
	}

	public String getGoodsname() {
		return goodsname;
	}

	public void setGoodsname(String goodsname) {
		this.goodsname = goodsname;
	}

	public double getGoodsprice() {
		return goodsprice;
	}

	public void setGoodsprice(double goodsprice) {
		this.goodsprice = goodsprice;
	}

	public String getImgs() {
		return imgs;
	}

	public void setImgs(String imgs) {
		this.imgs = imgs;
	}

}
