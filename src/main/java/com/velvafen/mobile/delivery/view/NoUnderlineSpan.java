/*
 * Span that only switches underlining off on the paint and leaves the other paint settings as they
 * are.
 */
package com.velvafen.mobile.delivery.view;

import android.text.TextPaint;
import android.text.style.UnderlineSpan;

public class NoUnderlineSpan extends UnderlineSpan {
    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(false);
    }
}
