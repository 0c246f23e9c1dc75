/*
 * Forwards a tap on the close button beside the open small map to the panel's WalkNaviListener as
 * onSmallMapCloseRequested, and does nothing while the panel has no listener.
 */
package com.baidu.platform.comapi.walknavi.widget.arnav;

import android.view.View;

/**
 * 小地图关闭按钮点击
 */
public class ArCloseSmallMapClickListener implements View.OnClickListener {

    private final ArNaviPanel panel;

    public ArCloseSmallMapClickListener(final ArNaviPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        if (panel.listener != null) {
            panel.listener.onSmallMapCloseRequested();
        }
    }
}
