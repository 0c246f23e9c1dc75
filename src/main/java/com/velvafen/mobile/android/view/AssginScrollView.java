/*
 * Horizontal scroll view that reports its scroll position as an integer percentage to one optional
 * listener, and can stop intercepting touches so its children get them. The percentage is
 * recomputed only while a listener is set.
 */
package com.velvafen.mobile.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class AssginScrollView extends HorizontalScrollView {

    private AssginScrollView.ScrollChangeListener listener;
    private int currentPercent = 0;
    private boolean interceptTouchEnabled = true;

    public AssginScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollChangeListenter(AssginScrollView.ScrollChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        if (listener != null) {
            try {
                // Divides by content width minus view width: l 250, range 1500 and width 500 give
                // 25000 / 1000 = 25. If the content fits the view, the zero division is caught and
                // no callback fires.
                currentPercent = (l * 100) / (computeHorizontalScrollRange() - getWidth());
                listener.onPercentChanged(currentPercent);
            } catch (ArithmeticException e) {
                e.printStackTrace();
            }
        }
    }

    public int getCurrentParcent() {
        return currentPercent;
    }

    public void setIntercepTouchEvent(boolean intercep) {
        interceptTouchEnabled = intercep;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false while disabled lets child views keep the gesture instead of the scroll
        // view taking it.
        return interceptTouchEnabled ? super.onInterceptTouchEvent(ev) : interceptTouchEnabled;
    }

    public interface ScrollChangeListener {

        public void onPercentChanged(int percent);
    }
}
