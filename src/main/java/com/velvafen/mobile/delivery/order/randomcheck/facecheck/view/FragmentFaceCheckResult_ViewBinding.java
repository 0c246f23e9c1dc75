/*
 * Binds the four result views of FragmentFaceCheckResult by their ids on a given root view, and
 * unbind clears them again. The binding keeps its target until unbind runs.
 */
package com.velvafen.mobile.delivery.order.randomcheck.facecheck.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.ui.view.button.CommonButtonLinearLayout;

public class FragmentFaceCheckResult_ViewBinding implements Unbinder {
    public FragmentFaceCheckResult target;

    public FragmentFaceCheckResult_ViewBinding(FragmentFaceCheckResult target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is missing or the view has another type. The
        // quoted text names the field in that error.
        target.mResultIV = Utils.findRequiredViewAsType(source, R.id.iv_verify_icon, "field 'mResultIV'", ImageView.class);
        target.mResultTV = Utils.findRequiredViewAsType(source, R.id.tv_verify_result, "field 'mResultTV'", TextView.class);
        target.mResultTipsTV = Utils.findRequiredViewAsType(source, R.id.tv_verify_tips, "field 'mResultTipsTV'", TextView.class);
        target.mResultActionTV = Utils.findRequiredViewAsType(source, R.id.tv_verify_action, "field 'mResultActionTV'", CommonButtonLinearLayout.class);
    }

    @Override
    public void unbind() {
        FragmentFaceCheckResult target = this.target;
        // A second unbind finds target already null and throws, so each binding can be unbound
        // only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the fragment's references to views from the old view tree.
        target.mResultIV = null;
        target.mResultTV = null;
        target.mResultTipsTV = null;
        target.mResultActionTV = null;
    }
}
