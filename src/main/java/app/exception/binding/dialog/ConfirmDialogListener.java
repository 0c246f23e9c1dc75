/*
 * Confirm-dialog callback with one abstract method, so a lambda fits; cancel and dismiss default
 * to doing nothing.
 */
package app.exception.binding.dialog;

public interface ConfirmDialogListener {
    void onConfirm();
    default void onCancel() {}
    default void onDismiss() {}

    final class ConfirmDialogDefaults {
        public static void onConfirmDefault(ConfirmDialogListener dialog) {}
        public static void onCancelDefault(ConfirmDialogListener dialog) {}
    }
}
