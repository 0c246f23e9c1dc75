/*
 * Butter Knife binding for ActivityInShopTransfer. The constructor assigns rcTransfer and
 * llTransferRefresh from the inflated source and sets a RefreshClickListener on the refresh row;
 * unbind clears both fields and detaches that listener.
 */
package com.velvafen.mobile.delivery.resident.order.operation;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.delivery.R;

@SuppressWarnings("unchecked")
public class ActivityInShopTransfer_ViewBinding implements Unbinder {
    private ActivityInShopTransfer target;
    /**
     * Kept so unbind can remove the click listener after the activity's field is nulled.
     */
    private View viewTransferRefresh;

    public ActivityInShopTransfer_ViewBinding(final ActivityInShopTransfer target, View source) {
        this.target = target;

        target.rcTransfer = (RecyclerView) Utils.b(source, R.id.rc_transfer, "field 'rcTransfer'", RecyclerView.class);
        // The refresh row is looked up once and used both for the field and for the click
        // listener.
        View view = Utils.findRequiredView(source, R.id.ll_transfer_refresh, "field 'llTransferRefresh' and method 'onTransferRefreshClick'");
        target.llTransferRefresh = (LinearLayout) Utils.c(view, R.id.ll_transfer_refresh, "field 'llTransferRefresh'", LinearLayout.class);
        viewTransferRefresh = view;
        view.setOnClickListener(new RefreshClickListener(this,target));
    }

    @Override
    public void unbind() {
        ActivityInShopTransfer target = this.target;
        // target is nulled on the first call, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rcTransfer = null;
        target.llTransferRefresh = null;

        viewTransferRefresh.setOnClickListener(null);
        viewTransferRefresh = null;
    }
}
