/*
 * Carries one row of a commodity or order listing. The same class holds listing counts, order and
 * refund details, recipient data and a chosen variant, and any subset may be filled for a given
 * use. Amounts, counts and dates are all Strings, so any sum or comparison needs parsing first,
 * and the caller must handle null or non-numeric text. child_list lets instances nest: a parent
 * bean can hold child beans of the same type, to any depth. The class is Serializable with no
 * explicit serialVersionUID, so the JVM computes one from the field layout.
 */
package com.renbetix.stewarduser.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 筛选的商品列表实体
 *
 */

public class FiltrateCommodityBean implements Serializable {
    /**
     * All String fields default to null, and nothing here converts or validates them, so "99" and
     * "99.00" are different values to equals.
     */
    private String collect_date;//收藏日期
    private String browse;//浏览量
    private String sales;//销售量

    private String order_date;//订单日期
    private String order_year;//订单年
    private String refund_money;//退款金额
    private String refund_number;//退款编号
    private String apply_time;//申请时间
    private String payment_time;//付款时间
    private String buyer_leave_message;//买家留言
    /**
     * Kept as text like the other amounts. To find a lowest price the caller must parse each
     * value: new BigDecimal("4") against new BigDecimal("12.5") gives 4 as the lower, whereas
     * string comparison puts "12.5" first.
     */
    private String minimum_money;//最低价
    private String create_tiem;//创建时间
    private String order_number;//订单号
    private String all_money;//所有金额
    private String freight_money;//运费金额
    private String alipay_number;//支付宝流水订单号
    /**
     * Stored as a string code, so a check must use equals against the listed codes. A null or
     * unlisted code matches none of them.
     */
    private String order_state;//订单状态 1：待支付 2：已支付 3：待收货 4：已完成
    private String consignee;//收件人
    private String address;//收件人地址
    private String phone;//收件人电话
    /**
     * Nothing ties this or all_money to commodity_money, commodity_number and freight, because
     * each total is set on its own. With commodity_money "99", commodity_number "1" and freight
     * "4", all_money stays unset unless the caller computes "103" and sets it.
     */
    private String all_commodity_money;//商品所有金额
    private String inventory;//库存


    /**
     * A recursive list of this same type that is null by default, so walking the tree needs a null
     * check at each level. The setter stores the caller's list itself, so later changes to that
     * list show up here.
     */
    private List<FiltrateCommodityBean> child_list;
    private String group_time;//团购时间 需要截取时分秒

    /**
     * An int, unlike the String fields around it, so an unset value reads as 0 rather than null.
     */
    private int commodity_image;//商品图片
    private String commodity_name;//商品名称
    private String commodity_money;

    /**
     * tag : 粉色,M
     * commodity_money : 99
     * commodity_number : 1
     * freight : 4
     * <p>
     * color : 粉色
     * size : M
     * color_list : ["粉色","白色"]
     * size_list : ["M","L"]
     */

    private String tag;//标签
    /**
     * The documented example shows tag as color and size joined by a comma. However, tag is its
     * own field and is not rebuilt when setColor or setSize run, and nothing checks that color or
     * size appears in color_list or size_list.
     */
    private String color;//颜色
    private String size;//尺码
    private String commodity_number;//售卖的商品数量
    private String freight;//运费
    /**
     * Like child_list, these lists are stored and returned by reference with no copy and no
     * default, so they are null until set.
     */
    private List<String> color_list;
    private List<String> size_list;

    public String getBrowse() {
        return browse;
    }

    public void setBrowse(String browse) {
        this.browse = browse;
    }

    public String getSales() {
        return sales;
    }

    public void setSales(String sales) {
        this.sales = sales;
    }

    public String getCollect_date() {
        return collect_date;
    }

    public void setCollect_date(String collect_date) {
        this.collect_date = collect_date;
    }

    public String getOrder_year() {
        return order_year;
    }

    public void setOrder_year(String order_year) {
        this.order_year = order_year;
    }

    public String getOrder_date() {
        return order_date;
    }

    public void setOrder_date(String order_date) {
        this.order_date = order_date;
    }

    public String getRefund_money() {
        return refund_money;
    }

    public void setRefund_money(String refund_money) {
        this.refund_money = refund_money;
    }

    public String getRefund_number() {
        return refund_number;
    }

    public void setRefund_number(String refund_number) {
        this.refund_number = refund_number;
    }

    public String getApply_time() {
        return apply_time;
    }

    public void setApply_time(String apply_time) {
        this.apply_time = apply_time;
    }

    public String getPayment_time() {
        return payment_time;
    }

    public void setPayment_time(String payment_time) {
        this.payment_time = payment_time;
    }

    public String getBuyer_leave_message() {
        return buyer_leave_message;
    }

    public void setBuyer_leave_message(String buyer_leave_message) {
        this.buyer_leave_message = buyer_leave_message;
    }

    public int getCommodity_image() {
        return commodity_image;
    }

    public void setCommodity_image(int commodity_image) {
        this.commodity_image = commodity_image;
    }

    public String getCommodity_name() {
        return commodity_name;
    }

    public void setCommodity_name(String commodity_name) {
        this.commodity_name = commodity_name;
    }

    public String getCommodity_money() {
        return commodity_money;
    }

    public void setCommodity_money(String commodity_money) {
        this.commodity_money = commodity_money;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getCommodity_number() {
        return commodity_number;
    }

    public void setCommodity_number(String commodity_number) {
        this.commodity_number = commodity_number;
    }

    public String getFreight() {
        return freight;
    }

    public void setFreight(String freight) {
        this.freight = freight;
    }

    public String getMinimum_money() {
        return minimum_money;
    }

    public void setMinimum_money(String minimum_money) {
        this.minimum_money = minimum_money;
    }

    public String getCreate_tiem() {
        return create_tiem;
    }

    public void setCreate_tiem(String create_tiem) {
        this.create_tiem = create_tiem;
    }

    public String getOrder_number() {
        return order_number;
    }

    public void setOrder_number(String order_number) {
        this.order_number = order_number;
    }

    public String getConsignee() {
        return consignee;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public String getAll_money() {
        return all_money;
    }

    public void setAll_money(String all_money) {
        this.all_money = all_money;
    }

    public String getFreight_money() {
        return freight_money;
    }

    public void setFreight_money(String freight_money) {
        this.freight_money = freight_money;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public List<FiltrateCommodityBean> getChild_list() {
        return child_list;
    }

    public void setChild_list(List<FiltrateCommodityBean> child_list) {
        this.child_list = child_list;
    }

    /**
     * Returns the raw stored string, so any cutting down to the time part must be done by the
     * caller.
     */
    public String getGroup_time() {
        return group_time;
    }

    public void setGroup_time(String group_time) {
        this.group_time = group_time;
    }

    public List<String> getColor_list() {
        return color_list;
    }

    public void setColor_list(List<String> color_list) {
        this.color_list = color_list;
    }

    public List<String> getSize_list() {
        return size_list;
    }

    public void setSize_list(List<String> size_list) {
        this.size_list = size_list;
    }

    public String getInventory() {
        return inventory;
    }

    public void setInventory(String inventory) {
        this.inventory = inventory;
    }

    public String getAll_commodity_money() {
        return all_commodity_money;
    }

    public void setAll_commodity_money(String all_commodity_money) {
        this.all_commodity_money = all_commodity_money;
    }

    public String getOrder_state() {
        return order_state;
    }

    public void setOrder_state(String order_state) {
        this.order_state = order_state;
    }

    public String getAlipay_number() {
        return alipay_number;
    }

    public void setAlipay_number(String alipay_number) {
        this.alipay_number = alipay_number;
    }
}
