/*
 * A LinearLayout that inflates a heads-up card with an icon, app name, title and content. The text
 * setters hide their view when given empty text. Every touch goes to a GestureDetector: a single
 * tap calls the click listener, and an upward fling starts slideOut. slideOut moves the card up 30
 * pixels per posted step, fading it through layoutWithFade, until its bottom edge reaches zero; it
 * then calls the disappear listener.
 */
package com.velvafen.chat.notification;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvafen.chat.R;

public class IMHeadUpNotification extends LinearLayout {

    public TextView titleView; // 消息头
    public TextView contentView; // 消息内容
    public ImageView iconView;
    public TextView appNameView; // 应用名称

    public GestureDetector gestureDetector;

    public OnClickNotificationListener clickListener;
    public OnDisappearListener disappearListener;

    /**
     * Prevents a second slide loop from starting while one is running; it is cleared once the card
     * has left the top.
     */
    private boolean slidingOut;

    public IMHeadUpNotification(Context context) {
        this(context, null);
    }

    public IMHeadUpNotification(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors land here, so the views are inflated exactly once per instance.
     */
    public IMHeadUpNotification(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    public final void initViews(Context context) {
        // With a non-null root, inflate attaches the layout to this view and returns this, so both
        // findViewById forms search the same tree.
        View inflate = LayoutInflater.from(context).inflate(R.layout.im_item_notification, this);
        iconView = findViewById(R.id.iv_im_icon);
        appNameView = findViewById(R.id.tv_im_app_name);
        titleView = inflate.findViewById(R.id.tv_notification_title);
        contentView = inflate.findViewById(R.id.tv_notification_content);
        gestureDetector = new GestureDetector(context, new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning false here still works, because onTouchEvent returns true and the rest
                // of the gesture keeps arriving.
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {

            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Only a completed single tap triggers the click; a null listener is ignored.
                if (clickListener != null) {
                    clickListener.onClick();
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {

            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // A negative Y delta means the finger moved upward; downward flings are ignored.
                if (e2.getY() - e1.getY() < 0) {
                    slideOut();
                }
                return false;
            }
        });
    }

    // 重新布局，并随底边位置改变透明度
    public final void layoutWithFade(int l, int t, int r, int b) {
        this.layout(l, t, r, b);
        // The alpha works out to bottom/270. A bottom of 270 gives 1, 135 gives 0.5 and 0 gives
        // fully transparent.
        float b1 = Math.abs(getBottom());
        float remaining = 270.0f - b1;
        setAlpha(1 - remaining / 270.0f);
    }

    public void slideOut() {
        if (slidingOut) {
            return;
        }
        slidingOut = true;
        final IMHeadUpNotification view = this;
        view.post(new Runnable() {
            @Override
            public void run() {
                // Top and bottom shift by the same 30 pixels, so the height stays the same while
                // the card rises.
                view.layoutWithFade(view.getLeft(), view.getTop() - 30,
                    view.getRight(), view.getBottom() - 30);
                // Each step queues the next through post until the bottom is at or above zero.
                // Starting from a bottom of 270, that takes 9 steps.
                if (view.getBottom() > 0) {
                    view.post(this);
                } else {
                    // Cleared before the listener runs, so a later slideOut can start again.
                    slidingOut = false;
                    if (disappearListener != null) {
                        disappearListener.onDisappear();
                    }
                }
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        // Always consumes the touch, so the view keeps getting the rest of each gesture for tap
        // and fling detection.
        return true;
    }

    public void setTitle(CharSequence title) {
        if (titleView == null) {
            return;
        }
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(GONE);
        } else {
            titleView.setText(title);
            titleView.setVisibility(VISIBLE);
        }
    }

    public void setContent(CharSequence content) {
        if (contentView == null) {
            return;
        }
        if (TextUtils.isEmpty(content)) {
            contentView.setVisibility(GONE);
        } else {
            contentView.setText(content);
            contentView.setVisibility(VISIBLE);
        }
    }

    public void setIcon(Activity packageName) {
        // Skips work for a missing, destroyed or finishing Activity, since its package manager is
        // used next.
        if (iconView == null || packageName == null || packageName.isDestroyed() || packageName.isFinishing() ) {
            return;
        }
        try {
            PackageManager packageManager = packageName.getPackageManager();
            Drawable drawable = packageManager.getApplicationIcon(
                packageName.getPackageName());
            // The application icon is drawn at its intrinsic size into an ARGB_8888 bitmap. Any
            // failure is rethrown unchecked to the caller.
            int width = drawable.getIntrinsicWidth();
            int height = drawable.getIntrinsicHeight();
            Bitmap drawableToBitmap = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888);
            drawable.setBounds(0, 0, width, height);
            drawable.draw(new Canvas(drawableToBitmap));
            iconView.setImageBitmap(drawableToBitmap);
        } catch (Throwable e) {
            throw new RuntimeException(e);
        }
    }

    // 设置应用名称的提示
    public void setAppName(String appName) {
        if (appNameView == null) {
            return;
        }
        if (TextUtils.isEmpty(appName)) {
            appNameView.setVisibility(GONE);
        } else {
            appNameView.setText(appName);
            appNameView.setVisibility(VISIBLE);
        }
    }

    public void setOnClickNotificationListener(OnClickNotificationListener listener) {
        clickListener = listener;
    }

    public void setOnDisappearListener(OnDisappearListener listener) {
        disappearListener = listener;
    }

    public interface OnClickNotificationListener {

        void onClick();
    }

    public interface OnDisappearListener {

        void onDisappear();
    }
}
