package app.core.delivery.common.view.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ProgressBar;
import android.widget.Toast;

import app.drawable.dialog.LoadingDialog;

/**
 * The upload progress dialog: the loading dialog with the text "上传中...". With a progress bar
 * attached it shows a 0..100 horizontal progress, and a bound bar follows every setProgress.
 */
public class ProgressDialog2 extends LoadingDialog {

    private ProgressBar boundBar;

    public ProgressDialog2(Context context) {
        super(context, 0, "上传中...");
    }

    /** Switches the dialog to a horizontal 0..100 progress (before it is shown). */
    public void attachProgressBar(ProgressBar bar) {
        setIndeterminate(false);
        setProgressStyle(STYLE_HORIZONTAL);
        setMax(100);
        if (bar != null) {
            bar.setMax(100);
        }
    }

    /** Every later setProgress is passed on to the bar as well. */
    public void bindProgressBar(ProgressBar bar) {
        boundBar = bar;
    }

    @Override
    public void setProgress(int value) {
        super.setProgress(value);
        if (boundBar != null) {
            boundBar.setProgress(value);
        }
    }

    public void setHintText(String text) {
        setMessage(text);
    }

    public void setDialogCancelable(boolean cancelable) {
        setCancelable(cancelable);
    }

    public void showDialog() {
        if (!isShowing()) {
            show();
        }
    }

    /**
     * Closes the dialog and shows the text as a toast (none when empty); the icon, if any, is set
     * on the dialog first, and onFinished runs after the dialog is gone.
     */
    public void finishWithToast(String toast, Drawable icon, Runnable onFinished) {
        if (icon != null) {
            setIcon(icon);
        }
        if (isShowing()) {
            dismiss();
        }
        if (!TextUtils.isEmpty(toast)) {
            Toast.makeText(getContext(), toast, Toast.LENGTH_SHORT).show();
        }
        if (onFinished != null) {
            onFinished.run();
        }
    }
}
