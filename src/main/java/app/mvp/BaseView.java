package app.mvp;

import android.app.ProgressDialog;

import com.uber.autodispose.AutoDisposeConverter;

/**
 * What a view offers its presenter: requests bound to the view's lifecycle, and the progress
 * dialog.
 */
public interface BaseView {
    <T> AutoDisposeConverter<T> bindAutoDisposable();

    ProgressDialog getDialog();

    ProgressDialog getDialog(int style, String content);

    void dismissDialog();
}
