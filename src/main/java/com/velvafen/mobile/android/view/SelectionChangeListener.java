package com.velvafen.mobile.android.view;

/**
 * Keeps DadaEdit's cursor before the single space that the field is seeded with (API 24 and up), so
 * typed text goes in front of it.
 */
class SelectionChangeListener implements DadaExposeSelectionEditText.SelectionChangedListener {
    private final DadaEdit dadaEdit;

    SelectionChangeListener(DadaEdit dadaEdit) {
        this.dadaEdit = dadaEdit;
    }

    @Override
    public void onSelectionChanged2(int start, int end) {
        CharSequence text = dadaEdit.editText.getText();
        int length = text == null ? 0 : text.length();
        if (start == end && length > 0 && end == length && text.charAt(length - 1) == ' ') {
            dadaEdit.editText.setSelection(length - 1);
        }
    }
}
