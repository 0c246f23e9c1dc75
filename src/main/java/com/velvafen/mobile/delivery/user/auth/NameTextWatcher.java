package com.velvafen.mobile.delivery.user.auth;

import android.text.Editable;
import android.text.TextWatcher;

/** Keeps the typed name in the ID check screen's record and its submit button in step. */
class NameTextWatcher implements TextWatcher {
    private final ActivityIdCert activity;

    NameTextWatcher(ActivityIdCert activity) {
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
        activity.certUpdate.setName(String.valueOf(s));
        activity.updateSubmitState();
    }
}
