package com.pelbeza.commons.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView whose touch scrolling can be switched off (setEnableScroll); taps still reach its
 * rows.
 */
public class ScrollControlRecyclerView extends RecyclerView {
  private boolean enableScroll = true;

  public ScrollControlRecyclerView(Context context) {
    super(context);
  }

  public ScrollControlRecyclerView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  public ScrollControlRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  public void setEnableScroll(boolean enableScroll) {
    this.enableScroll = enableScroll;
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent e) {
    return enableScroll && super.onInterceptTouchEvent(e);
  }

  @Override
  public boolean onTouchEvent(MotionEvent e) {
    return enableScroll && super.onTouchEvent(e);
  }
}
