package com.tencent.shadow.dynamic.host;

/**
 * Stand-in for the Tencent Shadow plugin framework's enter callback, which no registry serves:
 * only the members this app calls. The plugin manager reports the loading view and the end of
 * entering a plugin through it.
 */
public interface EnterCallback {
    void onShowLoadingView();

    void onCloseLoadingView();

    void onEnterComplete();
}
