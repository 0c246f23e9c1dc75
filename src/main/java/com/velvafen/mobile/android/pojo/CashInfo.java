/*
 * Carries one cash record as plain fields with getters and setters: an id, an int status with its
 * display string and color, a creation time, payout account and bank details, three float amounts
 * and a description. Every setter only replaces its field and every getter returns it, so no value
 * is checked or derived here.
 */
package com.velvafen.mobile.android.pojo;

import java.io.Serializable;

public class CashInfo implements Serializable
{
	/**
	 * Fixed at 1 so serialized copies stay readable while the fields are unchanged; changing it
	 * makes Java deserialization of older copies fail.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Field and accessor names keep snake_case, as in getCash_id, so the bean property names
	 * derived from the accessors match the fields, for example cash_id.
	 */
	private String account_card;
	private int cash_id;
	/**
	 * status is the raw int code; status_string and color are stored beside it and are not derived
	 * from it by any method here.
	 */
	private int status;
	private String color;
	private String status_string;
	private long create_time;
	private String pay_account_type_string;
	private String pay_account_type;
	private String pay_bank;
	private String pay_subbank_name;	
	/**
	 * value, commission_fees and actual_value are stored independently; nothing in this class
	 * computes actual_value from the other two, so a caller must set all three.
	 */
	private float value; 
	private float commission_fees;		
	private float actual_value; 
	private String desc;
	
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public int getCash_id() {
		return cash_id;
	}
	public void setCash_id(int cash_id) {
		this.cash_id = cash_id;
	}
	public String getColor() {
		return color;
	}
	public void setColor(String color) {
		this.color = color;
	}
	public String getStatus_string() {
		return status_string;
	}
	public void setStatus_string(String status_string) {
		this.status_string = status_string;
	}
	public long getCreate_time() {
		return create_time;
	}
	public void setCreate_time(long create_time) {
		this.create_time = create_time;
	}
	public String getPay_account_type_string() {
		return pay_account_type_string;
	}
	public void setPay_account_type_string(String pay_account_type_string) {
		this.pay_account_type_string = pay_account_type_string;
	}
	public String getPay_account_type() {
		return pay_account_type;
	}
	public void setPay_account_type(String pay_account_type) {
		this.pay_account_type = pay_account_type;
	}
	public String getAccount_card() {
		return account_card;
	}
	public void setAccount_card(String account_card) {
		this.account_card = account_card;
	}
	public String getPay_subbank_name() {
		return pay_subbank_name;
	}
	public void setPay_subbank_name(String pay_subbank_name) {
		this.pay_subbank_name = pay_subbank_name;
	}
	public String getPay_bank() {
		return pay_bank;
	}
	public void setPay_bank(String pay_bank) {
		this.pay_bank = pay_bank;
	}
	public float getValue() {
		return value;
	}
	public void setValue(float value) {
		this.value = value;
	}
	public float getCommission_fees() {
		return commission_fees;
	}
	public void setCommission_fees(float commission_fees) {
		this.commission_fees = commission_fees;
	}
	public float getActual_value() {
		return actual_value;
	}
	public void setActual_value(float actual_value) {
		this.actual_value = actual_value;
	}
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
}
