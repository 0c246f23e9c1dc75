package com.velvafen.mobile.android.activity.basemvp;

import android.app.ProgressDialog;

import com.uber.autodispose.AutoDisposeConverter;

/**
 * A screen that requests run for: streams are disposed with its lifecycle, and it shows a progress
 * dialog while they wait.
 */
public interface MvpView {
    <T> AutoDisposeConverter<T> bindLifecycle();

    ProgressDialog showProgressDialog(int style, String message);
}
