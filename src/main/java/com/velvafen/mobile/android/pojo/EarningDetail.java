/*
 * Carries an earnings breakdown as stored values: pickup and arrival rewards with their texts, an
 * allowance label and color over a list of AllowanceInfo entries, commission, fine, and a total
 * with its tags. Nothing here computes one value from another, because each setter just replaces
 * its field. The float amounts default to 0 when never set, while the lists and strings default to
 * null.
 */
package com.velvafen.mobile.android.pojo;

import com.velvafen.mobile.delivery.pojo.Tag;

import java.io.Serializable;
import java.util.List;

public class EarningDetail implements Serializable
{
	private static final long serialVersionUID = 1L;
	
	private String fetch_info;//提货成功奖励描述
	private float fetch_earning;//提货成功奖励金额
	private String arrive_info;//送达成功奖励说明
	private float arrive_earning;//送达成功奖励金额
	private String allowance_label;//津贴标题
	private String allowance_label_color;//津贴标题颜色
	private List<AllowanceInfo> allowance_info;//津贴信息
	private float commission;//小费信息
	private float fine;//罚款信息
	private String earning_label;//收入栏
	/**
	 * Stored as given, not summed here from the reward, allowance, commission and fine fields.
	 */
	private float total_earning;//当日/当月总收入（含罚款）
	private List<Tag> tags;// 当日/当月总收入标签

	public String getEarning_label() {
		return earning_label;
	}

	public void setEarning_label(String earning_label) {
		this.earning_label = earning_label;
	}

	public float getTotal_earning() {
		return total_earning;
	}

	public void setTotal_earning(float total_earning) {
		this.total_earning = total_earning;
	}

	/**
	 * Returns the stored list itself, so a caller that adds or removes tags changes this object.
	 */
	public List<Tag> getTags() {
		return tags;
	}

	public void setTags(List<Tag> tags) {
		this.tags = tags;
	}

	public String getFetch_info() {
		return fetch_info;
	}

	public void setFetch_info(String fetch_info) {
		this.fetch_info = fetch_info;
	}

	public float getFetch_earning() {
		return fetch_earning;
	}

	public void setFetch_earning(float fetch_earning) {
		this.fetch_earning = fetch_earning;
	}

	public String getArrive_info() {
		return arrive_info;
	}

	public void setArrive_info(String arrive_info) {
		this.arrive_info = arrive_info;
	}

	public float getArrive_earning() {
		return arrive_earning;
	}

	public void setArrive_earning(float arrive_earning) {
		this.arrive_earning = arrive_earning;
	}

	public String getAllowance_label() {
		return allowance_label;
	}

	public void setAllowance_label(String allowance_label) {
		this.allowance_label = allowance_label;
	}

	public String getAllowance_label_color() {
		return allowance_label_color;
	}

	public void setAllowance_label_color(String allowance_label_color) {
		this.allowance_label_color = allowance_label_color;
	}

	/**
	 * Returns the stored list itself; edits by the caller show up in this object.
	 */
	public List<AllowanceInfo> getAllowance_info() {
		return allowance_info;
	}

	public void setAllowance_info(List<AllowanceInfo> allowance_info) {
		this.allowance_info = allowance_info;
	}

	public float getCommission() {
		return commission;
	}

	public void setCommission(float commission) {
		this.commission = commission;
	}

	public float getFine() {
		return fine;
	}

	public void setFine(float fine) {
		this.fine = fine;
	}

	/**
	 * Implements Serializable because allowance_info holds these objects. A non-serializable
	 * element would make Java serialization of an EarningDetail throw NotSerializableException.
	 */
	public static class AllowanceInfo implements Serializable
	{
		private static final long serialVersionUID = 1L;
		
		private String allowance;
		/**
		 * A Float wrapper rather than float, so a missing amount stays null instead of reading as
		 * 0, and callers unboxing it must handle null.
		 */
		private Float allowance_earning;
		
		public String getAllowance() {
			return allowance;
		}
		public void setAllowance(String allowance) {
			this.allowance = allowance;
		}
		public Float getAllowance_earning() {
			return allowance_earning;
		}
		public void setAllowance_earning(Float allowance_earning) {
			this.allowance_earning = allowance_earning;
		}
	}
	
}
