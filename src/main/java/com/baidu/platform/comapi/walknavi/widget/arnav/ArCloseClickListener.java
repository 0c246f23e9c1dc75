/*
 * Forwards a tap on the AR bar's close layout to the panel's WalkNaviListener as a small-map close
 * request, and ignores the tap while that listener is null.
 */
package com.baidu.platform.comapi.walknavi.widget.arnav;

import android.view.View;

/**
 * AR底栏关闭按钮点击
 */
public class ArCloseClickListener implements View.OnClickListener {

    private final ArNaviPanel panel;

    public ArCloseClickListener(final ArNaviPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        if (panel.listener != null) {
            panel.listener.onSmallMapCloseRequested();
        }
    }
}
