package com.velvafen.mobile.library.base;

import android.app.Activity;

/**
 * The older library's plain screen: the action-bar base (content view from contentView(), loading
 * and retry states), which hands itself out as its activity.
 */
public abstract class BaseActivity extends BaseActionBarActivity {

    protected Activity getActivity() {
        return this;
    }
}
