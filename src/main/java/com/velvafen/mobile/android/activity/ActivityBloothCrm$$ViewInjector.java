/*
 * Binds the activity's views by resource id into its fields and sets click listeners that call its
 * handler methods, using ButterKnife's Finder. findRequiredView fails with an error when a view is
 * missing, and the description string names the field or method in that error. reset clears only
 * the view fields that inject filled.
 */
package com.velvafen.mobile.android.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

public class ActivityBloothCrm$$ViewInjector {
    /**
     * Each click listener captures the target and calls its method straight away, ignoring the
     * clicked view that is passed in.
     */
    public static void inject(Finder finder, final com.velvafen.mobile.android.activity.ActivityBloothCrm target, Object source) {
        View view;
        view = finder.findRequiredView(source, 2131559046, "field 'chooseBtn' and method 'clickChoose'");
        target.chooseBtn = (Button) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(
                    android.view.View p0
            ) {
                target.clickChoose();
            }
        });
        view = finder.findRequiredView(source, 2131559047, "field 'useBtn' and method 'use'");
        target.useBtn = (Button) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(
                    android.view.View p0
            ) {
                target.use();
            }
        });
        view = finder.findRequiredView(source, 2131559048, "field 'disuseBtn' and method 'disuse'");
        target.disuseBtn = (Button) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(
                    android.view.View p0
            ) {
                target.disuse();
            }
        });
        view = finder.findRequiredView(source, 2131559049, "field 'contentTV'");
        target.contentTV = (TextView) view;
        view = finder.findRequiredView(source, 2131559050, "field 'supplierIdET'");
        target.supplierIdET = (EditText) view;
        view = finder.findRequiredView(source, 2131559052, "field 'contactIdET'");
        target.contactIdET = (EditText) view;
        view = finder.findRequiredView(source, 2131559053, "field 'branchIdET'");
        target.branchIdET = (EditText) view;
        // For the submit and search views only a listener is set and no field is stored, so reset
        // has nothing to clear for them.
        view = finder.findRequiredView(source, 2131559054, "method 'submit'");
        view.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(
                    android.view.View p0
            ) {
                target.submit();
            }
        });
        view = finder.findRequiredView(source, 2131559051, "method 'fecthShopInfo'");
        view.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(
                    android.view.View p0
            ) {
                target.fecthShopInfo();
            }
        });
    }

    /**
     * Nulls every stored view field, but the listeners stay attached to the views and still hold
     * the target.
     */
    public static void reset(com.velvafen.mobile.android.activity.ActivityBloothCrm target) {
        target.chooseBtn = null;
        target.useBtn = null;
        target.disuseBtn = null;
        target.contentTV = null;
        target.supplierIdET = null;
        target.contactIdET = null;
        target.branchIdET = null;
    }
}
