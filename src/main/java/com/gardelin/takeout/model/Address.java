/*
 * Holds one delivery contact as four strings: name, mobile, address and adddes. It is
 * Serializable, so an instance can go into an Intent extra or a Bundle. adddes can only be read
 * through this class.
 */
package com.gardelin.takeout.model;

import java.io.Serializable;

/** 
 * @ClassName: Address 
 */

public class Address implements Serializable {
	private String name;
	private String mobile;
	private String addr;
	private String adddes;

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

	public String getAdddes() {
		return adddes;
	}

}
