package com.velvafen.mobile.android.activity.barcode.parcel;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Keeps the code field above the soft keyboard: when the field's bottom falls below the visible
 * frame, the root scrolls by how far the field's bottom sticks out; once it is visible again the
 * scroll is reset.
 */
class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final ActivityParcelCode activity;
    private final View rootView;
    private final View view;

    KeyboardLayoutListener(ActivityParcelCode activity, View rootView, View view) {
        this.activity = activity;
        this.rootView = rootView;
        this.view = view;
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        int[] location = new int[2];
        view.getLocationInWindow(location);
        // Measured as if unscrolled, so a scroll already applied is not undone on the next pass.
        location[1] += rootView.getScrollY();
        if (r.bottom - location[1] - view.getHeight() < 0) {
            rootView.scrollTo(0, location[1] + view.getHeight() - r.bottom);
        } else {
            rootView.scrollTo(0, 0);
        }
    }
}
