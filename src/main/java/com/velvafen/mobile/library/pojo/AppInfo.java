/*
 * Hidden info dialog opened by repeated taps. Each info call is counted. Once count reaches
 * maxClickCount, every further call shows a dialog with PhoneInfo.info(key) and any extraInfo.
 * Picking the dialog's only item calls the given listener.
 */
package com.velvafen.mobile.library.pojo;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.velvafen.mobile.android.view.multidialog.MultiDialogView;
import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener;
import com.pelbeza.commons.R;

public class AppInfo {
    int maxClickCount;
    private int count;
    String extraInfo;

    public AppInfo() {
        // With the default of 6, the first six calls only count and the seventh shows the dialog.
        maxClickCount = 6;
    }

    public AppInfo(int maxClickCount) {
        this.maxClickCount = maxClickCount;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void info(final Activity activity, String key, final DialogInterface.OnClickListener listener) {
        // the info dialog opens only after the click count has reached the limit
        if (count < maxClickCount) {
            // count is never reset, so after the threshold every later call opens a dialog.
            count++;
        } else {
            String message = PhoneInfo.info(key);
            // The extra text is appended on its own line only when it is non-empty.
            if (!TextUtils.isEmpty(extraInfo)) {
                message += "\n" + extraInfo;
            }
            new MultiDialogView("openDebugDialog", activity.getString(R.string.app_info), message,
                    activity.getString(R.string.crop__cancel), null,
                    new String[]{activity.getString(R.string.open_debug_mode)},
                    activity, MultiDialogView.Style.Alert,
                    3,
                    new DialogItemClickListener() {

                        @Override
                        public void onDialogItemClick(Object o, int which) {
                            // Index 0 is the single open-debug item. The listener gets a null
                            // dialog and 0.
                            if (which == 0) {
                                if (listener != null) {
                                    listener.onClick(null, 0);
                                }
                            }
                        }
                    }).setCancelable(true).show();

        }

    }
}
