package app.drawable.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;

/**
 * The app's progress dialog: an indeterminate spinner with an optional message, not cancelable by
 * touching outside.
 */
public class LoadingDialog extends ProgressDialog {

    public LoadingDialog(Context context) {
        super(context);
        init(null);
    }

    public LoadingDialog(Context context, int theme, String message) {
        super(context, theme);
        init(message);
    }

    private void init(String message) {
        setIndeterminate(true);
        setCanceledOnTouchOutside(false);
        if (!TextUtils.isEmpty(message)) {
            setMessage(message);
        }
    }
}
