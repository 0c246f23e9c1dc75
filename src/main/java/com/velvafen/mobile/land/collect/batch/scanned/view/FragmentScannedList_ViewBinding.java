/*
 * Finds the three views of FragmentScannedList in the inflated layout, writes them into its public
 * fields, and clears them again on unbind. Every lookup is required, so the source view must hold
 * all three ids, and unbind may run only once.
 */
package com.velvafen.mobile.land.collect.batch.scanned.view;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.land.R;

public class FragmentScannedList_ViewBinding implements Unbinder {
    public FragmentScannedList target;

    /**
     * Each lookup throws with the field name in its message if the id is missing or the view has
     * another type.
     */
    public FragmentScannedList_ViewBinding(FragmentScannedList target, View source) {
        this.target = target;
        target.mScannedNumView = Utils.findRequiredViewAsType(source, R.id.scanned_num, "field 'mScannedNumView'", TextView.class);
        target.mPackageNumView = Utils.findRequiredViewAsType(source, R.id.package_num, "field 'mPackageNumView'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.scanned_list, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        FragmentScannedList target = this.target;
        // A null target means unbind already ran, so a second call throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mScannedNumView = null;
            target.mPackageNumView = null;
            target.mRecyclerView = null;
        }
    }
}
