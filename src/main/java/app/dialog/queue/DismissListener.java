/*
 * A single callback with no arguments, run when a dialog is dismissed.
 */
package app.dialog.queue;

/**
 * 监听对话框dismiss事件
 */
public interface DismissListener {

  void onDismiss();
}
