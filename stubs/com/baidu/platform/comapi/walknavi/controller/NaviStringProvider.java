package com.baidu.platform.comapi.walknavi.controller;

/** Stand-in for the Baidu walk-navigation SDK (native, not served): only the members the AR panel in the tree calls. The texts are string resource ids. */
public interface NaviStringProvider {
    int getCloseText();

    int getMapFlagText();

    int getPeripheryText();

    int getVpsBtnText();

    int getNormalNavTipText();
}
