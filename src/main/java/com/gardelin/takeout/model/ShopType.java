/*
 * A shop category as an int id and a name; both are read-only, and the class is not Serializable.
 */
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

	public String getShoptypename() {
		return shoptypename;
	}

}
