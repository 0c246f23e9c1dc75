/*
 * Screen for picking up a bundled city-express order. It reads the Order from the launching
 * intent, fetches the bundle's packages by order id, and lists them through
 * PickUpCityExpressAdapter over the shared packages list. Tapping a package's action view opens
 * the parcel-code dialog, but only for packages in status 1. Each fetch refreshes the count, the
 * list and the filter, and it may then show a dialog about packages cancelled by the sender. The
 * two boolean flags passed to loadPackageDetail decide whether that dialog appears and whether its
 * button goes on to onPackagesCanceled. Event-bus messages trigger a reload, a photo capture, or
 * closing the screen once an order operation succeeds.
 */
package com.velvafen.mobile.android.samecity.cityexpress;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.server.IDadaApiV1;
import com.velvafen.mobile.android.common.rxserver.ResponseSubscriber;
import com.velvafen.mobile.android.common.rxserver.ResponseTransformer;
import com.velvafen.mobile.android.event.OrderOperationEvent;
import com.velvafen.mobile.android.event.RefreshEvent;
import com.velvafen.mobile.android.event.CityExpressTakePhotoEvent;
import com.velvafen.mobile.android.land.order.operation.base.BasePackageListAdapter;
import com.velvafen.mobile.android.order.operation.ActivityParcelCodeDialog;
import com.velvafen.mobile.android.pojo.CityExpressPackageDetail;
import com.velvafen.mobile.android.pojo.PackageListItem;
import com.velvafen.mobile.android.pojo.PhotoTaker;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.velvafen.mobile.android.samecity.filter.FilterPackageListActivity;
import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener;
import com.velvafen.mobile.android.view.multidialog.MultiDialogView;
import com.pelbeza.commons.tools.ToastUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import javax.inject.Inject;

public class ActivityCityExpressPickUp extends FilterPackageListActivity<PackageListItem> {

    /**
     * Both orderId and order are set in onCloseClicked; orderId keys every fetch and every
     * parcel-code dialog.
     */
    private long orderId;
    private Order order;
    @Inject
    IDadaApiV1 packageApi;
    /**
     * This is the same instance that onBackClicked returns, kept typed so that isAllPickedUp and
     * the item lookups can be reached.
     */
    private PickUpCityExpressAdapter adapter;
    private PackageListItem selectedItem;
    private PhotoTaker photoTaker;

    /**
     * The order travels as a Serializable extra under "order", which onCloseClicked reads back with the
     * same key.
     */
    public static Intent createIntent(Activity activity, Order order) {
        Intent intent = new Intent(activity, ActivityCityExpressPickUp.class);
        intent.putExtra("order", order);
        return intent;
    }

    @Override
    protected void onCloseClicked2() {
        // Injection runs before registering, so packageApi is already set when a subscriber method
        // such as refreshDada first fires.
        getActivityComponent().inject(this);
        eventBus.register(this);
    }


    public ActivityCityExpressPickUp() {
        photoTaker = new PhotoTaker(21);
    }

    @Override
    public void onCloseClicked() {
        // The intent must carry an Order under "order". Its fetch type is set to 1 before its id
        // is taken for the first fetch.
        order = (Order) getIntentExtras().getSerializable("order");
        order.setFetchType(1);
        orderId = order.getId();
        // The first load checks the cancelled count, but with fetch-all judging off, so the
        // dialog's button does not proceed to onPackagesCanceled.
        loadPackageDetail(true, false);
    }

    @Override
    protected BasePackageListAdapter<PackageListItem, BaseViewHolder> onBackClicked() {
        adapter = new PickUpCityExpressAdapter(this, packages);
        return adapter;
    }

    @Override
    public void handleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        int id = view.getId();
        if (id == R.id.tv_item_package_operation) {
            PackageListItem packageListItem = (PackageListItem) this.adapter.getItem(position);
            // Only status 1 packages open the dialog. Taps on any other status are ignored and
            // leave selectedItem unchanged.
            if (packageListItem.getStatus() != 1) {
                return;
            }
            selectedItem = packageListItem;
            Intent intent = ActivityParcelCodeDialog.buildExpressIntent(getActivity(), orderId, packageListItem, 3);
            launchWithAnimation(getActivity(), intent, R.anim.fade_in_center_400, R.anim.fade_out_center_400);
        }
    }

    @Override
    public void onFeedbackSent() {
        super.onFeedbackSent();
        // The confirm button label is set after the base class has run, so this text replaces
        // whatever the base set.
        tvPackageListConfirm.setText(R.string.text_city_express_pick_up);
    }


    /**
     * Fetches the pickup details for orderId and renders them. isCheckOutCount decides whether the
     * cancelled-package tip is evaluated, and isJudgeCanFetchAll is passed through to it. The
     * callers use (true, false) on open, (true, true) on confirm and (false, false) on refresh.
     */
    private void loadPackageDetail(final boolean isCheckOutCount, final boolean isJudgeCanFetchAll) {
        packageApi.getFetchDetails(orderId)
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
                        // Without the count check, as on a RefreshEvent, only the list is redrawn
                        // and no dialog can appear.
                        if (isCheckOutCount) {
                            showCanceledTip(isJudgeCanFetchAll, pack.getCanceled_count(), pack.getFee_desc());
                        }
                    }
                });
    }


    /**
     * With no cancelled packages, no dialog is shown. Under fetch-all judging the method goes
     * straight to onPackagesCanceled. For example, onConfirm with cancelCount 0 calls
     * onPackagesCanceled at once. With cancelCount 2, a dialog shows "2" and feeDesc in red, and
     * only under fetch-all judging does its button lead on.
     */
    public void showCanceledTip(final boolean isJudgeCanFetchAll, int cancelCount, String feeDesc) {
        if (cancelCount <= 0) {
            if (isJudgeCanFetchAll) {
                onPackagesCanceled();
            }
            return;
        }
        // The single button's text depends on whether this is the confirm path.
        String positiveBtnText = isJudgeCanFetchAll ? "集包取货完成" : "继续配送其他包裹";
        View canceledTipView = getLayoutInflater().inflate(R.layout.custom_view_package_list_tip, null);
        TextView tvAlertCount = canceledTipView.findViewById(R.id.tvAlertCount);
        TextView tvAlertAmount = canceledTipView.findViewById(R.id.tvAlertAmount);
        // The count and the fee text are spliced into markup with red font spans. The markup is
        // parsed by Html.fromHtml twice before it is shown.
        tvAlertCount.setText(Html.fromHtml(Html.fromHtml("<![CDATA[当前集包订单中已有<font color=\"#EA413A\">" + cancelCount + "个</font>包裹已被发货人取消]]>").toString()));
        tvAlertAmount.setText(Html.fromHtml(Html.fromHtml("<![CDATA[订单总收入将减少<font color=\"#EA413A\">" + feeDesc + "</font>元]]>").toString()));

        MultiDialogView.Builder builder = new MultiDialogView.Builder(getActivity(), MultiDialogView.Style.Alert, 5, "packageListWarning");
        builder.setTitle("部分包裹已被取消")
                .setOtherTitles(new String[]{positiveBtnText})
                .setCustomView(canceledTipView)
                .setOnItemClickListener2(new DialogItemClickListener(this) {
                    @Override
                    public void onDialogItemClick(Object object, int which) {
                        // Index 0 is the only entry in the titles array. Outside the confirm path
                        // the click only closes the dialog.
                        if (isJudgeCanFetchAll && which == 0) {
                            onPackagesCanceled();
                        }
                    }
                })
                .build()
                .setCancelable(true)
                .show();
    }

    public void onPackagesCanceled() {
    }

    @Override
    public void onConfirm() {
        // Confirming is refused while any package is still in status 1. Otherwise the details are
        // reloaded with both flags set, so the latest cancelled count decides between a tip dialog
        // and onPackagesCanceled.
        if (!adapter.isAllPickedUp()) {
            ToastUtils.show("还有未完成取货的包裹，请检查并完成取货操作");
            return;
        }

        loadPackageDetail(true, true);
    }

    public void showPackageDetail(CityExpressPackageDetail pack) {
        // The displayed count comes from the server total, not from the size of the list.
        tvPackageListPackageCount.setText(getString(R.string.package_count_s, pack.getTotal()));
        // The shared list is replaced in place because the adapter holds the same packages
        // reference.
        packages.clear();
        packages.addAll(pack.getDetails());
        adapter.notifyDataSetChanged();

        // The filter is reapplied after each reload, so the current filter also covers the new
        // items.
        applyFilter();
        // The empty view is shown only after applyFilter, and only when the server returned
        // no details.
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
        // A refresh redraws the list only, with no cancellation check.
        loadPackageDetail(false, false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHandleOrderEvent(OrderOperationEvent event) {
        // The screen closes on any successful order operation event. The isFinishing check skips a
        // second finish.
        if (event.isSuccess() && !isFinishing()) {
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void takePhoto(CityExpressTakePhotoEvent event) {
        // Capture is driven by the event bus, so it can be triggered from outside this activity.
        photoTaker.takePhoto(getActivity());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (photoTaker != null) {
            photoTaker.getCameraRequestCode();
        }
    }
}
