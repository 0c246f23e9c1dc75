/*
 * Represents one selectable suggestion with a string id, a message and a selected flag, and
 * defines type codes as the strings "0" to "4".
 */
package com.velvafen.mobile.delivery.pojo;

public class SuggestionBean {
	//问题类型 0：其他    1：功能   2：公示   3：产品   4：喜欢
	public static final String TYPE_OTHER = "0";
	public static final String TYPE_FUNCTION = "1";
	public static final String TYPE_DISCLOSE = "2";
	public static final String TYPE_PRODUCT = "3";
	public static final String TYPE_LIKE = "4";
	private String suggestionId;
	private String suggestionMsg;
	private boolean isSelected = false;
	
	/**
	 * Always assigns isSelected from the argument, so the false initializer on the field is always
	 * overwritten.
	 */
	public SuggestionBean(String suggestionId, String suggestionMsg, boolean isSelected) {
		super();
		this.suggestionId = suggestionId;
		this.suggestionMsg = suggestionMsg;
		this.isSelected = isSelected;
	}

	public String getSuggestionId() {
		return suggestionId;
	}
	public String getSuggestionMsg() {
		return suggestionMsg;
	}
	public boolean isSelected() {
		return isSelected;
	}
	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
	public void setSuggestionId(String suggestionId) {
		this.suggestionId = suggestionId;
	}
	public void setSuggestionMsg(String suggestionMsg) {
		this.suggestionMsg = suggestionMsg;
	}
}
