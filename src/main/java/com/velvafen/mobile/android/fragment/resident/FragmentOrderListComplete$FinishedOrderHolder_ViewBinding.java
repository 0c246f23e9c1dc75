package com.velvafen.mobile.android.fragment.resident;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

/**
 * Written by hand from FragmentOrderListComplete$FinishedOrderHolder$$ViewInjector (ButterKnife 6), which the served ButterKnife 10 does
 * not read: the same views and listeners.
 */
public class FragmentOrderListComplete$FinishedOrderHolder_ViewBinding implements Unbinder {
    private FragmentOrderListComplete.FinishedOrderHolder target;

    public FragmentOrderListComplete$FinishedOrderHolder_ViewBinding(final FragmentOrderListComplete.FinishedOrderHolder target, View source) {
        this.target = target;
        View view;
        view = Utils.findRequiredView(source, R.id.id_image1, "method");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                target.clickImage((ImageView) clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.id_image2, "method");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                target.clickImage((ImageView) clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.id_image3, "method");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                target.clickImage((ImageView) clicked);
            }
        });
        target.imageIVs = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.id_image1, "field 'imageIVs'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.id_image2, "field 'imageIVs'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.id_image3, "field 'imageIVs'", ImageView.class));
        target.tvEmptys = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.tv_empty1, "field 'tvEmptys'", TextView.class), Utils.findRequiredViewAsType(source, R.id.tv_empty2, "field 'tvEmptys'", TextView.class), Utils.findRequiredViewAsType(source, R.id.tv_empty3, "field 'tvEmptys'", TextView.class));
        target.tvTextPai = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.tv_text_pai1, "field 'tvTextPai'", TextView.class), Utils.findRequiredViewAsType(source, R.id.tv_text_pai2, "field 'tvTextPai'", TextView.class), Utils.findRequiredViewAsType(source, R.id.tv_text_pai3, "field 'tvTextPai'", TextView.class));
        target.completeInfoTVs = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.complete_info1_tv, "field 'completeInfoTVs'", TextView.class), Utils.findRequiredViewAsType(source, R.id.complete_info2_tv, "field 'completeInfoTVs'", TextView.class), Utils.findRequiredViewAsType(source, R.id.complete_info3_tv, "field 'completeInfoTVs'", TextView.class));
        target.completeInfoFLs = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.complete_info1_fl, "field 'completeInfoFLs'", FrameLayout.class), Utils.findRequiredViewAsType(source, R.id.complete_info2_fl, "field 'completeInfoFLs'", FrameLayout.class), Utils.findRequiredViewAsType(source, R.id.complete_info3_fl, "field 'completeInfoFLs'", FrameLayout.class));
    }

    @Override
    public void unbind() {
        FragmentOrderListComplete.FinishedOrderHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.imageIVs = null;
        target.tvEmptys = null;
        target.tvTextPai = null;
        target.completeInfoTVs = null;
        target.completeInfoFLs = null;
    }
}
