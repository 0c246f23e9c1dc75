/*
 * Shows one delivery order's details as a vertical stack of section views inside a scroll view.
 * newInstance puts the order into the fragment arguments, and onViewCreated reads it back, where
 * initView builds one section for each entry of orderSequence. The tip/ad and earnings sections
 * call back into onDetailClick, which asks the API for an earnings breakdown. The fragment
 * registers on the event bus in onCreate, receives EarningDetailEvent, and opens the earning
 * detail screen when the status is 1. For some order states, the view then scrolls down to the
 * number section.
 */
package com.velvafen.mobile.android.fragment.task;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.BindView;

import com.velvafen.mobile.android.DadaApplication;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.base.BaseDadaFragment;
import app.navigation.RouteNavigator;
import com.velvafen.mobile.android.event.EarningDetailEvent;
import com.velvafen.mobile.delivery.pojo.EarningDetailV2;
import com.velvafen.mobile.android.pojo.Transporter;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.velvafen.mobile.android.server.IDadaApiV2;
import com.velvafen.mobile.android.view.orderDetailView.OrderDetailActualTime;
import com.velvafen.mobile.android.view.orderDetailView.OrderDetailAddressLocation;
import com.velvafen.mobile.android.view.orderDetailView.OrderDetailCargoList;
import com.velvafen.mobile.android.view.orderDetailView.OrderDetailEarn;
import com.velvafen.mobile.android.view.orderDetailView.OrderDetailNumber;
import com.velvafen.mobile.android.view.orderDetailView.OrderDetailReceipt;
import com.velvafen.mobile.android.view.orderDetailView.OrderDetailRequirement;
import com.velvafen.mobile.android.view.orderDetailView.OrderDetailTipAndAd;
import com.pelbeza.commons.tools.Container;
import com.pelbeza.commons.tools.Strings;

import org.greenrobot.eventbus.Subscribe;

import javax.inject.Inject;

public class FragmentOrderDetailV2 extends BaseDadaFragment implements OrderActionFragment.OnDetailClickListener {
    @BindView(R.id.order_detail_container)
    LinearLayout container;
    @BindView(R.id.sv_container)
    ScrollView containerSv;
    @Inject
    IDadaApiV2 dadaApiV2;
    /**
     * initView sets this to the number section so onViewCreated can scroll to it; it stays null if
     * orderSequence has no ORDER_NUMBER entry.
     */
    View numberView;
    private Order order;
    // Order in which the detail sections are stacked in the container
    private int[] orderSequence = new int[]{ViewSequenceConst.ORDER_TIP_AD, ViewSequenceConst.ORDER_ADDRESS, ViewSequenceConst.ORDER_REQUIREMENT, ViewSequenceConst.ORDER_CARGO_LIST, ViewSequenceConst.ORDER_RECEPIT, ViewSequenceConst.ORDER_NUMBER, ViewSequenceConst.ORDER_EARN, ViewSequenceConst.ORDER_ACTUAL_TIME};

    /**
     * Keys matched by the switch in initView; only their distinctness matters, and any value
     * without a case is skipped by the default branch.
     */
    private interface ViewSequenceConst {

        int ORDER_TIP_AD = 1;
        int ORDER_ADDRESS = 2;
        int ORDER_CARGO_LIST = 3;
        int ORDER_EARN = 4;
        int ORDER_NUMBER = 6;
        int ORDER_REQUIREMENT = 7;
        int ORDER_RECEPIT = 8;
        int ORDER_ACTUAL_TIME = 9;

    }

    public FragmentOrderDetailV2() {
        // Injection runs in the constructor, so dadaApiV2 is already set before any lifecycle
        // callback or click uses it.
        DadaApplication.getInstance().getActivityComponent().inject(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here lets onHandleDetailEvent receive EarningDetailEvent posts from the bus.
        eventBus.register(this);
    }

    @Override
    protected int contentView() {
        return R.layout.fragment_order_detail_v2;
    }

    public static FragmentOrderDetailV2 newInstance(Order order) {
        FragmentOrderDetailV2 fragment = new FragmentOrderDetailV2();
        Bundle args = new Bundle();
        // Read back under the same key in onViewCreated; the Order travels as a Serializable.
        args.putSerializable("extra_order", order);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // If the argument is missing, order is null and no sections are built at all.
        order = (Order) getArguments().getSerializable("extra_order");
        if (order != null) {
            initView();
            // The scroll happens only when the order status equals 2 and needArrive() is false;
            // otherwise the list stays at the top.
            if (order.getOrder_status() == 2 && !order.needArrive()) {
                // The scroll is posted rather than run inline so it executes after this callback
                // returns, giving the sections just added a chance to be laid out; before layout,
                // getTop() of a new view is 0.
                Container.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        autoScroll2View(numberView);
                    }
                });
            }
        }
    }

    final void autoScroll2View(View view) {
        if (containerSv == null || view == null) {
            return;
        }
        // getTop() is the view's offset within its parent, the container it was added to.
        int top = view.getTop();
        containerSv.scrollTo(0, top);
    }

    @Override
    public void onDetailClick() {
        // The request is sent only for a logged-in transporter, using the current order id and the
        // transporter id; otherwise the click does nothing.
        if (Transporter.isLogin()) {
            dadaApiV2.orderEarningDetail(order.getId(), Transporter.get().getId(), getActivity(), true);
        }
    }

    @Subscribe
    public void onHandleDetailEvent(EarningDetailEvent event) {
        // Status 1 is what CommonEventRestCallback sets on success; failure (2) and error (3)
        // events are ignored here, and the body is decoded as EarningDetailV2 before navigating.
        if (event.getStatus() == 1) {
            RouteNavigator.openEarningDetail(event.getBody().getContentAs(EarningDetailV2.class));
        }
    }

    private void initView() {
        // Clearing first keeps sections from being duplicated if initView runs again on the same
        // container.
        container.removeAllViews();
        for (int seq : orderSequence) {
            switch (seq) {
                case ViewSequenceConst.ORDER_TIP_AD:
                    OrderDetailTipAndAd orderDetailTipAndAd = new OrderDetailTipAndAd(getActivity());
                    orderDetailTipAndAd.setOrder(order);
                    // This fragment becomes the click target, so a detail tap in this section ends
                    // in onDetailClick.
                    orderDetailTipAndAd.setOnDetailClickListener(this);
                    container.addView(orderDetailTipAndAd);
                    break;
                case ViewSequenceConst.ORDER_ADDRESS:
                    OrderDetailAddressLocation detailAddressLocation = new OrderDetailAddressLocation(getActivity());
                    detailAddressLocation.setData(order);
                    container.addView(detailAddressLocation);
                    break;
                case ViewSequenceConst.ORDER_CARGO_LIST:
                    OrderDetailCargoList detailCargoList = new OrderDetailCargoList(getActivity());
                    // A non-positive weight or value is passed as an empty string; for example,
                    // weight 0 gives "" while weight 3.5 gives "3.5" followed by the weight unit,
                    // and the value gets its currency suffix the same way.
                    detailCargoList.setData(order.getOrder_info(), order.getOrder_weight() <= 0 ? "" : order.getOrder_weight() + "公斤", order.getOrder_value() <= 0 ? "" : order.getOrder_value() + "元", order.getCargo_list());
                    container.addView(detailCargoList);
                    break;
                case ViewSequenceConst.ORDER_NUMBER:
                    OrderDetailNumber detailNumber = new OrderDetailNumber(getActivity());
                    // The order number and id are turned into strings by concatenating them with
                    // an empty string.
                    detailNumber.setNumber(order.getOrder_status(), order.getOrigin_mark(),
                            order.getJd_order_no() + "", order.getId() + "", order.getPickup_locker_code(), order.getDeliver_locker_code());
                    container.addView(detailNumber);
                    // Kept for the auto-scroll in onViewCreated.
                    numberView = detailNumber;
                    break;
                case ViewSequenceConst.ORDER_REQUIREMENT:
                    // The value is shown only for unpaid orders, and 0 is passed as null. For
                    // example, an unpaid order with value 20 gives Strings.price(20), while a paid
                    // order, or an unpaid one with value 0, gives null.
                    float orderValue = 0;
                    if (!order.isPayed()) {
                        orderValue = order.getOrder_value();
                    }
                    OrderDetailRequirement detailRequirement = new OrderDetailRequirement(getActivity());
                    detailRequirement.setData(orderValue == 0 ? null : Strings.price(orderValue), order.getExpect_fetch_time(), order.getDemand_deliver_time(), null);
                    container.addView(detailRequirement);
                    break;
                case ViewSequenceConst.ORDER_RECEPIT:
                    OrderDetailReceipt detailReceipt = new OrderDetailReceipt(getActivity());
                    detailReceipt.setData(order);
                    container.addView(detailReceipt);
                    break;
                case ViewSequenceConst.ORDER_ACTUAL_TIME:
                    OrderDetailActualTime actualTime = new OrderDetailActualTime(getActivity());
                    actualTime.setData(order);
                    container.addView(actualTime);
                    break;
                case ViewSequenceConst.ORDER_EARN:
                    OrderDetailEarn orderDetailEarn = new OrderDetailEarn(getActivity());
                    orderDetailEarn.setOrder(order);
                    // This uses the same listener as the tip/ad section, so both open the earnings
                    // breakdown.
                    orderDetailEarn.setOnDetailClickListener(this);
                    container.addView(orderDetailEarn);
                    break;
                default:
                    break;
            }
        }

    }
}
