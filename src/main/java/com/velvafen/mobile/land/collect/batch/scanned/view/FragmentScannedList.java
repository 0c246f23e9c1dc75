/*
 * Shows a vertical list of merchant order items with two counters, and keeps the list in step with
 * delete events from the event bus. The items come from the hosting activity when it is an
 * ActivityScannedOrder. A ScanListPresenter fills the RecyclerView and reports counts back through
 * updateScanSummary. The presenter is created in injectMethod and detached in onDestroyView. Bus
 * registration spans onCreate to onDestroy, which is longer than the view's life.
 */
package com.velvafen.mobile.land.collect.batch.scanned.view;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.velvafen.mobile.land.R;
import com.velvafen.mobile.land.event.fetch.CollectItemDeleteEvent;
import com.velvafen.mobile.land.event.fetch.RealDeleteEvent;
import com.velvafen.mobile.land.pojo.fetch.MerchantOrderItemInfo;

import java.util.ArrayList;
import java.util.List;

import app.util3.CollectionUtils;
import app.fetch.batch.contract.ScanListView;
import app.fetch.list.presenter.ScanListPresenter;
import app.base.fragment.BaseFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FragmentScannedList extends BaseFragment implements ScanListView {
    @BindView(R.id.scanned_num)
    public TextView mScannedNumView;
    @BindView(R.id.package_num)
    public TextView mPackageNumView;
    @BindView(R.id.scanned_list)
    public RecyclerView mRecyclerView;
    public ScanListPresenter presenter;

    @Override
    public int createLayoutId() {
        return R.layout.fragment_scanned_list;
    }

    /**
     * Runs from onViewCreated, so the bound views already exist. attachView is also called in
     * injectMethod; this call ties the presenter to the fragment before initView hands it the
     * RecyclerView.
     */
    public final void init() {
        presenter.attachView(this);
        this.initView();
    }

    public final void initView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        this.mRecyclerView.setLayoutManager(layoutManager);
        // The presenter sets up the list on the RecyclerView. It gets the items from
        // getMerchantOrderItems, which returns an empty list when the host activity is of another
        // type.
        this.presenter.setupList(this.mRecyclerView, this.getMerchantOrderItems());
    }

    @Override
    public void injectMethod() {
        this.presenter = new ScanListPresenter();
        this.presenter.attachView(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The isRegistered check stops a second register call for the same fragment instance,
        // because EventBus throws on duplicate registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

    }

    @Override
    public void onDestroyView() {
        // Detaching before super.onDestroyView lets the presenter drop its view reference while
        // the bound views are still set.
        this.presenter.detachView();
        super.onDestroyView();
    }

    /**
     * Delivered on the main thread, so the presenter may touch the RecyclerView directly. A null
     * or empty list does nothing, one item goes to removeItem, and two or more go to removeItems.
     * For example, a list of 3 items makes one removeItems call.
     */
    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onItemDelete(RealDeleteEvent event) {
        CollectItemDeleteEvent deleteEvent = event.getEvent();
        List<MerchantOrderItemInfo> orderInfoList = deleteEvent.getOrderInfoList();
        if (!CollectionUtils.isEmpty(orderInfoList)) {
            if (orderInfoList.size() == 1) {
                this.presenter.removeItem(orderInfoList.get(0));
            } else {
                this.presenter.removeItems(orderInfoList);
            }

        }
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.init();
    }

    public ActivityScannedOrder getScannedOrderActivity() {
        FragmentActivity fragmentActivity = this.getActivity();
        // Returns null when the fragment has no activity or is hosted by another activity type, so
        // callers must handle null.
        return fragmentActivity instanceof ActivityScannedOrder ? (ActivityScannedOrder) fragmentActivity : null;
    }

    /**
     * Writes both counters as plain decimal text; for example, 12 and 3 show as "12" and "3".
     */
    @Override
    public void updateScanSummary(int scanned, int bagNum) {
        this.mScannedNumView.setText(String.valueOf(scanned));
        this.mPackageNumView.setText(String.valueOf(bagNum));
    }

    public List<MerchantOrderItemInfo> getMerchantOrderItems() {
        ActivityScannedOrder activity = this.getScannedOrderActivity();
        // The empty list is the fallback when no ActivityScannedOrder hosts the fragment.
        // Otherwise the activity's getLackOfPackageOrders result is returned directly.
        List<MerchantOrderItemInfo> itemInfos = new ArrayList();
        return activity != null ? activity.getLackOfPackageOrders() : itemInfos;
    }
}
