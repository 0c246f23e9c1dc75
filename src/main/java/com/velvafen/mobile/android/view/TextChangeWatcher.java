package com.velvafen.mobile.android.view;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/**
 * Hides DadaEdit's hint once the field holds text, and shows it again when the field is emptied.
 */
class TextChangeWatcher implements TextWatcher {
    private final DadaEdit dadaEdit;

    TextChangeWatcher(DadaEdit dadaEdit) {
        this.dadaEdit = dadaEdit;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        boolean empty = s == null || TextUtils.isEmpty(s.toString().trim());
        dadaEdit.hintView.setVisibility(empty ? View.VISIBLE : View.GONE);
    }
}
