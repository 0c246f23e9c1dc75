package com.velvafen.mobile.android.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.velvafen.mobile.android.R;

import app.exceptionreport.DialogDelegate;

/**
 * The older tree's bottom sheet: the header of getLayoutId() above a list, between the given
 * heights, on the app's bottom-sheet dialog (DialogDelegate) under the names its sheets call.
 */
public abstract class BaseBottomSheetDialog extends DialogDelegate {

    public BaseBottomSheetDialog(Activity activity, int maxHeight, int minHeight) {
        this(activity, maxHeight, minHeight, R.style.MaskBottomSheetDialog);
    }

    public BaseBottomSheetDialog(Activity activity, int maxHeight, int minHeight, int themeResId) {
        super(activity, maxHeight, minHeight, themeResId);
    }

    public BaseBottomSheetDialog(Dialog dialog) {
        super(dialog);
    }

    protected abstract int getLayoutId();

    @Override
    public int getHeaderLayoutId() {
        return getLayoutId();
    }

    public View getTitleView() {
        return getHeaderView();
    }

    public void open() {
        showDialog();
    }

    public boolean isOpened() {
        return dialog.isShowing();
    }

    public void closeDialog() {
        close();
    }

    public void dismiss() {
        close();
    }

    public void destroy() {
        release();
    }
}
