package com.velvafen.mobile.android.activity.abnormalreport;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.Locale;

/**
 * Shows how many of the suggestion's 300 characters are left as the courier types.
 */
class SuggestTextWatcher implements TextWatcher {
    private final ActivityAbnormalReport activity;

    SuggestTextWatcher(ActivityAbnormalReport activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.tvAbnormalReportSuggestLimit.setText(String.format(Locale.US, "%d字", 300 - s.length()));
    }
}
