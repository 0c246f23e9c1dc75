package com.pelbeza.commons.base.basemvp;

import android.app.ProgressDialog;

import com.uber.autodispose.AutoDisposeConverter;

/**
 * What a BaseMvpFragment offers its presenter: the shared progress dialog and streams disposed with
 * the fragment.
 */
public interface BaseView {
    ProgressDialog getProgressDialog();

    ProgressDialog createProgressDialog(int themeResId, String text);

    void dismissProgress();

    <T> AutoDisposeConverter<T> bindUntilDestroy();
}
