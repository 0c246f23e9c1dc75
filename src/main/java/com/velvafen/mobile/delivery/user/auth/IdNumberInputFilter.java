package com.velvafen.mobile.delivery.user.auth;

import android.text.InputFilter;
import android.text.Spanned;

import com.pelbeza.commons.tools.Toasts;

/** Refuses more characters once the ID number holds the configured maximum. */
class IdNumberInputFilter implements InputFilter {
    private final ActivityIdCert activity;

    IdNumberInputFilter(ActivityIdCert activity) {
        this.activity = activity;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if (dest != null && dest.length() >= activity.idCardCountMax && source != null && source.length() > 0) {
            Toasts.shortToast("");
            return "";
        }
        return null;
    }
}
