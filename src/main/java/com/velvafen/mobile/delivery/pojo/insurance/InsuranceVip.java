/*
 * Holds one insurance membership status as public fields with bean-style accessors. Because the
 * fields are public, code can read or write them directly or through the getters and setters, and
 * both routes reach the same value.
 */
package com.velvafen.mobile.delivery.pojo.insurance;

public class InsuranceVip {

	public String              startDate;
	public String              endDate;
	public String              jumpLink;
	/**
	 * The boolean accessors use the is prefix, giving isHasCard, isAllowShow and isNeverBuy.
	 */
	public boolean             hasCard;
	public boolean             allowShow;
	public boolean             neverBuy;


	public boolean isAllowShow() {
		return allowShow;
	}

	public void setAllowShow(boolean allowShow) {
		this.allowShow = allowShow;
	}

	public boolean isNeverBuy() {
		return neverBuy;
	}

	public void setNeverBuy(boolean neverBuy) {
		this.neverBuy = neverBuy;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public String getJumpLink() {
		return jumpLink;
	}

	public void setJumpLink(String jumpLink) {
		this.jumpLink = jumpLink;
	}

	public boolean isHasCard() {
		return hasCard;
	}

	public void setHasCard(boolean hasCard) {
		this.hasCard = hasCard;
	}

}
