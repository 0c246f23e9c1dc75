/*
 * Shows the packages of a city-express bundle order for pickup, loads them from the server, and
 * lets the courier act on each package and confirm the bundle pickup. initViews registers for bus
 * events before initData reads the order from the intent and loads the detail. Each load refills
 * the shared package list, refreshes the filter and may show a dialog about canceled packages.
 * Tapping a package in status 1 opens the parcel code dialog. Confirming is refused while any
 * package is still in status 1; otherwise the detail is reloaded in pickup mode. Bus events reload
 * the list, close the screen after a successful order operation, or start the camera.
 */
package com.velvafen.mobile.delivery.samecity.cityexpress;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.rxserver.RxLoadingTransformer;
import com.velvafen.mobile.delivery.common.rxserver.RxServerSubscriber;
import com.velvafen.mobile.android.event.CityExpressTakePhotoEvent;
import com.velvafen.mobile.delivery.event.OrderOperationEvent;
import com.velvafen.mobile.delivery.event.RefreshPackageListEvent;
import com.velvafen.mobile.delivery.order.operation.ActivityParcelCodeDialog;
import com.velvafen.mobile.delivery.pojo.CityExpressPackageDetail;
import com.velvafen.mobile.delivery.pojo.PackageListItem;
import com.velvafen.mobile.delivery.pojo.PhotoTaker;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.delivery.pojo.v2.Order;
import com.velvafen.mobile.delivery.samecity.base.BasePackageListAdapter;
import com.velvafen.mobile.delivery.samecity.filter.FilterPackageListActivity;
import com.velvafen.mobile.delivery.presenter.ActivityPresenter;
import app.dialog.callback2.BaseDialogHelper;
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView;
import com.pelbeza.commons.view.DDToast;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import javax.inject.Inject;

public class ActivityCityExpressPickUp
        extends FilterPackageListActivity<PackageListItem> {

    /**
     * Assigned in initViews and used by every server request on this screen.
     */
    @Inject ActivityPresenter api;

    private long orderId;
    private Order order;
    private PickUpCityExpressAdapter pickUpAdapter;
    /**
     * The last package whose operation button was tapped while it was in status 1.
     */
    private PackageListItem selectedItem;
    private PhotoTaker photoTaker = new PhotoTaker(21);

    /**
     * The order travels as a serializable extra under "order", which initData reads back and
     * depends on.
     */
    public static Intent newIntent(Activity from, Order order) {
        Intent intent = new Intent(from, ActivityCityExpressPickUp.class);
        intent.putExtra("order", order);
        return intent;
    }

    @Override
    protected void initViews() {
        // The presenter must exist before initData, because loadPackageDetail there calls api.
        api = new ActivityPresenter();
        eventBus.register(this);
    }

    @Override
    public void initData() {
        // A missing "order" extra makes the next line throw, so this screen has to be started with
        // an intent built by newIntent.
        order = (Order) getIntentExtras().getSerializable("order");
        order.setFetchType(1);
        orderId = order.getId();
        loadPackageDetail(true, false);
    }

    @Override
    protected BasePackageListAdapter<PackageListItem, BaseViewHolder>
    createAdapter() {
        pickUpAdapter = new PickUpCityExpressAdapter(this, packageList);
        return pickUpAdapter;
    }

    @Override
    public void onItemChildClick2(BaseQuickAdapter adapter, View view, int position) {

        switch (view.getId()) {
            case R.id.tv_item_package_operation: {
                PackageListItem item = (PackageListItem) pickUpAdapter.getItem(position);
                if (item.getStatus() != 1) {//非拍物品状态
                    return;
                }
                // Remembers the package, then opens the parcel code dialog for it with this
                // order's id.
                selectedItem = item;
                startActivityWithAnimation(getActivity(), ActivityParcelCodeDialog.createIntentForCityExpress(getActivity(), orderId, item,
                        3), R.anim.fade_in_center_400, R.anim.fade_out_center_400);
            }
            break;
        }
    }

    @Override
    public void loadData() {
        super.loadData();
        // The confirm button gets the pickup label once the base load has run.
        tvPackageListConfirm.setText(R.string.text_city_express_pick_up);
    }

    /**
     * Fetches the bundle detail for orderId behind a loading indicator tied to this screen's
     * lifetime, then shows it. showTip decides whether the canceled-package check runs, and
     * isPickUp is passed through to that check. initData calls it with (true, false), onConfirm
     * with (true, true) and the refresh event with (false, false).
     */
    private void loadPackageDetail(final boolean showTip, final boolean isPickUp) {
        api
                .getPickUpPackageDetail(orderId)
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
                        if (showTip) showCanceledTip(isPickUp, packageDetail.getCanceled_count(), packageDetail.getFee_desc());
                    }
                });
    }

    /**
     * With no canceled packages no dialog appears, and in pickup mode onListUpdated is called at
     * once. Otherwise a one-button alert shows the canceled count and fee reduction in red; for
     * example, num 2 and fee "5.00" show "2个" and "5.00元". Tapping that button (position 0) calls
     * onListUpdated only in pickup mode.
     */
    public void showCanceledTip(boolean isPickUp, int num, String fee) {
        if (num <= 0) {
            if (isPickUp) onListUpdated();
            return;
        }

        String okText = isPickUp ? "集包取货完成" : "继续配送其他包裹";
        View view = getLayoutInflater().inflate(R.layout.custom_view_package_list_tip, null);
        TextView tvAlertCount = (TextView) view.findViewById(R.id.tvAlertCount);
        TextView tvAlertAmount = (TextView) view.findViewById(R.id.tvAlertAmount);
        CharSequence countSequence = Html.fromHtml("<![CDATA[当前集包订单中已有<font color=\"#EA413A\">" + num + "个</font>包裹已被发货人取消]]>");
        tvAlertCount.setText(Html.fromHtml(countSequence.toString()));
        CharSequence amountSequence = Html.fromHtml("<![CDATA[订单总收入将减少<font color=\"#EA413A\">" + fee + "</font>元]]>");
        tvAlertAmount.setText(Html.fromHtml(amountSequence.toString()));

        new MultiDialogView.Builder(getActivity(), MultiDialogView.Style.Alert, 5, "packageListWarning")
                .setTitle("部分包裹已被取消").setOtherButtons(new String[]{okText})
                .setCustomView(view)
                .setOnDialogItemClickListener(new BaseDialogHelper(this) {
                    @Override
                    public void onDialogItemClick(Object item, int position) {
                        if (isPickUp && position == 0){
                            onListUpdated();
                        }
                    }
                })
                .create()
                .setCancelable(true).show();
    }

    /**
     * Reached from showCanceledTip only in pickup mode, after the canceled-package check on fresh
     * data.
     */
    public void onListUpdated() {
    }

    //集包完成
    @Override
    public void onConfirm() {
        // Confirmation is refused while any package is still in status 1; an empty list passes.
        if (!pickUpAdapter.noneBeingPickedUp()) {
            DDToast.show("还有未完成取货的包裹，请检查并完成取货操作");
            return;
        }
        // Reloads in pickup mode so the canceled-package check runs on fresh data before
        // onListUpdated.
        loadPackageDetail(true, true);
    }

    /**
     * Refills packageList in place, because createAdapter handed this same list object to the
     * adapter. It then notifies the adapter, reapplies the filter and shows the empty state when
     * no packages came back.
     */
    public void showPackageDetail(CityExpressPackageDetail packageDetail) {
        tvPackageListPackageCount.setText(getString(R.string.package_count_s, packageDetail.getTotal()));
        packageList.clear();
        packageList.addAll(packageDetail.getDetails());
        pickUpAdapter.notifyDataSetChanged();
        refreshFilter();
        if (packageList.size() == 0) showEmptyState();
    }

    @Override
    public String getTitleText() {
        return getString(R.string.package_list);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshDada(RefreshPackageListEvent event) {
        loadPackageDetail(false, false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHandleOrderEvent(OrderOperationEvent event) {
        if (event.isSuccess() && !isFinishing()) {
            finish();
        }
    }

    /**
     * Starts the camera through photoTaker; the result returns to onActivityResult under
     * photoTaker's camera request code.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void takePhoto(CityExpressTakePhotoEvent event) {
        photoTaker.takePhoto(getActivity());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (photoTaker != null && requestCode == photoTaker.getCameraRequestCode()) {
        }
    }
}
