/*
 * Holds one collected news item, whose coverPic and title MesgAdapter reads. It keeps its own id
 * apart from newsId and has getters only.
 */
package com.renbetix.stewarduser.bean;

/**
 * 收藏的资讯
 */
public class CollectNewsVO {
	private String coverPic;
	private String id;
	private String isCollect;
	private String isThank;
	private String newsId;
	private String title;

	public String getCoverPic() {
		return coverPic;
	}
	public String getId() {
		return id;
	}
	public String getIsCollect() {
		return isCollect;
	}
	public String getIsThank() {
		return isThank;
	}
	public String getNewsId() {
		return newsId;
	}
	public String getTitle() {
		return title;
	}
}
