/*
 * Describes one request for Controller.onPost: id tags every Qry callback for that request, url is
 * the POST target and params is sent with it. The second constructor also stores method, fileUrl
 * and attachmentFile; neither constructor sets paramstr.
 */
package com.renbetix.stewarduser.controller;

import com.loopj.android.http.RequestParams;

import java.util.Map;

public class HttpQry {
	
	public int id;// 用于区分调用入口/调用返回值
	
	public String url;//接口地址

	public String method;//改变HTTP请求方式进行请求(get,post)
	
	public String fileUrl;//提交时上传拍照图片地址

	public String attachmentFile;//上传完成后返回的图片地址
	
	public Map<String, String> paramstr;//提交参数map

	public RequestParams params;

	public HttpQry(int id,String url,RequestParams params){
		this.id=id;
		this.url=url;
		this.params=params;
		
	}

	public HttpQry(String method,int id,String url,String fileUrl,String attachmentFile,RequestParams params){
		this.method=method;
		this.id=id;
		this.url=url;
		this.params=params;
		this.fileUrl=fileUrl;
		this.attachmentFile=attachmentFile;
	}
}
