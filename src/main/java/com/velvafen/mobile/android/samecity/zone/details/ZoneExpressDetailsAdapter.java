/*
 * Binds ZoneExpressItem rows for the details list on top of a filtering list adapter, whose
 * getFilter the activity uses for its search box. Each bound row shows the item's code and remark,
 * registers two child views for click callbacks, and asks DeliveryProcessManager to resolve the
 * item's delivery process, handing it the row's holder as the RefreshCallback.
 * ProcessViewHolder.refreshUi turns a process status into the label and visibility of the row's
 * operate button.
 */
package com.velvafen.mobile.android.samecity.zone.details;

import android.content.Context;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.packagelist.filter.FilterPackageListAdapter;
import app.delivery.process.DeliveryProcessManager;
import app.delivery.process.RefreshCallback;
import com.velvafen.mobile.android.pojo.zone.ZoneExpressItem;

import java.util.List;

public class ZoneExpressDetailsAdapter extends FilterPackageListAdapter<ZoneExpressItem, ZoneExpressDetailsAdapter.ProcessViewHolder> {
    @Override
    protected void convert(ProcessViewHolder helper, ZoneExpressItem item) {
        bindItem(helper, item);
    }

    public ZoneExpressDetailsAdapter(Context context, @Nullable List<ZoneExpressItem> data) {
        // Row layout, context and data go to the superclass; initEmptyView runs once here, after
        // the superclass has been given the data.
        super(R.layout.item_zone_express_details, context, data);
        initEmptyView();
    }

    protected void bindItem(ProcessViewHolder helper, ZoneExpressItem item) {
        // The remark view's gone state is driven by whether the remark is non-empty.
        helper.setText(R.id.tv_details_code, item.getZoneExpressCode())
                .setText(R.id.tv_details_remark, item.getDeliveryRemark())
                .setGone(R.id.tv_details_remark, !TextUtils.isEmpty(item.getDeliveryRemark()))
                .addOnClickListener(R.id.ll_item_zone_express)
                .addOnClickListener(R.id.tv_details_operate);
        // The resolved process is stored on the item as tempProcess, and the holder is passed as
        // the RefreshCallback whose refreshUi sets the operate button.
        item.tempProcess = DeliveryProcessManager.getInstance().resolveAndRefreshProcess(helper, item.getDeliveryId(), item.getDeliveryProcess());
    }

    @Override
    protected void onDataEmpty() {
        // Shows the package_find_none string when there is nothing to list.
        showEmptyMessage(R.string.package_find_none);
    }

    /**
     * Row holder that also serves as its row's RefreshCallback.
     */
    public static class ProcessViewHolder extends BaseViewHolder implements RefreshCallback {

        public ProcessViewHolder(View view) {
            super(view);
        }

        // Shows the operate button label that matches the delivery process status.
        @Override
        public void refreshUi(int status) {
            // The button is hidden before the switch; only the six statuses with their own case
            // below show it, each with its own label string, while 1020 and every unlisted value
            // leave it hidden.
            setVisible(R.id.tv_details_operate, false);
            switch (status) {
                case 1020:
                    setVisible(R.id.tv_details_operate, false);
                    break;
                case 3140:
                    setVisible(R.id.tv_details_operate, true);
                    setText(R.id.tv_details_operate, R.string.g15_operate_name);
                    break;
                case 3150:
                    setVisible(R.id.tv_details_operate, true);
                    setText(R.id.tv_details_operate, R.string.g16_operate_name);
                    break;
                case 6030:
                    setVisible(R.id.tv_details_operate, true);
                    setText(R.id.tv_details_operate, R.string.o3_operate_name);
                    break;
                case 7010:
                    setVisible(R.id.tv_details_operate, true);
                    setText(R.id.tv_details_operate, R.string.p2_operate_name);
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
            }
        }
    }
}
