/*
 * Runs the label-sticking step for a city-express bundle. The delivery id and an IDeliveryProcess
 * come from the intent, and the confirm details are fetched and shown through
 * StickCityExpressAdapter. Tapping the button on a status 0 item opens the parcel-code dialog in
 * mode 4, but only when the item already has a delivery number. Submit is allowed only once no
 * item is in status 0; it then confirms the list and hands processInfo to StickFinishSubscriber.
 */
package com.velvafen.mobile.android.activity.packagelist.cityexpress;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.dialog.ActivityParcelCodeDialog;
import com.velvafen.mobile.android.activity.packagelist.BasePackageListAdapter;
import com.velvafen.mobile.android.activity.packagelist.filter.FilterPackageListActivity;
import com.velvafen.mobile.android.server.IDadaApiV1;
import com.velvafen.mobile.android.event.OrderChangedEvent;
import com.velvafen.mobile.android.event.TransferRefreshEvent;
import com.velvafen.mobile.android.orderprocess.IDeliveryProcess;
import com.velvafen.mobile.android.pojo.CityExpressPackageDetail;
import com.velvafen.mobile.android.pojo.PackageListItem;
import com.velvafen.mobile.android.rxserver.RxTransformers;
import com.pelbeza.commons.tools.ToastUtil;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ActivityCityExpressStick extends FilterPackageListActivity<PackageListItem> {

    @Inject
    IDadaApiV1 service;

    private StickCityExpressAdapter adapter;
    /**
     * Read from the "delivery_id" extra; used for fetching, for the dialog and for confirming.
     */
    private long deliveryId;
    /**
     * Not used here; only passed through to StickFinishSubscriber on submit.
     */
    private IDeliveryProcess processInfo;

    /**
     * processInfo travels as a Serializable extra, which initData reads back with getSerializable.
     */
    public static Intent getStartIntent(Activity context, long deliveryId, IDeliveryProcess processInfo) {
        Intent intent = new Intent(context, ActivityCityExpressStick.class);
        intent.putExtra("delivery_id", deliveryId);
        intent.putExtra("processInfo", processInfo);
        return intent;
    }

    @Override
    protected void injectDependencies() {
        getActivityComponent().inject(this);
        // Registering on the event bus lets the refresh and order-change handlers receive events.
        eventBus.register(this);
    }

    @Override
    public void initData() {

        deliveryId = getIntentExtras().getLong("delivery_id");
        processInfo = (IDeliveryProcess) getIntentExtras().getSerializable("processInfo");
        loadData();
    }

    @Override
    protected BasePackageListAdapter<PackageListItem, BaseViewHolder> createAdapter() {
        adapter = new StickCityExpressAdapter(this, dataList);
        return adapter;
    }

    @Override
    public void onItemChildClick2(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {

            case R.id.tv_item_package_operation:
                // Only status 0 items, the ones not yet labelled, react to the tap.
                if (((PackageListItem) this.adapter.getItem(position)).getStatus() == 0) {
                    // An item without a delivery number cannot open the dialog; the list is
                    // reloaded so the next tap may find the number.
                    if (TextUtils.isEmpty(((PackageListItem) this.adapter.getItem(position)).getJd_delivery_no())) {
                        ToastUtil.show("获取面单号失败，请稍后重试");
                        loadData();
                    } else {
                        launchWithAnimation(getActivity(), ActivityParcelCodeDialog.createDeliveryIntent(
                                getActivity(), deliveryId, (PackageListItem) this.adapter.getItem(position),
                                4), R.anim.fade_in_center_400, R.anim.fade_out_center_400);
                    }
                }
                break;
        }
    }

    @Override
    public void initViews() {
        super.initViews();
        tvPackageListConfirm.setText(R.string.text_city_express_stick_face_order);
    }

    /**
     * Has the same signature as the base loadData that the pick-up screen overrides, so it
     * overrides it here as well. StickDetailSubscriber receives the result.
     */
    public void loadData() {
        service.getConfirmDetails(deliveryId)
               .compose(RxTransformers.applySchedulers(this, true))
               .as(autoDisposable())
               .subscribe(new StickDetailSubscriber(this, this));
    }

    /**
     * Sends the confirmation for the whole list; StickFinishSubscriber gets processInfo and the id
     * to continue the process.
     */
    public void submitStickFace(long deliveryId, IDeliveryProcess processInfo) {
        service.confirmCityExpressList(deliveryId)
               .compose(RxTransformers.applySchedulers(this, true))
               .as(autoDisposable())
               .subscribe(new StickFinishSubscriber(this, this, processInfo, deliveryId));
    }

    @Override
    public void submit() {
        // Any item still in status 0 blocks confirmation with a toast.
        if (!adapter.isAllStuck()) {
            ToastUtil.show("集包内尚有未完成贴面单的包裹，请返回操作后重试");
        } else {
            submitStickFace(deliveryId, processInfo);
        }
    }


    /**
     * Replaces the list with the server's details. The count label comes from getTotal, and the
     * filter is applied again after the adapter is notified.
     */
    public void updatePackageList(CityExpressPackageDetail packageInfo) {
        tvPackageListPackageCount.setText(getString(R.string.package_count_s, packageInfo.getTotal()));
        dataList.clear();
        dataList.addAll(packageInfo.getDetails());
        adapter.notifyDataSetChanged();
        applyFilter();
        if (dataList.size() == 0) {
            showEmpty();
        }
    }

    @Override
    public String getPageTitle() {
        return getString(R.string.package_list);
    }


    //主线程运行
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshDada(TransferRefreshEvent event) {
        loadData();
    }

    //主线程运行
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHandleOrderEvent(OrderChangedEvent event) {
        // Finishes only when the event asks for it, and skips finish() if the activity is already
        // finishing.
        if (event.shouldFinish()) {
            if (!isFinishing()) {
                finish();
            }
        }
    }

}
