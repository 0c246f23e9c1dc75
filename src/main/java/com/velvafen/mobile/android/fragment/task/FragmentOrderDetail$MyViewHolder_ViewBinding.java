package com.velvafen.mobile.android.fragment.task;

import android.view.View;
import android.widget.ImageView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.velvafen.mobile.android.R;

/**
 * Written by hand from FragmentOrderDetail$MyViewHolder$$ViewInjector (ButterKnife 6), which the served ButterKnife 10 does not read.
 */
public class FragmentOrderDetail$MyViewHolder_ViewBinding implements Unbinder {
    private FragmentOrderDetail.MyViewHolder target;

    public FragmentOrderDetail$MyViewHolder_ViewBinding(final FragmentOrderDetail.MyViewHolder target, View source) {
        this.target = target;

        View view;
        target.imageView = Utils.findRequiredViewAsType(source, R.id.iv_items, "field 'imageView'", ImageView.class);
    }

    @Override
    public void unbind() {
        FragmentOrderDetail.MyViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imageView = null;
    }
}

