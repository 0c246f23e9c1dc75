/*
 * Header callbacks for the stages of a refresh pull, each given an int; completion also reports
 * whether refresh stays enabled.
 */
package com.velvafen.mobile.android.view.pullrefresh.core;

public interface PullHeader {
    void onRefreshDoing(int into);

    void onRefreshScrolling(int into);

    void onRefreshCancelScrolling(int into);

    void onRefreshCompleteScrolling(int allScroll, boolean refreshEnable);

    void onDownBefore(int into);

    void onDownAfter(int into);
}
