/*
 * Renders each parcel row of the collection list from the jd_continue_scan_barcode_item layout and
 * customises the empty view's text and image. convert casts each item and hands it to bindItem.
 * bindItem sets the barcode and the unavailability reason, and shows or hides the hint and delete
 * views from the item's scan and availability flags.
 */
package com.velvafen.mobile.android.landdelivery.jdcollectparcel;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.packagelist.BasePackageListAdapter;
import com.velvafen.mobile.delivery.pojo.JDContinueScanItem;

import java.util.List;

public class JdCollectParcelAdapter extends BasePackageListAdapter {

    @Override
    protected void convert(BaseViewHolder holder, Object o) {
        bindItem(holder, (JDContinueScanItem) o);
    }

    public JdCollectParcelAdapter(Context context, @Nullable List<JDContinueScanItem> data) {
        super(R.layout.jd_continue_scan_barcode_item, context, data);
    }

    /**
     * setGone shows a view when its flag is true, so the reason text appears only for unavailable
     * rows.
     */
    protected void bindItem(BaseViewHolder helper, JDContinueScanItem item) {
        helper.setText(R.id.tv_item_parcel_barcode, item.getBarcode())
            .addOnClickListener(R.id.tv_item_parcel_delete)
            .setText(R.id.tv_item_parcel_status, item.getUnAvailableReason())
            .setGone(R.id.tv_item_parcel_status, !item.isAvailable());
        // Rows from a scan hide the hint and always offer delete.
        if (item.isFromScan()) {
            helper.setGone(R.id.tv_item_parcel_hint, false)
                .setGone(R.id.tv_item_parcel_delete, true);

        } else {
            // Other rows show the hint only while available, in the danger colour when a scan is
            // still needed and in grey otherwise, and offer delete only once unavailable.
            helper.setGone(R.id.tv_item_parcel_hint, item.isAvailable())
                .setText(R.id.tv_item_parcel_hint, item.isNeedScan() ? "需扫码揽收" : "已揽收")
                .setTextColor(R.id.tv_item_parcel_hint, item.isNeedScan() ?
                    ContextCompat.getColor(context, R.color.brand_danger) :
                    ContextCompat.getColor(context, R.color.brand_text_gray))
                .setGone(R.id.tv_item_parcel_delete, !item.isAvailable());
        }


    }

    @Override
    protected void initEmptyView() {
        // The base setup runs first so that emptyView exists before its text and image are
        // replaced.
        super.initEmptyView();
        ((TextView) emptyView.findViewById(R.id.tv_empty)).setText(R.string.no_barcode);
        ((ImageView) emptyView.findViewById(R.id.iv_empty)).setImageResource(R.drawable.icon_empty_no_barcode);
    }



}
