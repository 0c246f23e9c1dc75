package app.core.delivery.common.view.dialog;

import android.content.Context;

import app.drawable.dialog.LoadingDialog;

/**
 * The upload progress dialog: the loading dialog with the text "上传中...".
 */
public class ProgressDialog2 extends LoadingDialog {

    public ProgressDialog2(Context context) {
        super(context, 0, "上传中...");
    }
}
