package com.pelbeza.commons.tools;

import android.view.View;

/**
 * The older screens' soft keyboard calls, on {@link app.util3.KeyboardUtil}.
 */
public class SoftInputUtil extends app.util3.KeyboardUtil {

    private SoftInputUtil() {
    }

    public static void openSoftInput(View view) {
        showKeyboard(view);
    }

    public static void closeSoftInput(View view) {
        hideKeyboard(view);
    }

    public static void show(View view) {
        showKeyboard(view);
    }
}
