/*
 * Shows one or more resident orders in a swipeable pager and lets the user act on the order in
 * view. onCreate reads an order id and an order list from the intent extras and builds a fragment
 * pager adapter over that list. It then calls initViewData, which jumps to the matching page and
 * sets the title, buttons and panel by picture type and status. The tap handlers cancel an order,
 * confirm delivery, open the info form, or submit a full order through the v1_0 API; each success
 * either finishes the activity or rebuilds the pager. currPosition and the pager's current item
 * both track the shown order, and onPageSelected keeps them in step.
 */
package com.velvafen.mobile.android.activity.resident;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.base.BaseToolbarActivity;
import com.velvafen.mobile.android.fragment.resident.FragmentOrderPic;
import com.velvafen.mobile.android.http.DadaApi;
import com.velvafen.mobile.android.pojo.Transporter;
import com.velvafen.mobile.android.pojo.User;
import com.velvafen.mobile.android.pojo.resident.OnlineOrder;
import com.velvafen.mobile.android.pojo.resident.ReceiverAddress;
import com.velvafen.mobile.android.utils.DialogUtil;
import com.velvafen.mobile.library.utils.ViewUtils;
import com.velvafen.mobile.hotpatch.AntilazyLoad;
import com.velvafen.mobile.library.http.RestOkCallback;
import com.velvafen.mobile.library.http.RestOkCallback;
import com.pelbeza.commons.pojo.PhoneInfo;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.library.utils.LocationUpdator;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.pelbeza.commons.tools.Dialogs;
import com.pelbeza.commons.tools.LocationUtil;
import com.pelbeza.commons.tools.Strings;
import com.pelbeza.commons.tools.Toasts;

import java.util.ArrayList;
import java.util.List;

public class ActivityResidentOrderDetail extends BaseToolbarActivity implements ViewPager.OnPageChangeListener {
    @InjectView(R.id.operation_tv)
    TextView operationTV;
    @InjectView(R.id.order_pai_full)
    TextView tvOrderPaiFull;
    @InjectView(R.id.complete_ll)
    LinearLayout completeLL;

    @InjectView(R.id.phone_tv)
    TextView phoneTV;
    @InjectView(R.id.money_tv)
    TextView moneyTV;
    @InjectView(R.id.address_tv)
    TextView addressTV;
    @InjectView(R.id.order_number)
    TextView tvOrderNumber;
    @InjectView(R.id.shop_name)
    TextView tvShopName;
    @InjectView(R.id.shop_number_id)
    TextView tvShopNumberId;
    @InjectView(R.id.pager)
    ViewPager pager;

    OrderPicAdapter adapter;
    int currPosition;
    /**
     * The adapter stores this same list reference, so a removal here changes the pages once the
     * adapter is rebuilt.
     */
    ArrayList<OnlineOrder> onlineOrders;
    /**
     * The order id from the launch intent; it picks the starting page and is not changed
     * afterwards.
     */
    int onlineOrderId;

    @InjectView(R.id.llay_shop_number_id) LinearLayout llayShopNumberId;
    /**
     * The request code sent with the info-form launch and checked in onActivityResult.
     */
    private final int REQUEST_ORDER_INFO_INPUT = 1;

    public ActivityResidentOrderDetail() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    /**
     * These extra keys must match the ones onCreate reads; the list is stored as a Serializable
     * ArrayList.
     */
    public static Intent getLaunchIntent(Activity activity, int onlineOrderId, ArrayList<OnlineOrder> onlineOrders) {
        return new Intent(activity, ActivityResidentOrderDetail.class)
                .putExtra("online_order_id", onlineOrderId)
                .putExtra("online_orders", onlineOrders);
    }

    public static void startByOrderId(final Activity activity, int orderId) {
        // Fetches one order and opens the detail with a one-element list, so the pager has a
        // single page; the launch id comes from the returned order, not from the argument.
        DadaApi.v1_0().stationOrderDetail(Transporter.get().getId(), orderId, new RestOkCallback(activity, true) {
            {
                if (Boolean.FALSE) {
                    System.out.println(AntilazyLoad.class);
                }
            }

            @Override
            public void onOk(ResponseBody data) {
                OnlineOrder order = data.getContentAs(OnlineOrder.class);
                ArrayList<OnlineOrder> orders = new ArrayList<>();
                orders.add(order);
                activity.startActivity(getLaunchIntent(activity, order.getOrder_id(), orders));
            }
        });
    }

    @Override protected int contentView() {
        return R.layout.activity_resident_order_detail;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These extras are read only after super.onCreate. getSerializable returns Object, which
        // is why the cast is unchecked.
        onlineOrderId = getIntentExtras().getInt("online_order_id");
        onlineOrders = (ArrayList<OnlineOrder>) getIntentExtras().getSerializable("online_orders");
        // The adapter must exist before initViewData runs, because that method reads the order
        // through it.
        adapter = new OrderPicAdapter(getSupportFragmentManager(), onlineOrders);
        pager.setAdapter(adapter);
        // Registering this activity keeps currPosition and the panel text in step with swipes.
        pager.setOnPageChangeListener(this);
        initViewData();
    }

    final void updateViewPager() {
        // A fresh adapter is built instead of notifying the old one, so the pager reloads from the
        // shortened list.
        adapter = new OrderPicAdapter(getSupportFragmentManager(), onlineOrders);
        pager.setAdapter(adapter);
        if (currPosition >= 0) {
            // For example, with currPosition 2 and three orders, a cancel leaves two orders, so 2
            // >= 2 lowers currPosition to 1 before that page is selected.
            if (currPosition >= onlineOrders.size()) {
                currPosition--;
            }
            pager.setCurrentItem(currPosition);
            updateFinishedText();
        }
    }

    /**
     * Chooses the page whose order id matches onlineOrderId, then sets up the header, buttons and
     * panel for that order only.
     */
    // Named apart from BaseToolbarActivity.initData, which super.onCreate runs before the extras are read.
    void initViewData() {
        // This is a linear search for the launch id. If nothing matches, currPosition stays 0 and
        // the pager keeps its current item.
        for (int i = 0; i < onlineOrders.size(); i++) {
            if (onlineOrders.get(i).getOrder_id() == onlineOrderId) {
                pager.setCurrentItem(i);
                currPosition = i;
                break;
            }
        }
        // The order is read after the page is set, so it matches the chosen page.
        OnlineOrder order = adapter.getOrder(pager.getCurrentItem());
        // Picture type "2" shows the finished panel whatever the status. Only status 3 adds the
        // full-order button and the cancel action.
        if (order.getPic_type().equals("2")) {//全拍
            ViewUtils.visible(completeLL);
            ViewUtils.gone(operationTV);
            updateFinishedText();

            if (order.getOrder_status() == 3){//配送中的全拍订单显示取消功能
                ViewUtils.visible(tvOrderPaiFull);
                // The toolbar text action opens a confirm dialog. Only its positive button calls
                // onCertainClick; the negative button just closes the dialog.
                setCustomTextTitle("取消", new View.OnClickListener() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(AntilazyLoad.class);
                        }
                    }

                    @Override public void onClick(View view) {
                        NBSEventTraceEngine.onClickEventEnter(view, this);
                        //弹出取消确认框
                        new AlertDialog.Builder(getActivity())
                                .setTitle("取消订单")
                                .setMessage("确认取消配送中的订单?")
                                .setNegativeButton("取消", null)
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    {
                                        if (Boolean.FALSE) {
                                            System.out.println(AntilazyLoad.class);
                                        }
                                    }

                                    @Override public void onClick(DialogInterface dialogInterface, int i) {
                                        onCertainClick();
                                    }
                                })
                                .create()
                                .show();
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
            }else {
                ViewUtils.gone(tvOrderPaiFull);
            }

        } else {
            ViewUtils.gone(tvOrderPaiFull);
            // Statuses other than 3, 4 and 6 match no case, so the title, button and panel keep
            // whatever the layout or earlier calls left.
            switch (order.getOrder_status()) {
                case 3: //配送中
                    setTitle("详情-配送中");
                    operationTV.setVisibility(View.VISIBLE);
                    completeLL.setVisibility(View.GONE);
                    // At status 3 the operation button confirms delivery through complete; at
                    // status 4 it opens the info form instead.
                    operationTV.setText("确认送达");
                    setCustomTextTitle("取消", new View.OnClickListener() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(AntilazyLoad.class);
                            }
                        }

                        @Override public void onClick(View view) {
                            NBSEventTraceEngine.onClickEventEnter(view, this);
                            //弹出取消确认框
                            new AlertDialog.Builder(getActivity())
                                    .setTitle("取消订单")
                                    .setMessage("确认取消配送中的订单?")
                                    .setNegativeButton("取消", null)
                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        {
                                            if (Boolean.FALSE) {
                                                System.out.println(AntilazyLoad.class);
                                            }
                                        }

                                        @Override public void onClick(DialogInterface dialogInterface, int i) {
                                            onCertainClick();
                                        }
                                    })
                                    .create()
                                    .show();
                            NBSEventTraceEngine.onClickEventExit();
                        }
                    });
                    break;
                case 4: //输单
                    setTitle("详情-已完成");
                    operationTV.setVisibility(View.VISIBLE);
                    completeLL.setVisibility(View.GONE);
                    operationTV.setText("完善订单信息");
                    break;
                case 6: //完成
                    setTitle("详情-已完成");
                    completeLL.setVisibility(View.VISIBLE);
                    operationTV.setVisibility(View.GONE);
                    updateFinishedText();
                    break;
            }
        }
    }

    /**
     * 确认取消订单
     */
    void onCertainClick() {
        // The order is picked by currPosition, which onPageSelected keeps equal to the visible
        // page.
        DadaApi.v1_0().cancleOrder(onlineOrders.get(currPosition).getOrder_id() ,User.get().getUserid(),  new RestOkCallback(getActivity(), progressOperation()) {
            {
                if (Boolean.FALSE) {
                    System.out.println(AntilazyLoad.class);
                }
            }

            @Override public void onOk(ResponseBody data) {
                // A reply that reaches onOk can still carry a status other than "ok". In that case
                // only the failure toast shows and the list is left untouched.
                if (data.getStatus().equals("ok")) {
                    onlineOrders.remove(currPosition);
                    Toasts.shortToast(getActivity(), "操作成功");
                    // When the last order is cancelled, the activity closes instead of rebuilding
                    // an empty pager.
                    if (onlineOrders.size() == 0) {
                        finish();
                    } else {
                        updateViewPager();
                    }
                } else {
                    Toasts.shortToast(getActivity(), "操作失败");
                }
            }
        });

    }

    /**
     * Fills the finished panel from the order on the visible page; the shop-number row appears
     * only for picture type "2".
     */
    void updateFinishedText() {
        OnlineOrder order = getCurrOrder();
        phoneTV.setText(order.getReceiver_phone());
        // Strings.price formats the price, and a unit suffix is then appended to it.
        moneyTV.setText(Strings.price(order.getOrder_price()) + "元");
        addressTV.setText(order.getReceiver_address());
        tvOrderNumber.setText(order.getOrder_id() + "");
        tvShopName.setText(order.getSupplier_name() + "");
        if (order.getPic_type().equals("2")) {
            llayShopNumberId.setVisibility(View.VISIBLE);
            tvShopNumberId.setText("#  " + order.getSupplier_order_id());
        } else {
            llayShopNumberId.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.operation_tv)
    void complete() {
        // The status is read from the visible page. Statuses other than 3 and 4 do nothing.
        switch (adapter.getOrder(pager.getCurrentItem()).getOrder_status()) {
            case 3://送达确认
                // The three checks run left to right and stop at the first true one. Any true
                // result returns before the progress dialog and the location request.
                if (new DialogUtil().showGpsEnbleIfNeed(getActivity()) || new DialogUtil().showWifiDisAbleDialog(getActivity()) || new DialogUtil().showMockLocationDialog(getActivity()))
                    return;
                // This progress dialog is handed on to finishOrder, which passes it to its request
                // callback.
                final ProgressDialog dialog = Dialogs.progressDialog(getActivity(), "请稍侯", "正在确认送达", false);
                dialog.show();
                // Each of the three location outcomes calls finishOrder. A timeout sends -2.0 for
                // both coordinates, a failure sends 0 and 0, and a change sends the current
                // PhoneInfo values.
                new LocationUpdator(10000, new LocationUpdator.LocationListener() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(AntilazyLoad.class);
                        }
                    }

                    @Override public void onLocationTimeOut() {
                        finishOrder(-2.0, -2.0, dialog);
                    }

                    @Override public void onLocationFailed() {
                        finishOrder(0, 0, dialog);
                    }

                    @Override
                    public void onLocationChanged() {
                        finishOrder(PhoneInfo.lat, PhoneInfo.lng, dialog);
                    }
                }).startLocation();
                break;
            case 4://输单完善
                // The form is launched for a result, so a RESULT_OK from it closes this screen in
                // onActivityResult.
                startActivityForResult(ActivityResidentOrderInfoImprove.getLaunchIntent(getActivity(), getCurrOrder()), REQUEST_ORDER_INFO_INPUT);
                break;
        }
    }

    @OnClick(R.id.order_pai_full)
    void onFullPaiOrder() {
        final OnlineOrder order = getCurrOrder();

        // The receiver fields are copied from the order. The POI address, source type, app POI
        // type and receiver id are not set here, so the request sends whatever ReceiverAddress
        // holds for them by default.
        ReceiverAddress address = new ReceiverAddress();
        address.setPoiName(order.getReceiver_address());
        address.setLat(order.getReceiver_lat());
        address.setLng(order.getReceiver_lng());
        address.setPhone(order.getReceiver_phone());
        address.setType(ReceiverAddress.Type.DADA);
        DadaApi.v1_0().orderFull(Transporter.get().getId(),
                order.getOrder_id(), address.getPhone(),
                address.getPoiName() + address.getPoiAddress(),
                address.getLat(),
                address.getLng(),
                order.getOrder_price() + "",
                address.getSourceType(),
                address.getPoiName(),
                address.getPoiAddress(),
                address.getAppPoiType(),
                address.getReceiverId(),
                new RestOkCallback(getActivity(), true) {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(AntilazyLoad.class);
                        }
                    }

                    @Override
                    public void onOk(ResponseBody data) {
                        Toasts.shortToast(getActivity(), "提交成功！");
                        // Setting RESULT_OK before finish lets a caller that used
                        // startActivityForResult see that the submission succeeded.
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                });
    }

    void finishOrder(double lat, double lng, final ProgressDialog dialog) {
        // The current order is read when this runs, so it is the page visible when the location
        // callback fires. GPS state, provider and accuracy are also read at that moment.
        DadaApi.v1_0().orderFinished(User.get().getUserid(), getCurrOrder().getOrder_id(), lat, lng, LocationUtil.isGPSEnableValue(), PhoneInfo.locationProvider, PhoneInfo.accuracy, new RestOkCallback(
                getActivity(), dialog, true) {
            {
                if (Boolean.FALSE) {
                    System.out.println(AntilazyLoad.class);
                }
            }

            @Override
            public void onOk(ResponseBody data) {
                Toasts.longToast(getActivity(), "送达成功!");
                // The form is opened here without a request code, so its result does not come back
                // here. This screen then closes.
                startActivity(ActivityResidentOrderInfoImprove.getLaunchIntent(getActivity(), getCurrOrder()));
                finish();
            }
        });
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both checks are needed; a cancelled form or a different request code leaves the detail
        // open.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_ORDER_INFO_INPUT) {
            finish();
        }
    }

    @Override public void onPageSelected(int position) {
        NBSEventTraceEngine.onPageSelectedEnter(position, this);
        // currPosition is updated first so that a later cancel removes the order now on screen.
        currPosition = position;
        updateFinishedText();
        NBSEventTraceEngine.onPageSelectedExit();
    }

    OnlineOrder getCurrOrder() {
        return adapter.getOrder(pager.getCurrentItem());
    }

    @Override public void onPageScrolled(int state, float positionOffset, int positionOffsetPixels) {

    }

    @Override public void onPageScrollStateChanged(int state) {

    }


    /**
     * Serves one fragment page per order in the shared list.
     */
    public static class OrderPicAdapter extends FragmentStatePagerAdapter {
        List<OnlineOrder> orders;

        public OrderPicAdapter(FragmentManager fm, List<OnlineOrder> orders) {
            super(fm);
            if (Boolean.FALSE) {
                System.out.println(AntilazyLoad.class);
            }
            this.orders = orders;
        }

        @Override
        public Fragment getItem(int position) {
            // The position is wrapped by the list size; for example, with three orders, position 4
            // would give the order at index 1.
            return FragmentOrderPic.newInstatnce(orders.get(position % orders.size()));
        }

        /**
         * Unlike getItem, this does no wrapping, so pos must be within the list.
         */
        OnlineOrder getOrder(int pos) {
            return orders.get(pos);
        }

        @Override
        public int getCount() {
            return orders.size();
        }
    }
}
