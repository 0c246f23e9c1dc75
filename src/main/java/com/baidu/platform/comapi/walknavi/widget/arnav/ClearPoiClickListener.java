/*
 * Hides the AR status bar when the clear-POI button is tapped, first stopping any animation
 * attached to the bar; nothing happens while the panel's WalkNaviListener is null.
 */
package com.baidu.platform.comapi.walknavi.widget.arnav;

import android.view.View;

/**
 * 搜索结果清除监听
 */
public class ClearPoiClickListener implements View.OnClickListener {

    private final ArNaviPanel panel;

    public ClearPoiClickListener(final ArNaviPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        if (panel.listener != null) {
            panel.arStatusBar.clearAnimation();
            panel.arStatusBar.setVisibility(View.GONE);
        }
    }
}
