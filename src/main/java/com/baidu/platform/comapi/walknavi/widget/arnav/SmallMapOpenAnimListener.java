/*
 * Shows the small-map shadow once openSmallMap's 400 ms arc animation ends, so it appears after
 * the arc has grown in; closeSmallMap hides it immediately.
 */
package com.baidu.platform.comapi.walknavi.widget.arnav;

import android.view.View;
import android.view.animation.Animation;

/**
 * 打开小地图动画
 */
public class SmallMapOpenAnimListener implements Animation.AnimationListener {

    private final ArNaviPanel panel;

    public SmallMapOpenAnimListener(final ArNaviPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        panel.smallMapShadow.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

}
