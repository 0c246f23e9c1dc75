/*
 * Finishes the open bar's exit in closeSmallMap: when the 400 ms small-map-out animation ends, the
 * bar is set GONE, so it stays visible while animating.
 */
package com.baidu.platform.comapi.walknavi.widget.arnav;

import android.view.View;
import android.view.animation.Animation;

/**
 * 收起小地图底栏的动画监听
 */
public class CloseBarAnimListener implements Animation.AnimationListener {

    private final ArNaviPanel panel;

    public CloseBarAnimListener(final ArNaviPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        panel.smallMapOpenBottomBar.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
