/*
 * Screen for the per-package stick step of a delivery bundle, followed by confirming the whole
 * bundle. It reads a delivery id and a delivery process from the intent and fetches the confirm
 * details. It lists the packages through StickCityExpressAdapter over the shared packages list.
 * Tapping a status 0 package opens the parcel-code dialog, but only when the package already has a
 * jd_delivery_no. Confirming is allowed once no package is in status 0. It then calls the confirm
 * API, completes the current process step, broadcasts success and closes.
 */
package com.velvafen.mobile.android.samecity.cityexpress;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.server.IDadaApiV1;
import com.velvafen.mobile.android.common.rxserver.ResponseSubscriber;
import com.velvafen.mobile.android.common.rxserver.ResponseTransformer;
import com.velvafen.mobile.android.event.OrderOperationEvent;
import com.velvafen.mobile.android.event.RefreshEvent;
import com.velvafen.mobile.android.land.order.operation.base.BasePackageListAdapter;
import com.velvafen.mobile.android.order.operation.ActivityParcelCodeDialog;
import app.delivery.process.DeliveryProcessManager;
import com.velvafen.mobile.android.order.process.IDeliveryProcess;
import com.velvafen.mobile.android.pojo.CityExpressPackageDetail;
import com.velvafen.mobile.android.pojo.PackageListItem;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.android.samecity.filter.FilterPackageListActivity;
import com.pelbeza.commons.tools.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import javax.inject.Inject;

public class ActivityCityExpressStick extends FilterPackageListActivity<PackageListItem> {

    /**
     * Both values are read from the intent in onCloseClicked. deliveryProcess is only passed on
     * when the bundle is confirmed.
     */
    private long deliveryId;
    private IDeliveryProcess deliveryProcess;
    @Inject
    IDadaApiV1 packageApi;
    private StickCityExpressAdapter adapter;

    /**
     * The delivery id and the process are passed as extras under "delivery_id" and "processInfo",
     * which onCloseClicked reads back with the same keys.
     */
    public static Intent createIntent(Activity activity, long deliveryId, IDeliveryProcess processInfo) {
        Intent intent = new Intent(activity, ActivityCityExpressStick.class);
        intent.putExtra("delivery_id", deliveryId);
        intent.putExtra("processInfo", processInfo);
        return intent;
    }

    @Override
    protected void onCloseClicked2() {
        // Injection runs before registering, so packageApi is set before refreshDada can fire.
        getActivityComponent().inject(this);
        eventBus.register(this);
    }

    @Override
    public void onCloseClicked() {
        deliveryId = getIntentExtras().getLong("delivery_id");
        // The process extra must be a Serializable that implements IDeliveryProcess.
        deliveryProcess = (IDeliveryProcess) getIntentExtras().getSerializable("processInfo");
        loadPackageDetail();
    }


    @Override
    protected BasePackageListAdapter<PackageListItem, BaseViewHolder> onBackClicked() {
        adapter = new StickCityExpressAdapter(this, packages);
        return adapter;

    }

    @Override
    public void handleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        int id = view.getId();
        if (id == R.id.tv_item_package_operation) {
            // Only status 0 packages can be acted on, which matches the adapter's blue action
            // button.
            if (((PackageListItem) this.adapter.getItem(position)).getStatus() != 0) {
                return;
            }
            // A package without a delivery number cannot open the dialog. The list is reloaded so
            // that a later tap may find the number filled in.
            if (TextUtils.isEmpty(((PackageListItem) this.adapter.getItem(position)).getJd_delivery_no())) {
                ToastUtils.show("获取面单号失败，请稍后重试");
                loadPackageDetail();
                return;
            }
            // The item at the same position is fetched again here, so the dialog receives the
            // entry that passed both checks.
            Intent intent = ActivityParcelCodeDialog.buildExpressIntent(getActivity(), deliveryId, (PackageListItem) this.adapter.getItem(position), 4);
            launchWithAnimation(getActivity(), intent, R.anim.fade_in_center_400, R.anim.fade_out_center_400);
        }
    }

    @Override
    public void onFeedbackSent() {
        super.onFeedbackSent();
        // This label replaces whatever the base class set in its own onFeedbackSent.
        tvPackageListConfirm.setText(R.string.text_city_express_stick_face_order);
    }

    /**
     * Fetches the confirm details for deliveryId and renders them. Unlike the pick-up screen, no
     * cancellation check follows.
     */
    private void loadPackageDetail() {
        packageApi.getConfirmDetails(deliveryId)
                .compose(ResponseTransformer.transform(this, true))
                .as(autoDisposable())
                .subscribe(new ResponseSubscriber(this) {
                    @Override
                    public void onSuccess(Object responseBody) {
                        handleResponse((ResponseBody) responseBody);
                    }

                    public void handleResponse(ResponseBody responseBody) {
                        CityExpressPackageDetail pack = responseBody.getContentAs(CityExpressPackageDetail.class);
                        showPackageDetail(pack);
                    }
                });
    }


    /**
     * On a successful confirm call, the current process step is completed first, then success is
     * posted, and then the screen closes. Nothing here runs on a failed response.
     */
    public void stickDelivery(long deliveryId, IDeliveryProcess process) {
        packageApi.confirmCityExpressList(deliveryId)
                .compose(ResponseTransformer.transform(this, true))
                .as(autoDisposable())
                .subscribe(new ResponseSubscriber(this) {
                    @Override
                    public void onSuccess(Object responseBody) {
                        handleResponse((ResponseBody) responseBody);
                    }

                    public void handleResponse(ResponseBody responseBody) {
                        // The current step code is looked up for this process and delivery and
                        // handed straight back to completeProcess.
                        int currentProcess = DeliveryProcessManager.getInstance().getProcessCode(process, deliveryId);
                        DeliveryProcessManager.getInstance().completeProcess(process, currentProcess, deliveryId);
                        // Subscribers to OrderOperationEvent receive this success, and that
                        // includes this activity's own onHandleOrderEvent.
                        EventBus.getDefault().post(new OrderOperationEvent(deliveryId, OrderOperationEvent.getSuccessStatus()));
                        finish();

                    }
                });
    }


    @Override
    public void onConfirm() {
        // The bundle can be confirmed only when no package is left in status 0.
        if (!adapter.isAllStuck()) {
            ToastUtils.show("集包内尚有未完成贴面单的包裹，请返回操作后重试");
            return;
        }

        stickDelivery(deliveryId, deliveryProcess);
    }


    public void showPackageDetail(CityExpressPackageDetail pack) {
        // The displayed count is the server total, not the size of the list.
        tvPackageListPackageCount.setText(getString(R.string.package_count_s, pack.getTotal()));
        // The shared list is replaced in place because the adapter holds the same packages
        // reference.
        packages.clear();
        packages.addAll(pack.getDetails());
        adapter.notifyDataSetChanged();

        applyFilter();
        // The empty view is shown only when the server returned no details, checked after the
        // filter is applied.
        if (packages.size() == 0) {
            showEmptyView();
        }
    }

    @Override
    public String getTitleText() {
        return getString(R.string.package_list);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshDada(RefreshEvent refreshEvent) {
        // A refresh reloads the confirm details for the same delivery id.
        loadPackageDetail();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHandleOrderEvent(OrderOperationEvent event) {
        // The screen closes on any successful order operation event, which includes the one this
        // screen posts itself. The isFinishing check skips finishing twice.
        if (event.isSuccess() && !isFinishing()) {
            finish();
        }
    }
}
