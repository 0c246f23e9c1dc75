/*
 * Base dialog fragment that inflates the layout id a subclass returns and binds its ButterKnife
 * fields to that view, then releases those bindings when the view is destroyed.
 */
package com.velvafen.mobile.android.base;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

public abstract class BaseDialogFragment extends DialogFragment {
    private Unbinder unbinder;


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery attaches the returned view itself.
        View v = inflater.inflate(contentView(), container, false);
        unbinder = ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The unbinder is set in onCreateView, which runs before this.
        unbinder.unbind();
    }

    protected abstract int contentView();


}
