/*
 * Shows the result of checking a face order number and lets the courier act on it. The start
 * intent carries the order, the number and a source type (1 when the check succeeded, 2
 * otherwise), and onCreate reads them back to set up the status views. The confirm button sends
 * the order operation through the presenter for type 1, or just closes the screen for type 2. A
 * successful OrderOperationEvent delivered on the main thread closes the screen.
 */
package com.velvafen.mobile.android.samecity.faceorder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.common.base.ImdadaActivity;
import com.velvafen.mobile.android.event.OrderOperationEvent;
import com.velvafen.mobile.android.order.detail.navigation.OrderDetailNavigator;
import com.velvafen.mobile.android.order.operation.contract.OrderOperationView;
import com.velvafen.mobile.android.order.operation.presenter.DeliveryPresenter;
import app.delivery.process.DeliveryProcessManager;
import com.velvafen.mobile.android.order.process.IDeliveryProcess;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.velvafen.mobile.android.utils.IDialogUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ActivityConfirmFaceOrder extends ImdadaActivity implements OrderOperationView {

    @BindView(R.id.iv_status)
    ImageView ivStatus;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.tv_face_order_num)
    TextView tvFaceOrderNum;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;

    /**
     * Source type read from the intent: 1 for a matched number, 2 otherwise. It chooses both the
     * status text and what the confirm button does.
     */
    int sourceType;
    Order order;
    int processStatus;
    DeliveryPresenter presenter = new DeliveryPresenter();
    String faceOrderNum;
    public IDialogUtil dialogUtil;

    /**
     * Turns the success flag into the int source type, so success=true gives 1 and false gives 2;
     * onCreate reads the same three keys back.
     */
    public static Intent getStartIntent(Context context, Order order,
                                        String faceOrderNum, boolean success) {
        return new Intent(context, ActivityConfirmFaceOrder.class).putExtra("order", order)
                .putExtra("face_order_num", faceOrderNum).putExtra("source_type", success ? 1 : 2);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_confirm_face_order;
    }

    @Override
    protected void initView() {
        super.initView();
        getActivityComponent().inject(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.confirm_face_order_num));
        Bundle bundle = getIntentExtras();
        // Views are bound before updateStatusView runs, because it writes to ivStatus, tvStatus,
        // tvFaceOrderNum and tvConfirm.
        ButterKnife.bind(this);
        sourceType = bundle.getInt("source_type");
        order = (Order) bundle.getSerializable("order");
        // The order must be present in the extras, since its process info and id are read here
        // without a null check.
        processStatus = DeliveryProcessManager.getInstance().getProcessCode(order.getOrder_process_info(), order.getId());

        faceOrderNum = bundle.getString("face_order_num");
        updateStatusView(sourceType);
    }

    /**
     * Only type 1 changes the icon, status text, number colour and button label; any other type
     * keeps the layout's views as they are. Every type gets the face order number text.
     */
    private void updateStatusView(int sourceType) {
        this.sourceType = sourceType;
        switch (sourceType) {
            case 1:
                ivStatus.setImageResource(R.drawable.icon_success_green);
                tvStatus.setText(R.string.face_order_correct_msg);
                tvFaceOrderNum.setTextColor(getResources().getColor(R.color.black));
                tvConfirm.setText(R.string.make_fetch);
                break;
        }
        tvFaceOrderNum.setText(faceOrderNum);
    }

    @OnClick(R.id.tv_confirm)
    public void clickConfirm() {
        // For type 1 it starts the order operation with the order's process info, ids, a scan flag
        // (1 if the order came from a scan, else 0) and the supplier coordinates. For type 2 it
        // just closes the screen, and other values do nothing.
        switch (sourceType) {
            case 1:
                presenter.operateOrder(getActivity(), order.getOrder_process_info(),
                        order.getId(), order.getTaskId(), order.isFromScan() ? 1 : 0, order.getSupplier_lat(), order.getSupplier_lng()
                );
                break;
            case 2:
                finish();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHandleOrderOperationEvent(OrderOperationEvent event) {
        // Only successful events close the screen, and the isFinishing check keeps finish from
        // being called again once the activity is already closing.
        if (event.isSuccess()) {
            if (!isFinishing()) {
                finish();
            }
        }
    }

    @Override
    public void openOrderDetail(Order order) {
        OrderDetailNavigator.open(this, order, Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    @Override
    public void showNotNearSupplierDialog(float serial, IDeliveryProcess process, long orderId, long taskId, int processStatus, double supplierLat, double supplierLng, String supplierAddress) {

    }
}
