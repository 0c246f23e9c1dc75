/*
 * Paged list of the user's balance records. onCreate injects dependencies, registers for events
 * and requests page 1. Results arrive as RecordListEvent and are handled by
 * onHandleRecordListEvent, which fills the adapter and decides whether more pages may exist.
 * Reaching the footer calls onLoadMore, which increments pageNumber and requests the next page.
 * RecordHolder renders each BalanceRecord row.
 */
package com.velvafen.mobile.android.activity.account;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.base.BaseToolbarActivity;
import com.velvafen.mobile.android.event.RecordListEvent;
import com.velvafen.mobile.android.pojo.BalanceRecord;
import com.velvafen.mobile.android.pojo.User;
import com.velvafen.mobile.android.server.IDadaApiV1;
import com.pelbeza.commons.tools.DateUtil;
import app.page.adapter.ModelAdapter;
import com.pelbeza.commons.adapter.annotation.ItemViewId;

import java.util.ArrayList;

import com.velvafen.mobile.delivery.view.overscroll.OverScrollListView;

import org.greenrobot.eventbus.Subscribe;

public class ActivityAccountChange extends BaseToolbarActivity implements OverScrollListView.OnLoadMoreListener {
    @BindView(R.id.account_change_list)
    OverScrollListView accountChangeList;
    IDadaApiV1 dadaApiV1;
    ModelAdapter<BalanceRecord> adapter;

    /**
     * The time bounds 1 and Long.MAX_VALUE never change in this class; only pageNumber moves,
     * starting at 1, with 10 records per page.
     */
    private int startTime = 1;
    private long endTime = Long.MAX_VALUE;
    private int pageNumber = 1;
    private int pageSize = 10;

    @Override
    protected int contentView() {
        return R.layout.activity_account_change;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before eventBus.register and loadData, because both eventBus and
        // dadaApiV1 are filled in here.
        getActivityComponent().inject(this);
        // Registering before loadData ensures a subscriber exists when the page 1 result event is
        // delivered.
        eventBus.register(this);

        setTitle("账户变更明细");
        adapter = new ModelAdapter<>(this, RecordHolder.class);
        View footerView = getLayoutInflater().inflate(R.layout.list_footer, null);
        accountChangeList.setPullToLoadMoreFooterView(footerView);
        accountChangeList.setOnLoadMoreListener(this);
        accountChangeList.setAdapter(adapter);

        loadData();
    }

    public void loadData() {
        dadaApiV1.recordList(User.get().getUserid(), startTime, endTime, pageNumber, pageSize, this, true);
    }

    @Subscribe
    public void onHandleRecordListEvent(RecordListEvent event) {
        switch (event.getStatus()) {
            // Status 1 is handled as success; any other status disables further loading.
            case 1:
                accountChangeList.finishLoadingMore();
                // Page 1 replaces the list, so old rows are cleared and the footer is reset; later
                // pages are appended.
                if (pageNumber == 1) {
                    adapter.clear();
                    accountChangeList.resetLoadMoreFooterView();
                }
                // The records are read from the response's recordList entry and cast to ArrayList
                // for addItems.
                ArrayList<BalanceRecord> balanceRecordList = (ArrayList<BalanceRecord>) event.getBody().getContentChildsAs("recordList", BalanceRecord.class);
                adapter.addItems(balanceRecordList);
                // A full page suggests that more data exists. With pageSize 10, a page of 10
                // records keeps load-more enabled, while a page of 7 disables it and also ends the
                // loading state.
                accountChangeList.enableLoadMore(balanceRecordList.size() == pageSize);
                if (balanceRecordList.size() < pageSize) {
                    accountChangeList.finishLoadingMore();
                }
                break;
            // Any non-success status turns load-more off, so no further page is requested by
            // scrolling.
            default:
                accountChangeList.enableLoadMore(false);
                break;
        }
    }

    @Override
    public void onLoadMore() {
        // The page number is advanced before the request, so the handler treats the response as an
        // append rather than a reload.
        pageNumber++;
        loadData();
    }

    @ItemViewId(R.layout.item_account_change)
    public static class RecordHolder extends ModelAdapter.ViewHolder<BalanceRecord> {
        @BindView(R.id.money_tv)
        TextView moneyTV;
        @BindView(R.id.title_tv)
        TextView titleTV;
        @BindView(R.id.time_tv)
        TextView timeTV;

        @Override
        public void update(BalanceRecord record, ModelAdapter<BalanceRecord> adapter) {
            // The status text comes first, then ¥ and the money with one decimal place; for
            // example, money 12.34 is shown as ¥12.3 after the status.
            String recordMoneyStr = record.getStatus() + "¥" + String.format("%.1f", record.getMoney());
            moneyTV.setText(recordMoneyStr);
            titleTV.setText(record.getTitle());
            // create_time is multiplied by 1000L, turning seconds into milliseconds; the long
            // literal keeps the product out of int overflow.
            timeTV.setText(DateUtil.format1(record.getCreate_time() * 1000L));
        }
    }
}
