package com.renbetix.stewarduser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Application;

import com.renbetix.stewarduser.bean.Address;
import com.renbetix.stewarduser.bean.TEvaluateGoodsEntity;
import com.renbetix.stewarduser.bean.TOrderInfoEntity;
import com.renbetix.stewarduser.bean.order;
import com.renbetix.stewarduser.bean.voList;
import com.renbetix.stewarduser.controller.CommonalityModel;
import com.renbetix.stewarduser.utils.JsonParse;
import com.renbetix.stewarduser.utils.SaveList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.math.BigDecimal;
import java.util.List;

/** JsonParse's branches for login (100002), the order list (100023) and the evaluation list (100024). Parsing needs no app start-up. */
@Config(application = Application.class)
@RunWith(RobolectricTestRunner.class)
public class JsonParseTest {

	private Object parse(String json, int code) throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		return JsonParse.getInstance().toJsonParse(new JSONObject(json), code, activity);
	}

	@Test
	public void loginOfNewUserGivesRegions() throws Exception {
		SaveList.setmVoList(null);
		CommonalityModel m = (CommonalityModel) parse("{\"mag\":200,\"logTpye\":\"0\",\"token\":\"t1\",\"voList\":["
				+ "{\"id\":\"44\",\"territoryName\":\"广东省\",\"mList\":[{\"id\":\"4401\",\"territoryName\":\"广州市\"}]}]}", 100002);
		assertEquals("0", m.getObligate());
		assertEquals("t1", m.getVersion());
		voList province = m.getVoList().get(0);
		assertEquals("广东省", province.getTerritoryName());
		assertEquals("4401", province.getmList().get(0).getId());
		assertEquals(1, SaveList.getmVoList().size());
		assertNull(m.getAddress());
	}

	@Test
	public void loginOfKnownUserGivesAddressAndToken() throws Exception {
		CommonalityModel m = (CommonalityModel) parse("{\"mag\":200,\"logTpye\":\"1\",\"token\":\"t2\",\"list\":"
				+ "{\"userId\":\"7\",\"name\":\"小王\",\"isBind\":\"1\",\"provinceId\":\"44\",\"cityId\":\"4401\"}}", 100002);
		Address a = m.getAddress();
		assertEquals(200, m.getMsg());
		assertEquals("200", m.getStatus());
		assertEquals("7", a.getUserId());
		assertEquals("1", a.getIsBind());
		assertEquals("t2", a.getToken());
		assertNull(m.getVoList());
	}

	@Test
	public void orderListMapsDetailVOListIntoOrders() throws Exception {
		List<TOrderInfoEntity> orders = JsonParse.InfosId(new JSONObject("{\"mag\":200,\"list\":[{\"id\":\"o1\",\"orderNo\":\"N1\","
				+ "\"orderStatus\":\"1\",\"goodsAmount\":\"30\",\"ticketDiscount\":\"0\",\"orderAmount\":\"40\",\"detailVOList\":["
				+ "{\"orderId\":\"o1\",\"subOrderNo\":\"S1\",\"goodsName\":\"茶\",\"priceNow\":\"10\",\"quantity\":\"3\"},"
				+ "{\"orderId\":\"o1\",\"subOrderNo\":\"S2\",\"goodsName\":\"杯\",\"priceNow\":\"5\",\"quantity\":\"2\"}]}]}"));
		TOrderInfoEntity o = orders.get(0);
		assertEquals("N1", o.getOrderNo());
		assertEquals(new BigDecimal(30), o.getGoodsAmount());
		List<order> items = o.getList();
		assertEquals(2, items.size());
		assertEquals("S2", items.get(1).getSubOrderNo());
		assertEquals("3", items.get(0).getQuantity());
	}

	@Test
	public void evaluationListGivesDataAndCount() throws Exception {
		CommonalityModel m = (CommonalityModel) parse("{\"mag\":200,\"count\":\"1\",\"list\":[{\"gevalGoodsname\":\"茶\","
				+ "\"gevalGoodsid\":\"g1\",\"gevalScores\":\"4\",\"gevalOrderno\":\"S1\",\"gevalAddtime\":\"2024-01-02\"}]}", 100024);
		assertEquals("1", m.getObligate());
		TEvaluateGoodsEntity e = m.getData().get(0);
		assertEquals("茶", e.getGevalGoodsname());
		assertEquals(Integer.valueOf(4), e.getGevalScores());
	}
}
