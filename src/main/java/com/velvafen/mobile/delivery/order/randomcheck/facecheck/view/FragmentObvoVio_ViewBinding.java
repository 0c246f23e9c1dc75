/*
 * Binds FragmentObvoVio's start and later-upload buttons by id from a given root view, and unbind
 * clears them. A second unbind throws because target is already null.
 */
package com.velvafen.mobile.delivery.order.randomcheck.facecheck.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.ui.view.button.CommonButtonLinearLayout;

public class FragmentObvoVio_ViewBinding implements Unbinder {
    public FragmentObvoVio target;

    public FragmentObvoVio_ViewBinding(FragmentObvoVio target, View source) {
        this.target = target;

        // Both lookups throw when the id is missing or the view is not a CommonButtonLinearLayout.
        target.beginVerify = Utils.findRequiredViewAsType(source, R.id.tv_begin_verify, "field 'beginVerify'", CommonButtonLinearLayout.class);
        target.tvLaterUpload = Utils.findRequiredViewAsType(source, R.id.tv_later_upload, "field 'tvLaterUpload'", CommonButtonLinearLayout.class);

    }

    @Override
    public void unbind() {
        FragmentObvoVio target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.beginVerify = null;
        target.tvLaterUpload = null;
    }
}
