/*
 * Footer callbacks for the stages of a load-more pull, each given an int; completion also reports
 * whether load-more stays enabled.
 */
package com.velvafen.mobile.android.view.pullrefresh.core;

public interface PullFooter {
    void onLoadDoing(int into);

    void onLoadScrolling(int into);

    void onLoadCancelScrolling(int into);

    void onLoadCompleteScrolling(int allScroll, boolean loadMoreEnable);

    void onUpBefore(int into);

    void onUpAfter(int into);
}
