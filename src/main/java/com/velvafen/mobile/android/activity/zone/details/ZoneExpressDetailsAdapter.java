/*
 * Shows a list of zone express items, each row with its code, an optional delivery remark, and an
 * operate button whose visibility and label follow the item's process code. The adapter casts
 * every row holder to ProcessViewHolder. On each bind it asks OrderProcessFactory for a process
 * built from the holder, the delivery id and the delivery process. It stores that process on the
 * item, so the item and the holder currently showing it stay linked.
 */
package com.velvafen.mobile.android.activity.zone.details;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.packagelist.filter.FilterPackageListAdapter;
import com.velvafen.mobile.android.orderprocess.OrderProcessFactory;
import com.velvafen.mobile.android.orderprocess.ProcessRefreshable;
import com.velvafen.mobile.android.pojo.zone.ZoneExpressItem;

import java.util.List;

public class ZoneExpressDetailsAdapter extends FilterPackageListAdapter {
    /**
     * A holder that the process object can call back through ProcessRefreshable, so a process code
     * can change the operate button of this row.
     */
    public static class ProcessViewHolder extends BaseViewHolder implements ProcessRefreshable {
        public ProcessViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void refreshUi(int processCode) {
            // Hiding the button first means that any code not listed below, including 1020, leaves
            // the button hidden.
            setVisible(R.id.tv_details_operate, false);
            switch (processCode) {
                case 1020:
                    setVisible(R.id.tv_details_operate, false);
                    break;

                case 6030:
                    setVisible(R.id.tv_details_operate, true);
                    setText(R.id.tv_details_operate, R.string.o3_operate_name);
                    break;

                case 7010:
                    setVisible(R.id.tv_details_operate, true);
                    setText(R.id.tv_details_operate, R.string.p2_operate_name);
                    break;

                case 3140:
                    setVisible(R.id.tv_details_operate, true);
                    setText(R.id.tv_details_operate, R.string.g15_operate_name);
                    break;

                case 3150:
                    setVisible(R.id.tv_details_operate, true);
                    setText(R.id.tv_details_operate, R.string.g16_operate_name);
                    break;

                case 9000:
                    setVisible(R.id.tv_details_operate, true);
                    setText(R.id.tv_details_operate, R.string.r1_operate_name);
                    break;

                case 10000:
                    setVisible(R.id.tv_details_operate, true);
                    setText(R.id.tv_details_operate, R.string.t1_operate_name);
                    break;

                default:
                    setVisible(R.id.tv_details_operate, false);
                    break;
            }
        }
    }

    @Override
    protected void showNoMatchedPackage() {
        // Shown when filtering leaves no package to display; the text says the matching package
        // cannot be found.
        showEmptyTip("找不到对应包裹");
    }

    public ZoneExpressDetailsAdapter(Context context, @Nullable List<ZoneExpressItem> data) {
        super(R.layout.item_zone_express_details, context, data);
        // init() runs only after the superclass has received the row layout, context and data.
        init();
    }

    @Override protected void convert(BaseViewHolder helper, Object item) {
        // Both casts assume the adapter creates ProcessViewHolder rows holding ZoneExpressItem
        // data; any other type throws ClassCastException here.
        ProcessViewHolder holder = (ProcessViewHolder) helper;
        ZoneExpressItem data = (ZoneExpressItem) item;
        bindItem(holder, data);
    }

    protected void bindItem(ProcessViewHolder holder, ZoneExpressItem item) {
        holder
                .setText(R.id.tv_details_code, item.getZoneExpressCode())
                .setText(R.id.tv_details_remark, item.getDeliveryRemark())
                .setGone(R.id.tv_details_remark, !TextUtils.isEmpty(item.getDeliveryRemark()))
                .addOnClickListener(R.id.ll_item_zone_express)
                .addOnClickListener(R.id.tv_details_operate);

        // Runs on every bind, so a recycled holder gets a fresh process for the item it now shows.
        item.tempProcess = OrderProcessFactory.getInstance().createProcess(holder, item.getDeliveryId(), item.getDeliveryProcess());
    }
}
