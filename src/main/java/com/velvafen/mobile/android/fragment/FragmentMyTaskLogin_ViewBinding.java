package com.velvafen.mobile.android.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.delivery.view.overscroll.OverScrollListView;

/**
 * Written by hand from FragmentMyTaskLogin$$ViewInjector (ButterKnife 6), which the served
 * ButterKnife 10 does not read: binds the list, the select-all button and the empty view, and
 * routes the button to bottomChoose() and the refresh view to refresh().
 */
public class FragmentMyTaskLogin_ViewBinding implements Unbinder {
    private FragmentMyTaskLogin target;
    private View bottomChooseView;
    private View refreshView;

    public FragmentMyTaskLogin_ViewBinding(final FragmentMyTaskLogin target, View source) {
        this.target = target;
        target.refreshableListview = Utils.findRequiredViewAsType(source, R.id.refreshable_listview, "field 'refreshableListview'", OverScrollListView.class);
        bottomChooseView = Utils.findRequiredView(source, R.id.bottomChooseBtn, "field 'bottomChooseBtn' and method 'bottomChoose'");
        target.bottomChooseBtn = Utils.castView(bottomChooseView, R.id.bottomChooseBtn, "field 'bottomChooseBtn'", Button.class);
        bottomChooseView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.bottomChoose();
            }
        });
        target.emptyView = Utils.findRequiredViewAsType(source, android.R.id.empty, "field 'emptyView'", LinearLayout.class);
        refreshView = Utils.findRequiredView(source, R.id.refresh, "method 'refresh'");
        refreshView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.refresh();
            }
        });
    }

    @Override
    public void unbind() {
        FragmentMyTaskLogin target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.refreshableListview = null;
        target.bottomChooseBtn = null;
        target.emptyView = null;
        bottomChooseView.setOnClickListener(null);
        bottomChooseView = null;
        refreshView.setOnClickListener(null);
        refreshView = null;
    }
}
