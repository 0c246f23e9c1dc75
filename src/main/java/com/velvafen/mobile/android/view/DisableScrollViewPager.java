/*
 * A ViewPager that intercepts without regard to direction. It records the raw screen position on
 * ACTION_DOWN, and on each ACTION_MOVE it intercepts once the straight-line distance from that
 * point exceeds the system touch slop. The superclass intercept logic is never consulted, so every
 * other action returns false.
 */
package com.velvafen.mobile.android.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class DisableScrollViewPager extends ViewPager {
    private int downX;
    private int downY;
    private int touchSlop;
    public DisableScrollViewPager(Context context) {
        super(context);
        initTouchSlop(context);
    }

    public DisableScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTouchSlop(context);
    }

    private void initTouchSlop(Context context) {
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
    }

    @Override public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        int moveY = (int) ev.getRawY();
        int moveX = (int) ev.getRawX();
        boolean intercept = false;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = moveX;
                downY = moveY;
                break;

            case MotionEvent.ACTION_MOVE:
                int deltaX = moveX - downX;
                int deltaY = moveY - downY;

                // 按下点到当前点的距离超过touchSlop即拦截
                int distance = (int) Math.sqrt(deltaX * deltaX + deltaY * deltaY);

                // Diagonal moves count too. With touchSlop 8, deltaX 6 and deltaY 8 give a
                // distance of 10, so the move is intercepted even though neither axis alone
                // exceeds the slop.
                intercept = distance > touchSlop;
                break;
        }

        return intercept;
    }
}
