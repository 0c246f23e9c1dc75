/*
 * Runs the order filter screen. After injection, the presenter loads filter groups and calls back
 * showGroups or showEmpty, which refill the list that was handed to an OrderFilterAdapter. Reset
 * restores each group's default in the adapter. Confirm sends the adapter's selected values to the
 * presenter, and closePage finishes the hosting activity. With no groups, the reset button is
 * hidden, confirm reads as close, and an empty view is shown.
 */
package com.velvafen.mobile.android.home.ordersetting.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.DadaApplication;
import com.velvafen.mobile.android.home.ordersetting.adapter.OrderFilterAdapter;
import com.velvafen.mobile.android.home.ordersetting.presenter.OrderFilterPresenter;
import com.velvafen.mobile.android.home.ordersetting.view.OrderFilterView;
import com.velvafen.mobile.delivery.pojo.OrderFilterGroup;
import com.pelbeza.commons.base.basemvp.BaseMvpFragment;
import com.pelbeza.commons.tools.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单筛选
 */
public class OrderFilterFragment extends BaseMvpFragment implements OrderFilterView {
    @BindView(R.id.rv_order_filter)
    RecyclerView rvOrderFilter;
    @BindView(R.id.tv_reset)
    TextView tvReset;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;

    private List<OrderFilterGroup> groups;
    private OrderFilterAdapter adapter;
    private View emptyView;

    @Inject
    OrderFilterPresenter presenter;

    protected boolean isLazyLoad() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_order_filter;
    }

    /**
     * Injection has to happen here, before onViewCreated uses presenter, or presenter would still
     * be null there.
     */
    @Override
    protected void onPreCreateView() {
        ((DadaApplication) getActivity().getApplication())
                .getFragmentComponent().inject(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The same list object given to the adapter is later refilled in place by showGroups and
        // showEmpty. It must exist before the adapter is built and before loading starts.
        groups = new ArrayList<>();
        adapter = new OrderFilterAdapter(getActivity(), groups);
        rvOrderFilter.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvOrderFilter.setAdapter(adapter);
        presenter.loadFilters();
    }

    @Override
    public void showGroups(List<OrderFilterGroup> groups) {
        tvReset.setVisibility(View.VISIBLE);
        tvConfirm.setText(getString(R.string.sure));
        this.groups.clear();
        this.groups.addAll(groups);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showEmpty() {
        // With no groups the adapter's data is empty, so a confirm click passes null from
        // collectSelectedValues to submitFilters.
        tvReset.setVisibility(View.GONE);
        tvConfirm.setText(getString(R.string.close));
        groups.clear();
        adapter.notifyDataSetChanged();
        // The empty view is inflated once and reused on later empty results.
        if (emptyView == null) {
            createEmptyView();
        }
        adapter.setEmptyView(emptyView);
    }

    private void createEmptyView() {
        emptyView = View.inflate(getActivity(), R.layout.view_empty, null);
        TextView tvEmptyHint = (TextView) emptyView.findViewById(R.id.tv_empty);
        tvEmptyHint.setText("无可筛选条件");

        ImageView ivEmptyHint = (ImageView) emptyView.findViewById(R.id.iv_empty);
        ViewGroup.MarginLayoutParams layoutParams =
                (ViewGroup.MarginLayoutParams) ivEmptyHint.getLayoutParams();
        // 72 dp is converted to pixels for the current screen, for example 144 px at a density of
        // 2.
        layoutParams.topMargin = DensityUtils.dp2px((Context) getActivity(), 72F);
        ivEmptyHint.setLayoutParams(layoutParams);
        ivEmptyHint.setImageResource(R.drawable.icon_empty_not_found);
    }

    @OnClick(R.id.tv_reset)
    public void onResetClick() {
        adapter.resetSelection();
    }

    @OnClick(R.id.tv_confirm)
    public void onConfirmClick() {
        // The map is null when no groups are listed.
        presenter.submitFilters(adapter.collectSelectedValues());
    }

    @Override
    public void closePage() {
        getActivity().finish();
    }
}
