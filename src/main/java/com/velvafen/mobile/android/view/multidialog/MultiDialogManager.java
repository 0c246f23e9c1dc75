package com.velvafen.mobile.android.view.multidialog;

import android.app.ProgressDialog;
import android.text.TextUtils;

import com.pelbeza.commons.tools.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the dialogs of one screen: its multi-dialogs, newest last, and its progress dialog, so that
 * they can be found by tag, closed by back and dismissed together.
 */
public class MultiDialogManager {
    private final List<MultiDialogView> dialogViews = new ArrayList<>();
    private ProgressDialog progressDialog;

    public void showView(MultiDialogView view) {
        dialogViews.remove(view);
        dialogViews.add(view);
        view.show();
    }

    /** Keeps a dialog that was built over the screen, newest last. */
    public void attach(MultiDialogView view) {
        dialogViews.remove(view);
        dialogViews.add(view);
    }

    /** Forgets the dialogs of that tag, which are being dismissed. */
    public void detach(String tag) {
        for (int i = dialogViews.size() - 1; i >= 0; i--) {
            if (TextUtils.equals(tag, dialogViews.get(i).getTag())) {
                dialogViews.remove(i);
            }
        }
    }

    public MultiDialogView findDialogView(String tag) {
        for (int i = dialogViews.size() - 1; i >= 0; i--) {
            MultiDialogView view = dialogViews.get(i);
            if (TextUtils.equals(tag, view.getTag())) {
                return view;
            }
        }
        return null;
    }

    public void showMessage(String message) {
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.showMessage(message);
        }
    }

    public void showProgress(ProgressDialog dialog) {
        if (progressDialog != null && progressDialog != dialog && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = dialog;
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public ProgressDialog getShowingProgressDialog() {
        return progressDialog != null && progressDialog.isShowing() ? progressDialog : null;
    }

    /**
     * Back closes the newest multi-dialog that is showing; false when none is.
     */
    public boolean consumeBackPressed() {
        for (int i = dialogViews.size() - 1; i >= 0; i--) {
            MultiDialogView view = dialogViews.get(i);
            if (view.isShowing()) {
                view.cancel();
                return true;
            }
        }
        return false;
    }

    public void dismissAll() {
        for (MultiDialogView view : dialogViews) {
            if (view.isShowing()) {
                view.dismissWithAnimation();
            }
        }
        dialogViews.clear();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }
}
