/*
 * Holds one comment record: ids for the comment, customer and shop, the author's nickname and
 * mobile, the text content, an int type, a reply string, two Date fields, an int delivery time and
 * a double score. Accessors store and return values with no checks, so an unset int reads 0, score
 * reads 0.0, and strings and dates read null.
 */
package com.gardelin.takeout.model;

import java.util.Date;

/** 
 * @ClassName: Comments 
 */

public class Comments {
	private int commentid;
	private int customid;
	private String weixinnickname;
	private String mobile;
	private int shopid;
	private String content;
	private int commenttype;
	private String commentback;
	/**
	 * create_at and createAt are separate fields with their own accessors, so setting one leaves
	 * the other null unless it is set too.
	 */
	private Date create_at;
	private Date createAt;
	private int deliverytime;
	/**
	 * score is a double taken as given, and no range is enforced.
	 */
	private double score;
	public String getCommentback() {
		return commentback;
	}
	public void setCommentback(String commentback) {
		this.commentback = commentback;
	}
	public int getCommentid() {
		return commentid;
	}
	public void setCommentid(int commentid) {
		this.commentid = commentid;
	}
	public int getCustomid() {
		return customid;
	}
	public void setCustomid(int customid) {
		this.customid = customid;
	}
	public String getWeixinnickname() {
		return weixinnickname;
	}
	public void setWeixinnickname(String weixinnickname) {
		this.weixinnickname = weixinnickname;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public int getShopid() {
		return shopid;
	}
	public void setShopid(int shopid) {
		this.shopid = shopid;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public int getCommenttype() {
		return commenttype;
	}
	public void setCommenttype(int commenttype) {
		this.commenttype = commenttype;
	}
	public Date getCreate_at() {
		return create_at;
	}
	public void setCreate_at(Date create_at) {
		this.create_at = create_at;
	}
	public Date getCreateAt() {
		return createAt;
	}
	public void setCreateAt(Date createAt) {
		this.createAt = createAt;
	}
	public int getDeliverytime() {
		return deliverytime;
	}
	public void setDeliverytime(int deliverytime) {
		this.deliverytime = deliverytime;
	}
	public double getScore() {
		return score;
	}
	public void setScore(double score) {
		this.score = score;
	}

}
