/*
 * Used by openSmallMap on the close bottom bar: when the fade-away animation ends, the bar is set
 * GONE, so it disappears only after the fade completes.
 */
package com.baidu.platform.comapi.walknavi.widget.arnav;

import android.view.View;
import android.view.animation.Animation;

/**
 * 关闭动画监听
 */
public class SmallMapCloseAnimListener implements Animation.AnimationListener {

    private final ArNaviPanel panel;

    public SmallMapCloseAnimListener(final ArNaviPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        panel.smallMapCloseBottomBar.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
