/*
 * Pairs a suggestion category id with its message and a selected flag, for use in a selectable
 * list. The TYPE_ constants give the four category ids as the strings "0" to "3", so suggestionId
 * should be compared with equals rather than ==.
 */
package com.velvafen.mobile.android.pojo;

public class SuggestionBean {
    public final static String TYPE_OTHER = "0";
    public final static String TYPE_FUNCTION = "1";
    public final static String TYPE_DISCLOSE = "2";
    public final static String TYPE_PRODUCT = "3";
    private String suggestionId;
    private String suggestionMsg;
    /**
     * The only constructor always sets this flag, so the false initializer never decides the
     * starting value.
     */
    private boolean isSelected=false;

    public SuggestionBean(String suggestionId, String suggestionMsg, boolean isSelected) {
        this.suggestionId = suggestionId;
        this.suggestionMsg = suggestionMsg;
        this.isSelected = isSelected;
    }

    public String getSuggestionId() {
        return suggestionId;
    }

    public void setSuggestionId(String suggestionId) {
        this.suggestionId = suggestionId;
    }

    public String getSuggestionMsg() {
        return suggestionMsg;
    }

    public void setSuggestionMsg(String suggestionMsg) {
        this.suggestionMsg = suggestionMsg;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
