/*
 * Holds one order: the shop, the customer's contact and location, the order date, payment and
 * state codes, money amounts, and its Orderdetails lines. It is Serializable, so it can go into an
 * Intent extra or a Bundle. Many fields have only setters, so the class is mostly filled in and
 * then passed on. When written by Gson, each field appears under its own name, for example details
 * as an array of objects with goodsid and goodscount.
 */
package com.gardelin.takeout.model;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/** 
 * @ClassName: Orders 
 */

public class Orders implements Serializable {
	private int orderid;
	private int shopid;
	private String shopname;
	private String shoptel;
	private int customid;
	private String name;
	private String mobile;
	private String addr;
	/**
	 * Coordinates are kept as strings, so no parsing or range check happens here.
	 */
	private String addrlat;
	private String addrlng;
	/**
	 * When converted through JsonHelper, this date is written and read in the yyyy-MM-dd HH:mm:ss
	 * form.
	 */
	private Date orderdate;
	private String des;
	private String distance;
	private String memo;
	private String paytype;
	private int isuse;
	private int orderstate;
	/**
	 * The money fields (disamount, amount, deliveryfee, packagefee) are doubles, while total is an
	 * int.
	 */
	private double disamount;
	private int israte;
	private int ispay;
	/**
	 * The order's goods lines, each a goodsid with its count.
	 */
	private List<Orderdetails> details;
	private double amount;
	private int total;
	private double deliveryfee;
	private double packagefee;

	public void setOrderid(int orderid) {
		this.orderid = orderid;
	}

	public int getShopid() {
		return shopid;
	}

	public void setShopid(int shopid) {
		this.shopid = shopid;
	}

	public String getShopname() {
		return shopname;
	}

	public void setShopname(String shopname) {
		this.shopname = shopname;
	}

	public void setShoptel(String shoptel) {
		this.shoptel = shoptel;
	}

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

	public void setAddrlat(String addrlat) {
		this.addrlat = addrlat;
	}

	public void setAddrlng(String addrlng) {
		this.addrlng = addrlng;
	}

	public Date getOrderdate() {
		return orderdate;
	}

	public void setOrderdate(Date orderdate) {
		this.orderdate = orderdate;
	}

	public void setDes(String des) {
		this.des = des;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public void setPaytype(String paytype) {
		this.paytype = paytype;
	}

	public void setIsuse(int isuse) {
		this.isuse = isuse;
	}

	public void setOrderstate(int orderstate) {
		this.orderstate = orderstate;
	}

	public void setDisamount(double disamount) {
		this.disamount = disamount;
	}

	public void setIsrate(int israte) {
		this.israte = israte;
	}

	public int getIspay() {
		return ispay;
	}

	public void setIspay(int ispay) {
		this.ispay = ispay;
	}

	public List<Orderdetails> getDetails() {
		return details;
	}

	/**
	 * Stores the given list itself rather than a copy, so later changes made through the caller's
	 * reference show up in this order.
	 */
	public void setDetails(List<Orderdetails> details) {
		this.details = details;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public void setDeliveryfee(double deliveryfee) {
		this.deliveryfee = deliveryfee;
	}

	public double getPackagefee() {
		return packagefee;
	}

	public void setPackagefee(double packagefee) {
		this.packagefee = packagefee;
	}

}
