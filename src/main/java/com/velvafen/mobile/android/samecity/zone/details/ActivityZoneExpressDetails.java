/*
 * Shows one area delivery task passed in through the intent, and lets the user search, act on and
 * accept its packages. onCreate reads the task, fills the header from it, sets up the list and
 * asks the presenter for the task's items; onResume asks for the supplier distance each time the
 * screen comes back. The ZoneExpressDetailsView methods either fill views with results or open the
 * screen for a delivery step. deliveryTask and deliveryStatus are set once in loadTaskInfo and
 * read by the later requests, and EventBus events about changed or paid orders trigger a reload of
 * the items.
 */
package com.velvafen.mobile.android.samecity.zone.details;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import com.google.android.material.appbar.AppBarLayout;
import android.support.v4.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.order.operation.ActivityBarcodeScanner;
import com.velvafen.mobile.android.activity.base.BaseToolbarActivity;
import com.velvafen.mobile.android.activity.basemvp.BaseMvpActivity;
import com.velvafen.mobile.android.activity.orderdetail.ActivityNewOrderDetail;
import com.velvafen.mobile.android.activity.photo.ActivityTakePhoto;
import com.velvafen.mobile.android.activity.protocol.ActivityInsuranceProtocol;
import com.velvafen.mobile.delivery.common.DadaApplication;
import com.velvafen.mobile.android.event.OrderChangedEvent;
import com.velvafen.mobile.delivery.event.OrderPayedEvent;
import com.velvafen.mobile.android.order.process.IDeliveryProcess;
import com.velvafen.mobile.android.pojo.AreaFetchTask;
import com.velvafen.mobile.android.pojo.DisplayOrder;
import com.velvafen.mobile.android.pojo.netty.Transporter;
import com.velvafen.mobile.android.pojo.zone.ZoneExpressItem;
import com.velvafen.mobile.android.samecity.jdzs.ActivityOrderPay;
import com.velvafen.mobile.android.samecity.jdzs.parcel.ActivityParcelInfo;
import com.velvafen.mobile.android.samecity.carloaddelivery.ActivityCarloadTransfer;
import com.velvafen.mobile.android.samecity.zone.ActivitySenderIdCertification;
import com.velvafen.mobile.delivery.view.EllipsizeTextView;
import com.velvafen.mobile.android.view.multidialog.MultiDialogView;
import com.velvafen.mobile.android.view.recyclerview.DividerItemDecoration;
import com.pelbeza.commons.config.UrlConfig;
import com.pelbeza.commons.tools.StatusBarUtils;
import com.pelbeza.commons.tools.TextFormatUtils;
import com.pelbeza.commons.tools.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ActivityZoneExpressDetails extends BaseMvpActivity<ZoneExpressDetailsPresenter> implements ZoneExpressDetailsView {

    @BindView(R.id.tv_zone_express_details_status)
    TextView tvZoneExpressDetailsStatus;
    @BindView(R.id.tv_zone_express_details_time)
    TextView tvZoneExpressDetailsTime;
    @BindView(R.id.tv_zone_express_details_supplier_name)
    TextView tvZoneExpressDetailsSupplierName;
    @BindView(R.id.tv_zone_express_details_supplier_distance)
    TextView tvZoneExpressDetailsSupplierDistance;
    @BindView(R.id.tv_zone_express_details_supplier_address)
    TextView tvZoneExpressDetailsSupplierAddress;
    @BindView(R.id.tv_zone_express_details_receiver_name)
    EllipsizeTextView tvZoneExpressDetailsReceiverName;
    @BindView(R.id.tv_zone_express_details_receiver_distance)
    TextView tvZoneExpressDetailsReceiverDistance;
    @BindView(R.id.tv_zone_express_details_receiver_address)
    EllipsizeTextView tvZoneExpressDetailsReceiverAddress;
    /**
     * Task read from the "deliveryTaskInfo" extra; if the extra is missing the activity finishes
     * and onCreate stops before any view setup.
     */
    private AreaFetchTask deliveryTask;
    /**
     * Copied from deliveryTask.deliveryStatus; 1 selects the accept bar in refreshDetails, any
     * other value selects the search box, and it is sent with each item request.
     */
    private int deliveryStatus;
    @BindView(R.id.abl_zone_express_details)
    AppBarLayout ablZoneExpressDetails;
    /**
     * Stays null until initRecyclerView runs, and stays null for good when onCreate returns early,
     * which is why filterList checks it.
     */
    ZoneExpressDetailsAdapter adapter;
    /**
     * List passed to the adapter in initRecyclerView; updateItems clears and refills this same
     * object rather than assigning a new one.
     */
    private List<ZoneExpressItem> items = new ArrayList<>();
    @BindView(R.id.et_zone_express_details)
    EditText etZoneExpressDetails;
    @BindView(R.id.iv_zone_express_details_clear)
    ImageView ivZoneExpressDetailsClear;
    @BindView(R.id.rl_zone_express_details)
    RelativeLayout rlZoneExpressDetails;
    @BindView(R.id.rcv_zone_express_details)
    RecyclerView rcvZoneExpressDetails;
    @BindView(R.id.tv_zone_express_details_confirm)
    TextView tvZoneExpressDetailsConfirm;
    @BindView(R.id.tv_zone_express_details_count)
    TextView tvZoneExpressDetailsCount;
    @BindView(R.id.ll_zone_express_details_confirm)
    View vBottomOperation;
    @BindView(R.id.ll_zone_express_details_supplier_address)
    View vSupplierAddress;

    /**
     * The extra key must match the one read in loadTaskInfo, and the value must be an
     * AreaFetchTask or the cast there throws; the screen slides in from the bottom.
     */
    public static void launch(Activity from, Serializable deliveryTaskInfo) {
        BaseToolbarActivity.startActivityWithNewAnim(from, new Intent(from, ActivityZoneExpressDetails.class).putExtra("deliveryTaskInfo", deliveryTaskInfo), R.anim.slide_in_bottom, R.anim.slide_out_bottom);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_zone_express_details;
    }

    @Override
    protected void initViews() {
        // Injection runs before eventBus is used, and registering here lets the @Subscribe methods
        // at the end of the class receive order events.
        getAppComponent().inject(this);
        eventBus.register(this);
    }

    protected boolean shouldShowToolbar() {
        return true;
    }

    protected void initToolbar2() {
        // Light status bar mode with the toolbar background color.
        StatusBarUtils.setLightMode(getActivity(), true);
        StatusBarUtils.setStatusBarColor(getActivity(), R.color.new_toolbar_bg);
    }


    @Override
    public int getToolbarLayoutId() {
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If loadTaskInfo found no task it has already called finish(); returning keeps the steps
        // below from dereferencing a null task.
        loadTaskInfo();
        if (deliveryTask == null) {
            return;
        }
        // refreshDetails reads the task and initRecyclerView creates the adapter that updateItems
        // notifies, so the item request is sent last.
        refreshDetails();
        initRecyclerView();
        requestTaskItems();
    }

    private void loadTaskInfo() {
        deliveryTask = (AreaFetchTask) getIntentExtras().getSerializable("deliveryTaskInfo");
        if (deliveryTask == null) {
            finish();
            return;
        }
        deliveryStatus = deliveryTask.deliveryStatus;
    }

    private void refreshDetails() {
        // The presenter builds the status text from the status and the task's delivery fee.
        tvZoneExpressDetailsStatus.setText(presenter.getStatusText(deliveryStatus, deliveryTask.taskDeliveryFee));
        tvZoneExpressDetailsTime.setText(deliveryTask.finishTimeLimitDesc);
        // With a supplier name, name and address go into separate views; without one, the address
        // is shown in the name's place and the separate address row is removed.
        if (!TextUtils.isEmpty(deliveryTask.supplierName)) {
            tvZoneExpressDetailsSupplierName.setText(deliveryTask.supplierName);
            tvZoneExpressDetailsSupplierAddress.setText(deliveryTask.supplierAddress);
            vSupplierAddress.setVisibility(View.VISIBLE);
        } else {
            tvZoneExpressDetailsSupplierName.setText(deliveryTask.supplierAddress);
            vSupplierAddress.setVisibility(View.GONE);
        }
        tvZoneExpressDetailsReceiverName.setText(deliveryTask.receiverName);
        tvZoneExpressDetailsReceiverAddress.setText(deliveryTask.receiverAddress);
        tvZoneExpressDetailsReceiverDistance.setText(TextFormatUtils.formatDistance(deliveryTask.receiverDistance));
        // Status 1 shows the bottom bar with the accept button and the package count, e.g.
        // deliveryCount 3 gives "3单" and "接单 (共3单)"; any other status hides that bar, shows the
        // search box and installs a focus listener on it.
        if (deliveryStatus == 1) {
            rlZoneExpressDetails.setVisibility(View.GONE);
            vBottomOperation.setVisibility(View.VISIBLE);
            tvZoneExpressDetailsCount.setText(deliveryTask.deliveryCount + "单");
            tvZoneExpressDetailsConfirm.setText("接单" + " (共" + deliveryTask.deliveryCount + "单)");
        } else {
            vBottomOperation.setVisibility(View.GONE);
            rlZoneExpressDetails.setVisibility(View.VISIBLE);
            etZoneExpressDetails.setOnFocusChangeListener(new EditFocusListener(this));
        }
    }

    private void initRecyclerView() {
        // The child click listener receives clicks on the views that bindItem registers in each
        // row.
        adapter = new ZoneExpressDetailsAdapter(this, items);
        adapter.setOnItemChildClickListener(new ItemChildClickListener(this));
        rcvZoneExpressDetails.setLayoutManager(new LinearLayoutManager(this));
        // One-unit vertical dividers, drawn before the first row and after the last as well.
        rcvZoneExpressDetails.addItemDecoration(new DividerItemDecoration.Builder(this, LinearLayoutManager.VERTICAL, 1)
                .setNewDividerColor().setShowFirstDivider(true).setShowLastDivider(true).build());
        rcvZoneExpressDetails.setHasFixedSize(true);
        rcvZoneExpressDetails.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, so the supplier distance is requested again
        // whenever this screen returns to the foreground.
        presenter.requestSupplierDistance(deliveryTask.supplierLat, deliveryTask.supplierLng);
    }

    @Override
    public void startScanner(int intension, long taskId, IDeliveryProcess deliveryProcess) {
        // Intention, task id and delivery process travel to the scanner as extras under fixed
        // keys.
        Intent intent = ActivityBarcodeScanner.newIntent(this);
        intent.putExtra("barcodeIntention", intension);
        intent.putExtra("barcodeDeliveryId", taskId);
        intent.putExtra("barcodeProcessInfo", deliveryProcess);
        startActivity(intent);
    }

    @Override
    public void startTransfer(long deliveryId, String deliveryCode, IDeliveryProcess iDeliveryProcess) {
        startActivity(ActivityCarloadTransfer.buildIntent(this, deliveryId, iDeliveryProcess));
    }

    @Override
    public void openOrderDetail(DisplayOrder order) {
        Intent intent = ActivityNewOrderDetail.getStartIntent(this, order);
        // FLAG_ACTIVITY_CLEAR_TOP brings an existing order detail activity forward, clearing
        // activities above it, instead of stacking a second one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivityWithNewAnim(this, intent, R.anim.fade_in_center_300_new_order_detail,
                R.anim.fade_out_center_200_new_order_detail);
    }

    @Override
    public void showBatchDialog(final int batchId, final int pkgCnt, int maxFinishMinutes) {

        // The count is inserted into the message and also passed as the text to highlight, so with
        // pkgCnt 4 the "4" is drawn in the given color.
        SpannableString res = TextFormatUtils.highlightText("该商户批次包含" + String.valueOf(pkgCnt) + "单，请确保在指定时效内完成配送。",
                "#EA413A", new String[]{String.valueOf(pkgCnt)});
        // One cancel button and one accept button; the listener is built with this activity and
        // batchId.
        MultiDialogView multiDialogView = new MultiDialogView("clickAreaItem", null, res, "取消",
                null, new String[]{"接单"}, this, MultiDialogView.Style.Alert,
                2, new ZoneExpressDetailsDialogListener(this, batchId));
        multiDialogView.show();
    }

    @Override
    public void setSupplierDistance(String distance, @ColorRes int colorRes) {
        tvZoneExpressDetailsSupplierDistance.setText(distance);
        // colorRes is a resource id, so it is resolved to a color value before it is set.
        tvZoneExpressDetailsSupplierDistance.setTextColor(ContextCompat.getColor(this, colorRes));
    }

    @Override
    public void payOrder(long taskId, IDeliveryProcess deliveryProcess) {
        startActivity(ActivityOrderPay.newIntent(this, taskId, deliveryProcess));
    }

    @Override
    public void takePhoto(long taskId, IDeliveryProcess deliveryProcess) {
        startActivity(ActivityTakePhoto.getDeliveryIntent(this, 5, taskId, deliveryProcess));
    }

    @Override
    public void openSenderCertification(long taskId, IDeliveryProcess deliveryProcess) {
        startActivity(ActivitySenderIdCertification.createIntent(this, taskId, deliveryProcess));
    }

    @Override
    public void openParcelInfo(long deliveryId, IDeliveryProcess process) {
        startActivity(ActivityParcelInfo.createIntent(this, deliveryId, process));
    }

    @Override
    public void initToolbar() {
        // Opens the insurance protocol screen with the URL from UrlConfig and the argument 1.
        startActivity(ActivityInsuranceProtocol.newIntent(getActivity(), 1, UrlConfig.getInsuranceProtocolUrl()));
    }

    private void requestTaskItems() {
        // Called on create and after order-changed or order-paid events, always with the status
        // read at launch.
        presenter.loadTaskItems(deliveryTask.taskId, deliveryStatus);
    }

    @Override
    public void updateItems(List<ZoneExpressItem> results, int finishCount, int totalCount) {
        // Refills the list in place before notifying the adapter; the count line then shows
        // finishCount and totalCount through the zone_express_details_count format, replacing the
        // text refreshDetails set for status 1.
        items.clear();
        items.addAll(results);
        tvZoneExpressDetailsCount.setText(
                String.format(getString(R.string.zone_express_details_count), finishCount, totalCount));
        adapter.notifyDataSetChanged();
    }

    @OnTextChanged(value = R.id.et_zone_express_details, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void afterInputChanged(Editable editable) {
        // The clear icon is shown only while the box holds text.
        if (TextUtils.isEmpty(editable.toString())) {
            ivZoneExpressDetailsClear.setVisibility(View.GONE);
        } else {
            ivZoneExpressDetailsClear.setVisibility(View.VISIBLE);
        }
        // Filters on every change, including a clear, which filters with an empty string.
        filterList(editable.toString());
    }

    protected void filterList(String s) {
        // Guards against text changes that arrive before the adapter exists.
        if (adapter != null) {
            adapter.getFilter().filter(s);
        }
    }

    @OnClick(R.id.iv_zone_express_details_close)
    public void onCloseClick() {
        finish();
    }

    @OnClick(R.id.iv_zone_express_details_clear)
    public void onEditClearClick() {
        // Setting empty text fires afterInputChanged, which hides this icon and re-runs the
        // filter.
        etZoneExpressDetails.setText("");
    }

    @OnClick(R.id.et_zone_express_details)
    public void expendAppBarLayout() {
        // setExpanded(false, true) collapses the app bar with animation when the search box is
        // tapped.
        ablZoneExpressDetails.setExpanded(false, true);
    }

    @OnClick(R.id.tv_zone_express_details_confirm)
    public void onBottomClick() {
        // A logged-out user gets a toast and nothing is accepted; the toast call is wrapped so a
        // failure to show it only prints a stack trace.
        if (!Transporter.isLogin()) {
            try {
                ToastUtil.showToast("用户未登录");
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
            return;
        }

        // The three interceptor checks run in this order and stop at the first that returns true;
        // any true result blocks acceptance.
        if (DadaApplication.getInstance().getOperationInterceptor().checkAccountIntercept(getActivity()) || DadaApplication.getInstance().getOperationInterceptor().checkDeviceIntercept(getActivity()) ||
                DadaApplication.getInstance().getOperationInterceptor().checkWorkIntercept(getActivity())) {
            return;
        }

        presenter.acceptTask(deliveryTask.taskId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHandleOrderEvent(OrderChangedEvent event) {
        // Failed events and events arriving while the activity finishes are ignored; clearing the
        // search box first means the reloaded list is filtered with an empty query.
        if (event.isSuccess() && !isFinishing()) {
            etZoneExpressDetails.setText("");
            requestTaskItems();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderPayedEvent(OrderPayedEvent event) {
        // Reloads on every payment event, with no success or finishing check.
        requestTaskItems();
    }
}
