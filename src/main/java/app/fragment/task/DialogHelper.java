/*
 * Holds one static method, typed to return a MultiDialogView, that takes a DialogHelper argument.
 */
package app.fragment.task;

import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView;

public final class DialogHelper {

    public static final MultiDialogView createMultiDialog(DialogHelper $this$createMultiDialog) {
        throw null;
    }
}
