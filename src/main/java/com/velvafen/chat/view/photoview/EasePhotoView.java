package com.velvafen.chat.view.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import app.chat.core.widget.photoview.listener.OnPhotoTapListener;

/** The big-image view of a chat image; a tap reports where on the photo it fell. */
public class EasePhotoView extends AppCompatImageView {

    private OnPhotoTapListener photoTapListener;

    public EasePhotoView(Context context) {
        this(context, null);
    }

    public EasePhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP && photoTapListener != null && getWidth() > 0 && getHeight() > 0) {
                photoTapListener.onPhotoTap(v, event.getX() / getWidth(), event.getY() / getHeight());
                v.performClick();
            }
            return true;
        });
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        photoTapListener = listener;
    }
}
