/*
 * Builds and shows dialogs for an Activity. getDialog shows a title-less dialog from a layout.
 * cameraMissPermiss shows a two-option alert whose first option opens a second dialog with a
 * custom layout, and whose second option, like that dialog's positive button, calls
 * startAppSetting, which opens this app's system details settings page and then finishes the
 * activity.
 */
package com.velvafen.mobile.library.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.view.Window;

import com.velvafen.mobile.android.view.multidialog.MultiDialogView;
import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener;
import com.pelbeza.commons.R;
import com.pelbeza.commons.tools.Toasts;

public class DialogUtil {

    /**
     * The dialog is shown before it is returned, so callers get one already visible; tapping
     * outside it dismisses it.
     */
    public static Dialog getDialog(Activity activity, int layoutId) {
        Dialog dialog = new Dialog(activity);
        View contentView = View.inflate(activity, layoutId, null);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(true);

        dialog.show();

        return dialog;
    }

    /**
     * layId is a layout resource inflated only when the first option is chosen; title is the
     * alert's text.
     */
    public static void cameraMissPermiss(final Activity activity,
                                         String title, final int layId) {

        MultiDialogView dialog = new MultiDialogView("cameraMissPermiss", null, title, null, null,
                new String[]{activity.getString(R.string.view_setting_guide), activity.getString(R.string.go_to_setting)},
                activity, MultiDialogView.Style.Alert, 1,
                new DialogItemClickListener() {
                    @Override
                    public void onDialogItemClick(Object o, int position) {
                        // Position 0 is the view_setting_guide option and 1 the go_to_setting
                        // option, matching their order in the string array.
                        if (position == 0) {
                            // Use custom view.
                            View view = View.inflate(activity, layId, null);
                            new AlertDialog.Builder(activity).setView(view).
                                    setPositiveButton("前往设置", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            startAppSetting(activity);
                                        }
                                    }).setNegativeButton("知道了", null).show();

                        } else if (position == 1) {
                            startAppSetting(activity);
                        }
                    }
                });
        dialog.setCancelable(true).show();

    }

    static void startAppSetting(Activity activity) {
        final Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        intent.setData(uri);
        try {
            activity.startActivity(intent);
            // finish runs only if startActivity did not throw, so the activity stays open when the
            // settings page cannot be opened.
            activity.finish();
        } catch (Exception e) {
            e.printStackTrace();
            Toasts.shortToastWarn("去往设置页面出错了，请手动进入设置－>应用－>示例应用");
        }
    }
}
