/*
 * Reports a REST call's progress through the hosting BaseActionBarActivity's own progress and
 * content states instead of a dialog. Because the constructor asks for progress, the overridden
 * showProgress runs at construction and showContent runs when the call ends.
 */
package com.velvafen.mobile.library.http;

import android.app.Activity;

import com.velvafen.mobile.library.base.BaseActionBarActivity;

public abstract class ContentProgressCallback extends RestOkCallback {

    public ContentProgressCallback(Activity activity) {
        super(activity, true);
    }

    /**
     * Yields null when there is no activity or it is not a BaseActionBarActivity; the progress
     * overrides then do nothing.
     */
    BaseActionBarActivity getBaseActionBarActivity() {
        BaseActionBarActivity act = null;
        try {
            act = (BaseActionBarActivity) getActivity();
        } catch (Exception e) {
        }
        return act;
    }

    @Override
    protected void showProgress() {
        BaseActionBarActivity act = getBaseActionBarActivity();
        if (act != null) {
            act.showProgress();
        }
    }

    @Override
    protected void dissmisProgress() {
        BaseActionBarActivity act = getBaseActionBarActivity();
        if (act != null) {
            act.showContent();
        }
    }
}
