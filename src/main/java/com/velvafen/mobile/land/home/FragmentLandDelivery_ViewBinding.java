/*
 * Binds seven views of FragmentLandDelivery from its inflated layout into the fragment's fields
 * and clears them on unbind. The constructor looks up, each as a required view of a fixed type, a
 * root frame, a nested scroll view, a page frame, a module RecyclerView, and a bank-card frame
 * with two image views. Unbind first nulls its own target and then each field, and a second unbind
 * throws.
 */
package com.velvafen.mobile.land.home;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.land.R;

public class FragmentLandDelivery_ViewBinding implements Unbinder {
    public FragmentLandDelivery target;

    public FragmentLandDelivery_ViewBinding(FragmentLandDelivery target, View source) {
        this.target = target;
        target.flLandHomeRootContainer = Utils.findRequiredViewAsType(source, R.id.flLandHomeRootContainer,
                "field 'flLandHomeRootContainer'", FrameLayout.class
        );
        // The field name differs from the id ns_resident. The string passed is the field name, so
        // lookup errors name the Java field, not the layout id.
        target.nsResidentContentRoot = Utils.findRequiredViewAsType(source, R.id.ns_resident, "field 'nsResidentContentRoot'",
                NestedScrollView.class
        );
        target.flLandHomePageContainer = Utils.findRequiredViewAsType(source, R.id.flLandHomePageContainer,
                "field 'flLandHomePageContainer'", FrameLayout.class
        );
        target.rvModuleList = Utils.findRequiredViewAsType(source, R.id.rv_module_list, "field 'rvModuleList'",
                RecyclerView.class
        );
        target.flLandBankCard = Utils.findRequiredViewAsType(source, R.id.flLandBankCard, "field 'flLandBankCard'",
                FrameLayout.class
        );
        target.ivLandBankCard = Utils.findRequiredViewAsType(source, R.id.ivLandBankCard, "field 'ivLandBankCard'",
                ImageView.class
        );
        target.ivLandBankCardClose = Utils.findRequiredViewAsType(source, R.id.ivLandBankCardClose, "field 'ivLandBankCardClose'",
                ImageView.class
        );
    }

    @Override
    public void unbind() {
        FragmentLandDelivery target = this.target;
        // This check is the only guard against a double unbind, because target is cleared right
        // after it.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.flLandHomeRootContainer = null;
        target.nsResidentContentRoot = null;
        target.flLandHomePageContainer = null;
        target.rvModuleList = null;
        target.flLandBankCard = null;
        target.ivLandBankCard = null;
        target.ivLandBankCardClose = null;
    }
}
