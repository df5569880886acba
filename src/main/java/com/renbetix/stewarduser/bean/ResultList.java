package com.renbetix.stewarduser.bean;

import java.util.List;

public class ResultList {
	private String id;
	private String imgUrl;
	private List<ResultList> list;
	private String name;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getImgUrl() { return imgUrl; }
	public void setImgUrl(String imgUrl) { this.imgUrl = imgUrl; }
	public List<ResultList> getList() { return list; }
	public void setList(List<ResultList> list) { this.list = list; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
}
