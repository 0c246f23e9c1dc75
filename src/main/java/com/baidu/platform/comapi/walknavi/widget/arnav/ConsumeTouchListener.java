/*
 * Returns true for every touch regardless of its action, so the view it is set on claims each
 * gesture from down through up.
 */
package com.baidu.platform.comapi.walknavi.widget.arnav;

import android.view.MotionEvent;
import android.view.View;

/**
 * 用于消耗触摸事件，阻止点击穿透
 */
public class ConsumeTouchListener implements View.OnTouchListener {

    private final BaseTaskCardPresenter presenter;

    public ConsumeTouchListener(BaseTaskCardPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
