/*
 * An EditText that reports every selection change to at most one listener, after the base class
 * has handled it, so callers can follow the cursor or selected range. Setting a new listener
 * replaces the old one, and null turns the reporting off.
 */
package com.velvafen.mobile.delivery.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class DadaExposeSelectionEditText extends AppCompatEditText {

    public OnSelectionChangedListener selectionListener;

    public DadaExposeSelectionEditText(Context context) {
        super(context);
    }

    public DadaExposeSelectionEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DadaExposeSelectionEditText(Context context, AttributeSet attrs, int styleId) {
        super(context, attrs, styleId);
    }

    @Override
    public void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);

        // The field is null until a listener is set, and also during the superclass constructor if
        // that already triggers a selection change.
        if (selectionListener != null) {
            selectionListener.onSelectionChanged(selStart, selEnd);
        }
    }

    public void setOnSelectionChangedListener(OnSelectionChangedListener listener) {
        this.selectionListener = listener;
    }

    public interface OnSelectionChangedListener {
        void onSelectionChanged(int selStart, int selEnd);
    }

}
