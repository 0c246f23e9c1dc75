/*
 * Shows the result of matching a face order number to an order and lets the courier act on it.
 * onCreate reads the order, the number and the source type from the extras that createIntent puts
 * in, then renders the status. The confirm view either asks OrderFetchPresenter to fetch the order
 * (type 1) or just closes the screen (type 2). The presenter answers through the OrderFetchView
 * callbacks, and a successful OrderOperationEvent from the event bus closes the screen.
 */
package com.velvafen.mobile.delivery.samecity.faceorder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.base.BaseActivity;
import com.velvafen.mobile.delivery.event.OrderOperationEvent;
import com.velvafen.mobile.delivery.common.DadaApplication;
import com.velvafen.mobile.delivery.order.process.IDeliveryProcess;
import com.velvafen.mobile.delivery.pojo.v2.Order;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.common.permission.OrderDialogHandler;
import app.delivery.process.DeliveryProcessManager;
import app.order.barcode.OrderFetchPresenter;
import app.order.contract.OrderFetchView;
import app.order.detail.hint.ExceptionScanLauncher;
import k.i.g.f.w.p.delivery.OrderHelper;

public class ActivityConfirmFaceOrder extends BaseActivity implements OrderFetchView {

    @BindView(R.id.iv_status)
    ImageView ivStatus;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.tv_face_order_num)
    TextView tvFaceOrderNum;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;

    int sourceType;     //1为绑定成功，2为绑定失败
    String faceOrderNum;
    Order order;
    int processStatus;
    OrderDialogHandler helper;
    OrderFetchPresenter presenter;
    @Override
    protected void injectDependencies() {
        super.injectDependencies();
        helper = DadaApplication.getInstance().getAppConfig();
        presenter = new OrderFetchPresenter();
        // Attaching the view is what lets the fetch started in clickConfirm report back through
        // showOrderDetail, showMultiFetchList or showDistanceTooFar.
        presenter.attachView(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_confirm_face_order;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.confirm_face_order_num));
        Bundle bundle = this.getIntentExtras();
        // Registration is what lets onHandleOrderOperationEvent receive events while this screen
        // is open.
        eventBus.register(this);
        // getInt yields 0 when the extra is absent, which matches neither case in clickConfirm, so
        // the confirm view would then do nothing.
        sourceType = bundle.getInt("source_type");
        order = (Order) bundle.getSerializable("order");
        // The "order" extra is required: a null order throws here before any view is updated.
        processStatus = DeliveryProcessManager.getInstance().getProcessCode(order.getOrder_process_info(), order.getId());
        faceOrderNum = bundle.getString("face_order_num");
        updateStatusView(sourceType);
    }

    /**
     * True maps to source type 1 (success view, confirm fetches the order); false maps to 2 (the
     * layout's default view, confirm only closes).
     */
    public static Intent createIntent(Context context, Order order, String faceOrderNum, boolean isListResetAndSuccess) {
        return new Intent(context, ActivityConfirmFaceOrder.class).putExtra("order", order).
                putExtra("face_order_num", faceOrderNum).putExtra("source_type",
                isListResetAndSuccess ? 1 : 2);
    }

    /**
     * Only type 1 changes the layout's defaults: icon, message, black number text and the fetch
     * label. Any other type keeps what the layout declares, but the number is always filled in.
     */
    private void updateStatusView(int type) {
        sourceType = type;
        if (sourceType == 1) {
            ivStatus.setImageResource(R.drawable.icon_success_green);
            tvStatus.setText(R.string.face_order_correct_msg);
            tvFaceOrderNum.setTextColor(getResources().getColor(R.color.black));
            tvConfirm.setText(R.string.make_fetch);
        }
        tvFaceOrderNum.setText(faceOrderNum);
    }

    @OnClick(R.id.tv_confirm)
    public void clickConfirm() {
        switch (sourceType) {
            case 1:
                // The fetch result is not returned here; it arrives later through the
                // OrderFetchView callbacks below. isFromScan is passed as 1 or 0.
                presenter.fetchOrder(getActivity(),order.getOrder_process_info(), order.getId(), order.getTaskId(), order.isFromScan() ? 1 : 0, order.getSupplier_lat(), order.getSupplier_lng());
                break;
            case 2:
                finish();
                break;
        }
    }

    /**
     * Runs on the main thread, so finish is called from the UI thread. Failed events are ignored
     * and the screen stays open. The isFinishing check avoids finishing a screen that is already
     * closing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHandleOrderOperationEvent(OrderOperationEvent event) {
        if (event.isSuccess()) {
            if (!this.isFinishing()) {
                this.finish();
            }
        }
    }

    @Override
    public void showOrderDetail(Order order) {
        ExceptionScanLauncher.routeToOrder(this, order, 67108864);
    }

    @Override
    public void showMultiFetchList(Order order) {
        // Hands the fetched order to OrderHelper.handleOrder instead of routing to a single detail
        // screen.
        OrderHelper.handleOrder(this, order);
    }

    /**
     * Left empty: this screen offers no forced pickup when the courier is too far.
     */
    @Override
    public void showDistanceTooFar(float number, IDeliveryProcess deliveryProcess, long vendorId, long orderId,
                  int pickSource, double trustLat, double trustLng, String code) {
    }
}
