/*
 * Switches from the AR view to normal navigation when the bottom button is tapped. It hides the
 * presenter's normal-nav view, lets the AR panel hide its bar and update the navi flags, and
 * reports panel action 0. Taps are ignored unless the stored NaviEventListener is a
 * WalkNaviListener returning a non-null panel.
 */
package com.baidu.platform.comapi.walknavi.widget.arnav;

import android.view.View;

import com.baidu.platform.comapi.walknavi.controller.WalkNaviListener;
import com.baidu.platform.comapi.wnplatform.event.NaviEventListener;

/**
 * 底部关闭普通导航按钮的点击监听
 */
public class PoiPanelCloseListener implements View.OnClickListener {

    private final BaseTaskCardPresenter presenter;
    private final NaviEventListener recyclerWidth;

    public PoiPanelCloseListener(BaseTaskCardPresenter presenter, NaviEventListener recyclerWidth) {
        this.presenter = presenter;
        this.recyclerWidth = recyclerWidth;
    }

    @Override
    public void onClick(View v) {
        // Only a WalkNaviListener supplies an AR panel.
        ArNaviPanel arNaviPanel = recyclerWidth instanceof WalkNaviListener
                ? ((WalkNaviListener) recyclerWidth).getArPanel() : null;
        if (arNaviPanel != null) {
            BaseTaskCardPresenter.getNormalNavView(presenter).setVisibility(View.GONE);
            arNaviPanel.onNormalNavClicked();
            ((WalkNaviListener)recyclerWidth).onPanelAction(0);
        }
    }
}
