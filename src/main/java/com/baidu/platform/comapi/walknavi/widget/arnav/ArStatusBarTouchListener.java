/*
 * Attached to the AR status bar by ArNaviPanel.initStatusBar; it answers true to every
 * MotionEvent, whatever its action, so the bar claims whole gestures.
 */
package com.baidu.platform.comapi.walknavi.widget.arnav;

import android.view.MotionEvent;
import android.view.View;

public class ArStatusBarTouchListener implements View.OnTouchListener {

    private final ArNaviPanel panel;

    public ArStatusBarTouchListener(final ArNaviPanel panel) {
        this.panel = panel;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // 用于消耗触摸事件，阻止点击穿透
        return true;
    }
}
