/*
 * Balance screen. The totals come from intent extras and are shown in three text views, and a
 * paged list of balance records is fetched from the server. loadData requests one page using the
 * shared pageNumber and appends it to recordAllList. onLoadMore advances the page when the list
 * footer is pulled, and isPulling stops overlapping requests. The recharge and cash-out buttons
 * open other activities, and cash-out receives the available_cash extra.
 */
package com.velvafen.mobile.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.velvafen.mobile.android.DadaApplication;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.adapter.AdapterRestRecordList;
import com.velvafen.mobile.library.base.BaseActionBarActivity;
import com.velvafen.mobile.android.http.DadaApi;
import com.velvafen.mobile.android.http.RestCallback;
import com.velvafen.mobile.android.pojo.BalanceRecord;
import com.velvafen.mobile.android.pojo.User;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.pelbeza.commons.tools.ChainMap;
import com.pelbeza.commons.tools.DevUtil;

import java.math.BigDecimal;
import java.util.ArrayList;

import com.velvafen.mobile.delivery.view.overscroll.OverScrollListView;

import retrofit.RetrofitError;

public class ActivityRestMoney extends BaseActionBarActivity implements View.OnClickListener, AdapterView.OnItemClickListener, OverScrollListView.OnRefreshListener, OverScrollListView.OnLoadMoreListener {

    private OverScrollListView listview;
    private AdapterRestRecordList adapterRecordList;

    @InjectView(R.id.id_all_money)
    TextView allMoney;
    @InjectView(R.id.id_freeze_money)
    TextView freezeMoney;
    @InjectView(R.id.id_available_money)
    TextView availableMoney;
    @InjectView(R.id.id_rest_recharge)
    TextView reCharge;
    @InjectView(R.id.id_rest_cashout)
    TextView cashOut;

    /**
     * Record query window sent with every page request. It starts at 1 and ends at a very large
     * value, so the time range is effectively unbounded.
     */
    private int startTime = 1;
    private long endTime = 99999999999999L;
    /**
     * The first page is 1. A response for page 1 replaces the list, and any later page is
     * appended.
     */
    private int pageNumber = 1;
    private int pageSize = 10;

    /**
     * The adapter is given this list instance and is handed it again after each append, so the
     * records shown are always this list.
     */
    private ArrayList<BalanceRecord> recordAllList = new ArrayList<>();
    private double available_cash;
    private boolean isPulling;//是否正在加载

    @Override
    protected int contentView() {
        return R.layout.activity_rest_monkey;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("我的余额");
        listview = (OverScrollListView) findViewById(R.id.id_record_list);

        View footer = getLayoutInflater().inflate(R.layout.list_footer, null);
        listview.setPullToLoadMoreFooterView(footer);
        listview.setOnLoadMoreListener(this);

        adapterRecordList = new AdapterRestRecordList(this);
        adapterRecordList.setArrayList(recordAllList);
        listview.setAdapter(adapterRecordList);

        // Each of the three extras falls back to 0.0 when the caller did not supply it.
        double balance = getIntent().getDoubleExtra("balance", 0.0d);
        double freezTotle = getIntent().getDoubleExtra("freez_total", 0.0d);
        available_cash = getIntent().getDoubleExtra("available_cash", 0.0d);
        DevUtil.d("jj", "available_cash  2:" + available_cash);
        allMoney.setText("全部\n" + balance + "元");
        freezeMoney.setText("已冻结\n" + freezTotle + "元");
        // The available amount is shown as balance minus frozen, using BigDecimal built from each
        // double's shortest decimal text. For example, 0.3 and 0.1 display "0.2" rather than the
        // double result 0.19999999999999998. The available_cash extra is kept separately and only
        // passed on to cash-out; it is not displayed here.
        availableMoney.setText("可用\n" + BigDecimal.valueOf(balance).subtract(BigDecimal.valueOf(freezTotle)).toPlainString() + "元");

        // Loads page 1 once the adapter and footer are attached, because the callback touches
        // both.
        loadData();

    }

    /**
     * Requests one page of records for the current user. The callback runs only when the response
     * returns, so pageNumber must already hold the wanted page when this is called.
     */
    public void loadData() {

        DadaApi.v1_0().recordList(//
                ChainMap.create("userid", User.get().getUserid())
                        .put("startTime", startTime)
                        .put("endTime", endTime)
                        .put("pageNumber", pageNumber)
                        .put("pageSize", pageSize)
                        .map(), new RestCallback(this, true) {

                    @Override
                    public void onSucccess(ResponseBody responseBody) {
                        isPulling = false;
                        // Page 1 drops earlier records and resets the footer so that paging starts
                        // over.
                        if (pageNumber == 1) {
                            recordAllList.clear();
                            listview.resetLoadMoreFooterView();
                        }
                        if (responseBody.isOk()) {
                            ArrayList<BalanceRecord> recordList = (ArrayList<BalanceRecord>) responseBody.getContentChildsAs("recordList", BalanceRecord.class);
                            recordAllList.addAll(recordList);
                            adapterRecordList.setArrayList(recordAllList);
                            adapterRecordList.notifyDataSetChanged();
                            // More loading stays enabled only when a full page came back. With
                            // pageSize 10, ten records keep it enabled and seven disable it. A
                            // response that is not ok also disables it.
                            listview.enableLoadMore(recordList.size() == pageSize);
                            DevUtil.d("jj", "recordList.size():" + recordList.size());
                        } else {
                            listview.enableLoadMore(false);

                        }
                    }

                    @Override
                    public void onError(RetrofitError error) {
                        super.onError(error);
                        listview.enableLoadMore(false);
                        isPulling = false;
                        DevUtil.d("jj", "error:" + error);
                    }

                });
    }

    @Override
    public void onClick(View v) {
        v.getId();

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

    }

    /**
     * Bound to the recharge view and opens the money input screen.
     */
    public @OnClick(R.id.id_rest_recharge) void restMoney() {
        Intent intent = new Intent(this, ActivityInputMoney.class);
        startActivity(intent);
    }

    /**
     * Despite its name, this method handles the cash-out view. It forwards the available_cash
     * extra received by this activity.
     */
    public @OnClick(R.id.id_rest_cashout) void freezeMoney() {
        Intent intent = new Intent(this, ActivityOutputMoney.class);
        intent.putExtra("available_cash", available_cash);
        startActivity(intent);
    }

    @Override
    public void onRefresh(Object o, MotionEvent ev) {

    }

    public void onRefreshAnimationEnd() {

    }

    /**
     * Ignored while a page is already in flight. Otherwise the page is advanced before loadData
     * reads it, and the flag is set right after the request is issued; the callback clears it
     * later.
     */
    @Override
    public void onLoadMore() {
        if (!isPulling) {
            pageNumber++;
            loadData();
            isPulling = true;
        }
    }
}
