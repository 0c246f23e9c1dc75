/*
 * Binds the single image of a gallery row holder: inject finds iv_items in source and stores it in
 * imageView, and reset nulls that field again.
 */
package com.velvafen.mobile.android.fragment.task;

import android.widget.ImageView;

import butterknife.ButterKnife;

import com.velvafen.mobile.android.R;

public class FragmentOrderDetail$MyViewHolder$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final FragmentOrderDetail.MyViewHolder target, Object source) {
        target.imageView = (ImageView) finder.findRequiredView(source, R.id.iv_items, "field 'imageView'");
    }

    public static void reset(FragmentOrderDetail.MyViewHolder target) {
        target.imageView = null;
    }
}
