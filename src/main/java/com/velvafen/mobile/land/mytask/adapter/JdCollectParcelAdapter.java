/*
 * Binds each JDContinueScanItem to one row of the barcode list and sets up the list's empty
 * placeholder. convert casts the untyped item and hands it to convertItem. convertItem chooses
 * which of the status text, hint and delete button are shown from the item's scan origin,
 * availability and need-scan flag.
 */
package com.velvafen.mobile.land.mytask.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.delivery.pojo.JDContinueScanItem;
import com.velvafen.mobile.delivery.samecity.base.BasePackageListAdapter;
import com.velvafen.mobile.land.R;

import java.util.List;

public class JdCollectParcelAdapter extends BasePackageListAdapter {

    public JdCollectParcelAdapter(Context context, List<JDContinueScanItem> data) {
        // Every row is inflated from the same barcode item layout, and the given context is passed
        // on for the colour lookups done in convertItem.
        super(R.layout.jd_continue_scan_barcode_item, context, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Any item that is not a JDContinueScanItem throws ClassCastException here.
        convertItem(helper, (JDContinueScanItem) item);
    }

    protected void convertItem(BaseViewHolder helper, JDContinueScanItem item) {
        // In this BaseViewHolder the boolean passed to setGone means visible, so the status row
        // appears only for unavailable items. Its reason text is set even when the row is hidden.
        // Registering the delete button is what makes its taps reach the activity's child-click
        // handler.
        helper.setText(R.id.tv_item_parcel_barcode, item.getBarcode())
                .addOnClickListener(R.id.tv_item_parcel_delete)
                .setText(R.id.tv_item_parcel_status, item.getUnAvailableReason())
                .setGone(R.id.tv_item_parcel_status, !item.isAvailable());
        // Scanned items never show the hint and always show the delete button.
        if (item.isFromScan()) {
            helper.setGone(R.id.tv_item_parcel_hint, false)
                    .setGone(R.id.tv_item_parcel_delete, true);
        } else {
            // Preloaded available items show the hint: a need-scan message in the danger colour,
            // otherwise an already-collected message in gray. Preloaded unavailable items hide the
            // hint and show delete instead.
            helper.setGone(R.id.tv_item_parcel_hint, item.isAvailable())
                    .setText(R.id.tv_item_parcel_hint,item.isNeedScan()?"需扫码揽收":"已揽收")
                    .setTextColor(R.id.tv_item_parcel_hint, item.isNeedScan()?ContextCompat.getColor(context, R.color.brand_danger):ContextCompat.getColor(context, R.color.brand_text_gray))
                    .setGone(R.id.tv_item_parcel_delete, !item.isAvailable());
        }
    }

    @Override
    protected void initEmptyView() {
        // The base setup runs first, then its text and image are replaced with barcode-specific
        // ones.
        super.initEmptyView();
        ((TextView) emptyView.findViewById(R.id.tv_empty)).setText(R.string.no_barcode);
        ((ImageView) emptyView.findViewById(R.id.iv_empty)).setImageResource(R.drawable.icon_empty_barcode);
    }
}
