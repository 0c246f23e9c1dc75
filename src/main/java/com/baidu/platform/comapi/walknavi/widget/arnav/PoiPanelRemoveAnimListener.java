/*
 * Ends dismissPoiPanel's slide-out by detaching the POI panel from the container: it is set GONE,
 * removed, then made VISIBLE again, so the stored panel is visible when OpenPoiPanelListener adds
 * it back.
 */
package com.baidu.platform.comapi.walknavi.widget.arnav;

import android.view.View;
import android.view.animation.Animation;

/**
 * Poi面板移除动画监听
 */
public class PoiPanelRemoveAnimListener implements Animation.AnimationListener {

    private final ArNaviPanel panel;

    public PoiPanelRemoveAnimListener(final ArNaviPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        panel.indoorPoiPanel.setVisibility(View.GONE);
        panel.container.removeView(panel.indoorPoiPanel);
        panel.indoorPoiPanel.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

}
