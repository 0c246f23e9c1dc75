/*
 * Contract for a screen that hosts dialogs: it accepts multi-dialog views, removes one by a label
 * that may be null, and takes a progress dialog.
 */
package app.dialog;

import android.app.ProgressDialog;

import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface DialogHost {
    void addMultiDialogView(@NotNull MultiDialogView multiDialogView);

    void popMultiDialog(@Nullable String label);

    void setProgressDialog(@NotNull ProgressDialog progressDialog);
}
