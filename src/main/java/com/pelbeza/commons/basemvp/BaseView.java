/*
 * Declares what an MVP view offers: an AutoDispose converter tying subscriptions to its lifecycle,
 * and progress dialog access.
 */
package com.pelbeza.commons.basemvp;

import android.app.ProgressDialog;

import com.uber.autodispose.AutoDisposeConverter;

public interface BaseView {
    <T> AutoDisposeConverter<T> bindAutoDisposable();

    ProgressDialog getDialog(int theme, String steps);

    ProgressDialog getDialog();

    void dismissDialog();
}
