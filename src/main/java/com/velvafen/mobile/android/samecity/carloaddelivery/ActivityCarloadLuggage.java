/*
 * Shows the luggage list of a carload order and drives its check-then-photo flow. The order comes
 * from the intent extras, and its id is used to fetch rows into the shared packages list, after
 * which the summary line is drawn from summed package counts. Deleting a row asks the server first
 * and removes the row only on success, also dropping it from failedItems. Confirming sends every
 * order number for checking: if all pass the photo screen opens with those numbers, otherwise
 * failing rows are marked, recorded in failedItems, reordered and counted in a second summary
 * line. A successful OrderOperationEvent closes the screen.
 */
package com.velvafen.mobile.android.samecity.carloaddelivery;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;

import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.delivery.presenter.ActivityPresenter;
import com.velvafen.mobile.android.common.rxserver.ResponseSubscriber;
import com.velvafen.mobile.android.common.rxserver.ResponseTransformer;
import com.velvafen.mobile.android.event.OrderOperationEvent;
import com.velvafen.mobile.android.event.PackageCountEvent;
import com.velvafen.mobile.android.land.order.operation.base.BasePackageListActivity;
import com.velvafen.mobile.android.land.order.operation.base.BasePackageListAdapter;
import com.velvafen.mobile.android.order.operation.ActivityTakePhoto;
import com.velvafen.mobile.android.pojo.CarloadLuggageCheckResult;
import com.velvafen.mobile.android.pojo.CarloadLuggageItem;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener;
import com.velvafen.mobile.android.view.multidialog.MultiDialogView;
import com.lidroid.xutils.exception.BaseException;
import com.pelbeza.commons.tools.CollectionUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ActivityCarloadLuggage extends BasePackageListActivity<CarloadLuggageItem> {

    /**
     * Source of the luggage list, delete and check requests made below, each keyed by orderId.
     */
    ActivityPresenter carloadApi = new ActivityPresenter();

    /**
     * One row that failed the last server check, holding its order number and package count so
     * totalFailedNum can sum the counts and removeItem can match the number.
     */
    static class FailedLuggage {
        private String jdOrderNo;
        private int packageNum;

        public FailedLuggage(String jdOrderNo, int packageNum) {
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

    /**
     * Rebuilt from scratch on each failed check and pruned entry by entry as rows are deleted.
     */
    private List<FailedLuggage> failedItems = new ArrayList<>();
    private long orderId;
    private Order order;

    /**
     * The order is stored serialised under extra_order, the key onCloseClicked reads back; the
     * scan flag goes under is_scan_code.
     */
    public static void start(Activity activity, Order order, int isScanCode) {
        activity.startActivity(new Intent(activity, ActivityCarloadLuggage.class).putExtra("extra_order", order).putExtra("is_scan_code", isScanCode));
    }

    @Override
    protected void onCloseClicked2() {
        getActivityComponent().inject(this);
        // Registration lets onHandleOrderEvent receive OrderOperationEvent posts on the main
        // thread.
        eventBus.register(this);
    }

    @Override
    public String getTitleText() {
        return getString(R.string.luggage_list);
    }

    @Override
    public void onCloseClicked() {
        // Without a serialised order there is no id to query, so the method returns and nothing is
        // loaded.
        order = (Order) getIntentExtras().getSerializable("extra_order");
        if (order == null)
            return;
        this.orderId = order.getId();
        loadDetails();
    }

    private void loadDetails() {
        // The subscription is tied to this activity through autoDisposable, so a response arriving
        // after it is gone is not delivered.
        carloadApi.getLuggageList(orderId, 1)
                .compose(ResponseTransformer.create(this, true))
                .as(this.autoDisposable())
                .subscribe(new ResponseSubscriber<ResponseBody>(this) {
                    @Override
                    public void onSuccess(ResponseBody bean) {
                        List<CarloadLuggageItem> result =
                                bean.getContentChildsAs("details", CarloadLuggageItem.class);
                        // Rows are appended to packages, the same list the adapter holds, so a
                        // notify call is enough to redraw them.
                        packages.addAll(result);
                        adapter.notifyDataSetChanged();
                        updateSummary();
                    }

                    @Override
                    public void onFailure(BaseException info) {
                        super.onFailure(info);
                        // The summary is redrawn on failure and on error too, so an empty list
                        // still disables confirm and shows the no-package message.
                        updateSummary();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        updateSummary();
                    }
                });
    }

    private void updateSummary() {
        // Right after a load nothing has been checked, so the failed count is 0 and the second
        // summary line stays hidden.
        showCounts(totalPackageNum(), 0);

        if (packages.isEmpty()) {
            tvPackageListConfirm.setEnabled(false);
            adapter.showEmptyMessage(R.string.no_package);
        }
    }

    /**
     * Sums package_num across rows, so rows with 2 and 3 packages give 5, not the row count 2.
     */
    private int totalPackageNum() {
        int count = 0;
        for (CarloadLuggageItem item : packages) {
            count += item.getPackage_num();
        }
        return count;
    }

    /**
     * Same sum over failed rows only, e.g. one failed row of 3 packages gives 3.
     */
    private int totalFailedNum() {
        int count = 0;
        for (FailedLuggage item : failedItems) {
            count += item.getPackageNum();
        }
        return count;
    }

    /**
     * With failedCount 0 only the first line is set and the divider and second line are hidden;
     * any positive count fills and shows both, each rendered from a format resource as HTML.
     */
    private void showCounts(int totalCount, int failedCount) {
        Spanned title = Html.fromHtml(getString(R.string.luggage_count_title, totalCount));
        if (failedCount > 0) {
            Spanned subTitle = Html.fromHtml(getString(R.string.luggage_fail_count_title, failedCount));
            tvPackageListPackageCount.setText(title);
            tvPackageListPackageCount2.setText(subTitle);
            divider.setVisibility(View.VISIBLE);
            tvPackageListPackageCount2.setVisibility(View.VISIBLE);
        } else {
            tvPackageListPackageCount.setText(title);
            divider.setVisibility(View.GONE);
            tvPackageListPackageCount2.setVisibility(View.GONE);
        }

    }

    /**
     * Sorts in place with Collections.sort, which is stable; the comparator returns 1 when only o1
     * is available, so unavailable rows end up ahead of available ones and each group keeps its
     * order, e.g. available, unavailable, available becomes unavailable, available, available.
     */
    private void sortAvailableFirst(List<CarloadLuggageItem> items) {
        Collections.sort(items, new Comparator<CarloadLuggageItem>() {
            @Override
            public int compare(CarloadLuggageItem o1, CarloadLuggageItem o2) {
                if (o1.isAvailable() && !o2.isAvailable()) {
                    return 1;
                }
                if ((o1.isAvailable() && o2.isAvailable()) || (!o1.isAvailable() && !o2.isAvailable())) {
                    return 0;
                }
                return -1;
            }
        });
    }

    @Override
    protected BasePackageListAdapter<CarloadLuggageItem, BaseViewHolder> onBackClicked() {
        // The adapter shares the packages list the activity edits, so list changes only need a
        // notify call.
        return new CarloadLuggageAdapter(this, packages);
    }

    @Override
    public void onFeedbackSent() {
        // The scan button relabelled and shown here is the one bound to clickContinueScan.
        tvPackageListTitle.setText(R.string.luggage_title);
        tvPackageListConfirm.setText(R.string.luggage_completed);
        tvPackageListScan.setText(R.string.luggage_continue);
        tvPackageListScan.setVisibility(View.VISIBLE);
    }

    @Override
    public void handleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch(view.getId()) {
            // Only the operator button in a row is handled, and it deletes that row.
            case R.id.tv_item_carload_luggage_operator: {
                deleteItem(position);
                break;
            }
        }
    }

    /**
     * The entry is captured before the request; its row is only removed once the server
     * confirms the delete.
     */
    public void deleteItem(final int position) {
        final CarloadLuggageItem item = packages.get(position);
        final String jdOrderNo = item.getJd_order_no();
        carloadApi.deleteLuggage(orderId, jdOrderNo)
                .compose(ResponseTransformer.create(this, true))
                .as(this.autoDisposable())
                .subscribe(new ResponseSubscriber<ResponseBody>(this) {
                    @Override
                    public void onSuccess(ResponseBody bean) {
                        // The captured item is looked up again because the list may have been
                        // changed or reordered meanwhile; if it is no longer present (-1) nothing
                        // is removed.
                        int current = packages.indexOf(item);
                        if (current >= 0) {
                            removeItem(current);
                        }
                    }
                });
    }

    public void removeItem(int position) {
        // The first failedItems entry with the same order number is dropped, so the failed total
        // shown next falls with the row.
        String jdOrderNo = packages.get(position).getJd_order_no();
        int index = -1;
        for (int i = 0; i < failedItems.size(); i++) {
            if (failedItems.get(i).getJdOrderNo().equals(jdOrderNo)) {
                index = i;
                break;
            }
        }
        if (index >= 0 && index < failedItems.size()) {
            failedItems.remove(index);
        }
        packages.remove(position);
        // Subscribers get the new total of package_num over the remaining rows, together with an
        // empty string.
        eventBus.post(new PackageCountEvent(totalPackageNum(), ""));

        adapter.notifyDataSetChanged();
        refreshSummary();
    }

    private void refreshSummary() {
        // Unlike updateSummary this keeps the current failed total, so the second line stays while
        // failed rows remain and hides once the last one is deleted.
        showCounts(totalPackageNum(), totalFailedNum());

        // Deleting the last row disables confirm and shows the no-package message.
        if (CollectionUtils.isEmpty(packages)) {
            tvPackageListConfirm.setEnabled(false);
            adapter.showEmptyMessage(R.string.no_package);
        }
    }

    @Override
    public void onConfirm() {
        // Asks for confirmation in an action sheet, and only a click reported at position 0 sends
        // the check.
        new MultiDialogView.Builder(this, MultiDialogView.Style.ActionSheet, 1, "confirmCarloadLuggage")
                .setMessage(getString(R.string.luggage_confirm))
                .setCancelTitle(getString(R.string.cancel))
                .setOtherTitles(new String[]{getString(R.string.confirm_luggage)})
                .setOnItemClickListener2(new DialogItemClickListener() {
                    @Override
                    public void onDialogItemClick(Object dialogView, int position) {
                        switch (position) {
                            case 0: {
                                // Collects the order number of every row, in list order, for the
                                // check request.
                                List<String> jdOrderNos = new ArrayList<>();
                                for (CarloadLuggageItem item : packages) {
                                    jdOrderNos.add(item.getJd_order_no());
                                }
                                confirmLuggage(jdOrderNos);
                            }
                            break;
                        }
                    }
                })
                .build()
                .setCancelable(true)
                .show();
    }

    private void confirmLuggage(List<String> jdOrderNos) {
        carloadApi.checkLuggage(orderId, jdOrderNos)
                .compose(ResponseTransformer.create(this, true))
                .as(this.autoDisposable())
                .subscribe(new ResponseSubscriber<ResponseBody>(this) {
                    @Override
                    public void onSuccess(ResponseBody bean) {
                        // The response content is parsed as a single check result and handed to
                        // handleCheckResult for branching.
                        CarloadLuggageCheckResult result = bean.getContentAs(CarloadLuggageCheckResult.class);
                        handleCheckResult(result);
                    }
                });

    }

    private void handleCheckResult(CarloadLuggageCheckResult result) {
        // When all rows pass, the photo screen is opened with mode 4, the order id and process
        // info, and every order number under jd_order_nos.
        if (result.isAllPassed()) {
            ArrayList<String> jdOrderNos = new ArrayList<>();
            for (CarloadLuggageItem item : packages) {
                jdOrderNos.add(item.getJd_order_no());
            }
            Intent intent = ActivityTakePhoto.createIntent(this, 4, order.getId(), order.getOrder_process_info());
            intent.putExtra("jd_order_nos", jdOrderNos);
            startActivity(intent);
        } else {
            // Otherwise each detail that is not available is matched by order number to the first
            // row with that number, which gets is_passed 0 and is recorded with its package count.
            failedItems.clear();
            for (CarloadLuggageItem checkItem : result.getDetails()) {
                if (checkItem.isAvailable())
                    continue;

                for (int i = 0; i < packages.size(); i++) {
                    CarloadLuggageItem packageItem = packages.get(i);
                    if (TextUtils.equals(packageItem.getJd_order_no(), checkItem.getJd_order_no())) {
                        packageItem.setIs_passed(0);
                        failedItems.add(new FailedLuggage(packageItem.getJd_order_no(), packageItem.getPackage_num()));
                        break;
                    }
                }
            }
            // The rows are reordered, redrawn and recounted, e.g. one failed row of 3 packages out
            // of 5 shows totals 5 and 3.
            sortAvailableFirst(packages);
            adapter.notifyDataSetChanged();
            showCounts(totalPackageNum(), totalFailedNum());
        }
    }

    @OnClick
    void clickContinueScan() {
        // Continuing to scan simply returns to the previous screen.
        onBackPressed();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHandleOrderEvent(OrderOperationEvent event) {
        // Any successful order operation closes this screen unless it is already finishing.
        if (event.isSuccess() && !isFinishing()) {
            finish();
        }
    }
}
