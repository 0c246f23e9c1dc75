package com.pelbeza.commons.tools;

/**
 * The older screens' name for {@link app.util3.KeyboardUtil}: shows and hides the soft keyboard for a view.
 */
public class SoftInputUtils extends app.util3.KeyboardUtil {

    private SoftInputUtils() {
    }
}
