package com.scwang.smartrefresh.layout.api;

/** Stand-in for the SmartRefreshLayout 1.x library, which no registry serves: only the members this app calls. */
public interface RefreshFooter extends RefreshInternal {
    void onPullingUp(float percent, int offset, int footerHeight, int extendHeight);

    void onPullReleasing(float percent, int offset, int footerHeight, int extendHeight);

    /** Tells the footer whether all data is loaded; returns true when it shows that itself. */
    boolean setNoMoreData(boolean noMoreData);
}
