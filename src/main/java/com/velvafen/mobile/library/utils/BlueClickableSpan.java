/*
 * Span that paints its text in the shared blue color over a background color resource and passes
 * clicks to an optional listener.
 */
package com.velvafen.mobile.library.utils;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.pelbeza.commons.R;

public class BlueClickableSpan extends ClickableSpan {

    private String text;
    private View.OnClickListener listener;
    private Context context;
    private int bgColor;

    public BlueClickableSpan(Context context, String text, int bgColor,
                             View.OnClickListener listener) {
        super();
        this.text = text;
        this.listener = listener;
        this.context = context;
        this.bgColor = bgColor;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // super is not called, so the default link color and underline are not applied; bgColor is
        // a color resource id, resolved on every draw.
        ds.setColor(context.getResources().getColor(R.color.blue));
        ds.bgColor = context.getResources().getColor(bgColor);
    }

    @Override
    public void onClick(View widget) {
        // With a null listener a click does nothing.
        if (listener != null) {
            listener.onClick(widget);
        }
    }

}
