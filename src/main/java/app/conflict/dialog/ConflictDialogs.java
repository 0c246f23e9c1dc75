/*
 * Gives activities one entry point to the conflict check dialog, passing on the dialog the checker
 * shows when no conflict is found.
 */
package app.conflict.dialog;

import android.app.Activity;

import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView;

public class ConflictDialogs {
    public static void show(MultiDialogView noForceDialog, Activity activity) {
        ConflictAppChecker.showConflictDialog(noForceDialog, activity);
    }
}
