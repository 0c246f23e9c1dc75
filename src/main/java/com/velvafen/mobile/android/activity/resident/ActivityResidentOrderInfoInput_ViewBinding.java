package com.velvafen.mobile.android.activity.resident;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

/**
 * Written by hand from ActivityResidentOrderInfoInput$$ViewInjector (ButterKnife 6), which the served ButterKnife 10 does
 * not read: the same views and listeners.
 */
public class ActivityResidentOrderInfoInput_ViewBinding implements Unbinder {
    private ActivityResidentOrderInfoInput target;

    public ActivityResidentOrderInfoInput_ViewBinding(final ActivityResidentOrderInfoInput target, View source) {
        this.target = target;
        View view;
        view = Utils.findRequiredView(source, R.id.pic_iv, "field 'picIV'");
        target.picIV = Utils.castView(view, R.id.pic_iv, "field 'picIV'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.address_lv, "field 'addressLV'");
        target.addressLV = Utils.castView(view, R.id.address_lv, "field 'addressLV'", ListView.class);
        ((android.widget.AdapterView<?>) view).setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(android.widget.AdapterView<?> parent, View item, int position, long id) {
                target.onItemClick(parent, item, position, id);
            }
        });
        view = Utils.findRequiredView(source, R.id.root_ll, "field 'rootLL'");
        target.rootLL = Utils.castView(view, R.id.root_ll, "field 'rootLL'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        ActivityResidentOrderInfoInput target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.picIV = null;
        target.addressLV = null;
        target.rootLL = null;
    }
}
