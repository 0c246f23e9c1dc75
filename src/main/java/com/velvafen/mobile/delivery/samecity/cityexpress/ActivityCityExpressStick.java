/*
 * Lists the packages of a city-express delivery that need a face label stuck on, and finishes the
 * delivery's label step once every package is done. initData reads the delivery id and process
 * info from the intent and loads the packages. Each load refills the shared list and refreshes the
 * filter. Tapping a package in status 0 opens the parcel code dialog, or reloads the list when
 * that package has no label number. Confirming is refused while any package is in status 0;
 * otherwise the server is told labeling is finished, the delivery process advances, a success
 * event is posted and the screen closes.
 */
package com.velvafen.mobile.delivery.samecity.cityexpress;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.rxserver.RxLoadingTransformer;
import com.velvafen.mobile.delivery.common.rxserver.RxServerSubscriber;
import com.velvafen.mobile.delivery.event.OrderOperationEvent;
import com.velvafen.mobile.delivery.event.RefreshPackageListEvent;
import com.velvafen.mobile.delivery.order.operation.ActivityParcelCodeDialog;
import com.velvafen.mobile.delivery.order.process.IDeliveryProcess;
import com.velvafen.mobile.delivery.pojo.CityExpressPackageDetail;
import com.velvafen.mobile.delivery.pojo.PackageListItem;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.delivery.samecity.base.BasePackageListAdapter;
import com.velvafen.mobile.delivery.samecity.filter.FilterPackageListActivity;
import com.velvafen.mobile.delivery.presenter.ActivityPresenter;
import com.pelbeza.commons.view.DDToast;

import app.delivery.process.DeliveryProcessManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import javax.inject.Inject;

public class ActivityCityExpressStick
        extends FilterPackageListActivity<PackageListItem> {
    @Inject ActivityPresenter api;
    /**
     * The delivery whose packages are listed; it is sent to every server call and to the parcel
     * code dialog.
     */
    private long deliveryId;
    private StickCityExpressAdapter stickAdapter;
    /**
     * Process info from the intent, handed to DeliveryProcessManager once labeling is finished.
     */
    private IDeliveryProcess deliveryProcess;

    /**
     * Both extras are read back in initData; processInfo is read back as a Serializable.
     */
    public static Intent newIntent(Activity from, long deliveryId, IDeliveryProcess processInfo) {
        Intent intent = new Intent(from, ActivityCityExpressStick.class);
        intent.putExtra("delivery_id", deliveryId);
        intent.putExtra("processInfo", processInfo);
        return intent;
    }

    @Override
    protected void initViews() {
        api = new ActivityPresenter();
        eventBus.register(this);
    }

    @Override
    public void initData() {
        deliveryId = getIntentExtras().getLong("delivery_id");
        deliveryProcess = (IDeliveryProcess) getIntentExtras().getSerializable("processInfo");
        loadPackages();
    }

    @Override
    protected BasePackageListAdapter<PackageListItem, BaseViewHolder>
    createAdapter() {
        stickAdapter = new StickCityExpressAdapter(this, packageList);
        return stickAdapter;
    }

    @Override
    public void onItemChildClick2(BaseQuickAdapter adapter, View view, int position) {

        switch (view.getId()) {
            case R.id.tv_item_package_operation: {

                if (((PackageListItem) stickAdapter.getItem(position)).getStatus() != 0) {//非贴面单状态
                    return;
                }
                // A package without a label number cannot be labeled yet, so the user is asked to
                // retry and the list is reloaded to fetch fresh numbers.
                if (TextUtils.isEmpty(((PackageListItem) stickAdapter.getItem(position)).getJd_delivery_no())) {
                    DDToast.show("获取面单号失败，请稍后重试");
                    loadPackages();
                    return;
                }
                startActivityWithAnimation(getActivity(), ActivityParcelCodeDialog.createIntentForCityExpress(getActivity(), deliveryId, (PackageListItem) stickAdapter.getItem(position),
                        4), R.anim.fade_in_center_400, R.anim.fade_out_center_400);
            }
            break;
        }
    }

    @Override
    public void loadData() {
        super.loadData();
        // The confirm button gets the labeling label once the base load has run.
        tvPackageListConfirm.setText(R.string.text_city_express_stick_face_order);
    }

    /**
     * Fetches the package detail for deliveryId behind a loading indicator tied to this screen's
     * lifetime and shows it. It runs on start, when a tapped package has no label number, and on
     * each refresh event.
     */
    private void loadPackages() {
        api
                .getStickPackageDetail(deliveryId)
                .compose(RxLoadingTransformer.create(this, true))
                .as(bindAutoDisposable())
                .subscribeWith(new RxServerSubscriber(this) {
                    @Override
                    public void onSuccess(Object t) {
                        ResponseBody responseBody = (ResponseBody) t;
                        handleDetail(responseBody);
                    }

                    public void handleDetail(ResponseBody responseBody) {
                        CityExpressPackageDetail packageDetail = responseBody.getContentAs(CityExpressPackageDetail.class);
                        showPackageDetail(packageDetail);
                    }
                });
    }

    /**
     * Reports the finished labeling to the server; the process step is completed only inside the
     * success callback.
     */
    public void stickWaybill(long deliveryId, final IDeliveryProcess process) {
        api
                .finishStickFaceOrder(deliveryId)
                .compose(RxLoadingTransformer.create(this, true))
                .as(bindAutoDisposable())
                .subscribeWith(new RxServerSubscriber(this) {
                    @Override
                    public void onSuccess(Object t) {
                        ResponseBody responseBody = (ResponseBody) t;
                        handleResult(responseBody);
                    }

                    public void handleResult(ResponseBody responseBody) {
                        // The delivery's current step is read and completed, so it moves on to
                        // the next.
                        int nextStep = DeliveryProcessManager.getInstance().getProcessCode(process, deliveryId);
                        DeliveryProcessManager.getInstance().completeProcess(process, nextStep, deliveryId);
                        // Every subscriber to OrderOperationEvent receives this success status,
                        // including this screen's onHandleOrderEvent.
                        org.greenrobot.eventbus.EventBus.getDefault().post(new OrderOperationEvent(deliveryId, OrderOperationEvent.getSuccessStatus()));
                        ActivityCityExpressStick.this.finish();
                    }
                });
    }

    @Override
    public void onConfirm() {
        // Any package still in status 0 blocks the finish; an empty list passes.
        if (!stickAdapter.noneAwaitingLabel()) {
            DDToast.show("集包内尚有未完成贴面单的包裹，请返回操作后重试");
            return;
        }
        stickWaybill(deliveryId, deliveryProcess);
    }

    /**
     * Refills packageList in place, since it is the object handed to the adapter in createAdapter.
     * It then notifies the adapter, refilters and shows the empty state when the list is empty.
     */
    public void showPackageDetail(CityExpressPackageDetail packageDetail) {
        tvPackageListPackageCount.setText(getString(R.string.package_count_s, packageDetail.getTotal()));
        packageList.clear();
        packageList.addAll(packageDetail.getDetails());
        stickAdapter.notifyDataSetChanged();
        refreshFilter();
        if (packageList.size() == 0) showEmptyState();
    }

    @Override
    public String getTitleText() {
        return getString(R.string.package_list);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshDada(RefreshPackageListEvent event) {
        loadPackages();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHandleOrderEvent(OrderOperationEvent event) {
        if (event.isSuccess() && !isFinishing()) {
            finish();
        }
    }
}
