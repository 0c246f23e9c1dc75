/*
 * Holds a reason entry with an id, its text and a selection flag toggled through setSelected.
 * Because the class is Serializable and none of its fields is transient, the flag survives
 * serialization along with the id and text.
 */
package com.velvafen.mobile.android.pojo;

import java.io.Serializable;

public class InformReasons implements Serializable {

    private long reason_id;
    private String reason_content;
    private boolean isSelected;

    public long getReason_id() {
        return reason_id;
    }

    public void setReason_id(long reason_id) {
        this.reason_id = reason_id;
    }

    public String getReason_content() {
        return reason_content;
    }

    public void setReason_content(String reason_content) {
        this.reason_content = reason_content;
    }

    public boolean isSelected() {
        return isSelected;
    }

    /**
     * The parameter is named selected, so the field can be assigned without this.
     */
    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    @Override
    public String toString() {
        // Prints the id, the quoted text and the flag; null text prints as null.
        return "InformReasons{" +
                "reason_id=" + reason_id +
                ", reason_content='" + reason_content + '\'' +
                ", isSelected=" + isSelected +
                '}';
    }
}
