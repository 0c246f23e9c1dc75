/*
 * Runs the pick-up step for a city-express bundle order. The order comes from the intent, its
 * package details are fetched by order id, and they are shown through PickUpCityExpressAdapter.
 * Tapping the button on a status 1 item opens the parcel-code dialog in mode 3. A
 * CityExpressTakePhotoEvent starts the camera, and an OK camera result runs a chain that prepares,
 * uploads, submits and refreshes. Submit is allowed only once no item is left in status 1; it then
 * reloads with needStart set. showCancelTipDialog takes that needStart flag and either opens the
 * order detail or asks first when packages were cancelled.
 */
package com.velvafen.mobile.android.activity.packagelist.cityexpress;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.dialog.ActivityParcelCodeDialog;
import com.velvafen.mobile.android.activity.packagelist.BasePackageListAdapter;
import com.velvafen.mobile.android.activity.packagelist.filter.FilterPackageListActivity;
import com.velvafen.mobile.android.server.IDadaApiV1;
import com.velvafen.mobile.android.event.OrderChangedEvent;
import com.velvafen.mobile.android.event.CityExpressTakePhotoEvent;
import com.velvafen.mobile.android.event.TransferRefreshEvent;
import com.velvafen.mobile.android.operation.OrderOperation;
import com.velvafen.mobile.android.pojo.CityExpressPackageDetail;
import com.velvafen.mobile.android.pojo.PackageListItem;
import com.velvafen.mobile.android.pojo.PhotoTaker;
import com.velvafen.mobile.android.pojo.UploadBeanForRx;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.velvafen.mobile.android.rxserver.RxTransformers;
import com.velvafen.mobile.android.view.multidialog.MultiDialogView;
import com.pelbeza.commons.tools.ToastUtil;

import javax.inject.Inject;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ActivityCityExpressPickUp extends FilterPackageListActivity<PackageListItem> {

    @Inject
    IDadaApiV1 service;

    private PickUpCityExpressAdapter adapter;
    /**
     * Copied from the order id in initData; used for every fetch and passed to the parcel-code
     * dialog.
     */
    long deliveryId;
    /**
     * Set to the item whose parcel-code dialog was last opened from the list.
     */
    PackageListItem selectedItem;
    /**
     * onActivityResult matches results against this taker's camera request code.
     */
    PhotoTaker photoTaker = new PhotoTaker(21);
    /**
     * Read from the "order" extra in initData and kept for openOrderDetail.
     */
    private Order order;

    /**
     * The order goes in as the "order" extra, which initData reads back with getSerializable.
     */
    public static Intent getStartIntent(Activity context, Order order) {
        Intent intent = new Intent(context, ActivityCityExpressPickUp.class);
        intent.putExtra("order", order);
        return intent;
    }

    @Override
    protected void injectDependencies() {
        // Registering on the event bus lets the three @Subscribe handlers below receive refresh,
        // order-change and take-photo events.
        getActivityComponent().inject(this);
        eventBus.register(this);
    }

    /** This list loads in initData, so the base's load step after it has nothing more to do. */
    @Override
    public void loadData() {
    }

    @Override
    public void initData() {
        // A missing "order" extra makes the next line throw a NullPointerException.
        order = (Order) getIntentExtras().getSerializable("order");
        order.setFetchType(1);
        deliveryId = order.getId();
        // First load: firstload is true and needStart is false, so no start step follows.
        loadData(true, false);
    }

    @Override
    protected BasePackageListAdapter<PackageListItem, BaseViewHolder> createAdapter() {
        // The typed reference is kept so that getItem and isAllPickedUp can be called without
        // casting the base adapter.
        adapter = new PickUpCityExpressAdapter(this, dataList);
        return adapter;
    }


    @Override
    public void onItemChildClick2(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.tv_item_package_operation:
                // Reads the item through the typed field, not through the adapter parameter of the
                // callback.
                PackageListItem packageListItem = (PackageListItem) this.adapter.getItem(position);
                // Only status 1 items react: this is the status the adapter draws as a blue button
                // and that isAllPickedUp counts as unfinished.
                if (packageListItem.getStatus() == 1) {
                    selectedItem = packageListItem;
                    launchWithAnimation(
                            getActivity(), ActivityParcelCodeDialog.createDeliveryIntent(getActivity(), deliveryId, packageListItem, 3), R.anim.fade_in_center_400, R.anim.fade_out_center_400);
                }
                break;
        }
    }

    @Override
    public void initViews() {
        super.initViews();
        tvPackageListConfirm.setText(R.string.text_city_express_pick_up);
    }

    /**
     * Both flags go to PickUpDetailSubscriber unchanged. The callers pass (true, false) from
     * initData, (true, true) from submit and (false, false) from the refresh event.
     */
    private void loadData(boolean firstload, boolean needStart) {
        service.getFetchDetails(deliveryId)
               .compose(RxTransformers.applySchedulers(this, true))
               .as(autoDisposable())
               .subscribe(new PickUpDetailSubscriber(this, this, firstload,
                            needStart));
    }

    public void showCancelTipDialog(final boolean needStart, int failedCount, String failedAmount) {
        // A count of zero or below shows no dialog; with needStart the order detail opens directly
        // instead.
        if (failedCount <= 0) {
            if (needStart) openOrderDetail();
            return;
        }
        // The single button's label depends on whether this call finishes the pick-up or only
        // continues delivery.
        String confirmStr = needStart ? "集包取货完成" : "继续配送其他包裹";

        View contentView = this.getLayoutInflater().inflate(R.layout.custom_view_package_list_tip, null);
        TextView tvAlertCount = (TextView) contentView.findViewById(R.id.tvAlertCount);
        TextView tvAlertAmount = (TextView) contentView.findViewById(R.id.tvAlertAmount);
        // The string is parsed twice: the text of the first parse is parsed again, so the font tag
        // colours the count red.
        tvAlertCount.setText(
                Html.fromHtml(Html.fromHtml("<![CDATA[当前集包订单中已有<font color=\"#EA413A\">" + failedCount + "个" + "</font>包裹已被发货人取消]]>").toString()));
        tvAlertAmount.setText(
                Html.fromHtml(Html.fromHtml("<![CDATA[订单总收入将减少<font color=\"#EA413A\">" + failedAmount + "</font>元]]>").toString()));

        // CancelTipDialogListener gets the same needStart flag, so the button's action follows the
        // same case as the label above.
        new MultiDialogView.Builder(getActivity(), MultiDialogView.Style.Alert, 5, "packageListWarning").setTitle("部分包裹已被取消")
                                                                                           .setOtherTitles(new String[]{confirmStr})
                                                                                           .setCustomView(contentView)
                                                                                           .setOnItemClickListener2(new CancelTipDialogListener(this, this, needStart))
                                                                                           .build()
                                                                                           .setCancelable(true)
                                                                                           .show();
    }


    public void openOrderDetail() {
        // Opens the detail screen for the order held since initData.
        OrderOperation.getInstance().detail(this, order.getId());
    }

    @Override
    public void submit() {
        // An item in status 1 blocks submission with a toast; items in statuses 0, 2 and 3 do not.
        if (!adapter.isAllPickedUp()) {
            ToastUtil.show("还有未完成取货的包裹，请检查并完成取货操作");
        } else {
            // Reloads the details with needStart true instead of calling a finish request
            // directly.
            loadData(true, true);
        }
    }


    /**
     * Replaces the whole list with the server's details. The count label uses getTotal, not the
     * list size, and the filter is applied again after the adapter is notified.
     */
    public void updatePackageList(CityExpressPackageDetail packageInfo) {
        tvPackageListPackageCount.setText(getString(R.string.package_count_s, packageInfo.getTotal()));
        dataList.clear();
        dataList.addAll(packageInfo.getDetails());
        adapter.notifyDataSetChanged();
        applyFilter();
        if (dataList.size() == 0) showEmpty();
    }

    @Override
    public String getPageTitle() {
        return getString(R.string.package_list);
    }

    //主线程运行
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshDada(TransferRefreshEvent event) {
        loadData(false, false);
    }

    //主线程运行
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHandleOrderEvent(OrderChangedEvent event) {
        // Finishes only when the event asks for it, and skips finish() if the activity is already
        // finishing.
        if (event.shouldFinish()) {
            if (!isFinishing()) finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void takePhoto(CityExpressTakePhotoEvent event) {
        // The photo result comes back through onActivityResult.
        photoTaker.takePhoto(getActivity());
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with any other request code, and cancelled camera results, go only to super.
        if (photoTaker != null && (requestCode == photoTaker.getCameraRequestCode() && resultCode == Activity.RESULT_OK)) {
            uploadPhotos(data);
        }
    }

    /**
     * A single UploadBeanForRx is shared by the prepare and upload steps, which both receive it.
     * Each stage is flatMapped in order: source, prepare, upload, pick-up submit, list refresh.
     * The scheduler transform covers the whole chain, and PickUpUploadSubscriber receives its
     * result or error.
     */
    private void uploadPhotos(Intent data) {
        UploadBeanForRx uploadBean = new UploadBeanForRx();
        Flowable.create(new PhotoSourceOnSubscribe(this, data), BackpressureStrategy.BUFFER)
                .flatMap(new PhotoPrepareFunction(this, uploadBean))
                .flatMap(new PhotoUploadFunction(this, uploadBean))
                .flatMap(new PickUpSubmitFunction(this))
                .flatMap(new PickUpRefreshFunction(this))
                .compose(RxTransformers.applySchedulers(ActivityCityExpressPickUp.this, true, false))
                .as(autoDisposable())
                .subscribe(new PickUpUploadSubscriber(this, ActivityCityExpressPickUp.this));
    }
}
