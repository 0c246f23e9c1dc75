/*
 * Binds the order detail screen's views and click handlers to an ActivityOrderDetail. inject finds
 * each required view in source through the ButterKnife finder, stores it in the matching
 * package-visible field, and wires the two bottom frames to clickBottomLeft and clickBottomRight.
 * reset clears the same seven fields. inject has to run after the layout exists, because every
 * lookup is required and the description string is what ButterKnife reports when an id is absent.
 */
package com.velvafen.mobile.android.activity.task;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velvafen.mobile.android.R;

public class ActivityOrderDetail$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final ActivityOrderDetail target, Object source) {
        View view;
        // The view found here is both stored in the field and given the listener, so the field and
        // the click target are always one frame. The listener captures target, which is why that
        // parameter is final.
        view = finder.findRequiredView(source, R.id.bottom_left_fl, "field 'bottomLeftFL' and method 'clickBottomLeft'");
        target.bottomLeftFL = (FrameLayout) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0) {
                        target.clickBottomLeft();
                    }
                });
        view = finder.findRequiredView(source, R.id.bottom_right_fl, "field 'bottomRightFL' and method 'clickBottomRight'");
        target.bottomRightFL = (FrameLayout) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0) {
                        target.clickBottomRight();
                    }
                });
        // The views below only get their fields set and no listener, so clicks on them fall
        // through to their parents.
        target.bottomLeftTV = (TextView) finder.findRequiredView(source, R.id.bottom_left_tv, "field 'bottomLeftTV'");
        target.bottomRightTV = (TextView) finder.findRequiredView(source, R.id.bottom_right_tv, "field 'bottomRightTV'");
        target.dividerView = finder.findRequiredView(source, R.id.divider_view, "field 'dividerView'");
        target.tvNotice = (TextView) finder.findRequiredView(source, R.id.tv_notice, "field 'tvNotice'");
        target.bottomLL = (LinearLayout) finder.findRequiredView(source, R.id.bottom_ll, "field 'bottomLL'");
    }

    /**
     * Clears exactly the fields that inject set. The click listeners stay on the views and still
     * hold the target.
     */
    public static void reset(ActivityOrderDetail target) {
        target.bottomLeftFL = null;
        target.bottomRightFL = null;
        target.bottomLeftTV = null;
        target.bottomRightTV = null;
        target.dividerView = null;
        target.tvNotice = null;
        target.bottomLL = null;
    }
}
