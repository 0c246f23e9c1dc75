/*
 * Renders one area pickup task row and handles accepting it. init creates a location updater,
 * keeps the row's Activity and injects dependencies; update fills the texts from an AreaFetchTask
 * and wires the accept button. Tapping accept builds an accept request for the task id and runs it
 * through an OrderOperationExecutor with an AcceptOrderCallback, and createAcceptSubscriber wraps
 * results in an AcceptOrderSubscriber. update replaces the accept listener on each call, so a
 * reused row accepts the task it currently shows.
 */
package com.velvafen.mobile.android.fragment.task.workbentch;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.velvafen.mobile.android.DadaApplication;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.basemvp.MvpView;
import com.velvafen.mobile.android.adapter.HolderListAdapter;
import com.velvafen.mobile.android.common.annotation.ItemLayout;
import com.velvafen.mobile.android.di.module.TaskDependencyModule;
import com.velvafen.mobile.android.pojo.AreaFetchTask;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.android.presenter.order.AcceptOrderOperation;
import com.velvafen.mobile.android.presenter.order.AcceptOrderParams;
import com.velvafen.mobile.android.presenter.order.AcceptOrderRequest;
import com.velvafen.mobile.android.presenter.order.OrderOperationExecutor;
import com.velvafen.mobile.android.rest.TaskApi;
import com.velvafen.mobile.android.rxserver.ResultSubscriber;
import com.velvafen.mobile.android.utils.LocationUpdator;
import com.pelbeza.commons.tools.NumberFormatUtil;

import java.lang.ref.WeakReference;

@ItemLayout(layout = R.layout.item_area_task)
public class AreaFetchTaskViewHolder extends HolderListAdapter.TaskViewHolderBase<AreaFetchTask> {

    @BindView(R.id.tv_cost) TextView tvCost;
    @BindView(R.id.tv_arrive_time) TextView tvArriveTime;
    @BindView(R.id.tv_supplier_name) TextView tvSupplierName;
    @BindView(R.id.tv_supplier_distance) TextView tvSupplierDistance;
    @BindView(R.id.tv_supplier_address) TextView tvSupplierAddress;
    @BindView(R.id.tv_destination_name) TextView tvDestinationName;
    @BindView(R.id.tv_destination_distance) TextView tvDestinationDistance;
    @BindView(R.id.tv_destination_address) TextView tvDestinationAddress;
    @BindView(R.id.tv_receive_order) TextView tvReceiveOrder;
    TaskApi iDadaApiTC;
    @BindView(R.id.iv_arrow) ImageView ivArrow;

    LocationUpdator locationUpdator;
    Activity activity;
    AcceptOrderOperation acceptOrderOperation;

    @Override
    public void init(View itemView) {
        super.init(itemView);
        locationUpdator = new LocationUpdator();
        locationUpdator.setInterval(3000);
        // The cast assumes rows are inflated with an Activity context, since any other context
        // throws ClassCastException. The Activity is later handed to OrderOperationExecutor.
        activity = (Activity) itemView.getContext();
        DadaApplication.getInstance().getAppComponent().plus(new TaskDependencyModule()).inject(this);
    }

    @Override
    public void update(final AreaFetchTask task, final HolderListAdapter<AreaFetchTask> adapter) {
        // The fee is prefixed with the currency sign and formatted by formatMoney.
        tvCost.setText("¥" + NumberFormatUtil.formatMoney(task.taskDeliveryFee));
        tvArriveTime.setText(task.finishTimeLimitDesc);

        // With a supplier name, the name and address show on separate lines with the arrow.
        // Without one, the address moves into the name slot and the address line and arrow are
        // hidden; for example, a null or empty name with address X shows X as the name.
        if(!TextUtils.isEmpty(task.supplierName)){
            tvSupplierAddress.setVisibility(View.VISIBLE);
            tvSupplierAddress.setText(task.supplierAddress);
            ivArrow.setVisibility(View.VISIBLE);
            tvSupplierName.setText(task.supplierName);
        } else {
            tvSupplierName.setText(task.supplierAddress);
            ivArrow.setVisibility(View.GONE);
            tvSupplierAddress.setVisibility(View.GONE);
        }

        tvDestinationAddress.setText(task.receiverAddress);
        tvDestinationName.setText(task.receiverName);

        tvDestinationDistance.setText(NumberFormatUtil.formatDistance(task.receiverDistance));

        // The label embeds deliveryCount, so a count of 3 shows 共3单 inside the brackets.
        tvReceiveOrder.setText("接单（共" + task.deliveryCount + "单）");
        // A new listener captures this row's task and adapter, replacing any listener from an
        // earlier bind of the same holder.
        tvReceiveOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                acceptAndFetchOrder(task, adapter);
            }
        });

        // Only the task id is stored, as a tag; the supplier distance text is not set here.
        tvSupplierDistance.setTag(task.taskId);
    }

    /**
     * 接单并去取货
     */
    final void acceptAndFetchOrder(final AreaFetchTask task, final HolderListAdapter<AreaFetchTask> adapter) {
        // The request carries only the task id and type 1. The executor gets the activity, the
        // constant 7, the request, and a callback holding this holder, the task and the adapter.
        AcceptOrderRequest request = new AcceptOrderRequest.Builder().setTaskId(task.taskId).setType(1).build();
        AcceptOrderCallback acceptCallback = new AcceptOrderCallback(this, task, adapter);
        new OrderOperationExecutor(activity, 7, request, acceptCallback).execute();
    }

    final ResultSubscriber<ResponseBody> createAcceptSubscriber(
            WeakReference<Activity> reference, final AreaFetchTask task, final HolderListAdapter<AreaFetchTask> adapter,
            AcceptOrderParams body) {
        // reference.get() returns null once the Activity is gone, and then the subscriber gets a
        // null view. The cast throws if the Activity does not implement MvpView.
        return new AcceptOrderSubscriber(this, (MvpView) reference.get(), adapter, task, body);
    }
}
