package com.velvafen.mobile.android.activity.account;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

/**
 * Written by hand from ActivityFacePayList$$ViewInjector (ButterKnife 6), which the served
 * ButterKnife 10 does not read.
 */
public class ActivityFacePayList_ViewBinding implements Unbinder {
    private ActivityFacePayList target;

    public ActivityFacePayList_ViewBinding(ActivityFacePayList target, View source) {
        this.target = target;
        target.lvPayed = Utils.findRequiredViewAsType(source, R.id.lv_pay, "field 'lvPayed'", ListView.class);
        target.llayTabs = Utils.findRequiredViewAsType(source, R.id.llay_tabs, "field 'llayTabs'", LinearLayout.class);
        target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tvNoData'", TextView.class);
        target.line = Utils.findRequiredView(source, R.id.v_top_Line, "field 'line'");
    }

    @Override
    public void unbind() {
        ActivityFacePayList target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.lvPayed = null;
        target.llayTabs = null;
        target.tvNoData = null;
        target.line = null;
    }
}
