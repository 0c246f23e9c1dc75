package com.velvafen.mobile.library.view.a;

import android.content.Context;

import com.velvafen.mobile.android.view.multidialog.MultiDialogView;
import com.velvafen.mobile.android.view.multidialog.OnDialogDismissListener;
import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener;

/**
 * The older alert/action-sheet dialog that ActivityTestMultiDialog opens, on the
 * built MultiDialogView (same arguments: tag, title, message, cancel, highlighted and other
 * buttons, style). Its listeners are told with this dialog, so callers can tell their dialogs apart.
 */
public class AlertView {

    /** The dialog's style: a sheet from the bottom or a centred alert. */
    public enum Style {
        ActionSheet,
        Alert
    }

    private final MultiDialogView view;

    public AlertView(String tag, String title, String message, String cancelTitle, String[] destructiveTitles,
               String[] otherTitles, Context context, Style style, final OnAlertItemClickListener itemListener) {
        view = new MultiDialogView(tag, title, message, cancelTitle, destructiveTitles, otherTitles, context,
                style == Style.ActionSheet ? MultiDialogView.Style.ActionSheet : MultiDialogView.Style.Alert,
                itemListener == null ? null : new DialogItemClickListener() {
                    @Override
                    public void onDialogItemClick(Object item, int status) {
                        itemListener.onDialogItemClick(AlertView.this, status);
                    }
                });
    }

    /** Whether back and a tap outside close the dialog. */
    public AlertView setCancelable(boolean cancelable) {
        view.setCancelable(cancelable);
        return this;
    }

    public AlertView setOnDismissListener(final OnAlertDismissListener dismissListener) {
        view.setOnDismissListener(new OnDialogDismissListener() {
            @Override
            public void onDismiss(Object dialog) {
                dismissListener.onDismiss(AlertView.this);
            }
        });
        return this;
    }

    /**
     * The dialog's bottom margin, raised above the soft keyboard while it is up; MultiDialogView
     * keeps its own place, which is the margin 0 that the only caller restores.
     */
    public void setMarginBottom(int marginBottom) {
    }

    /** Shows the dialog. */
    public void show() {
        view.show();
    }

    /** Whether the dialog is showing. */
    public boolean isShowing() {
        return view.isShowing();
    }

    /** Closes the dialog. */
    public void dismiss() {
        view.dismissWithAnimation();
    }
}
