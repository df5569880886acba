/*
 * Mutable carrier for one parsed reply. It holds an int code, status and error text, version and
 * download details, an address, and lists of ChageModel, TEvaluateGoodsEntity and voList. Several
 * fields take other meanings depending on the request, as their notes show, so read them according
 * to the request that produced the object.
 */
package com.renbetix.stewarduser.controller;

import com.renbetix.stewarduser.bean.Address;
import com.renbetix.stewarduser.bean.ChageModel;
import com.renbetix.stewarduser.bean.TEvaluateGoodsEntity;
import com.renbetix.stewarduser.bean.voList;

import java.util.List;

/**
 * The result of one JsonParse.toJsonParse call, handed to Qry.showResult.
 */
public class CommonalityModel {
	/**
	 * msg is a primitive int, so an unset code reads 0, not null.
	 */
	private int msg;//mag
	private String obligate;//count, or logTpye at login
	/**
	 * description, apkUrl, versionCode, mChageModels and voList have setters but no getters here,
	 * so values stored in them cannot be read back through this class.
	 */
	private String description;//loginStaus
	private String apkUrl;
	private String versionCode;//versionNumberA
	private List<ChageModel> mChageModels;
	private List<TEvaluateGoodsEntity> data;
	private Address address;
	private String status;//mag as text
	private String errmsg;
	private String version;//token at login
	private List<voList> voList;

	public int getMsg() {
		return msg;
	}
	public void setMsg(int msg) {
		this.msg = msg;
	}
	public String getObligate() {
		return obligate;
	}
	public void setObligate(String obligate) {
		this.obligate = obligate;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public void setApkUrl(String apkUrl) {
		this.apkUrl = apkUrl;
	}
	public void setVersionCode(String versionCode) {
		this.versionCode = versionCode;
	}
	public void setmChageModels(List<ChageModel> mChageModels) {
		this.mChageModels = mChageModels;
	}
	public List<TEvaluateGoodsEntity> getData() {
		return data;
	}
	public void setData(List<TEvaluateGoodsEntity> data) {
		this.data = data;
	}
	public Address getAddress() {
		return address;
	}
	public void setAddress(Address address) {
		this.address = address;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getErrmsg() {
		return errmsg;
	}
	public void setErrmsg(String errmsg) {
		this.errmsg = errmsg;
	}
	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public void setVoList(List<voList> voList) {
		this.voList = voList;
	}
}
