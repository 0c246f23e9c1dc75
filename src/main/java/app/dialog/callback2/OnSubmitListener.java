/*
 * Callback with a single onSubmit method that takes no arguments.
 */
package app.dialog.callback2;

/**
 * Dialog 点击提交回调
 */
public interface OnSubmitListener {
    void onSubmit();
}
