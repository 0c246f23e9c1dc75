package com.velvafen.mobile.android.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

/**
 * Written from ActivityBloothCrm$$ViewInjector (ButterKnife 6): the same seven views and five clicks.
 */
public class ActivityBloothCrm_ViewBinding implements Unbinder {
    private ActivityBloothCrm target;
    private View chooseView;
    private View useView;
    private View disuseView;
    private View submitView;
    private View searchView;

    @UiThread
    public ActivityBloothCrm_ViewBinding(final ActivityBloothCrm target, View source) {
        this.target = target;
        View view = Utils.findRequiredView(source, R.id.choose, "field 'chooseBtn' and method 'clickChoose'");
        target.chooseBtn = Utils.castView(view, R.id.choose, "field 'chooseBtn'", Button.class);
        chooseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickChoose();
            }
        });
        view = Utils.findRequiredView(source, R.id.use, "field 'useBtn' and method 'use'");
        target.useBtn = Utils.castView(view, R.id.use, "field 'useBtn'", Button.class);
        useView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.use();
            }
        });
        view = Utils.findRequiredView(source, R.id.disuse, "field 'disuseBtn' and method 'disuse'");
        target.disuseBtn = Utils.castView(view, R.id.disuse, "field 'disuseBtn'", Button.class);
        disuseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.disuse();
            }
        });
        target.contentTV = Utils.findRequiredViewAsType(source, R.id.content, "field 'contentTV'", TextView.class);
        target.supplierIdET = Utils.findRequiredViewAsType(source, R.id.et_supplier_id, "field 'supplierIdET'", EditText.class);
        target.contactIdET = Utils.findRequiredViewAsType(source, R.id.et_supplier_contact_id, "field 'contactIdET'", EditText.class);
        target.branchIdET = Utils.findRequiredViewAsType(source, R.id.et_branch_id, "field 'branchIdET'", EditText.class);
        submitView = Utils.findRequiredView(source, R.id.tickets_submit, "method 'submit'");
        submitView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.submit();
            }
        });
        searchView = Utils.findRequiredView(source, R.id.btn_search, "method 'fecthShopInfo'");
        searchView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.fecthShopInfo();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivityBloothCrm target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.chooseBtn = null;
        target.useBtn = null;
        target.disuseBtn = null;
        target.contentTV = null;
        target.supplierIdET = null;
        target.contactIdET = null;
        target.branchIdET = null;
        chooseView.setOnClickListener(null);
        chooseView = null;
        useView.setOnClickListener(null);
        useView = null;
        disuseView.setOnClickListener(null);
        disuseView = null;
        submitView.setOnClickListener(null);
        submitView = null;
        searchView.setOnClickListener(null);
        searchView = null;
    }
}
