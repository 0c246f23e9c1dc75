/*
 * Caps this ScrollView's height at half the pixel height of the display of the topmost activity
 * known to the application's lifecycle tracker. Each measure pass swaps the parent's height spec
 * for an AT_MOST spec of that size and then runs the normal ScrollView measurement.
 */
package com.velvafen.mobile.delivery.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.ScrollView;

import com.velvafen.mobile.delivery.common.DadaApplication;

/**
 * Function: 自适应最大像素高的scrollView
 */
public class SelfAdaptionScrollView extends ScrollView {

    public SelfAdaptionScrollView(Context context) {
        super(context);
    }

    public SelfAdaptionScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SelfAdaptionScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            // If any step in this chain throws, for example when there is no top activity yet, the
            // exception is caught and the parent's original height spec is used unchanged.
            Display display = DadaApplication.getInstance().getActivityLifecycleTracker().getTopActivity().getWindowManager().getDefaultDisplay();
            DisplayMetrics d = new DisplayMetrics();
            display.getMetrics(d);
            // For example, a display 1921 pixels high gives 960, because integer division drops
            // the remainder.
            int maxHeight = d.heightPixels / 2; // 屏幕高度的一半
            // Shorter content keeps its own height and only taller content is capped.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs on both paths, with either the capped spec or the parent's own spec.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
