/*
 * Counts calls to info and, once the count passes the limit, shows a dialog with phone details for
 * the given app code plus any extra text. The dialog's single option hands control to the caller's
 * listener.
 */
package com.velvafen.mobile.android.pojo;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener;
import com.velvafen.mobile.android.view.multidialog.MultiDialogView;
import com.pelbeza.commons.pojo.PhoneInfo;

public class AppInfo {

    /**
     * With the default 6, calls one to six only raise count. The seventh call and every later one
     * show the dialog, since count never resets.
     */
    int maxClickCount = 6;
    private int count;

    String extraInfo;

    public AppInfo(int maxClickCount) {
        this.maxClickCount = maxClickCount;
    }

    public AppInfo() {
    }


    public void setExtraInfo(String info) {
        this.extraInfo = info;
    }

    public void info(Activity activity, String appCode, final DialogInterface.OnClickListener openListener) {
        if (count < maxClickCount)
            count++;
        else {
            String info = PhoneInfo.info(appCode);

            if (!TextUtils.isEmpty(extraInfo))
                info = info + "\n" + extraInfo;

            new MultiDialogView("openDebugDialog", activity.getString(R.string.app_info), info,
                    activity.getString(R.string.crop__cancel), null, new String[]{activity.getString(R.string.open_debug_mode)},
                    activity, MultiDialogView.Style.Alert, 3, new DialogItemClickListener() {
                @Override
                public void onDialogItemClick(Object dialogTagObject, int position) {
                    // Position 0 is the only option offered, and the listener receives a null
                    // dialog and which set to 0.
                    if (position == 0 && openListener != null)
                        openListener.onClick(null, 0);
                }
            }).setCancelable(true).show();
        }
    }
}
