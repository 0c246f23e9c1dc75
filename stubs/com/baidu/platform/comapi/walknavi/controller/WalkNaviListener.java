package com.baidu.platform.comapi.walknavi.controller;

import com.baidu.platform.comapi.walknavi.widget.arnav.ArNaviPanel;
import com.baidu.platform.comapi.wnplatform.event.NaviEventListener;

/** Stand-in for the Baidu walk-navigation SDK (native, not served): only the members the AR panel in the tree calls. */
public interface WalkNaviListener extends NaviEventListener {
    void onSmallMapCloseRequested();

    void onPanelAction(int action);

    ArNaviPanel getArPanel();
}
