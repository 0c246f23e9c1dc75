/*
 * Renders one area delivery task as a list row showing fee, time limit, pickup side, receiver side
 * and a details button that shows the delivery count. init takes the hosting Activity from the row
 * view's context. update then fills the bound views for each item and attaches a
 * ZoneDeliveryClickListener built from this holder and the task.
 */
package com.velvafen.mobile.android.viewholder;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.adapter.HolderAdapter;
import com.velvafen.mobile.android.common.annotation.ItemLayout;
import com.velvafen.mobile.android.pojo.AreaFetchTask;
import com.pelbeza.commons.tools.TextFormatUtils;

@ItemLayout(R.layout.item_area_task)
public class ZoneDeliveryHolder extends HolderAdapter.ItemViewHolder<AreaFetchTask> {

    @BindView(R.id.tv_cost) TextView tvCost;
    @BindView(R.id.tv_arrive_time) TextView tvArriveTime;
    @BindView(R.id.tv_supplier_name) TextView tvSupplierName;
    @BindView(R.id.tv_supplier_address) TextView tvSupplierAddress;
    @BindView(R.id.tv_destination_name) TextView tvDestinationName;
    @BindView(R.id.tv_destination_distance) TextView tvDestinationDistance;
    @BindView(R.id.tv_destination_address) TextView tvDestinationAddress;
    @BindView(R.id.tv_receive_order) TextView tvReceiveOrder;
    @BindView(R.id.empty_footer) View emptyFooter;
    @BindView(R.id.tv_supplier_distance) TextView tvSupplierDistance;
    @BindView(R.id.iv_arrow) ImageView ivArrow;

    Activity activity;

    @Override
    public void init(View convertView) {
        super.init(convertView);
        // The cast throws ClassCastException if the row view was inflated with a context that is
        // not an Activity.
        activity = (Activity) convertView.getContext();
    }

    @Override
    public void update(AreaFetchTask bean, HolderAdapter<AreaFetchTask> adapter) {
        tvCost.setText("¥" + TextFormatUtils.formatPrice(bean.taskDeliveryFee));
        tvArriveTime.setText(bean.finishTimeLimitDesc);
        // TextUtils.isEmpty treats null and "" alike. With a supplier name, the name and address
        // get separate views and the arrow shows. Without one, the address moves into the name
        // view, and the address view and arrow are hidden.
        if (!TextUtils.isEmpty(bean.supplierName)){
            tvSupplierName.setText(bean.supplierName);
            tvSupplierAddress.setVisibility(View.VISIBLE);
            tvSupplierAddress.setText(bean.supplierAddress);
            ivArrow.setVisibility(View.VISIBLE);
        }else {
            tvSupplierName.setText(bean.supplierAddress);
            tvSupplierAddress.setVisibility(View.GONE);
            ivArrow.setVisibility(View.GONE);
        }
        tvDestinationAddress.setText(bean.receiverAddress);
        tvDestinationName.setText(bean.receiverName);
        tvDestinationDistance.setText(TextFormatUtils.formatDistance(bean.receiverDistance));
        tvReceiveOrder.setText("查看详情（共"+bean.deliveryCount+"单）");
        tvReceiveOrder.setOnClickListener(new ZoneDeliveryClickListener(this,bean));

        // the last item gets an empty footer below it
        if (adapter.getPosition(bean) == adapter.getItems().size() - 1) {
            emptyFooter.setVisibility(View.VISIBLE);
        } else {
            // Rows are reused, so a row that once held the last item must hide its footer again.
            // With three items, only position 2 keeps the footer.
            emptyFooter.setVisibility(View.GONE);

        }
        tvSupplierDistance.setTag(bean.taskId);
    }
}
