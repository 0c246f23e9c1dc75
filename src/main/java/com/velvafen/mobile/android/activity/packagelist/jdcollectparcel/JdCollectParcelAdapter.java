/*
 * Renders each JDContinueScanItem into a jd_continue_scan_barcode_item row: the barcode, an
 * unavailable reason, a hint and a delete control. Which of these show depends on where the item
 * came from and whether it is available. The delete control is registered as a child click, which
 * the activity's onItemChildClick2 turns into removeItem.
 */
package com.velvafen.mobile.android.activity.packagelist.jdcollectparcel;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.packagelist.BasePackageListAdapter;
import com.velvafen.mobile.delivery.pojo.JDContinueScanItem;

import java.util.List;

public class JdCollectParcelAdapter extends BasePackageListAdapter {

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // The base adapter is raw, so rows arrive as Object; an item of any other type throws
        // ClassCastException here.
        bindItem(helper, (JDContinueScanItem) item);
    }

    public JdCollectParcelAdapter(Context context, @Nullable List<JDContinueScanItem> data) {
        super(R.layout.jd_continue_scan_barcode_item, context, data);
    }


    protected void bindItem(BaseViewHolder helper, JDContinueScanItem item) {
        // setGone shows the view when its flag is true, so the reason line appears only for
        // unavailable items.
        helper.setText(R.id.tv_item_parcel_barcode, item.getBarcode())
                .addOnClickListener(R.id.tv_item_parcel_delete)
                .setText(R.id.tv_item_parcel_status, item.getUnAvailableReason())
                .setGone(R.id.tv_item_parcel_status, !item.isAvailable());

        // Scanned items never show the hint and always offer delete. Manual items show the hint
        // only while available and offer delete only once unavailable. isNeedScan chooses the hint
        // text and its color, danger or gray.
        if (item.isFromScan()) {
            //扫码获取的运单，不需要显示"需揽收"，显示"删除"
            helper.setGone(R.id.tv_item_parcel_hint, false)
                    .setGone(R.id.tv_item_parcel_delete, true);
        } else {
            //不可用的时候不显示，可用的时候显示
            helper.setGone(R.id.tv_item_parcel_hint, item.isAvailable())
                    .setText(R.id.tv_item_parcel_hint,
                            item.isNeedScan() ? "需扫码揽收" : "已揽收")
                    .setTextColor(R.id.tv_item_parcel_hint,
                            item.isNeedScan() ? ContextCompat.getColor(context, R.color.brand_danger)
                                    : ContextCompat.getColor(context, R.color.brand_text_gray))
                    //可用的时候不显示，不可用的时候显示
                    .setGone(R.id.tv_item_parcel_delete, !item.isAvailable());
        }
    }

    @Override
    protected void initEmptyView() {
        // super builds emptyView first; only after that can its tv_empty text be replaced.
        super.initEmptyView();
        ((TextView) emptyView.findViewById(R.id.tv_empty)).setText(R.string.no_barcode);
    }
}
