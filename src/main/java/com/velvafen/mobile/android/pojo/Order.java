/*
 * Holds one delivery order as a serializable bean whose plain getters and setters carry ids,
 * timestamps, coordinates, fees and texts, plus helpers that turn those raw values into display
 * text. Fee getters truncate the stored doubles to int, getTotalFee adds those truncated parts,
 * and getOrderDescInfo reuses getTotalFee, getOrderValue and order_info to build an HTML summary.
 * The label strings for status and cargo type are only stored and returned, never computed here.
 * The distance helpers feed the stored coordinates to Location.distanceBetween and format the
 * resulting metres.
 */
package com.velvafen.mobile.android.pojo;

import android.location.Location;
import android.text.Html;

import com.pelbeza.commons.pojo.PhoneInfo;

import java.io.Serializable;

public class Order implements Serializable {

	/**
	 * These constants mirror the codes kept in order_status, but nothing in this class compares
	 * against them.
	 */
	public static final int ORDER_STATUS_PENDING = 1;
	public static final int ORDER_STATUS_PICKUP = 2;
	public static final int ORDER_STATUS_DISPATCHING = 3;
	public static final int ORDER_STATUS_FINISHED = 4;

	private static final long serialVersionUID = 1L;
	private int id;// 订单id
	private int order_status;// 订单状态 1：待接单，2：已接单 ，3：配送中 4：完成
	/**
	 * Filled only through its setter; getOrderStatus returns this text and does not map
	 * order_status, so the two can disagree if only one of them is set.
	 */
	private String order_status_string;
	private String order_receipt_url;// 发票url
	private int order_review;// 订单评价
	private int order_type;// 订单类型
	private int order_cargo_type;// 货物类型
	/**
	 * Like order_status_string, this label is independent of order_cargo_type and is returned as
	 * stored by getOrderCargoType.
	 */
	private String order_cargo_type_string;
	private int pay_type;
	private int transporter_id;// 运输员id
	private int receiver_id;// 收货人id
	private int supplier_id;// 供应商id
	private long accept_time;// 接单时间
	private long fetch_time;// 开始配送时间
	private long expect_fetch_time;// 预计开始配送时间
	private long finish_time;// 完成任务时间
	private long expect_finish_time;// 预计完成任务时间
	private long create_time;// 创建时间
	private long update_time;// 更新时间
	private double order_destination_lat;// 纬度
	private double order_destination_lng;// 经度
	private String order_destination_address;// 目的地地址
	private double order_supplier_lat;// 纬度
	private double order_supplier_lng;// 经度
	private double order_weight;// 货物重量
	/**
	 * Stored as a double, but getAllowance returns only the whole part, e.g. 3.9 is read back as
	 * 3.
	 */
	private double allowance;// 补贴费用
	/**
	 * Read back truncated by getDeliver_fee in the same way as allowance.
	 */
	private double deliver_fee;// 配送费用
	/**
	 * Already an int, so unlike the other fee parts it reaches getTotalFee without truncation.
	 */
	private int tips; // 小费
	private String order_cancel_reason;// 取消理由
	private String order_info;// 任务的描述
	private String order_user_review_text;// 用户评论
	private String order_supplier_review_text;// 供应商评论
	private String order_tool;// 完成任务需要的工具
	private String order_fetch_verification_code;// 取货验证码
	private String order_receive_verification_code;// 收货验证码
	private double prepared_cash;// 预取货款
	private double order_value;// 商品价值（请对店家支付该值）

	public String getOrder_cargo_type_string() {
		return order_cargo_type_string;
	}

	public void setOrder_cargo_type_string(String order_cargo_type_string) {
		this.order_cargo_type_string = order_cargo_type_string;
	}

	public String getOrder_status_string() {
		return order_status_string;
	}

	public void setOrder_status_string(String order_status_string) {
		this.order_status_string = order_status_string;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getOrder_status() {
		return order_status;
	}

	/**
	 * Returns the stored label text, not a value derived from order_status.
	 */
	public String getOrderStatus() {
		return this.order_status_string;
	}
	
	public void setOrder_status(int order_status) {
		this.order_status = order_status;
	}

	public int getOrder_review() {
		return order_review;
	}

	public void setOrder_review(int order_review) {
		this.order_review = order_review;
	}

	public int getOrder_type() {
		return order_type;
	}

	public void setOrder_type(int order_type) {
		this.order_type = order_type;
	}

	public int getOrder_cargo_type() {
		return order_cargo_type;
	}

	/**
	 * Returns the stored cargo label, not a value derived from order_cargo_type.
	 */
	public String getOrderCargoType() {
		return this.order_cargo_type_string;
	}

	public void setOrder_cargo_type(int order_cargo_type) {
		this.order_cargo_type = order_cargo_type;
	}

	public int getPay_type() {
		return pay_type;
	}

	public String getPayType() {
		// Codes 1 and 2 map to two fixed labels; any other pay_type, including the default 0,
		// yields the empty string.
		String ret = "";
		switch (pay_type) {
		case 1:
			ret = "需垫付";
			break;
		case 2:
			ret = "无需垫付";
			break;
		}
		return ret;
	}

	public void setPay_type(int pay_type) {
		this.pay_type = pay_type;
	}

	public int getTransporter_id() {
		return transporter_id;
	}

	public void setTransporter_id(int transporter_id) {
		this.transporter_id = transporter_id;
	}

	public int getReceiver_id() {
		return receiver_id;
	}

	public void setReceiver_id(int receiver_id) {
		this.receiver_id = receiver_id;
	}

	public int getSupplier_id() {
		return supplier_id;
	}

	public void setSupplier_id(int supplier_id) {
		this.supplier_id = supplier_id;
	}

	public long getAccept_time() {
		return accept_time;
	}

	public void setAccept_time(long accept_time) {
		this.accept_time = accept_time;
	}

	public long getFetch_time() {
		return fetch_time;
	}

	public void setFetch_time(long fetch_time) {
		this.fetch_time = fetch_time;
	}

	public long getExpect_fetch_time() {
		return expect_fetch_time;
	}

	public void setExpect_fetch_time(long expect_fetch_time) {
		this.expect_fetch_time = expect_fetch_time;
	}

	public long getFinish_time() {
		return finish_time;
	}

	public void setFinish_time(long finish_time) {
		this.finish_time = finish_time;
	}

	public long getExpect_finish_time() {
		return expect_finish_time;
	}

	public void setExpect_finish_time(long expect_finish_time) {
		this.expect_finish_time = expect_finish_time;
	}

	public long getCreate_time() {
		return create_time;
	}

	public void setCreate_time(long create_time) {
		this.create_time = create_time;
	}

	public long getUpdate_time() {
		return update_time;
	}

	public void setUpdate_time(long update_time) {
		this.update_time = update_time;
	}

	public double getOrder_destination_lat() {
		return order_destination_lat;
	}

	public void setOrder_destination_lat(double order_destination_lat) {
		this.order_destination_lat = order_destination_lat;
	}

	public double getOrder_destination_lng() {
		return order_destination_lng;
	}

	public void setOrder_destination_lng(double order_destination_lng) {
		this.order_destination_lng = order_destination_lng;
	}

	public double getOrder_supplier_lat() {
		return order_supplier_lat;
	}

	/**
	 * Measures in metres from the position in PhoneInfo's static lat and lng to the supplier
	 * point, not to the destination.
	 */
	public String distanceBetweenYou() {
		float[] results = new float[1];
		Location.distanceBetween(PhoneInfo.lat, PhoneInfo.lng,
				getOrder_supplier_lat(), getOrder_supplier_lng(), results);
		// The test is strictly greater than 1000, so 1534.7 m gives "1.5公里" while exactly 1000 m
		// and 999.9 m give "1000米" and "999米", the int cast dropping the fraction.
		if (results[0] > 1000) {
			return String.format("%.1f公里", results[0] / 1000.0f);
		} else {
			return ((int) results[0]) + "米";
		}
	}

	/**
	 * Measures destination to supplier and always reports kilometres with one decimal, so 2340 m
	 * comes out as "相距2.3公里" and short distances still show as 0.x.
	 */
	public String distanceBetween() {
		float[] results = new float[1];
		Location.distanceBetween(getOrder_destination_lat(),
				getOrder_destination_lng(), getOrder_supplier_lat(),
				getOrder_supplier_lng(), results);
		return String.format("相距%.1f公里", results[0] / 1000.0f);
	}

	public void setOrder_supplier_lat(double order_supplier_lat) {
		this.order_supplier_lat = order_supplier_lat;
	}

	public double getOrder_supplier_lng() {
		return order_supplier_lng;
	}

	public void setOrder_supplier_lng(double order_supplier_lng) {
		this.order_supplier_lng = order_supplier_lng;
	}

	public double getOrder_weight() {
		return order_weight;
	}

	public String getOrderWeight() {
		// Multiplying by 10 and taking the remainder tests whether the first decimal digit is
		// zero: 5.0 gives 50 % 10 == 0 and prints "5", while 2.5 gives 25 % 10 == 5 and prints
		// "2.5".
		String s = (getOrder_weight() * 10) % 10 == 0 ? (((int) getOrder_weight()) + "")
				: String.format("%.1f", getOrder_weight());
		return s;
	}

	public void setOrder_weight(double order_weight) {
		this.order_weight = order_weight;
	}

	public int getAllowance() {
		// The cast truncates toward zero, so any fractional allowance is dropped before display or
		// summing.
		return (int) allowance;
	}

	public int getTotalFee() {
		// Each part is truncated before adding, so fractions are lost separately: a deliver_fee of
		// 5.6, tips of 2 and an allowance of 1.7 give 5 + 2 + 1 = 8.
		return getDeliver_fee() + getTips() + getAllowance();
	}
 
	public void setAllowance(double allowance) {
		this.allowance = allowance;
	}

	public int getDeliver_fee() {
		// Truncates like getAllowance, so 8.9 reads back as 8.
		return (int) deliver_fee;
	}

	public void setDeliver_fee(double deliver_fee) {
		this.deliver_fee = deliver_fee;
	}

	public double getPrepared_cash() {
		return prepared_cash;
	}

	public void setPrepared_cash(double prepared_cash) {
		this.prepared_cash = prepared_cash;
	}

	public double getOrder_value() {
		return order_value;
	}

	public String getOrderValue() {
		// The amount is truncated to whole units inside the fixed sentence, so an order_value of
		// 12.8 shows as 12.
		return "取货时需要向商家支付货款" + ((int) order_value) + "元";
	}

	public void setOrder_value(double order_value) {
		this.order_value = order_value;
	}

	public String getOrder_cancel_reason() {
		return order_cancel_reason;
	}

	public void setOrder_cancel_reason(String order_cancel_reason) {
		this.order_cancel_reason = order_cancel_reason;
	}

	public String getOrder_info() {
		return order_info;
	}

	public CharSequence getOrderInfo() {
		// order_info is treated as HTML markup, so any tags it holds are rendered by Html.fromHtml
		// rather than shown literally.
		String infoStr = getOrder_info();
		// Only pay_type 1 appends the orange payment notice from getOrderValue after two line
		// breaks; other pay types show the description alone.
		if (getPay_type() == 1) {
			infoStr += "<br><br>"
					+ "<font color='#FF8C10'>" + getOrderValue() + "</font>";
		}
		return Html.fromHtml(infoStr);
	}

	/**
	 * Builds one HTML block in a fixed order: a bold income line from getTotalFee, the fee
	 * breakdown, a bold shipping heading, order_info, then the same pay_type 1 notice as
	 * getOrderInfo.
	 */
	public CharSequence getOrderDescInfo() {
		StringBuilder sb = new StringBuilder();
		sb.append("<strong>本任务可获得收入：" + getTotalFee() + "元</strong><br>");
		sb.append("其中：配送费" + getDeliver_fee() + "元");
		// Allowance and tips appear only when positive, so deliver_fee 8, allowance 0 and tips 2
		// give a total of 10 with the breakdown listing the fee and the tip but no allowance.
		if (getAllowance() > 0) {
			sb.append("，补贴" + getAllowance() + "元");
		}
		if (getTips() > 0) {
			sb.append(",小费" + getTips() + "元");
		}

		sb.append("<br><br><strong>发货信息：</strong><br>");
		sb.append(getOrder_info());
		if (getPay_type() == 1) {
			sb.append("<br><br>" + "<font color='#FF8C10'>" + getOrderValue()
					+ "</font>");
		}
		return Html.fromHtml(sb.toString());
	}

	public void setOrder_info(String order_info) {
		this.order_info = order_info;
	}

	public String getOrder_user_review_text() {
		return order_user_review_text;
	}

	public void setOrder_user_review_text(String order_user_review_text) {
		this.order_user_review_text = order_user_review_text;
	}

	public String getOrder_supplier_review_text() {
		return order_supplier_review_text;
	}

	public void setOrder_supplier_review_text(
			String order_supplier_review_text) {
		this.order_supplier_review_text = order_supplier_review_text;
	}

	public String getOrder_destination_address() {
		return order_destination_address;
	}

	public void setOrder_destination_address(String order_destination_address) {
		this.order_destination_address = order_destination_address;
	}

	public String getOrder_tool() {
		return order_tool;
	}

	public void setOrder_tool(String order_tool) {
		this.order_tool = order_tool;
	}

	public String getOrder_fetch_verification_code() {
		return order_fetch_verification_code;
	}

	public void setOrder_fetch_verification_code(
			String order_fetch_verification_code) {
		this.order_fetch_verification_code = order_fetch_verification_code;
	}

	public String getOrder_receive_verification_code() {
		return order_receive_verification_code;
	}

	public void setOrder_receive_verification_code(
			String order_receive_verification_code) {
		this.order_receive_verification_code = order_receive_verification_code;
	}

	public String getOrder_receipt_url() {
		return order_receipt_url;
	}

	public void setOrder_receipt_url(String order_receipt_url) {
		this.order_receipt_url = order_receipt_url;
	}

	public int getTips() {
		return tips;
	}

	public void setTips(int tips) {
		this.tips = tips;
	}

}
