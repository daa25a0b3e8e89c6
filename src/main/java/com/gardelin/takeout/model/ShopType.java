package com.gardelin.takeout.model;

/** 
 * @ClassName: ShopType 
 */

public class ShopType {
	private int shoptypeid;
	private String shoptypename;

	public int getShoptypeid() {
		return shoptypeid;
	}

	public void setShoptypeid(int shoptypeid) {
		this.shoptypeid = shoptypeid;
	}

	public String getShoptypename() {
		return shoptypename;
	}

	public void setShoptypename(String shoptypename) {
		this.shoptypename = shoptypename;
	}

}
