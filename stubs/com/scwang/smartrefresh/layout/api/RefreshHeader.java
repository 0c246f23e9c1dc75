package com.scwang.smartrefresh.layout.api;

/** Stand-in for the SmartRefreshLayout 1.x library, which no registry serves: only the members this app calls. */
public interface RefreshHeader extends RefreshInternal {
    void onPullingDown(float percent, int offset, int headerHeight, int extendHeight);

    void onReleasing(float percent, int offset, int headerHeight, int extendHeight);
}
