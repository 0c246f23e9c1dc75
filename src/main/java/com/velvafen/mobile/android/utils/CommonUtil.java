/*
 * Prompts for a home-screen shortcut until the user answers, and resolves the current numeric id.
 * addShortCutIfNeed checks a stored boolean and opens the dialog while it is unset. The dialog
 * callback writes that flag back, so the prompt stops after the user picks button 0 or -1.
 * getUserId reads User first and falls back to Transporter.
 */
package com.velvafen.mobile.android.utils;

import android.app.Activity;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.ActivityMain;
import com.velvafen.mobile.android.activity.welcome.ActivityNewWelcome;
import com.velvafen.mobile.android.pojo.Transporter;
import com.velvafen.mobile.android.pojo.User;
import com.velvafen.mobile.library.utils.SharedPreferencesHelper;
import com.velvafen.mobile.android.view.multidialog.MultiDialogView;
import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener;
import com.pelbeza.commons.tools.DevUtil;

public class CommonUtil {
    /**
     * 判断是否提示过快捷方式,如果没有,则弹出创建桌面快捷方式的对话框。
     */
    public static void addShortCutIfNeed(final Activity activity) {
        if (!SharedPreferencesHelper.getDefaultInstance().getBoolean(PreferenceKeys.isShowShortCut(), false)) {
            showShortCutDialog(activity);
        }
    }

    private static void showShortCutDialog(final Activity activity) {
        // Both launcher entries are removed before asking, so accepting leaves only the
        // ActivityNewWelcome shortcut and declining leaves none.
        DevUtil.delShortcut(activity, ActivityMain.class, R.drawable.ic_launcher, R.string.app_name);
        DevUtil.delShortcut(activity, ActivityNewWelcome.class, R.drawable.ic_launcher, R.string.app_name);
        new MultiDialogView("showShortCutDialog", activity.getString(R.string.alert), activity.getString(R.string.create_shortcut_message), activity.getString(R.string.no_thanks), null, new String[]{activity.getString(R.string.ok)}, activity, MultiDialogView.Style.Alert, 1, new DialogItemClickListener() {
            @Override
            public void onDialogItemClick(Object id, int whichButton) {
                // Button 0 creates the shortcut and sets the flag, and -1 only sets the flag. Any
                // other index leaves the flag false, so the dialog shows again on the next call.
                if (whichButton == 0) {
                    DevUtil.addShortCut(activity, ActivityNewWelcome.class, R.drawable.ic_launcher, R.string.app_name);
                    SharedPreferencesHelper.getDefaultInstance().putBoolean(PreferenceKeys.isShowShortCut(), true);
                } else if (whichButton == -1) {
                    SharedPreferencesHelper.getDefaultInstance().putBoolean(PreferenceKeys.isShowShortCut(), true);
                }
            }
        }).setCancelable(true).show();
    }

    public static int getUserId() {
        // Stays 0 when neither User.get nor Transporter.get returns an object.
        int user_id = 0;
        User user = User.get();
        if (user != null) {
            user_id = user.getUserid();
        } else {
            Transporter transporter = Transporter.get();
            if (transporter != null) {
                user_id = transporter.getId();
            }
        }

        return user_id;
    }
}
