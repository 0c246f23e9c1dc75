package com.velvafen.mobile.delivery.user.auth;

import android.text.Editable;
import android.text.TextWatcher;

/** Keeps the typed ID number in the ID check screen's record and its submit button in step. */
class IdNumberTextWatcher implements TextWatcher {
    private final ActivityIdCert activity;

    IdNumberTextWatcher(ActivityIdCert activity) {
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
        activity.certUpdate.setId_card_number(String.valueOf(s));
        activity.updateSubmitState();
    }
}
