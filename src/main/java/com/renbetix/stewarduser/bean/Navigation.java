package com.renbetix.stewarduser.bean;

public class Navigation {
	private String coverPic;
	private String goodsType;
	private String id;
	private String title;

	public String getCoverPic() { return coverPic; }
	public void setCoverPic(String coverPic) { this.coverPic = coverPic; }
	public String getGoodsType() { return goodsType; }
	public void setGoodsType(String goodsType) { this.goodsType = goodsType; }
	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
}
