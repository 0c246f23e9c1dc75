/*
 * Loads order filter groups through OrderFilterPresenter, lets the user pick options, and then
 * resets or saves them. injectMethod creates and attaches the presenter, onViewCreated wires the
 * adapter and asks for a load, and the presenter answers through showOrderFilters or showEmpty.
 * The groups list is shared by reference with the adapter, so it is changed in place and then
 * notified. onDestroyView detaches the presenter again.
 */
package com.velvafen.mobile.timely.ordersetting.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvafen.basic.module.applog.v3.AppLogSender;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.pojo.OrderFilterGroup;
import com.velvafen.mobile.timely.ordersetting.adapter.OrderFilterAdapter;

import java.util.ArrayList;
import java.util.List;

import app.base.fragment.BaseFragment;
import app.util3.DisplayUtils;
import app.util3.EventParams;
import app.ordersetting.presenter.OrderFilterPresenter;
import app.ordersetting.view.OrderFilterView;

public class OrderFilterFragment extends BaseFragment implements OrderFilterView {
    public OrderFilterPresenter presenter;

    @BindView(R.id.rv_order_filter) public RecyclerView rvOrderFilter;
    @BindView(R.id.tv_reset) public TextView tvReset;
    @BindView(R.id.tv_confirm) public TextView tvConfirm;

    public View emptyView;
    public List<OrderFilterGroup> groups;
    public OrderFilterAdapter adapter;

    /**
     * Built on the first showEmpty and reused afterwards; it shows a no-conditions message and
     * places the image 72dp, converted to pixels, below its top.
     */
    public final void initEmptyView() {
        emptyView = View.inflate(getActivity(), R.layout.view_empty, null);
        TextView textView = (TextView) emptyView.findViewById(R.id.tv_empty);
        textView.setText("无可筛选条件");

        ImageView imageView = (ImageView) emptyView.findViewById(R.id.iv_empty);
        ViewGroup.MarginLayoutParams ll = (ViewGroup.MarginLayoutParams) imageView.getLayoutParams();
        ll.topMargin = DisplayUtils.dp2px(getActivity(), 72.0f);
        imageView.setLayoutParams(ll);
        imageView.setImageResource(R.drawable.icon_empty_not_found);
    }

    @Override
    public boolean isNeedLazyLoad() {
        return false;
    }

    @Override
    public int createLayoutId() {
        return R.layout.fragment_order_filter;
    }

    /**
     * The presenter made here must already exist when onViewCreated calls loadOrderFilters on it.
     */
    @Override public void injectMethod() {
        presenter = new OrderFilterPresenter();
        presenter.attachView(this);
    }

    @Override public void finish() {
        getActivity().finish();
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        groups = new ArrayList<>();
        // The adapter holds this same list instance, which is why later updates change groups in
        // place instead of replacing it.
        adapter = new OrderFilterAdapter(getActivity(), groups);
        rvOrderFilter.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvOrderFilter.setAdapter(adapter);
        presenter.loadOrderFilters();
    }

    @Override public void showOrderFilters(List<OrderFilterGroup> orderFilterGroups) {
        // With data present the reset button is shown and confirm uses the sure text; showEmpty
        // switches these to hidden and the close text.
        tvReset.setVisibility(View.VISIBLE);
        tvConfirm.setText(getString(R.string.sure));
        groups.clear();
        groups.addAll(orderFilterGroups);
        adapter.notifyDataSetChanged();
    }

    @Override public void showEmpty() {
        tvReset.setVisibility(View.GONE);
        tvConfirm.setText(getString(R.string.close));
        // Groups are cleared before the empty view is attached, so no stale groups remain behind
        // it.
        groups.clear();
        adapter.notifyDataSetChanged();
        if (emptyView == null) {
            initEmptyView();
        }
        adapter.setEmptyView(emptyView);
    }

    @OnClick(R.id.tv_reset) public void onResetClick() {
        AppLogSender.setRealTimeLog("1006148", "");
        // Only the adapter's groups are reset; nothing is saved until confirm is tapped.
        adapter.resetToDefaults();
    }

    @OnClick(R.id.tv_confirm) public void onConfirmClick() {
        // getFilterParams builds a new map on each call, so the logged map and the saved map are
        // separate objects, and both are null when no groups are loaded.
        AppLogSender.setRealTimeLog("1006149", EventParams.of("content", adapter.getFilterParams()).getParams());
        presenter.saveFilterProperties(adapter.getFilterParams());
    }

    @Override public void onDestroyView() {
        // The presenter is detached here, pairing with the attach in injectMethod, before the base
        // class tears down the view.
        presenter.detachView();
        super.onDestroyView();
    }
}
