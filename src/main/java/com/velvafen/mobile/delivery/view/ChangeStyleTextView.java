package com.velvafen.mobile.delivery.view;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A tab label of DadaViewPagerIndicator: two stacked copies of the text, one in the normal and one
 * in the selected colour (and background), cross-faded by setChangeColorPercent; the text size
 * moves between the normal and the selected size by setChangeTextPercent. A badge view may sit on
 * top of it (addBubbleView).
 */
public class ChangeStyleTextView extends FrameLayout {

    private TextView defaultTextView;
    private TextView targetTextView;
    private View bubbleView;

    /** Sizes in sp. */
    private float normalTextSize = 13;
    private float selectedTextSize = 15;

    public ChangeStyleTextView(Context context) {
        super(context);
        init(context);
    }

    public ChangeStyleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ChangeStyleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        targetTextView = createTextView(context);
        defaultTextView = createTextView(context);
        LayoutParams lp1 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER);
        LayoutParams lp2 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER);
        addView(targetTextView, lp2);
        // Added after the target view, so the normal text is drawn on top of it.
        addView(defaultTextView, lp1);
        setChangeColorPercent(0);
    }

    private TextView createTextView(Context context) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setSingleLine();
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, normalTextSize);
        return tv;
    }

    public void setText(CharSequence text) {
        defaultTextView.setText(text);
        targetTextView.setText(text);
    }

    /**
     * Both sizes in sp; the label starts at the selected size when selected is true.
     */
    public void setTextSize(int normalSize, int selectedSize, boolean selected) {
        normalTextSize = normalSize;
        selectedTextSize = selectedSize;
        setChangeTextPercent(selected ? 1.0F : 0.0F);
    }

    /**
     * 0 gives the normal size, 1 the selected size, values between blend the two; values outside
     * 0..1 are clamped.
     */
    public void setChangeTextPercent(float percent) {
        float p = Math.max(0F, Math.min(1F, percent));
        float size = normalTextSize + (selectedTextSize - normalTextSize) * p;
        defaultTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        targetTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    /**
     * 0..100: the share of the selected look; 40 shows the selected copy at alpha 0.4 and the
     * normal copy at 0.6. Values outside 0..100 are clamped.
     */
    public void setChangeColorPercent(int percent) {
        float alpha = Math.max(0F, Math.min(1F, percent / 100F));
        defaultTextView.setAlpha(1 - alpha);
        targetTextView.setAlpha(alpha);
    }

    public void setTextColor(int normalColor, int selectedColor) {
        defaultTextView.setTextColor(normalColor);
        targetTextView.setTextColor(selectedColor);
    }

    /** The normal copy gets the first drawable, the selected copy the second. */
    public void setBackGround(Drawable normal, Drawable selected) {
        defaultTextView.setBackground(normal);
        targetTextView.setBackground(selected);
    }

    public void setTextBold(boolean bold) {
        Typeface typeface = bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT;
        defaultTextView.setTypeface(typeface);
        targetTextView.setTypeface(typeface);
    }

    /** The copy in the selected colour; both copies hold the same text. */
    public TextView getTargetTextView() {
        return targetTextView;
    }

    public void addBubbleView(View bubble, LayoutParams params) {
        bubbleView = bubble;
        addView(bubble, params);
    }

    public View getBubbleView() {
        return bubbleView;
    }
}
