/*
 * Counts calls to info. Once the count reaches maxClickCount, it shows a dialog with phone
 * details, optional extraInfo and one button that calls the given listener. The count is per
 * instance and never resets, so every later call shows the dialog again.
 */
package com.velvafen.mobile.delivery.pojo;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView;
import com.pelbeza.commons.pojo.PhoneInfo;

import app.dialog.callback2.BaseDialogHelper;

public class AppInfo {


    public int maxClickCount;
    private int count;
    public String extraInfo;

    public AppInfo() {
        // By default the dialog appears on the seventh call.
        maxClickCount = 6;
    }

    public AppInfo(int maxClickCount) {
        this.maxClickCount = maxClickCount;
    }

    public void info(Activity activity, String info, final DialogInterface.OnClickListener listener) {
        // With the default of 6, calls one to six only raise count from 0 to 6, and the seventh
        // and every later call show the dialog; with 0 the first call shows it.
        if (count < maxClickCount) {
            count++;
        } else {
            info = PhoneInfo.info(info);
            if (!TextUtils.isEmpty(extraInfo)) {
                // extraInfo goes on its own line, and only when it is non-empty.
                info += "\n" + extraInfo;
            }
            new MultiDialogView("openDebugDialog", activity.getString(R.string.app_info), info, activity.getString(R.string.crop__cancel), null, new String[]{activity.getString(R.string.open_debug_mode)}, activity, MultiDialogView.Style.Alert, 3, new BaseDialogHelper() {
                @Override
                public void onDialogItemClick(Object o, int i) {
                    // Index 0 is the only button (open debug mode); it passes a null dialog and
                    // which 0 to the listener, and does nothing if the listener is null.
                    switch (i) {
                        case 0:
                            if (listener != null) {
                                listener.onClick(null, 0);
                            }
                            break;
                        default:
                    }
                }

            }).setTouchOutsideCancel(true).show();

        }
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }
}
