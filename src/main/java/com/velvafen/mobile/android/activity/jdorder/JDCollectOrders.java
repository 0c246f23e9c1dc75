package com.velvafen.mobile.android.activity.jdorder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.base.BaseToolbarActivity;
import com.velvafen.mobile.delivery.event.AwesomeEvent;
import com.velvafen.mobile.android.event.FinishBarcodeCaptureEvent;
import com.velvafen.mobile.android.event.NoticeAgainCancelEvent;
import com.velvafen.mobile.android.event.OrderOperationEvent;
import com.velvafen.mobile.android.pojo.JDContinueOrderBindFail;
import com.velvafen.mobile.delivery.pojo.JDContinueScanItem;
import com.velvafen.mobile.android.pojo.Transporter;
import com.velvafen.mobile.android.pojo.v2.JDOrderSet;
import com.velvafen.mobile.android.rxserver.BaseSubscriber;
import com.velvafen.mobile.android.rxserver.RxTransformers;
import com.velvafen.mobile.android.server.IDadaApiV1;
import com.velvafen.mobile.library.utils.SharedPreferencesHelper;
import com.velvafen.mobile.library.utils.ViewUtils;
import com.pelbeza.commons.pojo.PhoneInfo;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.library.utils.LocationUpdator;
import com.velvafen.mobile.android.view.multidialog.MultiDialogView;
import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener;
import com.lidroid.xutils.exception.BaseException;
import com.pelbeza.commons.adapter.ModelRecyclerAdapter;
import com.pelbeza.commons.adapter.ModelRecyclerAdapter.ModelViewHolder;
import com.pelbeza.commons.adapter.annotation.EmptyViewId;
import com.pelbeza.commons.adapter.annotation.ItemViewId;
import com.pelbeza.commons.tools.Dialogs;
import com.pelbeza.commons.tools.Toasts;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class JDCollectOrders extends BaseToolbarActivity {
    public final static int FROM_SCAN = 1;
    public final static int FROM_FETCH_STATE = 2;
    public final static int FROM_JD_CONTINUE_SCAN = 3;//连续扫单界面跑过来的
    @Inject
    IDadaApiV1 iDadaApiV1;
    @Inject
    EventBus eventBus;
    @BindView(R.id.cert_btn)
    TextView certBtn;
    List<JDContinueScanItem> jdContinueScanList = new ArrayList<>();
    List<String> bindFailList = new ArrayList<>();
    @BindView(R.id.order_lv)
    RecyclerView orderLv;
    @BindView(R.id.order_count_tv)
    TextView tvOrderCount;
    @BindView(R.id.tv_continue_scan)
    TextView tvContinueScan;
    @BindView(R.id.iv_tag)
    ImageView ivTag;
    @BindView(R.id.order_num_tip_tv)
    TextView tvOrderNumTip;
    @BindView(R.id.tv_count_tag)
    TextView tvCountTag;
    @BindView(R.id.tv_clear_package)
    TextView tvClearPackage;
    private ModelRecyclerAdapter<JDOrder> adapter;
    private boolean isFinished = false;
    private int from;
    long orderId;
    int isScanCode;
    ModelRecyclerAdapter<JDContinueScanItem> jdContinueScanBarCodeAdapter;

    public static Intent getLaunchIntent(Activity activity, JDOrderSet
            jdOrderSet, String orderId) {
        return new Intent(activity, JDCollectOrders.class)
                .putExtra("extra_jd_order_set", jdOrderSet)
                .putExtra("extra_qr_code", orderId)
                .putExtra("from", FROM_SCAN);
    }

    public static Intent getLaunchIntent(Activity activity, JDOrderSet jdOrderSet) {
        return new Intent(activity, JDCollectOrders.class)
                .putExtra("extra_jd_order_set", jdOrderSet).putExtra("from", FROM_FETCH_STATE);
    }

    public static void startIntentForJDContinueScan(Activity activity, ArrayList<JDContinueScanItem> infos, long orderId, int isScanCode) {
        activity.startActivity(new Intent(activity, JDCollectOrders.class)
                .putExtra("jd_continue_scan_list", infos)
                .putExtra("from", FROM_JD_CONTINUE_SCAN)
                .putExtra("extra_order_id", orderId)
                .putExtra("is_scan_code", isScanCode));
    }

    @Override
    protected int contentView() {
        return R.layout.jd_collect_orders;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivityComponent().inject(this);
        eventBus.register(this);

        Bundle intentExtras = getIntentExtras();
        from = intentExtras.getInt("from", 0);

        // FROM_FETCH_STATE deliberately falls through into the FROM_SCAN branch after hiding the
        // confirm button, so both share the order list setup. Any unknown "from" value, including
        // the default 0, also takes this path.
        switch (from) {
            case FROM_FETCH_STATE:
                certBtn.setVisibility(View.GONE);
            case FROM_SCAN:
            default:
                setTitle(getString(R.string.order_detail));
                adapter = new ModelRecyclerAdapter<>(this, (Class<ModelViewHolder>) (Class) OrderItemHolder.class);
                orderLv.setAdapter(adapter);
                jdOrderId = intentExtras.getString("extra_qr_code");
                refreshOrders((JDOrderSet) intentExtras.getSerializable("extra_jd_order_set"));
                break;

            case FROM_JD_CONTINUE_SCAN:

                setTitle(getString(R.string.package_list));
                certBtn.setText(R.string.fetch_batch);//这里是批量取货
                ivTag.setImageResource(R.drawable.package_count);//包裹数
                tvContinueScan.setVisibility(View.VISIBLE);
                tvOrderNumTip.setText(R.string.barcode_id);
                tvCountTag.setText(R.string.package_count);
                jdContinueScanBarCodeAdapter = new ModelRecyclerAdapter<>
                        (this, (Class<ModelViewHolder>) (Class) JDContinueBarCodeItemHolder.class, (Class<ModelViewHolder>) (Class) JDContinueBarCodeEmptyItemHolder.class);
                orderLv.setAdapter(jdContinueScanBarCodeAdapter);
                // This assumes the launching intent always carries "jd_continue_scan_list". A
                // missing extra makes addAll receive null and throw.
                jdContinueScanList.addAll((ArrayList<JDContinueScanItem>) intentExtras.getSerializable("jd_continue_scan_list"));
                orderId = intentExtras.getLong("extra_order_id");
                isScanCode = intentExtras.getInt("is_scan_code");

                initBarCodes();
                break;

        }
    }

    private void initBarCodes() {
        // The adapter is given the same list instance the activity mutates. Later removals and
        // setAvailable calls therefore change the shown data, followed by setItems or notify
        // calls.
        jdContinueScanBarCodeAdapter.setItems(jdContinueScanList);
        // Unavailable items are collected by barcode so the clear action can match them later.
        // Duplicate barcodes add duplicate entries.
        for (JDContinueScanItem codeItem : jdContinueScanList) {
            if (!codeItem.isAvailable())
                bindFailList.add(codeItem.getBarcode());
        }

        if (!bindFailList.isEmpty()) {
            ViewUtils.visible(tvClearPackage);
            tvClearPackage.setText(getString(R.string.clear_package_count, bindFailList.size()));
        }

        tvOrderCount.setText(getString(R.string.package_count_s, jdContinueScanList.size()));

        // With no packages there is nothing to bind, so the batch fetch button stays disabled.
        if (jdContinueScanList.isEmpty()) {
            certBtn.setEnabled(false);
        }
    }

    private void refreshOrders(JDOrderSet jdOrderSet) {
        // A null set leaves the screen untouched and jdOrderSet null. A later tap on the "watch
        // status" path would then pass null onward.
        if (jdOrderSet != null) {
            this.jdOrderSet = jdOrderSet;
            List<JDOrder> orderList = new ArrayList<>();
            int successLen = 0, failLen = 0, nohandleLen = 0;
            List<String> orderSuccess = jdOrderSet.getSuccess_orders();
            if (orderSuccess != null && orderSuccess.size() != 0) {
                for (String id : orderSuccess) {
                    JDOrder o = new JDOrder(id, JDOrder.SUCCESS);
                    orderList.add(o);
                }
                successLen = orderSuccess.size();
            }

            List<String> orderFail = jdOrderSet.getFail_orders();
            if (orderFail != null && orderFail.size() != 0) {
                for (String id : orderFail) {
                    JDOrder o = new JDOrder(id, JDOrder.FAIL);
                    orderList.add(o);
                }
                failLen = orderFail.size();
            }

            List<String> orderHandling = jdOrderSet.getNot_started_orders();
            if (orderHandling != null && orderHandling.size() != 0) {
                for (String id : orderHandling) {
                    JDOrder o = new JDOrder(id, JDOrder.NO_HANDLE);
                    orderList.add(o);
                }
                nohandleLen = orderHandling.size();
            }

            adapter.setItems(orderList);

            // The set counts as finished only when nothing failed and nothing is still pending.
            // For example, 3 successes, 0 failures and 0 pending switch the button to "watch
            // status".
            if (failLen == 0 && nohandleLen == 0) {
                isFinished = true;
                certBtn.setText(R.string.watch_status);
            }

            // The total is the sum of the three groups, for example 3 + 1 + 2 shows 6. Lists that
            // are null or empty count as 0.
            tvOrderCount.setText(getString(R.string.order_count_s, "" + (successLen + failLen + nohandleLen)));
        }
    }

    JDOrderSet jdOrderSet;
    String jdOrderId;

    private void showFetchDialog() {
        new MultiDialogView("fetchJDMALLSetDialog",
                getString(R.string.make_fetch),
                getString(R.string.fetch_jdmall_set_dialog_msg),
                getString(R.string.cancel), null,
                new String[]{getString(R.string.make_fetch)},
                this,
                MultiDialogView.Style.ActionSheet, new DialogItemClickListener() {

            @Override
            public void onDialogItemClick(Object obj, int which) {
                if (which == 0) {
                    commitFetch();
                }
            }
        }).setCancelable(true).show();
    }

    @OnClick(R.id.cert_btn)
    void fetchOrder() {
        // In continue-scan mode the button binds all listed barcodes to orderId. In other modes it
        // either opens the status screen or starts the fetch flow.
        if (from == FROM_JD_CONTINUE_SCAN) {
            new MultiDialogView("bindJDPackage", null, getString(R.string.confirm_bind_packages), getString(R.string.cancel), null,
                    new String[]{getString(R.string.confirm_fetch_order)}, this, MultiDialogView.Style.ActionSheet, 1, new DialogItemClickListener() {
                @Override
                public void onDialogItemClick(Object dialogurlconent, int which) {
                    if (which == 0) {
                        List<String> barcodes = new ArrayList<>();
                        for (JDContinueScanItem itemBarcode : jdContinueScanList) {
                            barcodes.add(itemBarcode.getBarcode());
                        }

                        // The clear link is hidden before the request. It reappears only if the
                        // server reports per-barcode bind failures.
                        ViewUtils.gone(tvClearPackage);
                        JDCollectOrders.this.iDadaApiV1.bindOrders(orderId, barcodes, isScanCode, null).compose(RxTransformers.<ResponseBody>applySchedulers(JDCollectOrders.this, true)).toObservable().subscribe(new BaseSubscriber<ResponseBody>(JDCollectOrders.this) {
                            @Override
                            public void onSuccess(ResponseBody response) {
                                Toasts.shortToastSuccess("取货成功了");

                                //取货成功了，发送一个事件
                                OrderOperationEvent orderOperationEvent = new OrderOperationEvent(orderId, OrderOperationEvent.getSuccessStatus());
                                eventBus.post(orderOperationEvent);

                                //取货成功了，之前的包裹列表就可以清空了
                                SharedPreferencesHelper.getInstance(getActivity()).removeByKey("jd_continue_scan" + orderId);

                                //取货成功了，关闭上个界面
                                eventBus.post(new FinishBarcodeCaptureEvent());

                                finish();
                            }

                            @Override
                            public BaseException onBizError(ResponseBody response) {

                                // Error code "8208" carries a per-barcode result list. Only
                                // entries with status false are marked unavailable, and
                                // bindFailList is rebuilt from them alone.
                                if (TextUtils.equals(response.getErrorCode(), "8208")) {
                                    //拿到list从新编辑下，然后显示
                                    List<JDContinueOrderBindFail> bindFailItems = response.getContentAsList(JDContinueOrderBindFail.class);
                                    bindFailList.clear();
                                    for (JDContinueOrderBindFail itemFail : bindFailItems) {
                                        if (!itemFail.isStatus()) {
                                            bindFailList.add(itemFail.getJd_order_no());
                                            for (int i = 0; i < jdContinueScanList.size(); i++) {
                                                JDContinueScanItem item = jdContinueScanList.get(i);
                                                if (TextUtils.equals(item.getBarcode(), itemFail.getJd_order_no())) {
                                                    item.setAvailable(false);
                                                    item.setUnAvailableReason(itemFail.getMsg());
                                                }
                                            }
                                        }
                                    }
                                    // Failed packages are moved to the top, then the list is
                                    // persisted under the same key. This way the scan screen
                                    // restores the failure marks.
                                    sortListByAvailable(jdContinueScanList);
                                    SharedPreferencesHelper.getInstance(getActivity()).putObject("jd_continue_scan" + orderId, jdContinueScanList);
                                    jdContinueScanBarCodeAdapter.setItems(jdContinueScanList);
                                    jdContinueScanBarCodeAdapter.notifyDataSetChanged();
                                    ViewUtils.visible(tvClearPackage);
                                    tvClearPackage.setText(getString(R.string.clear_package_count, bindFailList.size()));
                                }
                                // Falls back to the default business-error handling for every
                                // error code, including after "8208" has been processed.
                                return super.onBizError(response);
                            }
                        });
                    }
                }
            }).setCancelable(true).show();
        } else {
            if (isFinished) {
                startActivity(JDCollectOrdersOperation.
                        createOrderSetIntent(this, jdOrderSet, jdOrderId, true));
            } else {
                showFetchDialog();
            }
        }
    }

    //无效的排到前面,有效的排到后面
    final void sortListByAvailable(List<JDContinueScanItem> itemList) {
        // Collections.sort is stable, so items with equal availability keep their relative order.
        // Only unavailable ones move ahead of available ones.
        Collections.sort(itemList, new Comparator<JDContinueScanItem>() {
            @Override
            public int compare(JDContinueScanItem lhs, JDContinueScanItem rhs) {
                if (lhs.isAvailable() && !rhs.isAvailable()) {
                    return 1;
                } else if (lhs.isAvailable() && rhs.isAvailable() || (!lhs.isAvailable() && !rhs.isAvailable())) {
                    return 0;
                }
                return -1;
            }
        });
    }

    @OnClick(R.id.tv_clear_package)
    void clickClearPackage() {
        String msg = getString(R.string.confirm_clear_package);
        new MultiDialogView("clearPackage", null, msg, getString(R.string.cancel),
                new String[]{getString(R.string.clear)}, null, this, MultiDialogView.Style.ActionSheet,
                5, new DialogItemClickListener() {
            @Override
            public void onDialogItemClick(Object dialogurlconent, int which) {
                if (which == 0) {
                    ViewUtils.gone(tvClearPackage);
                    //将之前绑定失败的全部删除
                    Iterator<JDContinueScanItem> iterator = jdContinueScanList.iterator();
                    while (iterator.hasNext()) {
                        JDContinueScanItem itemBarcode = iterator.next();
                        String barcode = itemBarcode.getBarcode();
                        // bindFailList entries are removed one at a time as matches are found. If
                        // a barcode appears twice, only the first occurrence is dropped unless it
                        // was listed twice.
                        if (bindFailList.contains(barcode)) {
                            bindFailList.remove(barcode);
                            // Removal goes through the iterator because removing from the list
                            // while iterating it would throw ConcurrentModificationException.
                            iterator.remove();
                        }
                    }
                    jdContinueScanBarCodeAdapter.setItems(jdContinueScanList);
                    jdContinueScanBarCodeAdapter.notifyDataSetChanged();

                    // This persists the shortened list and updates the count. It disables the
                    // button if nothing is left.
                    refreshListCount();
                }
            }
        }).setCancelable(true).show();
    }

    final void commitFetch() {
        // The location request waits 3 seconds. A timeout submits -2/-2 and a failure submits 0/0,
        // so the commit is sent in every outcome.
        new LocationUpdator(3 * 1000, new LocationUpdator.LocationListener() {

            @Override
            public void onLocationTimeOut() {
                commitOrderSet(-2, -2);
            }

            @Override
            public void onLocationFailed() {
                commitOrderSet(0, 0);
            }

            @Override
            public void onLocationChanged() {
                commitOrderSet(PhoneInfo.lat, PhoneInfo.lng);
            }
        }, Dialogs.progressDialog(this)).startOnceLocation();
    }

    final void commitOrderSet(double lat, double lng) {
        iDadaApiV1.commitOrderSet(Transporter.get().getId(),
                jdOrderId, lat, lng)
                .compose(RxTransformers.<ResponseBody>applySchedulers(JDCollectOrders.this, true)).toObservable().subscribe(new BaseSubscriber<ResponseBody>(JDCollectOrders.this) {
                    @Override
                    public void onSuccess(ResponseBody response) {
                        Intent intent = JDCollectOrdersOperation.createOrderSetIntent(JDCollectOrders.this, jdOrderSet, jdOrderId, false);
                        startActivity(intent);
                    }

                    @Override
                    public void onFailure(BaseException error) {
                        // A failed commit still opens the operation screen, passing the error
                        // message and mode 2 instead of the order set.
                        Intent intent = JDCollectOrdersOperation.createWrongMessageIntent(JDCollectOrders.this, error.getMessage(), 2);
                        startActivity(intent);
                    }
                });
    }

    @Subscribe
    public void onJDOrderSetCallBack(AwesomeEvent event) {
        switch (event.getType()) {
            // Type 0 marks the set finished without re-reading the order lists. Type 1 repeats the
            // location and commit flow.
            case 0:
                isFinished = true;
                certBtn.setText(R.string.watch_status);
                break;
            case 1:
                commitFetch();
                break;
        }
    }

    @Subscribe
    public void onCancelCallBack(NoticeAgainCancelEvent event) {
        finish();
    }

    @Subscribe
    public void onClickDelete(ClickDeleteEvent event) {
        //从adapter删除
        int position = event.position;
        // The position comes from the holder's adapter position at click time. It must still index
        // the same item in jdContinueScanList, because both lists are kept in step.
        String waitDelete = jdContinueScanList.get(position).getBarcode();

        if (bindFailList.contains(waitDelete)) {
            bindFailList.remove(waitDelete);
            tvClearPackage.setText(getString(R.string.clear_package_count, bindFailList.size()));
        }
        // This check also runs when the deleted barcode was not in the failure list, which hides
        // the clear link once no failures remain.
        if (bindFailList.isEmpty()) {
            ViewUtils.gone(tvClearPackage);
        }

        // The backing list and the adapter are both told to remove the item. Since they share one
        // list instance, what the adapter does with that removal decides whether both stay
        // aligned.
        jdContinueScanList.remove(position);
        jdContinueScanBarCodeAdapter.remove(position);

        refreshListCount();
    }

    final void refreshListCount() {
        // Every count change is written back under "jd_continue_scan" + orderId, so the scan
        // screen sees the edited list.
        SharedPreferencesHelper.getInstance(getActivity()).putObject("jd_continue_scan" + orderId, jdContinueScanList);
        tvOrderCount.setText(getString(R.string.package_count_s, jdContinueScanList.size()));

        if (jdContinueScanList.isEmpty()) {
            // Once the button is disabled, it is never re-enabled on this screen.
            certBtn.setEnabled(false);
        }
    }

    @OnClick(R.id.tv_continue_scan)
    void clickContinueScan() {
        onBackPressed();
    }

    @Override
    protected boolean onInterceptBack() {
        //连续扫单界面过来的,返回连续扫单界面.
        if (from == FROM_JD_CONTINUE_SCAN) {
            // Returning from continue-scan mode reopens the barcode capture screen before this one
            // finishes.
            startActivity(new Intent(this, JDBarcodeCaptureV2.class));
        }
        return false;
    }

    /**
     * This is posted on the default EventBus. It reaches this activity only if the injected
     * eventBus is that same instance.
     */
    static class ClickDeleteEvent {
        public int position;
    }

    @ItemViewId(R.layout.jd_continue_scan_barcode_item)
    public static class JDContinueBarCodeItemHolder extends ModelViewHolder<JDContinueScanItem> {

        @BindView(R.id.tv_unavailable_state)
        TextView tvUnavailableState;

        @BindView(R.id.tv_barcode)
        TextView tvBarcode;


        public JDContinueBarCodeItemHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void update(JDContinueScanItem item, ModelRecyclerAdapter adapter, Context context, int position) {
            // The reason text is set even when it is hidden, so recycled rows always overwrite the
            // previous item's text.
            tvUnavailableState.setVisibility(item.isAvailable() ? View.GONE : View.VISIBLE);
            tvUnavailableState.setText(item.getUnAvailableReason());
            tvBarcode.setText(item.getBarcode());
        }

        @OnClick(R.id.tv_delete)
        void deleteItem() {
            int adapterPosition = getAdapterPosition();
            ClickDeleteEvent event = new ClickDeleteEvent();
            event.position = adapterPosition;
            // The position may be RecyclerView.NO_POSITION (-1) if the row is mid-layout. The
            // receiver does not guard against that.
            EventBus.getDefault().post(event);
        }

    }

    @EmptyViewId(R.layout.jd_continue_scan_barcode_empty_view)
    public static class JDContinueBarCodeEmptyItemHolder extends ModelViewHolder<Object> {
        public JDContinueBarCodeEmptyItemHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void update(Object orderSource, ModelRecyclerAdapter adapter, Context context, int position) {

        }
    }

    @ItemViewId(R.layout.jd_collect_order_item)
    public static class OrderItemHolder extends ModelViewHolder<JDOrder> {

        @BindView(R.id.tv_order_id)
        TextView orderNum;
        @BindView(R.id.iv_status)
        ImageView ivStatus;

        public OrderItemHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void update(JDOrder order, ModelRecyclerAdapter adapter, Context context, int position) {
            orderNum.setText(order.getId());
            ivStatus.setVisibility(View.VISIBLE);
            // NO_HANDLE and any unknown status show no icon.
            if (order.getStatus() == JDOrder.FAIL) {
                ivStatus.setImageResource(R.drawable.icon_fail_red);
            } else if (order.getStatus() == JDOrder.SUCCESS) {
                ivStatus.setImageResource(R.drawable.icon_success_green);
            } else {
                ivStatus.setVisibility(View.GONE);
            }
        }
    }

    class JDOrder {
        public final static int NO_HANDLE = 0;
        public final static int SUCCESS = 1;
        public final static int FAIL = 2;
        String id;
        int status;

        public JDOrder(String id, int status) {
            this.id = id;
            this.status = status;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }


    }
}
