/*
 * Holds one shop's data as mutable fields, each with a getter and setter. It covers identity and
 * naming, business hours, contact and location, on/off settings kept as ints, fee and rating
 * numbers, login fields, and the shop's goods types and goods lists. No accessor checks or
 * converts anything, so the value read back is the value last set, and fields never set stay at
 * Java defaults: 0 for numbers and null for strings and lists. Because the class is Serializable,
 * the whole object, lists included, can go through Java serialization.
 */
package com.gardelin.takeout.model;

import java.io.Serializable;
import java.util.List;

/** 
 * @ClassName: Shops 
 */

public class Shops implements Serializable {
	
	private int shopid;
	private String shopcode;
	private String shopname;
	private int shoptypeid;
	private int carouselid;
	private String shoptypename;
	/**
	 * Business type and the three hour fields are free strings, and nothing here parses or checks
	 * their format.
	 */
	private String busitype;
	private String busitime1;
	private String busitime2;
	private String busitime3;
	private String tel;
	private String city;
	private String addr;
	private String qq;
	private String weixin;
	private String shopdes;
	/**
	 * A float keeps about seven significant digits, so a longitude near 113.12345 is held only to
	 * about five decimal places. Latitude below has the same limit.
	 */
	private float longitude;
	private float latitude;
	private String prefix;
	/**
	 * sort is a float, so fractional values such as 1.5 are kept as given.
	 */
	private float sort;
	private int shopstate;
	private String shopclosedes;
	/**
	 * These switches are plain ints, not booleans. Any int value is accepted and stored, and an
	 * unset one reads back as 0.
	 */
	private int shopisweixin;
	/**
	 * Unlike shopclosedes, this field is an int, so it cannot hold text.
	 */
	private int shopweixinclosedes;
	private int shopisdeliver;
	private int shopselfget;
	private int shopisnotcancel;
	private String deliverregion;
	private String busiweek;
	/**
	 * distance is only stored here, and nothing in this class computes it from longitude and
	 * latitude.
	 */
	private float distance;
	private int validsms;
	private int isnotreach;
	private int reachdeliverprice;
	/**
	 * The accessors for this field are getDistance_Fee and setDistance_Fee, so bean-based mappers
	 * see a property named distance_Fee rather than distance_fee. fee_rate works the same way.
	 */
	private int distance_fee;
	private float fee_rate;
	/**
	 * deliverpice and deliverfee are separate floats, so setting one leaves the other untouched.
	 */
	private float deliverpice;
	private float deliverfee;
	private String loginname;
	/**
	 * This field is not transient, so pwd is written out with every other field when a Shops is
	 * serialized.
	 */
	private String pwd;
	private String img;
	/**
	 * goodrate is a double while the fee fields are floats, so numbers in this class differ in
	 * precision.
	 */
	private double goodrate;
	private int monthcount;
	private String notice;
	private int checked;
	private float packagefee;//打包费
	
	public String getNotice() {
		return notice;
	}

	public void setNotice(String notice) {
		this.notice = notice;
	}

	public int getMonthcount() {
		return monthcount;
	}

	public void setMonthcount(int monthcount) {
		this.monthcount = monthcount;
	}

	public double getGoodrate() {
		return goodrate;
	}

	public void setGoodrate(double goodrate) {
		this.goodrate = goodrate;
	}

	/**
	 * Serializing a Shops also writes these lists, so each list and its elements must be
	 * serializable at that time or writeObject throws NotSerializableException.
	 */
	private List<GoodsType> goodsTypes;
	private List<Goods> goods;
	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getLoginname() {
		return loginname;
	}

	public void setLoginname(String loginname) {
		this.loginname = loginname;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	/**
	 * Returns the stored list itself, not a copy, so a caller that adds or removes items changes
	 * this shop's list.
	 */
	public List<GoodsType> getGoodsTypes() {
		return goodsTypes;
	}

	/**
	 * Keeps the caller's list reference, so later changes to that list show up here. A null
	 * argument is stored as given.
	 */
	public void setGoodsTypes(List<GoodsType> goodsTypes) {
		this.goodsTypes = goodsTypes;
	}

	public List<Goods> getGoods() {
		return goods;
	}

	/**
	 * Same as setGoodsTypes: the reference is kept, not copied.
	 */
	public void setGoods(List<Goods> goods) {
		this.goods = goods;
	}

	public int getShopid() {
		return shopid;
	}

	public void setShopid(int shopid) {
		this.shopid = shopid;
	}

	public String getShopcode() {
		return shopcode;
	}

	public void setShopcode(String shopcode) {
		this.shopcode = shopcode;
	}

	public String getShopname() {
		return shopname;
	}

	public void setShopname(String shopname) {
		this.shopname = shopname;
	}

	public int getShoptypeid() {
		return shoptypeid;
	}

	public void setShoptypeid(int shoptypeid) {
		this.shoptypeid = shoptypeid;
	}

	public int getCarouselid() {
		return carouselid;
	}

	public void setCarouselid(int carouselid) {
		this.carouselid = carouselid;
	}

	public String getShoptypename() {
		return shoptypename;
	}

	public void setShoptypename(String shoptypename) {
		this.shoptypename = shoptypename;
	}

	public String getBusitype() {
		return busitype;
	}

	public void setBusitype(String busitype) {
		this.busitype = busitype;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public String getQq() {
		return qq;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public String getWeixin() {
		return weixin;
	}

	public void setWeixin(String weixin) {
		this.weixin = weixin;
	}

	public String getShopdes() {
		return shopdes;
	}

	public void setShopdes(String shopdes) {
		this.shopdes = shopdes;
	}

	public float getLongitude() {
		return longitude;
	}

	public void setLongitude(float longitude) {
		this.longitude = longitude;
	}

	public float getLatitude() {
		return latitude;
	}

	public void setLatitude(float latitude) {
		this.latitude = latitude;
	}

	public String getPrefix() {
		return prefix;
	}

	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}

	public float getSort() {
		return sort;
	}

	public void setSort(float sort) {
		this.sort = sort;
	}

	public int getShopstate() {
		return shopstate;
	}

	public void setShopstate(int shopstate) {
		this.shopstate = shopstate;
	}

	public String getShopclosedes() {
		return shopclosedes;
	}

	public void setShopclosedes(String shopclosedes) {
		this.shopclosedes = shopclosedes;
	}

	public int getShopisweixin() {
		return shopisweixin;
	}

	public void setShopisweixin(int shopisweixin) {
		this.shopisweixin = shopisweixin;
	}

	public int getShopweixinclosedes() {
		return shopweixinclosedes;
	}

	public void setShopweixinclosedes(int shopweixinclosedes) {
		this.shopweixinclosedes = shopweixinclosedes;
	}

	public int getShopisdeliver() {
		return shopisdeliver;
	}

	public void setShopisdeliver(int shopisdeliver) {
		this.shopisdeliver = shopisdeliver;
	}

	public int getShopselfget() {
		return shopselfget;
	}

	public void setShopselfget(int shopselfget) {
		this.shopselfget = shopselfget;
	}

	public int getShopisnotcancel() {
		return shopisnotcancel;
	}

	public void setShopisnotcancel(int shopisnotcancel) {
		this.shopisnotcancel = shopisnotcancel;
	}

	public String getBusiweek() {
		return busiweek;
	}

	public void setBusiweek(String busiweek) {
		this.busiweek = busiweek;
	}

	public String getBusitime1() {
		return busitime1;
	}

	public void setBusitime1(String busitime1) {
		this.busitime1 = busitime1;
	}

	public String getBusitime2() {
		return busitime2;
	}

	public void setBusitime2(String busitime2) {
		this.busitime2 = busitime2;
	}

	public String getBusitime3() {
		return busitime3;
	}

	public void setBusitime3(String busitime3) {
		this.busitime3 = busitime3;
	}

	public float getDistance() {
		return distance;
	}

	public void setDistance(float distance) {
		this.distance = distance;
	}

	public String getDeliverregion() {
		return deliverregion;
	}

	public void setDeliverregion(String deliverregion) {
		this.deliverregion = deliverregion;
	}

	public int getValidsms() {
		return validsms;
	}

	public void setValidsms(int validsms) {
		this.validsms = validsms;
	}

	public float getDeliverpice() {
		return deliverpice;
	}

	public void setDeliverpice(float deliverpice) {
		this.deliverpice = deliverpice;
	}

	public float getDeliverfee() {
		return deliverfee;
	}

	public void setDeliverfee(float deliverfee) {
		this.deliverfee = deliverfee;
	}

	public int getIsnotreach() {
		return isnotreach;
	}

	public void setIsnotreach(int isnotreach) {
		this.isnotreach = isnotreach;
	}

	public int getReachdeliverprice() {
		return reachdeliverprice;
	}

	public void setReachdeliverprice(int reachdeliverprice) {
		this.reachdeliverprice = reachdeliverprice;
	}

	public int getDistance_Fee() {
		return distance_fee;
	}

	public void setDistance_Fee(int distance_fee) {
		this.distance_fee = distance_fee;
	}

	public float getFee_Rate() {
		return fee_rate;
	}

	public void setFee_Rate(float fee_rate) {
		this.fee_rate = fee_rate;
	}

	public int getChecked() {
		return checked;
	}

	public void setChecked(int checked) {
		this.checked = checked;
	}

	public float getPackagefee() {
		return packagefee;
	}

	/**
	 * Any float is accepted, negatives included, and nothing here bounds the fee.
	 */
	public void setPackagefee(float packagefee) {
		this.packagefee = packagefee;
	}

}
