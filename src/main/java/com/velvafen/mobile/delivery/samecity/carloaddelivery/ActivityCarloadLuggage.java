/*
 * Shows the luggage entries of one carload order, lets the courier delete entries one at a time,
 * and sends the remaining list to the server for a check. initData reads the order from the intent
 * and loads its entries into packageList, which the adapter is built over. Each change to that
 * list is followed by notifyDataSetChanged and a recount of packages. A delete succeeds on the
 * server first, and only then drops the entry locally and from failedItems. A check either opens
 * the photo step with every order number, or marks the rejected entries, records them in
 * failedItems and shows their package total beside the overall total.
 */
package com.velvafen.mobile.delivery.samecity.carloaddelivery;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;

import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.rxserver.RxLoadingTransformer;
import com.velvafen.mobile.delivery.common.rxserver.RxServerSubscriber;
import com.velvafen.mobile.delivery.presenter.ActivityPresenter;
import com.velvafen.mobile.android.event.CarloadCheckEvent;
import com.velvafen.mobile.delivery.event.OrderOperationEvent;
import com.velvafen.mobile.delivery.order.operation.ActivityTakePhoto;
import com.velvafen.mobile.delivery.pojo.CarloadLuggageCheckResult;
import com.velvafen.mobile.delivery.pojo.CarloadLuggageItem;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.delivery.pojo.v2.Order;
import com.velvafen.mobile.delivery.samecity.base.BasePackageListActivity;
import com.velvafen.mobile.delivery.samecity.base.BasePackageListAdapter;
import app.dialog.callback2.BaseDialogHelper;
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView;
import com.lidroid.xutils.exception.BaseException;
import app.util3.CollectionUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

// 确认行李
public class ActivityCarloadLuggage extends BasePackageListActivity<CarloadLuggageItem> {

    /**
     * Order passed in through start(); it is also handed to the photo step after a passing check.
     */
    private Order order;
    /**
     * Id of that order, sent with every server request; it stays 0 when the intent carries no
     * order, because initData returns before loading.
     */
    private long orderId;
    ActivityPresenter repository;
    /**
     * Entries the last check rejected, with their package counts. The list is rebuilt on each
     * failing check and pruned as entries are deleted, so getFailedPackageNum sums only rejected
     * entries that are still listed.
     */
    private List<FailedItem> failedItems = new ArrayList<>();

    /**
     * Puts the order under extra_order, which initData reads back, and the scan flag under
     * is_scan_code.
     */
    public static void start(Activity activity, Order order, int isScanCode) {
        activity.startActivity(new Intent(activity, ActivityCarloadLuggage.class)
                .putExtra("extra_order", order)
                .putExtra("is_scan_code", isScanCode));
    }

    @Override
    protected void initViews() {
        repository = new ActivityPresenter();

        // Registering lets onHandleOrderEvent receive order-operation events on the main thread.
        eventBus.register(this);
    }

    @Override
    public String getTitleText() {
        return getString(R.string.luggage_list);
    }

    @Override
    public void initData() {
        order = (Order) getIntentExtras().getSerializable("extra_order");
        // Without an order nothing is requested, and the list stays empty.
        if (order == null) return;
        orderId = order.getId();
        loadLuggageList();
    }

    private void loadLuggageList() {
        // Requests the entries behind a loading indicator; bindAutoDisposable ties the
        // subscription to this screen's lifecycle.
        repository.getLuggageList(orderId, 1)
                .compose(RxLoadingTransformer.create(this, true))
                .as(this.<ResponseBody>bindAutoDisposable())
                .subscribeWith(new RxServerSubscriber<ResponseBody>(this) {
                    @Override
                    public void onSuccess(ResponseBody response) {
                        List<CarloadLuggageItem> items = response.getContentChildsAs("details", CarloadLuggageItem.class);
                        // Entries are appended to packageList, which the adapter displays, and
                        // then the adapter is told to redraw.
                        packageList.addAll(items);
                        adapter.notifyDataSetChanged();
                        refreshTotalCount();
                    }

                    @Override
                    public void onFailure(BaseException e) {
                        // Failures still recount, so an empty result shows the no-package text and
                        // disables confirm.
                        super.onFailure(e);
                        refreshTotalCount();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        refreshTotalCount();
                    }
                });
    }

    private void refreshTotalCount() {
        // No check has run at load time, so the failed count is 0 and the failed label stays
        // hidden.
        updateCounts(getTotalPackageNum(), 0);

        // An empty list disables confirm, so an empty submission cannot be started from that
        // button.
        if (packageList.isEmpty()) {
            tvPackageListConfirm.setEnabled(false);
            adapter.showEmptyText(R.string.no_package);
        }
    }

    private int getTotalPackageNum() {
        int totalCount = 0;
        for (CarloadLuggageItem item : packageList) {
            // Sums package_num over the entries; for example, entries with 2 and 3 packages give
            // 5. This package total, not the entry count, is what is shown and posted.
            totalCount = totalCount + item.getPackage_num();
        }
        return totalCount;
    }

    private int getFailedPackageNum() {
        int totalCount = 0;
        for (FailedItem item : failedItems) {
            totalCount = totalCount + item.getPackageNum();
        }
        return totalCount;
    }

    /**
     * Sets the total label. Only when failedCount is above 0 are the failed label and divider
     * shown; otherwise both are hidden, for example after the last rejected entry is deleted.
     */
    private void updateCounts(int count, int failedCount) {
        Spanned countText = Html.fromHtml(getString(R.string.luggage_count_title, count));
        if (failedCount > 0) {
            Spanned failedCountText = Html.fromHtml(getString(R.string.luggage_fail_count_title, failedCount));
            tvPackageListPackageCount.setText(countText);
            tvPackageListPackageCount2.setText(failedCountText);
            divider.setVisibility(View.VISIBLE);
            tvPackageListPackageCount2.setVisibility(View.VISIBLE);
        } else {
            tvPackageListPackageCount.setText(countText);
            divider.setVisibility(View.GONE);
            tvPackageListPackageCount2.setVisibility(View.GONE);
        }
    }

    /**
     * The comparator returns 1 when only o1 is available and -1 when only o2 is, so unavailable
     * entries are placed ahead of available ones. Equal availability compares as 0, and because
     * Collections.sort is stable, each group keeps its order.
     */
    private void sortAvailableFirst(List<CarloadLuggageItem> list) {
        Collections.sort(list, new Comparator<CarloadLuggageItem>() {
            @Override
            public int compare(CarloadLuggageItem o1, CarloadLuggageItem o2) {
                if (o1.isAvailable() && !o2.isAvailable()) {
                    return 1;
                } else if ((o1.isAvailable() && o2.isAvailable()) || (!o1.isAvailable()) && !o2.isAvailable()) {
                    return 0;
                } else {
                    return -1;
                }
            }
        });
    }

    @Override
    protected BasePackageListAdapter<CarloadLuggageItem, BaseViewHolder> createAdapter() {
        // The adapter is built over packageList; this class edits that list and then calls
        // notifyDataSetChanged.
        return new CarloadLuggageAdapter(this, packageList);
    }

    @Override
    public void loadData() {
        tvPackageListTitle.setText(R.string.luggage_title);
        tvPackageListConfirm.setText(R.string.luggage_completed);
        tvPackageListScan.setText(R.string.luggage_continue);
        tvPackageListScan.setVisibility(View.VISIBLE);
    }

    @Override
    public void onItemChildClick2(BaseQuickAdapter adapter, View view, int position) {
        // Only clicks on the operator view are handled; this is the delete control registered in
        // CarloadLuggageAdapter.
        switch (view.getId()) {
            case R.id.tv_item_carload_luggage_operator:
                verifyItem(position);
                break;
            default:
                break;
        }
    }

    public void verifyItem(final int position) {
        final CarloadLuggageItem item = packageList.get(position);
        String jdOrderNo = item.getJd_order_no();
        // The entry is deleted on the server by its order number before any local change, so a
        // failed request leaves the list as it was.
        repository.deleteLuggage(orderId, jdOrderNo)
                .compose(RxLoadingTransformer.create(this, true))
                .as(this.<ResponseBody>bindAutoDisposable())
                .subscribeWith(new RxServerSubscriber<ResponseBody>(this) {
                    @Override
                    public void onSuccess(ResponseBody response) {
                        // The entry is taken when the click happens; its current position is
                        // looked up, since the list may change while the request is out.
                        int current = packageList.indexOf(item);
                        if (current >= 0) {
                            removeItem(current);
                        }
                    }
                });
    }

    /**
     * Removes the entry at position together with the first failed record that shares its order
     * number. It then posts the new package total as a CarloadCheckEvent, redraws, and recounts
     * including the failed total.
     */
    public void removeItem(int position) {
        CarloadLuggageItem item = packageList.get(position);
        String jdOrderNo = item.getJd_order_no();
        int index = -1;
        for (int i = 0; i < failedItems.size(); i++) {
            FailedItem failedItem = failedItems.get(i);
            if (failedItem.getJdOrderNo().equals(jdOrderNo)) {
                index = i;
                break;
            }
        }
        if (index >= 0 && index < failedItems.size()) {
            failedItems.remove(index);
        }
        packageList.remove(position);
        // The total is computed after the removal; for example, 5 packages minus a deleted entry
        // of 2 posts 3.
        eventBus.post(new CarloadCheckEvent(getTotalPackageNum(), ""));
        adapter.notifyDataSetChanged();
        refreshFailedCount();
    }

    private void refreshFailedCount() {
        updateCounts(getTotalPackageNum(), getFailedPackageNum());

        // Deleting the last entry disables confirm and shows the no-package text, the same as
        // after an empty load.
        if (CollectionUtils.isEmpty(packageList)) {
            tvPackageListConfirm.setEnabled(false);
            adapter.showEmptyText(R.string.no_package);
        }
    }

    @Override
    public void onConfirm() {
        // The action sheet has a single other button, reported as item 0. It gathers every listed
        // order number, including entries rejected by an earlier check, and submits them.
        MultiDialogView dialogView = new MultiDialogView.Builder(this, MultiDialogView.Style.ActionSheet,
                1, "confirmCarloadLuggage")
                .setTitle(getString(R.string.luggage_confirm))
                .setCancelText(getString(R.string.cancel))
                .setOtherButtons(new String[]{getString(R.string.confirm_luggage)})
                .setOnDialogItemClickListener(new BaseDialogHelper() {
                    @Override
                    public void onDialogItemClick(Object dialog, int item) {
                        switch (item) {
                            case 0: // 确认行李
                                List<String> jdOrderList = new ArrayList<>();
                                for (CarloadLuggageItem luggageItem : packageList) {
                                    jdOrderList.add(luggageItem.getJd_order_no());
                                }
                                submitLuggage(jdOrderList);
                        }
                    }
                }).build();
        dialogView.setCancelable(true).show();
    }

    private void submitLuggage(List<String> jdOrderList) {
        // Sends the order numbers for checking. The response is read as a
        // CarloadLuggageCheckResult, whose all-passed flag and per-entry details decide the next
        // step.
        repository.checkLuggage(orderId, jdOrderList)
                .compose(RxLoadingTransformer.create(this, true))
                .as(this.<ResponseBody>bindAutoDisposable())
                .subscribeWith(new RxServerSubscriber<ResponseBody>(this) {
                    @Override
                    public void onSuccess(ResponseBody response) {
                        CarloadLuggageCheckResult result = response.getContentAs(CarloadLuggageCheckResult.class);
                        handleCheckResult(result);
                    }
                });
    }

    private void handleCheckResult(CarloadLuggageCheckResult result) {
        // When every entry passes, the photo step is opened with 4 and the order, plus all listed
        // order numbers under jd_order_nos. This screen stays open until onHandleOrderEvent
        // finishes it.
        if (result.isAllPassed()) {
            ArrayList<String> jdNos = new ArrayList<>();
            for (CarloadLuggageItem item : packageList) {
                jdNos.add(item.getJd_order_no());
            }
            Intent intent = ActivityTakePhoto.createIntent(this, 4, order);
            intent.putExtra("jd_order_nos", jdNos);
            startActivity(intent);
        } else {
            // Failed records are rebuilt from scratch, so an entry that now passes does not keep a
            // stale count.
            failedItems.clear();
            for (CarloadLuggageItem checkItem : result.getDetails()) {
                // Available details are skipped. Each unavailable one is matched to the first
                // listed entry with the same order number, which is flagged with is_passed 0 and
                // recorded with its package count. Details with no listed match are ignored.
                if (checkItem.isAvailable()) continue;
                for (int i = 0; i < packageList.size(); i++) {
                    CarloadLuggageItem item = packageList.get(i);
                    if (TextUtils.equals(item.getJd_order_no(), checkItem.getJd_order_no())) {
                        item.setIs_passed(0);
                        failedItems.add(new FailedItem(item.getJd_order_no(), item.getPackage_num()));
                        break;
                    }
                }
            }
            // The list is reordered, redrawn and recounted so that rejected entries show their
            // error note and the failed label shows their package total.
            sortAvailableFirst(packageList);
            adapter.notifyDataSetChanged();
            updateCounts(getTotalPackageNum(), getFailedPackageNum());
        }
    }

    @OnClick
    void clickContinueScan() {
        // The continue-scanning button returns to the previous screen instead of opening a new
        // one.
        onBackPressed();
    }

    /**
     * Order number and package count of one rejected entry, so the failed total can be recomputed
     * as entries are deleted.
     */
    static class FailedItem {

        private String jdOrderNo;

        private int packageNum;

        public FailedItem(String jdOrderNo, int packageNum) {
            this.jdOrderNo = jdOrderNo;
            this.packageNum = packageNum;
        }

        public String getJdOrderNo() {
            return jdOrderNo;
        }

        public int getPackageNum() {
            return packageNum;
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHandleOrderEvent(OrderOperationEvent event) {
        // Closes the screen once an order operation reports success; the isFinishing check avoids
        // finishing a screen that is already closing.
        if (event.isSuccess() && !isFinishing()) {
            finish();
        }
    }

}
