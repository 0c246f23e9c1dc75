package com.velvafen.mobile.delivery.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvafen.mobile.delivery.view.tagflowlayout.FlowLayout;

import java.util.List;

/**
 * 一组文字标签，放不下时自动换行
 */
public class AutoLineTextViewContainerView extends FlowLayout {

    public AutoLineTextViewContainerView(Context context) {
        super(context);
    }

    public AutoLineTextViewContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoLineTextViewContainerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Replaces the labels with one text view for each string, in order.
     */
    public void setContents(List<String> contents) {
        removeAllViews();
        if (contents == null) {
            return;
        }
        int gap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
                getResources().getDisplayMetrics());
        for (String content : contents) {
            TextView label = new TextView(getContext());
            label.setText(content);
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            label.setPadding(gap, 0, gap, 0);
            MarginLayoutParams params = new MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, gap, gap);
            addView(label, params);
        }
    }
}
