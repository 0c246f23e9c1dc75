package com.velvafen.mobile.android.activity.barcode.scanner;

import android.app.Activity;
import android.text.SpannableStringBuilder;

import com.velvafen.mobile.android.view.multidialog.MultiDialogView;
import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener;

/**
 * The confirm dialog of a scanned or typed code's result: the result text, a cancel button and a
 * confirm button (index 0) that the screen's listener handles.
 */
public class ScanResultDialogHelper {

    public static Builder createDialogBuilder(Activity activity, SpannableStringBuilder content) {
        return new Builder(activity, content);
    }

    public static class Builder {
        private final Activity activity;
        private final SpannableStringBuilder content;
        private DialogItemClickListener listener;

        Builder(Activity activity, SpannableStringBuilder content) {
            this.activity = activity;
            this.content = content;
        }

        public Builder setDialogClickListener(DialogItemClickListener listener) {
            this.listener = listener;
            return this;
        }

        public MultiDialogView create() {
            return new MultiDialogView.Builder(activity, MultiDialogView.Style.Alert, 0, "scanResult")
                    .setMessage(content)
                    .setCancelTitle("取消")
                    .setOtherTitles("确认")
                    .setOnItemClickListener2(listener)
                    .build();
        }
    }
}
