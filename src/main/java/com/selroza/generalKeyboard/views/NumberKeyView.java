/*
 * Draws one keyboard key as a single string centered horizontally, using a paint set up once with
 * the app typeface and re-colored for the light or dark theme on each draw. setTextStr stores the
 * label, copies it into the view tag and requests a redraw. The size used for drawing is captured
 * when the view is first sized. Clicks and accessibility focus both add the label to the
 * accessibility event, so it is announced.
 */
package com.selroza.generalKeyboard.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import androidx.core.content.ContextCompat;

import com.selroza.dns.R;

import security.keyboard.ui.util.FontUtil;
import security.keyboard.ui.util.ThemeUtil;

public class NumberKeyView extends View {
    public String text;
    public Paint paint;
    public int width, height;

    public NumberKeyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberKeyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint(context);
    }

    public final void initPaint(Context context) {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.security_paint_general_number_text_size));
        paint.setTextAlign(Paint.Align.CENTER);
        Typeface typeface = FontUtil.getTypeface(context);
        if (typeface != null) {
            paint.setTypeface(typeface);
        }

        // Each click sends TYPE_VIEW_SELECTED, which onPopulateAccessibilityEvent fills with the
        // label. A later setOnClickListener call on this view replaces this listener.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_SELECTED);
                invalidate();
            }
        });
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setTextAlign(Paint.Align.CENTER);
        // The color is resolved on every draw, so a theme switch shows after the next invalidate.
        paint.setColor(ContextCompat.getColor(getContext(), ThemeUtil.isDarkMode() ? R.color.keyboard_color_key_text_dark : R.color.keyboard_color_key_text));
        Paint.FontMetrics fm = paint.getFontMetrics();
        float top = fm.top;
        float bottom = fm.bottom;
        // 文字基线放在高度的七成处
        int height2 = height * 7 / 10;
        canvas.drawText(text, width / 2, height2 - 5, paint);

    }

    @TargetApi(14)
    @Override
    public void onPopulateAccessibilityEvent(AccessibilityEvent event) {
        super.onPopulateAccessibilityEvent(event);
        final int eventType = event.getEventType();
        if (eventType == AccessibilityEvent.TYPE_VIEW_SELECTED) {
            // The same label is added for both selection and accessibility-focus events.
            event.getText().add(text + "");
        } else if (eventType == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED) {
            event.getText().add(text + "");
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Width and height keep being set until both are nonzero. After that, later resizes do not
        // update them.
        if (width == 0 || height == 0) {
            width = getWidth();
            height = getHeight();
        }
    }

    public void setTextStr(String text) {
        this.text = text;
        setTag(text);
        invalidate();
    }

}
