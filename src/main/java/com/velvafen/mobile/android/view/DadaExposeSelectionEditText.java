/*
 * EditText that passes every selection change, after the default handling, to one optional
 * listener through onSelectionChanged2.
 */
package com.velvafen.mobile.android.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class DadaExposeSelectionEditText extends AppCompatEditText {

    public DadaExposeSelectionEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);

        // Selection changes that arrive before a listener is set, including any during superclass
        // construction, are dropped by this null check.
        if (listener != null) listener.onSelectionChanged2(selStart, selEnd);
    }

    public void setOnSelectionChangedListener(SelectionChangedListener listener) {
        this.listener = listener;
    }

    public interface SelectionChangedListener {
        public void onSelectionChanged2(int start, int end);
    }

    private SelectionChangedListener listener;
}
