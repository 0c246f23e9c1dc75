package com.velvafen.chat.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/** A download's progress shown over the view it loads into: a percentage, then gone, or a failure note. */
public class IMImageLoadingView extends TextView {

    public IMImageLoadingView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    /** Shows this view in the target's parent, over the target. */
    public void setTargetView(View target) {
        if (getParent() == null && target.getParent() instanceof ViewGroup) {
            ((ViewGroup) target.getParent()).addView(this, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
    }

    /** progress: a fraction from 0 to 1. */
    public void setProgress(double progress) {
        setVisibility(VISIBLE);
        setText((int) Math.round(progress * 100) + "%");
    }

    /** progress: a percentage. */
    public void setProgress(int progress) {
        setProgress(progress / 100.0);
    }

    public void loadComplete() {
        hide();
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void loadFailed() {
        showFailed();
    }

    public void showFailed() {
        setVisibility(VISIBLE);
        setText("加载失败");
    }
}
