/*
 * Holds one customer's account data: an int id, name, mobile and address, an int ismember value,
 * an img string, and weixinid, weiboid and qqid strings. Only the id, name, mobile and address
 * have setters; the rest are read-only through this class. Unlike the order and goods models it is
 * not Serializable.
 */
package com.gardelin.takeout.model;

/** 
 * @ClassName: Customer 
 */

public class Customer {
	private int customid;
	private String name;
	private String mobile;
	private String addr;
	private int ismember;
	private String img;
	private String weixinid;
	private String weiboid;
	private String qqid;

	public int getCustomid() {
		return customid;
	}

	public void setCustomid(int customid) {
		this.customid = customid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public int getIsmember() {
		return ismember;
	}

	public String getImg() {
		return img;
	}

	public String getWeixinid() {
		return weixinid;
	}

	public String getWeiboid() {
		return weiboid;
	}

	public String getQqid() {
		return qqid;
	}

}
