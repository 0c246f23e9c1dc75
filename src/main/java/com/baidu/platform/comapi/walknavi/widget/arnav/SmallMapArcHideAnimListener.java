/*
 * Completes closeSmallMap's arc hide: after the 400 ms out animation, the arc is set GONE and only
 * then is onSmallMapHidden sent, while openSmallMap reports onSmallMapShown when its animation
 * starts.
 */
package com.baidu.platform.comapi.walknavi.widget.arnav;

import android.view.View;
import android.view.animation.Animation;

/**
 * 隐藏小圆的动画监听
 */
public class SmallMapArcHideAnimListener implements Animation.AnimationListener {

    private final ArNaviPanel panel;

    public SmallMapArcHideAnimListener(final ArNaviPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        panel.smallMapArcLayout.setVisibility(View.GONE);
        if (null != panel.callback) {
            panel.callback.onSmallMapHidden();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

}
