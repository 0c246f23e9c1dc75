/*
 * Is set on the full-screen POI panel itself, so a tap that no child view takes starts the
 * slide-out dismissal in ArNaviPanel.
 */
package com.baidu.platform.comapi.walknavi.widget.arnav;

import android.view.View;

/**
 * Poi面板-点击空白关闭面板监听
 */
public class PoiPanelDismissListener implements View.OnClickListener {

    private final OpenPoiPanelListener listener;

    public PoiPanelDismissListener(final OpenPoiPanelListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        listener.panel.dismissPoiPanel();
    }
}
