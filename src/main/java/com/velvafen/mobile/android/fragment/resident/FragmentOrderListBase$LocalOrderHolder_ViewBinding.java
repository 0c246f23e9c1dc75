package com.velvafen.mobile.android.fragment.resident;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

/**
 * Written by hand from FragmentOrderListBase$LocalOrderHolder$$ViewInjector (ButterKnife 6), which the served ButterKnife 10 does
 * not read: the same views and listeners.
 */
public class FragmentOrderListBase$LocalOrderHolder_ViewBinding implements Unbinder {
    private FragmentOrderListBase.LocalOrderHolder target;

    public FragmentOrderListBase$LocalOrderHolder_ViewBinding(final FragmentOrderListBase.LocalOrderHolder target, View source) {
        this.target = target;
        View view;
        view = Utils.findRequiredView(source, R.id.order_picture_iv, "field 'orderPictureIV'");
        target.orderPictureIV = Utils.castView(view, R.id.order_picture_iv, "field 'orderPictureIV'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.tv_empty, "field 'tvEmpty'");
        target.tvEmpty = Utils.castView(view, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_text_pai, "field 'tvTextPai'");
        target.tvTextPai = Utils.castView(view, R.id.tv_text_pai, "field 'tvTextPai'", TextView.class);
    }

    @Override
    public void unbind() {
        FragmentOrderListBase.LocalOrderHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.orderPictureIV = null;
        target.tvEmpty = null;
        target.tvTextPai = null;
    }
}
