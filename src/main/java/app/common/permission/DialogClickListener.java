/*
 * Dialog click handler that starts the held intent from the held activity when position 0 is
 * clicked. AppLinkLauncher creates it for its leave-confirmation dialog, and every other position
 * does nothing.
 */
package app.common.permission;

import android.app.Activity;
import android.content.Intent;

import app.dialog.callback2.BaseDialogHelper;

import org.jetbrains.annotations.NotNull;

public final class DialogClickListener extends BaseDialogHelper {
    public final Activity activity;
    public final Intent intent;

    public DialogClickListener(final Activity activity, final Intent intent) {
        this.activity = activity;
        this.intent = intent;


    }

    @Override
    public void onDialogItemClick(@NotNull Object dialog, int position) {
        if (position == 0) {
            this.activity.startActivity(this.intent);
        }

    }
}
