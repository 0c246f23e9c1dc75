package app.chat.dialog;

import android.app.AlertDialog;
import android.content.Context;

/** Asks whether to send a failed message again; yes runs the given action. */
public class ConfirmDialog {

    private final AlertDialog dialog;

    public ConfirmDialog(Context context, Runnable onConfirm) {
        dialog = new AlertDialog.Builder(context)
                .setMessage("重发该消息？")
                .setNegativeButton("取消", null)
                .setPositiveButton("重发", (d, which) -> onConfirm.run())
                .create();
    }

    public void show() {
        dialog.show();
    }
}
