package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * Stand-in for the SmartRefreshLayout 1.x library, which no registry serves: only the members this app calls.
 * The handle a header or footer gets to drive its layout.
 */
public interface RefreshKernel {
    RefreshLayout getRefreshLayout();

    RefreshKernel setState(RefreshState state);

    RefreshKernel finishTwoLevel();
}
