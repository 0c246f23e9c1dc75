package com.velvafen.mobile.android.activity;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Scrolls the root up just enough to show the bottom of the last view above the visible frame.
 */
class ActivityParcelCode$3
    implements ViewTreeObserver.OnGlobalLayoutListener
{

    final ActivityParcelCode activity;
    final View rootView;
    final View lastView;

    @Override
    public void onGlobalLayout()
    {
        Rect rect = new Rect();
        rootView.getWindowVisibleDisplayFrame(rect);
        int location[] = new int[2];
        lastView.getLocationInWindow(location);
        // Measured as if unscrolled, so a scroll already applied is not undone on the next pass.
        location[1] += rootView.getScrollY();
        // Example: frame bottom 1000 and view top 1100 with height 80 scrolls by 180; otherwise
        // the scroll resets to 0.
        if (rect.bottom < location[1] + lastView.getHeight())
        {
            rootView.scrollTo(0, (location[1] + lastView.getHeight()) - rect.bottom);
            return;
        } else
        {
            rootView.scrollTo(0, 0);
            return;
        }
    }

    ActivityParcelCode$3(ActivityParcelCode activity, View rootView, View lastView)
    {
        this.activity = activity;
        this.rootView = rootView;
        this.lastView = lastView;
    }
}
