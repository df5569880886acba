/*
 * Keeps chat messages, entity lists and single selected objects in public static fields, giving
 * state shared across the whole process with no locking. The getters for mVoList, pushCommodity,
 * recommendPushCommodity, orderList and binDingClient create an empty ArrayList when the field is
 * null, so they never return null, while getMessages, getDb and getEntity can. Setters store the
 * caller's reference, so the caller and this class share one list object.
 */
package com.renbetix.stewarduser.utils;

import com.easemob.chat.EMMessage;
import com.renbetix.stewarduser.bean.DetailVO;
import com.renbetix.stewarduser.bean.FixedPersonVO;
import com.renbetix.stewarduser.bean.TAddressEntity;
import com.renbetix.stewarduser.bean.TGoodsCartEntity;
import com.renbetix.stewarduser.bean.TRecommendInfoEntity;
import com.renbetix.stewarduser.bean.voList;

import java.util.ArrayList;
import java.util.List;

public class SaveList {

	/**
	 * These fields are public, so code that reads them directly skips the null-to-empty-list step
	 * the getters apply.
	 */
	public static List<EMMessage> messages;
	public static EMMessage db;
	public static List<voList> mVoList;
	public static List<FixedPersonVO> binDingClient;
	public static TAddressEntity entity;
	public static EMMessage getDb() {
		return db;
	}

	public static void setDb(EMMessage db) {
		SaveList.db = db;
	}

	public static List<EMMessage> getMessages() {
		return messages;
	}

	public static void setMessages(List<EMMessage> messages) {
		SaveList.messages = messages;
	}


	/**
	 * After setmVoList(null), the next call returns a fresh empty list; references already taken
	 * to the old list do not see it.
	 */
	public static List<voList> getmVoList() {
		if (mVoList == null) {
			mVoList = new ArrayList<voList>();
		}
		return mVoList;
	}

	public static void setmVoList(List<voList> mVoList) {
		SaveList.mVoList = mVoList;
	}

	public static List<TGoodsCartEntity> pushCommodity;
	public static List<TRecommendInfoEntity> recommendPushCommodity;
	public static List<DetailVO> orderList;
	public static List<TGoodsCartEntity> getPushCommodity() {
		if (pushCommodity == null) {
			pushCommodity = new ArrayList<TGoodsCartEntity>();
		}
		return pushCommodity;
	}

	public static void setPushCommodity(List<TGoodsCartEntity> pushCommodity) {
		SaveList.pushCommodity = pushCommodity;
	}

	public static List<TRecommendInfoEntity> getRecommendPushCommodity() {
		if (recommendPushCommodity == null) {
			recommendPushCommodity = new ArrayList<TRecommendInfoEntity>();
		}
		return recommendPushCommodity;
	}

	public static void setRecommendPushCommodity(
			List<TRecommendInfoEntity> recommendPushCommodity) {
		SaveList.recommendPushCommodity = recommendPushCommodity;
	}

	public static List<DetailVO> getOrderList() {
		if(orderList==null){
			orderList = new ArrayList<DetailVO>();
		}
		return orderList;
	}

	public static void setOrderList(List<DetailVO> orderList) {
		SaveList.orderList = orderList;
	}

	public static List<FixedPersonVO> getBinDingClient() {
		if (binDingClient == null) {
			binDingClient = new ArrayList<FixedPersonVO>();
		}
		return binDingClient;
	}

	public static void setBinDingClient(List<FixedPersonVO> binDingClient) {
		SaveList.binDingClient = binDingClient;
	}

	public static TAddressEntity getEntity() {
		return entity;
	}

	public static void setEntity(TAddressEntity entity) {
		SaveList.entity = entity;
	}
}
