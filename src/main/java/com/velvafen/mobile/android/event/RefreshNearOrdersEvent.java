/*
 * Carries an untyped listener and a showAssign flag. No constructor sets them, so the listener
 * starts null and the flag starts false.
 */
package com.velvafen.mobile.android.event;

import com.velvafen.basic.module.event.CommonEvent;

public class RefreshNearOrdersEvent  extends  CommonEvent{

    private Object listener;
    private boolean showAssign;

    /**
     * The return type is Object, so a caller must cast it to the type it stored.
     */
    public Object getListener() {
        return listener;
    }

    public void setListener(Object listener) {
        this.listener = listener;
    }

    public boolean isShowAssign() {
        return showAssign;
    }

    public void setShowAssign(boolean showAssign) {
        this.showAssign = showAssign;
    }
}
