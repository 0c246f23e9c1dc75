package com.pelbeza.commons.tools;

/**
 * The toast calls of the older screens, shown through {@link Toasts} (short, long, warning, success and
 * failure toasts on the application context).
 */
public class ToastUtils {

    protected ToastUtils() {
    }

    public static void show(String msg) {
        Toasts.shortToast(msg);
    }

    public static void show(int resId) {
        Toasts.shortToast(resId);
    }

    /** A title and a second line under it. */
    public static void show(String title, String msg) {
        Toasts.shortToast(title + "\n" + msg);
    }

    /** A message beside an icon. */
    public static void show(String msg, int imgResId) {
        Toasts.shortToastNew(msg, imgResId);
    }

    public static void showShort(String msg) {
        Toasts.shortToast(msg);
    }

    public static void showShort(int resId) {
        Toasts.shortToast(resId);
    }

    public static void showShort(String title, String msg) {
        show(title, msg);
    }

    public static void showShortToast(String msg) {
        Toasts.shortToast(msg);
    }

    public static void showToast(String msg) {
        Toasts.shortToast(msg);
    }

    public static void showToast(int resId) {
        Toasts.shortToast(resId);
    }

    public static void showToast(String msg, int imgResId) {
        Toasts.shortToastNew(msg, imgResId);
    }

    public static void showMessage(String msg) {
        Toasts.shortToast(msg);
    }

    public static void showInfo(String msg) {
        Toasts.shortToast(msg);
    }

    public static void showHint(String msg) {
        show(msg);
    }

    public static void showHint(String title, String msg) {
        show(title, msg);
    }

    public static void showLong(String msg) {
        Toasts.longToast(msg);
    }

    public static void showLong(int resId) {
        Toasts.longToast(resId);
    }

    public static void showLongToast(String msg) {
        Toasts.longToast(msg);
    }

    public static void showWarning(String msg) {
        Toasts.shortToastWarn(msg);
    }

    public static void showSuccess(String msg) {
        Toasts.shortToastSuccess(msg);
    }

    public static void showError(String msg) {
        Toasts.shortToastFailed(msg);
    }

    public static void showErrorToast(String msg) {
        Toasts.shortToastFailed(msg);
    }

    public static void showFailed(String msg) {
        Toasts.shortToastFailed(msg);
    }

    public static void showFailure(String msg) {
        Toasts.shortToastFailed(msg);
    }
}
