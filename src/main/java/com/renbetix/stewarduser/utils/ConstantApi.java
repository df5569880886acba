/*
 * Central table of server endpoints and result codes. Every endpoint string is the base address
 * serviceTest followed by a controller path whose query string names the action. Many endpoints
 * sit beside an int id in the 100000 range, the kind of value the Qry callbacks take as qryId, but
 * nothing checks these ids and several repeat. All endpoint strings are compile-time constants, so
 * javac inlines them into the classes that use them, and a changed base address takes effect only
 * once those classes are recompiled too.
 */
package com.renbetix.stewarduser.utils;

/***
 * 接口信息
 */
public class ConstantApi {

	// 服务端
	public static final String serviceTest = "http://api.service.example:8888/";
	/** 服务器错误代码 **/
	public static final String ERRO = "250";
	/**
	 * SUSSESSCODE and TIMEOUT are ints while ERRO just above is a String, so a status read from a
	 * reply must be compared as a number for one and with equals for the other.
	 */
	public static final int SUSSESSCODE = 200;
	public static final int TIMEOUT = 201;
	/**
	 * Held as a String so the leading zero of "04" survives, which parsing it to an int would
	 * drop.
	 */
	public static final String TYPE = "04";

	/**
	 * Endpoints are built by plain concatenation: serviceTest already ends in a slash, so the
	 * controller path that follows must not start with one, and base plus loginController.do plus
	 * the query gives the full request address.
	 */
	public static final String ValidationCode = serviceTest
			+ "loginController.do?userRegisterValidationCode";// 获取验证码
	/**
	 * Ids are assigned by hand and are not in order, and 100001 is never used, so search the whole
	 * class before choosing a new one.
	 */
	public static final int ValidationCodeId = 100000;

	public static final String Register = serviceTest
			+ "loginController.do?userLogin";// 注册或者登陆

	/**
	 * RegisterId 100002 is also the value of getPersonId further down, so a reply keyed only by id
	 * cannot tell a login result from a profile result.
	 */
	public static final int RegisterId = 100002;

	/**
	 * 判断是否默认已设置地址
	 */
	public static final String Arrdess = serviceTest
			+ "loginController.do?confirmArrdess";

	/**
	 * ArrdessId 100003 is not reused by any other id in this class.
	 */
	public static final int ArrdessId = 100003;

	/**
	 * 第三方登陆
	 */
	public static final String ThirdPartyLogin = serviceTest
			+ "loginController.do?userThirdPartyLogin";// 第三方登陆

	/**
	 * 补录第三方登陆信息(以补录用户信息)
	 */
	public static final String ThirdPartyRegister = serviceTest
			+ "loginController.do?userThirdPartyRegister";// 绑定第三方登陆

	/**
	 * 编辑和保存收货地址
	 **/
	public static final String COMPLIE_SAVE_ADDRESS = serviceTest
			+ "tAddressController.do?updateAddress";// 修改收货地址

	/**
	 * SAVE_ADDRESS calls saveAddress, COMPLIE_SAVE_ADDRESS above calls updateAddress and
	 * COMPILE_ADDRESS below calls editAddress; the names differ by a letter or two, so check the
	 * action inside the string before picking one.
	 */
	public static final String SAVE_ADDRESS = serviceTest
			+ "tAddressController.do?saveAddress";// 保存收货地址

	public static final String COMPILE_ADDRESS = serviceTest
			+ "tAddressController.do?editAddress";// 编辑收货地址

	public static final String ADDRESS = serviceTest
			+ "tAddressController.do?listOneAddress";// 地址列表显示

	public static final String DEFAULT_ADDRESS = serviceTest
			+ "tAddressController.do?setDefaultAddress";// 设置默认收货地址

	public static final String GET_DEFAULT_ADDRESS = serviceTest
			+ "tAddressController.do?listDefaultAddress";// 获取默认收货地址

	public static final String DELETE_ADDRESS = serviceTest
			+ "tAddressController.do?deleteAddress";// 删除收货地址

	/**
	 * 列出分类下的商品
	 **/

	public static final String ByCategory = serviceTest
			+ "tGoodsController.do?getGoodsByCategory";

	/**
	 * ByCategoryId 100041 is used only here.
	 */
	public static final int ByCategoryId = 100041;

	/**获取资讯列表*/
	public static final String NewsController=serviceTest+"tNewsController.do?getAllNewsByType";

	
	/**
	 * NewsController and getCircles further down point to the same getAllNewsByType action but
	 * carry ids 100011 and 100032, so only the id tells the two requests apart.
	 */
	public static final int NewsControllerId = 100011;

	public static final String AllListGate = serviceTest+"tPersonController.do?getAllListGate";
	/**
	 * AllListGateId 100014 is also the value of SpeListId.
	 */
	public static final int AllListGateId = 100014;

	/**获取购物车列表*/
	
	public static final String CartList = serviceTest+"tUserGoodsCartController.do?getPageGoodsCartList";
	/**
	 * 100004 is shared by CartListId, cancelOrdeId, RefundReturnId and RefundReturnsId, so results
	 * for cart, cancel and refund requests all arrive under the same id.
	 */
	public static final int CartListId = 100004;
	/**
	 * CartId, and goodId below, stand without an endpoint string of their own beside them.
	 */
	public static final int CartId = 100005;

	/**删除商品列表（移入收藏）*/
	public static final String GoodsCart = serviceTest+"tUserGoodsCartController.do?delUserGoodsCart";
	/**加入购物车*/
	public static final String rGoodsCart = serviceTest+"tUserGoodsCartController.do?saveOrUpdateUserGoodsCart";
	/**
	 * rGoodsCartId 100038 is also the value of findGuideId.
	 */
	public static final int rGoodsCartId = 100038;
	public static final int goodId = 100006;

	/**获取某用户的所有领域*/
	
	public static final String AllPersonLikeName = serviceTest+"tPersonController.do?getAllPersonLikeName";

	/**获取类别领域下的专家*/
	
	public static final String ListGate = serviceTest+"tPersonController.do?getListGate";
	/**
	 * ListGateId 100007 is used only here.
	 */
	public static final int ListGateId = 100007;
	
	/**取消订单*/
	
	public static final String CancelOrder = serviceTest+"tOrderInfoController.do?cancelOrder";
	/**
	 * Same value, 100004, as CartListId.
	 */
	public static final int cancelOrdeId = 100004;

	/**关注*/
	public static final String follow = serviceTest+"tPersonController.do?follow";
	/**申请退款*/
	public static final String RefundReturn = serviceTest+"tOrderInfoController.do?saveRefundReturn";
	/**
	 * RefundReturnId, for submitting a refund, and RefundReturnsId, for listing refund orders, are
	 * both 100004 and cannot be told apart by id.
	 */
	public static final int RefundReturnId = 100004;
	/**获取所有的退款订单*/
	public static final String getRefundReturn = serviceTest+"tOrderInfoController.do?getRefundReturn";
	
	public static final int RefundReturnsId = 100004;
	/**评论列表*/
	public static final String listSendOrder = serviceTest+"tOrderInfoController.do?getEvaluateGoodsByUser";
	/**
	 * listSendId 100024 is used only here.
	 */
	public static final int listSendId = 100024;
	/**提交商品评论*/
	public static final String EvaluateGoods = serviceTest+"tOrderInfoController.do?saveEvaluateGoods";
	/**
	 * EvaluateGoodsId 100026 is also the value of updateOrderInfoDelayId.
	 */
	public static final int EvaluateGoodsId = 100026;

	/**查询单条订单信息*/
	public static final String OrderInfoBy = serviceTest+"tOrderInfoController.do?getOrderInfoById";
	/**
	 * OrderInfosId 100025 is also the value of ColseOrderId.
	 */
	public static final int OrderInfosId = 100025;
	/**按状态查询订单*/
	public static final String OrderByStatus = serviceTest+"tOrderInfoController.do?getOrderByStatus";
	/**订单信息*/
	public static final String Infos = serviceTest+"tOrderInfoController.do?getOrderInfo";
	/**
	 * Infos calls the getOrderInfo action, whereas the field named getOrderInfo further down calls
	 * getOrderInfo1; go by the action in the string, not the field name.
	 */
	public static final int InfosId = 100023;
	/**预约订单*/
	public static final String SAVE_ORDER = serviceTest+"tOrderInfoController.do?saveOrderInfo";
	/**查询收藏，资讯点击权限*/
	public static final String whetherNews = serviceTest+"tNewsController.do?whetherNews";
	/**个人中心-记录（快速统计）*/
	
	public static final String Count = serviceTest+"tNewsController.do?count";
	/**
	 * Count and COMMODITY_LIKE both call an action named count, but on tNewsController and
	 * tGoodsController respectively.
	 */
	public static final int CountId = 100019;

	/**资讯内容*/
	public static final String viewNewsContent = serviceTest+"tNewsController.do?viewNewsContent";
	/**
	 * viewNewsContentId 100018 is used only here.
	 */
	public static final int viewNewsContentId = 100018;

	/**取消收藏*/
	
	public static final String deleteCollection = serviceTest+"tNewsController.do?deleteCollection";
	/**获取所有品牌*/
	
	public static final String AllBaseBrand = serviceTest+"baseBrandController.do?getAllBaseBrand";
	/**访问生活空间*/
	public static final String listTOnlineSpaces = serviceTest+"tPersonController.do?listTOnlineSpace";
	/**
	 * listTOnlineSpaces and listTGoods further down hold the same address, with ids 100045 and
	 * 100016.
	 */
	public static final int listTOnlineSpacesId = 100045;
	/**刷新订单状态*/
	public static final String updateOrderInfoDelay = serviceTest+"tOrderInfoController.do?updateOrderInfoDelay";
	/**
	 * Same value, 100026, as EvaluateGoodsId.
	 */
	public static final int updateOrderInfoDelayId = 100026;
	/**点击收藏/取消*/
	public static final String COMMODITY_LIKE = serviceTest+"tGoodsController.do?count";
	
	/**购物车数量修改*/
	
	public static final String UpdateCartId = serviceTest
	+ "tUserGoodsCartController.do?updateGoodsCart";
	
	/**点击查看商品详情*/
	
	
	public static final String GoodsDetail = serviceTest+"tGoodsController.do?viewGoodsDetail";
	/**
	 * GoodsDetailId 100037 is also the value of ByUserId.
	 */
	public static final int GoodsDetailId = 100037;

	/**动态加入收藏*/
	public static final String collect = serviceTest+"tNewsController.do?collect";
	/**
	 * collect has two ids, 100020 and collectIds 100042, so two collect requests can be kept
	 * apart.
	 */
	public static final int collectId = 100020;
	public static final int collectIds = 100042;

	/**特卖商品分类列表*/
	public static final String listSubLis = serviceTest+"categoryController.do?listSubList";
	
	//判断商品是否被收藏
	public static final String collects = serviceTest+"tGoodsController.do?collect";
	//商品收藏
	public static final String COMMODITY_CONTROLLER = serviceTest+"tGoodsController.do?collect";
	/**获取商品详情*/
	public static final String COMMODITY_DETAIL_H5=serviceTest+"tGoodsController.do?viewDesc&goodsId=";
	
	//品牌详情页
	public static final String BRAND_DETAIL_H5=serviceTest+"baseBrandController.do?goBrandAdPage&brandId=";

	//========获取资讯
	public static final String getNews = serviceTest+"tGoodsController.do?getNews";
	/**
	 * getNewsId 100021 is used only here.
	 */
	public static final int getNewsId = 100021;
			
	//========获取分配管家
	public static final String SEEK_STEWARD = serviceTest+"tOrderInfoController.do?findGuide";
	
	
	//=========关闭订单或者催发快递
	public static final String ColseOrder = serviceTest+"tOrderInfoController.do?colseOrder";
	/**
	 * Same value, 100025, as OrderInfosId.
	 */
	public static final int ColseOrderId = 100025;

	//=========确认收货
	public static final String UpdateOrder = serviceTest+"tOrderInfoController.do?updateOrderInfoStatus";
	/**
	 * UpdateOrderId 100031 is used only here.
	 */
	public static final int UpdateOrderId = 100031;

	
	//======所有资讯
	public static final String getCircles = serviceTest+"tNewsController.do?getAllNewsByType";
	/**
	 * Same address as NewsController, under a different id.
	 */
	public static final int getCirclesId = 100032;
	
	//======所有浏览记录
	public static final String getTUser = serviceTest+"tPersonController.do?getTUserFootprintByUser";
	/**
	 * getTUserId 100033 is used only here.
	 */
	public static final int getTUserId = 100033;
	
	//=====删除浏览记录
	public static final String ByUser = serviceTest+"tPersonController.do?delTUserFootprintByUser";
	/**
	 * Same value, 100037, as GoodsDetailId.
	 */
	public static final int ByUserId = 100037;
	
	//======获取发送方式以及产品分类
	public static final String getOrderInfo = serviceTest+"tOrderInfoController.do?getOrderInfo1";
	/**
	 * getOrderInfo1Id matches the getOrderInfo1 action in the string above, not the field name
	 * getOrderInfo.
	 */
	public static final int getOrderInfo1Id = 100034;
	
	//=====导购信息
	public static final String getGuideBy = serviceTest+"tPersonController.do?getGuideById";
	/**
	 * Despite its name, getGuideById is the int id; the address is getGuideBy.
	 */
	public static final int getGuideById = 100039;
	public static final String getGuideBys = serviceTest+"tPersonController.do?listHelperInfo";
	/**
	 * getGuidesById repeats 100039, so the guide detail and helper list replies share one id.
	 */
	public static final int getGuidesById = 100039;
	//====快递信息
	public static final String queryDelivery = serviceTest+"postOrderController.do?queryDelivery";
	/**
	 * queryDeliveryId 100040 is used only here.
	 */
	public static final int queryDeliveryId = 100040;
	
	//====地区分类
	public static final String getTerritorySort = serviceTest+"loginController.do?getTerritorySort";
	public static final int getTerritorySortId = 100043;
	
	//获取我的分类列表接口
	public static final String Category = serviceTest+"tPersonController.do?getTSCategory";
	/**
	 * 100050 is shared by CategoryId, FriendId, NoticeId and StoreMsgId.
	 */
	public static final int CategoryId = 100050;
	
	//获取我的关注列表
	public static final String Friend = serviceTest+"tMsgOrderController.do?viewFriend";
	public static final int FriendId = 100050;
	
	//获取我的信息列表
	public static final String Notice = serviceTest+"tMsgOrderController.do?notice";
	public static final int NoticeId = 100050;
	
	//获取店铺基础信息
	public static final String StoreMsg = serviceTest+"tMsgOrderController.do?viewStoreMsg";
	public static final int StoreMsgId = 100050;
	
	//查询商品类型获取商品列表
	public static final String GoodsByType = serviceTest+"tGoodsController.do?getGoodsByType";
	/**
	 * GoodsByTypeId 100030 is used only here.
	 */
	public static final int GoodsByTypeId = 100030;
	
	//晒的主页生活空间
	public static final String getDetailData = serviceTest+"tPersonController.do?getDetailData";
	public static final int getDetailDataID = 100047;
	
	//获取随便逛逛的数据
	public static final String CasualStroll = serviceTest+"loginController.do?getCasualStroll";
	public static final int CasualStrollId = 100049;
	
	//生活空间列表
	public static final String listTGoods = serviceTest+"tPersonController.do?listTOnlineSpace";
	/**
	 * Same address as listTOnlineSpaces, under id 100016.
	 */
	public static final int listTGoodsId = 100016;
	
	//根据商品类别获取商品
	public static final String ListGoodsByType = serviceTest+"categoryController.do?getListGoodsByType";
	/**
	 * ListGoodsByTypeId 100029 is used only here.
	 */
	public static final int ListGoodsByTypeId = 100029;

	//获取所有资讯类型
	public static final String AllNewType = serviceTest+"tNewsController.do?getAllNewType";
	public static final int AllNewTypeId = 100012;

	public static final String CONTACT = serviceTest
			+ "tPersonController.do?listContact";// 联系我们
	/**
	 * CONTACTId 100022 is used only here.
	 */
	public static final int CONTACTId = 100022;

	/**
	 * 专家通道 查询所有专家和专栏作家
	 */
	public static final String SpeList = serviceTest
			+ "tPersonController.do?getSpeList";
	/**
	 * Same value, 100014, as AllListGateId.
	 */
	public static final int SpeListId = 100014;

	// 我的收藏
	public static final String Collection = serviceTest
			+ "tNewsController.do?myCollection";
	/**
	 * CollectionId 100027 is used only here.
	 */
	public static final int CollectionId = 100027;
	
	public static final String MasterAndExpert = serviceTest
			+ "tPersonController.do?getMasterAndExpert";
	public static final int MasterAndExpertId = 100028;

	public static final String ReadOnlineSpace = serviceTest
			+ "tPersonController.do?listReadOnlineSpace";
	/**
	 * ReadOnlineSpaceId 100046 is used only here.
	 */
	public static final int ReadOnlineSpaceId = 100046;

	/**
	 * 生成生日和日期列表
	 */

	public static final String listTSpecialDay = serviceTest
			+ "tPersonController.do?listTSpecialDay";// 日期列表

	public static final String pecialDayByUser = serviceTest
			+ "tPersonController.do?getTSpecialDayByUser";// 返回登录用户生日，纪念日

	/**
	 * 选择 添加 日期或者生日
	 */

	public static final String SAVE_DATE = serviceTest
			+ "tPersonController.do?saveTSpecialDayByUser";// 保存生日，纪念日

	/**
	 * 场景列表
	 */
	public static final String getSceneList = serviceTest
			+ "baseBrandController.do?getSceneList";

	/**
	 * SceneDetails calls goSceneDetails and has no id beside it.
	 */
	public static final String SceneDetails = serviceTest
			+ "baseBrandController.do?goSceneDetails";

	public static final String BaseBrandByGoods = serviceTest
			+ "baseBrandController.do?getBaseBrandByGoods";

	/***
	 * 绑定导购
	 */
	public static final String bindShopp = serviceTest
			+ "tPersonController.do?bindShoppingGuide";
	/**
	 * bindShoppId 100010 covers binding only; CancelBind below has no id.
	 */
	public static final int bindShoppId = 100010;

	public static final String CancelBind = serviceTest
			+ "tPersonController.do?cancelBindShoppingGuide";// 取消绑定导购

	public static final String updateMasterAndExpert= serviceTest+"tPersonController.do?updateMasterAndExpert";

	/**
	 * Sex codes are the strings "0" for men and "1" for women, so compare them with equals.
	 */
	public static final String SEX_MEN = "0";

	public static final String SEX_WOMEN = "1";

	public static final String getLikeList = serviceTest
			+ "tPersonController.do?getLikeList";// 根据用户领域获取导购

	public static final String TticketByUser = serviceTest
			+ "tTicketInfoController.do?getTticketByUser";// 获取用户的票券

	public static final String CustomerInfo = serviceTest
			+ "tPersonController.do?updateCustomerInfo";// 更改客户信息
	/**
	 * CustomerInfoId 100048 is used only here.
	 */
	public static final int CustomerInfoId = 100048;

	public static final String UP_LOADING_PHOTO = serviceTest
			+ "tPersonController.do?uploadPhoto";// 上传头像
	
	public static final String getPerson = serviceTest
			+ "tPersonController.do?getPerson2";

	/**
	 * Same value, 100002, as RegisterId.
	 */
	public static final int getPersonId = 100002;

	public static final String SAVES_TANDARD = serviceTest
			+ "tUserGoodsCartController.do?updateSize";// 保存修改好的规格

	public static final String findGuide = serviceTest
			+ "tPersonController.do?findGuide";// 查找导购
	/**
	 * findGuide calls tPersonController, while SEEK_STEWARD above calls an action of the same name
	 * on tOrderInfoController.
	 */
	public static final int findGuideId = 100038;

	public static final String COMMODITY_STANDARD = serviceTest
			+ "tUserGoodsCartController.do?getGoodsSize";// 获取商品规格

	public static final String COMMODITY_STANDARD_01 = serviceTest
			+ "tOrderInfoController.do?getGoodsSum";// 获取商品数量

	/**
	 * WXPAY goes to topayController, while PAY and ZFBPAY go to tOrderInfoController.
	 */
	public static final String WXPAY = serviceTest
			+ "topayController.do?weChatpay";// 微信支付

	// 支付 付款
	public static final String PAY = serviceTest
			+ "tOrderInfoController.do?directPay";// 在线支付

	/**
	 * ZFBPAY calls getPayMethod; the trailing comment describes the action, not the field name.
	 */
	public static final String ZFBPAY = serviceTest
			+ "tOrderInfoController.do?getPayMethod";// 获取支付方式

	/**
	 * The five order statuses are static but not final, so they are not compile-time constants:
	 * they cannot be switch case labels, and an assignment anywhere changes them for every reader.
	 */
	public static String ORDER_STATUS_0 = "0";// 未支付
	
	/**
	 * Status values run "0" to "4" in order, from unpaid to closed.
	 */
	public static String ORDER_STATUS_1 = "1";// 已支付
	
	public static String ORDER_STATUS_2 = "2";// 未服务
	
	public static String ORDER_STATUS_3 = "3";// 已服务
	
	public static String ORDER_STATUS_4 = "4";// 已关闭

	/**
	 * settlementAlipay has no id beside it.
	 */
	public static final String settlementAlipay = serviceTest
			+ "tOrderInfoController.do?settlementAlipay";// 预排单的支付宝的结算

	public static final int PAGE = 10;
	
	/**
	 * upOrderByStatus calls a different action from OrderByStatus above.
	 */
	public static final String upOrderByStatus = serviceTest+"tOrderInfoController.do?upOrderByStatus";
	
}
