/*
 * Ties an optional presenter to the activity's lifecycle: it is attached after initViews in
 * onCreate and detached in onDestroy.
 */
package com.velvafen.mobile.android.activity.basemvp;

import android.os.Bundle;

import com.velvafen.mobile.android.activity.base.BaseToolbarActivity;

public abstract class BaseMvpActivity<P extends BasePresenter> extends BaseToolbarActivity {

    public P presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A subclass must assign presenter in initViews or earlier; otherwise it is never
        // attached.
        initViews();

        if (presenter != null)
            presenter.attachView(this);
    }

    protected abstract void initViews();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null)
            presenter.detachView();
    }
}
