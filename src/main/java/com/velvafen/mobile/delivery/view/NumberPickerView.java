package com.velvafen.mobile.delivery.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.NumberPicker;

/**
 * A wheel picker over a list of display strings: setting the displayed values also sets the range
 * to their indexes, so value is always the index of the chosen string.
 */
public class NumberPickerView extends NumberPicker {

    public interface OnValueChangedListener {
        void onValueChanged(NumberPickerView picker, int oldVal, int newVal);
    }

    public NumberPickerView(Context context) {
        super(context);
    }

    public NumberPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NumberPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setDisplayedValues(String[] displayedValues) {
        // The range has to match the new list before the list is set, or the picker rejects it.
        super.setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(displayedValues == null || displayedValues.length == 0 ? 0 : displayedValues.length - 1);
        super.setDisplayedValues(displayedValues == null || displayedValues.length == 0 ? null : displayedValues);
    }

    public void refreshByNewDisplayedValues(String[] displayedValues) {
        setDisplayedValues(displayedValues);
    }

    private Drawable selectedItemBackground;

    /**
     * Draws the given drawable behind the middle row, the one that shows the chosen value; 0 removes
     * it.
     */
    public void setDrawSelectedItemBackground(int resId) {
        selectedItemBackground = resId == 0 ? null : getContext().getDrawable(resId);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (selectedItemBackground != null) {
            // The wheel shows three rows, so the chosen value sits in the middle third.
            int rowHeight = getHeight() / 3;
            selectedItemBackground.setBounds(0, rowHeight, getWidth(), rowHeight * 2);
            selectedItemBackground.draw(canvas);
        }
        super.onDraw(canvas);
    }

    public void setOnValueChangedListener(OnValueChangedListener listener) {
        if (listener == null) {
            setOnValueChangedListener((NumberPicker.OnValueChangeListener) null);
            return;
        }
        setOnValueChangedListener((NumberPicker.OnValueChangeListener) (picker, oldVal, newVal) ->
                listener.onValueChanged(NumberPickerView.this, oldVal, newVal));
    }
}
