package com.velvafen.mobile.delivery.event;

import com.velvafen.basic.module.event.CommonEvent;

/**
 * A service notice changed: action 3 notices loaded, 4 a notice of categoryId updated. The main
 * screen reloads its notice count.
 */
public class ServiceNoticeEvent extends CommonEvent {

    private int action;
    private int categoryId;

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }
}
