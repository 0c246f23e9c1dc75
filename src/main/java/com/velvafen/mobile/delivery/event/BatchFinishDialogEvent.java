package com.velvafen.mobile.delivery.event;

/**
 * A batch finish came back with an error dialog; desc is its text.
 */
public class BatchFinishDialogEvent {

    private String desc;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
