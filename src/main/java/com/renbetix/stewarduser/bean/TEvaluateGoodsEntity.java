/*
 * Describes one goods review: goods name, image, goods id, order number, time and an overall
 * score. It implements Serializable with no explicit serialVersionUID, so the JVM derives the id
 * from the field layout, and changing fields breaks older serialized copies.
 */
package com.renbetix.stewarduser.bean;

import java.io.Serializable;

public class TEvaluateGoodsEntity implements Serializable {
	private String gevalGoodsname;//商品名称
	private String gevalGoodsimage;//照片
	private String gevalAddtime;//评论时间
	private String gevalGoodsid;//商品ID
	/**
	 * A boxed Integer while every other field is a String, so an unset score is null. Unboxing it,
	 * as in int s = getGevalScores(), then throws NullPointerException.
	 */
	private Integer gevalScores;//综合评分
	private String gevalOrderno;
	
	
	public String getGevalGoodsname() {
		return gevalGoodsname;
	}
	public void setGevalGoodsname(String gevalGoodsname) {
		this.gevalGoodsname = gevalGoodsname;
	}
	public String getGevalGoodsimage() {
		return gevalGoodsimage;
	}
	public void setGevalGoodsimage(String gevalGoodsimage) {
		this.gevalGoodsimage = gevalGoodsimage;
	}
	public String getGevalAddtime() {
		return gevalAddtime;
	}
	public void setGevalAddtime(String gevalAddtime) {
		this.gevalAddtime = gevalAddtime;
	}
	public Integer getGevalScores() {
		return gevalScores;
	}
	public void setGevalScores(Integer gevalScores) {
		this.gevalScores = gevalScores;
	}
	public String getGevalOrderno() {
		return gevalOrderno;
	}
	public void setGevalOrderno(String gevalOrderno) {
		this.gevalOrderno = gevalOrderno;
	}
	public String getGevalGoodsid() {
		return gevalGoodsid;
	}
	public void setGevalGoodsid(String gevalGoodsid) {
		this.gevalGoodsid = gevalGoodsid;
	}
	
}
