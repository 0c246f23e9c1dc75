package com.pelbeza.commons.base.basemvp;

import android.app.ProgressDialog;

import com.pelbeza.commons.rx.AutoDisposeProvider;

/**
 * The view side of a request: the progress dialog it shows while waiting, and the lifecycle its
 * streams are disposed with.
 */
public interface MvpView extends AutoDisposeProvider {
    ProgressDialog getProgressDialog();

    ProgressDialog createProgressDialog(int style, String content);
}
