/*
 * Renders one AreaFetchTask as a list row and starts the accept flow for it. update fills the text
 * views from the task and attaches a new click listener that holds this holder, the task and the
 * adapter. acceptAndFetchOrder builds an accept request for the task's id and hands it to an
 * OperationDispatcher with a callback tied to the same three objects. createAcceptSubscriber
 * returns the subscriber for an accept response and takes its view from a weakly held activity.
 */
package com.velvafen.mobile.android.samecity;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.basemvp.MvpView;
import com.velvafen.mobile.android.adapter.HolderAdapter;
import com.velvafen.mobile.android.common.annotation.ItemLayout;
import com.velvafen.mobile.android.api.IDadaApiTC;
import com.velvafen.mobile.android.DadaApplication;
import com.velvafen.mobile.android.di.view.ViewModule;
import com.velvafen.mobile.android.order.operation.AcceptOrderOperation;
import com.velvafen.mobile.android.order.operation.AcceptTaskRequest;
import com.velvafen.mobile.android.order.operation.OperationDispatcher;
import com.velvafen.mobile.android.order.operation.OperationRequest;
import com.velvafen.mobile.android.pojo.AreaFetchTask;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.android.rxserver.DadaSubscriber;
import com.velvafen.mobile.android.utils.LocationUpdator;
import com.pelbeza.commons.tools.TextFormatUtils;

import java.lang.ref.WeakReference;

/**
 * ItemLayout names the row layout, and each BindView field refers to an id in that layout.
 */
@ItemLayout(layoutId = R.layout.item_area_task)
public class AreaFetchTaskViewHolder extends HolderAdapter.ItemViewHolder<AreaFetchTask> {

    @BindView(R.id.tv_cost)
    TextView tvCost;
    @BindView(R.id.tv_arrive_time)
    TextView tvArriveTime;
    @BindView(R.id.tv_supplier_name)
    TextView tvSupplierName;
    @BindView(R.id.tv_supplier_distance)
    TextView tvSupplierDistance;
    @BindView(R.id.tv_supplier_address)
    TextView tvSupplierAddress;
    @BindView(R.id.tv_destination_name)
    TextView tvDestinationName;
    @BindView(R.id.tv_destination_distance)
    TextView tvDestinationDistance;
    @BindView(R.id.tv_destination_address)
    TextView tvDestinationAddress;
    @BindView(R.id.tv_receive_order)
    TextView tvReceiveOrder;
    @BindView(R.id.iv_arrow)
    ImageView ivArrow;

    LocationUpdator locationUpdator;
    AcceptOrderOperation acceptOrderOperation;
    IDadaApiTC iDadaApiTC;
    Activity activity;

    /**
     * The cast assumes the row was inflated with an Activity context; any other context type makes
     * it throw ClassCastException. The location updater's interval is set to 3000.
     */
    @Override
    public void init(View view) {
        super.init(view);
        locationUpdator = new LocationUpdator();
        locationUpdator.setInterval(3000);
        activity = (Activity) view.getContext();
        DadaApplication.getInstance().getAppComponent().plus(new ViewModule()).inject(this);
    }

    /**
     * With a supplier name the name, address and arrow show; without one the address moves into
     * the name view and the address line and arrow hide. For example, an empty name with address
     * "5 Main St" shows "5 Main St" as the name. The fee gets a ¥ prefix, and deliveryCount 3
     * gives "接单（共3单）". A fresh listener on every update makes a recycled row act on its current
     * task, and the distance view's tag holds the taskId.
     */
    @Override
    public void update(AreaFetchTask dataObject, HolderAdapter<AreaFetchTask> adapter) {
        tvCost.setText("¥" + TextFormatUtils.formatMoney(dataObject.taskDeliveryFee));
        tvArriveTime.setText(dataObject.finishTimeLimitDesc);
        if (!TextUtils.isEmpty(dataObject.supplierName)) {
            tvSupplierAddress.setVisibility(View.VISIBLE);
            tvSupplierAddress.setText(dataObject.supplierAddress);
            ivArrow.setVisibility(View.VISIBLE);
            tvSupplierName.setText(dataObject.supplierName);
        } else {
            tvSupplierName.setText(dataObject.supplierAddress);
            ivArrow.setVisibility(View.GONE);
            tvSupplierAddress.setVisibility(View.GONE);
        }
        tvDestinationAddress.setText(dataObject.receiverAddress);
        tvDestinationName.setText(dataObject.receiverName);
        tvDestinationDistance.setText(TextFormatUtils.formatDistance(dataObject.receiverDistance));
        tvReceiveOrder.setText("接单（共" + dataObject.deliveryCount + "单）");
        tvReceiveOrder.setOnClickListener(new ReceiveOrderClickListener(this, dataObject, adapter));
        tvSupplierDistance.setTag(dataObject.taskId);
    }


    /**
     * taskId is cast to long for the request; the callback and the dispatcher get this holder's
     * task and adapter, plus the activity captured in init.
     */
    final void acceptAndFetchOrder(final AreaFetchTask dataObject, final HolderAdapter<AreaFetchTask> adapter) {
        final AcceptTaskRequest acceptRequest = new AcceptTaskRequest.Builder().taskId((long) dataObject.taskId).acceptType(1).build();
        final AcceptOrderCallback callback = new AcceptOrderCallback(this, dataObject, adapter);

        final OperationDispatcher viewDispatcher = new OperationDispatcher(activity, 7, acceptRequest, callback);
        viewDispatcher.dispatch();
    }

    /**
     * The activity is read from the weak reference and cast to MvpView; if the reference was
     * cleared, the subscriber receives null as its view.
     */
    final DadaSubscriber<ResponseBody> createAcceptSubscriber(final WeakReference<Activity> activityWeakReference, final AreaFetchTask dataObject,
                                           HolderAdapter<AreaFetchTask> adapter, final OperationRequest acceptRequest) {
        return new AcceptOrderSubscriber(this, (MvpView) activityWeakReference.get(), adapter, dataObject, acceptRequest);
    }
}
