package com.baidu.platform.comapi.walknavi.widget.arnav;

import android.view.View;

/** Stand-in for the Baidu walk-navigation SDK (native, not served): only the members the AR panel in the tree calls. The status bar's close button hides the bar. */
public class StatusCloseClickListener implements View.OnClickListener {
    private final ArNaviPanel panel;

    public StatusCloseClickListener(final ArNaviPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        panel.arStatusBar.clearAnimation();
        panel.arStatusBar.setVisibility(View.GONE);
    }
}
