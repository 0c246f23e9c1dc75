/*
 * Shows the orders returned for one user id with order status "9", and lets the user act on each
 * order. onResume clears the adapter and sends the request. The reply arrives as a TaskListEvent
 * on the event bus and fills the adapter, whose rows are ReturningHolder instances. Row taps go to
 * OrderOperation to finish an order or open its detail, and a successful OrderOperationEvent
 * closes the screen. An OrderFailEvent with state 3 and code "327" or "319" opens a
 * MultiDialogView, whose map follows the activity's resume, pause, save and destroy calls.
 */
package com.velvafen.mobile.android.activity.task;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.maps.model.LatLng;
import com.velvafen.mobile.android.DadaApplication;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.base.BaseToolbarActivity;
import com.velvafen.mobile.android.di.view.ViewModule;
import com.velvafen.mobile.android.event.OrderFailEvent;
import com.velvafen.mobile.android.event.OrderOperationEvent;
import com.velvafen.mobile.android.event.TaskListEvent;
import com.velvafen.mobile.android.operation.OrderOperation;
import com.velvafen.mobile.android.pojo.Transporter;
import com.velvafen.mobile.android.pojo.User;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.velvafen.mobile.android.server.IDadaApiV2;
import com.velvafen.mobile.android.utils.AlertUtil;
import com.velvafen.mobile.android.utils.IDialogUtil;
import com.velvafen.mobile.android.view.recyclerview.ModelRecyclerView;
import com.velvafen.mobile.delivery.pojo.Tag;
import com.velvafen.mobile.android.view.multidialog.MultiDialogView;
import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener;
import com.pelbeza.commons.adapter.ModelRecyclerAdapter;
import com.pelbeza.commons.adapter.annotation.ItemViewId;
import com.pelbeza.commons.tools.Toasts;

import java.util.List;

import javax.inject.Inject;

import org.apmem.tools.layouts.FlowLayout;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ActivityOrderReturing extends BaseToolbarActivity {

    @BindView(R.id.lv_returing)
    ModelRecyclerView recyclerView;
    @BindView(R.id.tv_emptyview)
    TextView tvEmpty;
    /**
     * Created once in init(). getData() clears it before each request, and onHandleTaskListEvent
     * replaces its items.
     */
    ModelRecyclerAdapter adpter;
    /**
     * The onCreate bundle, kept so dialogs built later receive it; it is null on a fresh start.
     */
    Bundle bundle;
    @Inject
    IDadaApiV2 dadaApiV2;
    /**
     * Not annotated here, but ActivityOrderReturing_MembersInjector sets it alongside dadaApiV2.
     */
    IDialogUtil dialogUtil;
    /**
     * The most recently created dialog, if any. The lifecycle methods forward map calls to it, and
     * each handled failure replaces it.
     */
    MultiDialogView dialogView;

    @Override protected int contentView() {
        return R.layout.activity_order_returning;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bundle = savedInstanceState;
        // Injection has to come before register() and init(), so that dadaApiV2 and eventBus are
        // set before anything can use them.
        getActivityComponent().inject(this);
        eventBus.register(this);
        init();
    }

    private void init() {
        if (!Transporter.isLogin()) {
            finish();
        }
        setTitle("无法送达的订单");
        //noinspection unchecked
        adpter = new ModelRecyclerAdapter<>(getActivity(),
                (Class<ModelRecyclerAdapter.ModelViewHolder>) (Class) ReturningHolder.class);
        recyclerView.setAdapter(adpter);
        recyclerView.setEmptyView(tvEmpty);
    }

    /**
     * Takes the id from the Transporter first and falls back to the User's id. If neither exists,
     * it shows a toast and closes the screen without sending a request. The request passes status
     * "9", which the event filter below matches.
     */
    private void getData() {
        // Clearing first stops the old list from showing while the reply is pending. On the
        // early-return path it leaves the list empty.
        adpter.clear();
        Transporter user = Transporter.get();
        User customer = User.get();
        int userid = 0;
        if (user != null) {
            userid = user.getId();
        } else {
            if (customer != null) {
                userid = customer.getUserid();
            } else {
                Toasts.shortToast("信息丢失，请从新登录！");
                finish();
                return;
            }
        }
        dadaApiV2.taskList(userid, "9", 1, 20, this, true);
    }

    @Subscribe
    public void onHandleTaskListEvent(TaskListEvent event) {
        // Only events for order status "9" that also have status 1 are applied; any other
        // TaskListEvent leaves the list as it is.
        if (!"9".equals(event.getOrderStatus()) || event.getStatus() != 1) {
            return;
        }
        // Reads the orderInfoList child of the reply body as Order objects and replaces the
        // adapter's items with them.
        List<Order> orderList = event.getBody().getContentChildsAs("orderInfoList", Order.class);
        adpter.setItems(orderList);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetching on every resume means the list is reloaded each time this screen comes back
        // into view.
        getData();
        if(dialogView != null)
            dialogView.resumeMap();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(dialogView != null)
            dialogView.pauseMap();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if(dialogView != null)
            dialogView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(dialogView != null)
            dialogView.destroyMap();
    }

    @Subscribe
    public void onHandleOrderOperationEvent(OrderOperationEvent event) {
        // A successful operation closes the screen; unsuccessful events are ignored by this
        // handler.
        if (event.isSuccess()) {
            finish();
        }
    }

    /**
     * Runs on the main thread because it builds and shows dialogs. It handles only state 3 and
     * only the error codes "327" and "319"; any other code shows nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetOrderFailEvent(final OrderFailEvent event) {
        if (event.getState() != 3) {
            return;
        }
        final Order order = event.getOrder();
        switch (event.getErrorCode()) {
            case "327":
                // Builds an action sheet with a cancel button and one confirm button, passing the
                // supplier's coordinates and the saved bundle. Choosing index 0, the confirm
                // button, calls arrive for the same order with "327"; any other index does
                // nothing.
                dialogView = new MultiDialogView("notNearArrive", null, getString(R.string.arrive_store_error_327_message), null, getString(R.string.cancel), new String[]{getString(R.string.confirm_arrive)}, null,
                        this, MultiDialogView.Style.ActionSheet,
                        new LatLng(order.getSupplier_lat(), order.getSupplier_lng()), 4, bundle, 0, new DialogItemClickListener() {
                    @Override
                    public void onDialogItemClick(Object sender, int which) {
                        switch (which) {
                            case 0:
                                OrderOperation.getInstance().arrive(getActivity(), false, order, "327", false);
                                break;
                            default:
                                break;
                        }
                    }
                }).setCancelable(true);
                dialogView.show();
                break;
            case "319":
                // The first argument is true only when getAllow_finish_code() is exactly 1; for
                // example, 0 or 2 passes false.
                dialogView = AlertUtil.createForceSendView(event.getAllow_finish_code()  == 1, this, bundle, order, dialogUtil);
                dialogView.show();
                break;
        }
    }


    /**
     * Row for one Order, laid out from item_list_order_returning. The matching _ViewBinding class
     * binds its views, and the holder's members injector, started from the constructor, sets
     * dialogUtil.
     */
    @ItemViewId(R.layout.item_list_order_returning)
    public static class ReturningHolder extends ModelRecyclerAdapter.ModelViewHolder<Order> {
        @BindView(R.id.flowLayout)
        FlowLayout flowLayout;
        @BindView(R.id.tv_notice)
        TextView tvNotice;
        @BindView(R.id.tv_order_flow_type)
        TextView tvFlowType;
        @BindView(R.id.supplier_address_tv)
        TextView tvSupplierAddress;
        @BindView(R.id.supplier_name_tv)
        TextView tvSupplierName;

        /**
         * Set in update(). The click handlers read these fields, so they always act on the order
         * last bound to this reused row.
         */
        Activity mActivity;
        Order mOrder;
        @Inject
        IDialogUtil dialogUtil;

        @OnClick(R.id.tv_remark_send)
        void remark() {
            // Orders that need a finish code first ask for it in a dialog, where the no-argument
            // callback finishes with an empty code. Other orders finish at once, with true as the
            // second argument instead of false.
            if (mOrder.needFinishCode()) {
                dialogUtil.showFinishOrderDialog(mActivity, mOrder, new IDialogUtil.OnFinishClickListener() {
                    @Override
                    public void onClick() {
                        onClick("");
                    }

                    @Override
                    public void onClick(String finishCode) {
                        // On both paths, setFinishActivity(true) is applied to the order before
                        // finish is called.
                        mOrder.setFinishActivity(true);
                        OrderOperation.getInstance().finish(mActivity, false, mOrder, null, finishCode);
                    }
                });

            } else {
                mOrder.setFinishActivity(true);
                OrderOperation.getInstance().finish(mActivity, true, mOrder, null, "");
            }

        }

        @OnClick(R.id.llay_detail)
        void todetail() {
            OrderOperation.getInstance().detail(mActivity, mOrder, -1L, "");
        }

        public ReturningHolder(View itemView) {
            super(itemView);
            DadaApplication application = (DadaApplication) itemView.getContext().getApplicationContext();
            // Injects dialogUtil through the application component extended with a ViewModule
            // while the row is being created, so the field is set before any click can reach
            // remark().
            application.getAppComponent().plus(new ViewModule()).inject(this);
        }

        @Override
        public void update(Order order, ModelRecyclerAdapter adapter, Context context, int position) {
            mOrder = order;
            mActivity = (Activity) context;
            // Rows are reused, so the previous order's tag views are removed before this order's
            // tags are added. A null tag list leaves the layout empty.
            flowLayout.removeAllViews();
            if (order.getTags() != null) {
                for (Tag tag : order.getTags()) {
                    TextView tvTag = (TextView) View.inflate(context, R.layout.view_tag, null);
                    tvTag.setText(tag.getName());
                    // Color.parseColor accepts forms such as "#RRGGBB" and throws
                    // IllegalArgumentException for a string it cannot read.
                    tvTag.setBackgroundColor(Color.parseColor(tag.getColor()));
                    flowLayout.addView(tvTag);
                }
            }
            tvNotice.setText(order.getHints());
            tvSupplierAddress.setText(order.getSupplier_address());
            tvSupplierName.setText(order.getSupplier_name());
            // The origin mark label is hidden when the mark is null or empty and shown otherwise;
            // for example, "" gives GONE.
            tvFlowType.setVisibility(TextUtils.isEmpty(order.getOrigin_mark()) ? View.GONE : View.VISIBLE);
            tvFlowType.setText(order.getOrigin_mark());
        }
    }
}
