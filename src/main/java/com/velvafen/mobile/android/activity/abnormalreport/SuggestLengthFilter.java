package com.velvafen.mobile.android.activity.abnormalreport;

import android.text.InputFilter;

/**
 * Keeps the report's suggestion within the 300 characters its limit label shows.
 */
class SuggestLengthFilter extends InputFilter.LengthFilter {

    SuggestLengthFilter(ActivityAbnormalReport activity) {
        super(300);
    }
}
