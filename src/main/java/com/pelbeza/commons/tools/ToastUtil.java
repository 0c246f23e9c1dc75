package com.pelbeza.commons.tools;

/**
 * The older screens' second name for {@link ToastUtils}: the same toasts.
 */
public class ToastUtil extends ToastUtils {

    private ToastUtil() {
    }

    public static void showRes(int resId) {
        Toasts.shortToast(resId);
    }

    public static void showTip(String msg) {
        Toasts.shortToastWarn(msg);
    }
}
