/*
 * Callbacks for the start, the end and each touch event of a slide gesture.
 */
package app.ui.slide;

import android.view.MotionEvent;

import org.jetbrains.annotations.Nullable;

/**
 * 滑动监听事件类
 */
public interface SlideListener {

    void onSlideStart();

    void onSlideEnd();

    void onSlideEvent(@Nullable MotionEvent event);

    }
