package com.pelbeza.commons.tools;

import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.widget.EditText;

/** Input settings for money fields. */
public class InputUtil {

    /**
     * The field takes a decimal amount with at most two digits after the point; a leading point
     * becomes "0.".
     */
    public static void setupAmountInput(EditText editText) {
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        editText.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String result = dest.subSequence(0, dstart) + source.subSequence(start, end).toString()
                        + dest.subSequence(dend, dest.length());
                if (result.startsWith(".")) {
                    return dstart == 0 ? "0" + source.subSequence(start, end) : "";
                }
                int point = result.indexOf('.');
                if (point >= 0 && (result.length() - point - 1 > 2 || result.indexOf('.', point + 1) >= 0)) {
                    return "";
                }
                return null;
            }
        }});
    }
}
