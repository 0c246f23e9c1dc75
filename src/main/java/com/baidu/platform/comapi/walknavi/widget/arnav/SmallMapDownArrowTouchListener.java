/*
 * Closes the small map when a touch on the down arrow lifts, and returns true for every event so
 * the arrow keeps receiving the rest of the gesture.
 */
package com.baidu.platform.comapi.walknavi.widget.arnav;

import android.view.MotionEvent;
import android.view.View;

/**
 * 小地图下箭头手势监听
 */
public class SmallMapDownArrowTouchListener implements View.OnTouchListener {

    private final ArNaviPanel panel;

    public SmallMapDownArrowTouchListener(final ArNaviPanel panel) {
        this.panel = panel;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP) {
            panel.closeSmallMap();
        }
        return true;
    }

}
