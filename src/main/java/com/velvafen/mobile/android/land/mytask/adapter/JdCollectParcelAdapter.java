/*
 * Binds JDContinueScanItem parcels to rows showing a barcode, an unavailable reason, a hint and a
 * delete view, and gives the empty list a no-barcode text and image. convert casts each item and
 * passes it to bindParcelItem. Taps on the delete view are registered as child clicks, so the
 * owning screen handles removal through the adapter's child-click listener.
 */
package com.velvafen.mobile.android.land.mytask.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.land.order.operation.base.BasePackageListAdapter;
import com.velvafen.mobile.delivery.pojo.JDContinueScanItem;

import java.util.List;

public class JdCollectParcelAdapter extends BasePackageListAdapter {


    public JdCollectParcelAdapter(Context context, @Nullable List<JDContinueScanItem> data) {
        super(R.layout.jd_continue_scan_barcode_item, context, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindParcelItem(helper, (JDContinueScanItem) item);
    }

    protected void bindParcelItem(BaseViewHolder helper, JDContinueScanItem item) {
        // setGone(id, true) shows a view and false removes it. So the reason text appears only
        // when the item is not available.
        helper.setText(R.id.tv_item_parcel_barcode, item.getBarcode())
                .addOnClickListener(R.id.tv_item_parcel_delete)
                .setText(R.id.tv_item_parcel_status, item.getUnAvailableReason())
                .setGone(R.id.tv_item_parcel_status, !item.isAvailable());

        // A parcel from a scan hides the hint and always shows delete. Any other parcel shows the
        // hint only while available, in red with the scan-needed text when isNeedScan is true,
        // else in gray, and shows delete only while unavailable.
        if (item.isFromScan()) {
            helper.setGone(R.id.tv_item_parcel_hint, false)
                    .setGone(R.id.tv_item_parcel_delete, true);
        } else {
            helper.setGone(R.id.tv_item_parcel_hint, item.isAvailable())
                    .setText(R.id.tv_item_parcel_hint, item.isNeedScan() ? "需扫码揽收" : "已揽收")
                    .setTextColor(R.id.tv_item_parcel_hint,
                            item.isNeedScan() ? ContextCompat.getColor(context, R.color.brand_danger)
                                    : ContextCompat.getColor(context, R.color.brand_text_gray))
                    .setGone(R.id.tv_item_parcel_delete, !item.isAvailable());
        }
    }

    /**
     * Runs the base setup first, then replaces the text and image on the inherited emptyView with
     * the no-barcode ones.
     */
    @Override
    protected void initEmptyView() {
        super.initEmptyView();
        TextView tvEmpty = emptyView.findViewById(R.id.tv_empty);
        tvEmpty.setText(R.string.no_barcode);
        ImageView ivEmpty = emptyView.findViewById(R.id.iv_empty);
        ivEmpty.setImageResource(R.drawable.icon_empty_no_barcode);
    }
}
