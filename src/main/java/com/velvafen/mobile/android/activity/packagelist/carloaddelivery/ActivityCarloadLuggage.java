/*
 * Shows the luggage list of a carload order, lets the courier delete rows one at a time, and
 * checks all remaining waybills with the server before moving on to taking photos. initData reads
 * the order from the intent and requests the list, and showLuggageList adds the rows, sorts them
 * and fills the count summary. submit only opens a confirmation sheet, and confirmAllLuggage then
 * sends every listed waybill number for checking. handleCheckResult either opens the photo screen
 * or marks the failed rows. failedItems mirrors those failed rows, so the failed package count
 * stays correct when rows are later removed.
 */
package com.velvafen.mobile.android.activity.packagelist.carloaddelivery;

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
import com.velvafen.mobile.android.activity.packagelist.BasePackageListActivity;
import com.velvafen.mobile.android.activity.packagelist.BasePackageListAdapter;
import com.velvafen.mobile.android.activity.photo.ActivityTakePhoto;
import com.velvafen.mobile.android.server.IDadaApiV1;
import com.velvafen.mobile.android.event.OrderChangedEvent;
import com.velvafen.mobile.android.event.PackageCountEvent;
import com.velvafen.mobile.android.pojo.CarloadLuggageCheckResult;
import com.velvafen.mobile.android.pojo.CarloadLuggageItem;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.velvafen.mobile.android.rxserver.RxTransformers;
import com.velvafen.mobile.android.view.multidialog.MultiDialogView;
import com.pelbeza.commons.tools.CollectionUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ActivityCarloadLuggage extends BasePackageListActivity<CarloadLuggageItem> {
    private long orderId;
    private Order order;
    /**
     * Holds the order number and package count of each row that the last check marked unavailable.
     * It is cleared and rebuilt on every failed check and pruned by removeLuggageItem, and
     * totalFailedNum sums it.
     */
    private List<FailedLuggageItem> failedItems = new ArrayList<>();

    @Inject IDadaApiV1 carloadService;

    /**
     * Puts the order in a serializable extra under "extra_order", which initData reads back, and
     * the scan flag under "is_scan_code", which this class never reads itself.
     */
    public static void start(Activity activity, Order order, int flagIsScanCode) {
        Intent intent = new Intent(activity, ActivityCarloadLuggage.class)
                .putExtra("extra_order", order)
                .putExtra("is_scan_code", flagIsScanCode);
        activity.startActivity(intent);
    }

    @Override
    protected void injectDependencies() {
        getActivityComponent().inject(this);
        // Registers on the event bus, so onHandleOrderEvent can close this screen when an
        // OrderChangedEvent arrives.
        eventBus.register(this);
    }

    @Override
    public String getPageTitle() {
        return getString(R.string.luggage_list);
    }

    /** This list loads in initData, so the base's load step after it has nothing more to do. */
    @Override
    public void loadData() {
    }

    @Override
    public void initData() {
        // If the extra is missing, order stays null, orderId stays 0, no request is sent and the
        // list stays empty.
        order = (Order) getIntentExtras().getSerializable("extra_order");
        if (order != null) {
            orderId = order.getId();
            loadLuggageList();
        }
    }

    private void loadLuggageList() {
        // Asks for the list with the order id and a fixed second argument of 1. The response goes
        // to LuggageListObserver, which is given this activity for both of its parameters.
        carloadService.getCarloadList(orderId, 1)
                .compose(RxTransformers.applySchedulers(this, true))
                .as(autoDisposable())
                .subscribe(new LuggageListObserver(this, this));
    }

    /**
     * The failed count is 0 because nothing has been checked yet. An empty list disables confirm,
     * but a non-empty one does not re-enable it here.
     */
    final void showInitialSummary() {
        updateCountText(totalPackageNum(), 0);
        if (dataList.isEmpty()) {
            tvPackageListConfirm.setEnabled(false);
            adapter.showEmptyMessage(R.string.no_package);
        }
    }

    /**
     * Sums package_num over every row, so rows with 2, 3 and 1 packages give 6. An empty list
     * gives 0.
     */
    private int totalPackageNum() {
        int packageNum = 0;
        for (CarloadLuggageItem item : dataList) {
            packageNum += item.getPackage_num();
        }
        return packageNum;
    }

    private int totalFailedNum() {
        int failedNum = 0;
        for (FailedLuggageItem item : failedItems) {
            failedNum += item.getPackageNum();
        }
        return failedNum;
    }

    /**
     * The strings go through Html.fromHtml, so the formatted resources can carry markup. For
     * example, a total of 6 with 2 failed shows both lines and the divider, while a failed count
     * of 0 hides the second line and the divider.
     */
    private void updateCountText(int packageCount, int failedCount) {
        // 显示总数信息
        Spanned packageCountText = Html.fromHtml(getString(R.string.luggage_count_title, packageCount));

        if (failedCount > 0) {
            // 有失败的订单，显示失败信息
            Spanned failedCountText = Html.fromHtml(getString(R.string.luggage_fail_count_title, failedCount));
            tvPackageListPackageCount.setText(packageCountText);
            tvPackageListPackageCount2.setText(failedCountText);
            divider.setVisibility(View.VISIBLE);
            tvPackageListPackageCount2.setVisibility(View.VISIBLE);
        } else {
            // 全部校验通过，只显示总数
            tvPackageListPackageCount.setText(packageCountText);
            divider.setVisibility(View.GONE);
            tvPackageListPackageCount2.setVisibility(View.GONE);
        }
    }

    private void sortLuggage(List<CarloadLuggageItem> items) {
        // Sorts dataList in place, using whatever order LuggageOrderComparator defines. The
        // callers then notify the adapter, because the adapter wraps this same list.
        Collections.sort(items, new LuggageOrderComparator(this));
    }

    /**
     * Appends the rows to the current contents rather than replacing them, then re-sorts the whole
     * list so the new rows take their comparator position.
     */
    void showLuggageList(List<CarloadLuggageItem> items) {
        dataList.addAll(items);
        sortLuggage(dataList);
        adapter.notifyDataSetChanged();
        showInitialSummary();
    }

    @Override
    protected BasePackageListAdapter<CarloadLuggageItem, BaseViewHolder> createAdapter() {
        return new CarloadLuggageAdapter(this, dataList);
    }

    @Override
    public void initViews() {
        tvPackageListTitle.setText(R.string.luggage_title);
        tvPackageListConfirm.setText(R.string.luggage_completed);
        tvPackageListScan.setText(R.string.luggage_continue);
        tvPackageListScan.setVisibility(View.VISIBLE);
    }

    @Override
    public void onItemChildClick2(BaseQuickAdapter adapter, View view, int position) {
        // Only the per-row operator button is handled. Its position indexes dataList directly,
        // because createAdapter hands that same list to the adapter.
        switch (view.getId()) {
            case R.id.tv_item_carload_luggage_operator:
                confirmLuggageItem(position);
                break;
        }
    }

    public void confirmLuggageItem(int position) {
        String jdOrderNo = dataList.get(position).getJd_order_no();
        // Sends a delete request for this row's waybill under the current order. The row's
        // position goes to LuggageOperateObserver together with this activity.
        carloadService.deleteCarloadItem(orderId, jdOrderNo)
                .compose(RxTransformers.applySchedulers(this, true))
                .as(autoDisposable())
                .subscribe(new LuggageOperateObserver(this, this, position));
    }

    /**
     * Reads the waybill number before dataList.remove shifts the positions. It then drops the
     * first failedItems entry with that number, so the failed count falls together with the row,
     * and posts the new package total with an empty second field.
     */
    public void removeLuggageItem(int position) {
        String orderNo = dataList.get(position).getJd_order_no();
        int foundIndex = -1;
        for (int i = 0; i < failedItems.size(); i++) {
            if (failedItems.get(i).getOrderNo().equals(orderNo)) {
                foundIndex = i;
                break;
            }
        }
        if (foundIndex >= 0 && foundIndex < failedItems.size()) {
            failedItems.remove(foundIndex);
        }
        dataList.remove(position);
        eventBus.post(new PackageCountEvent(totalPackageNum(), ""));
        adapter.notifyDataSetChanged();
        refreshSummary();
    }


    /**
     * Recomputes both counts from the current lists, so removing a failed row with 3 packages
     * lowers both the total and the failed count by 3.
     */
    private void refreshSummary() {
        // 列表为空时禁用确认按钮并显示空提示
        updateCountText(totalPackageNum(), totalFailedNum());
        if (CollectionUtils.isEmpty(dataList)) {
            tvPackageListConfirm.setEnabled(false);
            adapter.showEmptyMessage(R.string.no_package);
        }
    }

    @Override
    public void submit() {
        // No request is sent here. The action sheet offers one confirm option, and choosing it
        // goes through ConfirmDialogListener, which is given this activity.
        new MultiDialogView.Builder(this,
                MultiDialogView.Style.ActionSheet,
                1,
                "confirmCarloadLuggage")
                .setMessage((CharSequence) getString(R.string.luggage_confirm))
                .setCancelTitle(getString(R.string.cancel))
                .setOtherTitles(new String[]{getString(R.string.confirm_luggage)})
                .setOnItemClickListener2(new ConfirmDialogListener(this))
                .build()
                .setCancelable(true)
                .show();
    }

    /**
     * Collects every waybill number in the current display order, including rows marked failed by
     * an earlier check.
     */
    void confirmAllLuggage() {
        List<String> orderNos = new ArrayList<>();
        for (CarloadLuggageItem item : dataList) {
            orderNos.add(item.getJd_order_no());
        }
        submitLuggage(orderNos);
    }

    private void submitLuggage(List<String> orderNos) {
        carloadService.carloadLuggageCheck(orderId, orderNos)
                .compose(RxTransformers.applySchedulers(this, true))
                .as(autoDisposable())
                .subscribe(new LuggageSubmitObserver(this, this));
    }

    /**
     * When every waybill passes, the photo screen opens with the order's id and process info, plus
     * every listed waybill under "jd_order_nos". Otherwise, each unavailable detail is matched to
     * a row by TextUtils.equals, which tolerates nulls, and only the first match is used. A detail
     * that matches no row is ignored, and rows are never reset to passed here.
     */
    void handleCheckResult(CarloadLuggageCheckResult checkResult) {
        if (checkResult.isAllPassed()) {
            // 全部校验通过，进入拍照
            ArrayList<String> adjustedOrderNos = new ArrayList<>();
            for (CarloadLuggageItem item : dataList) {
                adjustedOrderNos.add(item.getJd_order_no());
            }
            Intent intent = ActivityTakePhoto.getDeliveryIntent(this, 4, order.getId(), order.getOrder_process_info());
            intent.putExtra("jd_order_nos", adjustedOrderNos);
            startActivity(intent);
        } else {
            // 部分失败，标记失败的运单
            failedItems.clear();
            for (CarloadLuggageItem resultItem : checkResult.getDetails()) {
                if (!resultItem.isAvailable()) {
                    // 运单不可用，把对应的 item 标记为未通过
                    for (int i = 0; i < dataList.size(); i++) {
                        CarloadLuggageItem item = dataList.get(i);
                        if (TextUtils.equals(item.getJd_order_no(), resultItem.getJd_order_no())) {
                            item.setIs_passed(0);
                            failedItems.add(new FailedLuggageItem(item.getJd_order_no(), item.getPackage_num()));
                            break;
                        }
                    }
                }
            }
            // 重新排序并刷新列表
            sortLuggage(dataList);
            adapter.notifyDataSetChanged();
            updateCountText(totalPackageNum(), totalFailedNum());
        }
    }

    /**
     * The annotation names no view id. The binding class attaches this method to the view with id
     * tv_package_list_scan, which initViews labels as continue, and that click simply goes back.
     */
    @OnClick
    void clickContinueScan() {
        onBackPressed();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHandleOrderEvent(OrderChangedEvent event) {
        // Closes the screen only when the event asks for it and the activity is not already
        // finishing, so finish is not called twice.
        if (event.shouldFinish() && !isFinishing()) {
            finish();
        }
    }

    /**
     * Records the order number and package count taken from the row at check time.
     */
    static class FailedLuggageItem {
        private String orderNo;
        private int packageNum;

        public FailedLuggageItem(String orderNo, int packageNum) {
            this.orderNo = orderNo;
            this.packageNum = packageNum;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public int getPackageNum() {
            return packageNum;
        }
    }
}
