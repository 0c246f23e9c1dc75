/*
 * Screen that lists order filter groups and lets the user reset or submit their selections. Once
 * the views exist, it creates the group list and adapter and asks the injected presenter to load
 * filters. Results arrive through the OrderFilterView callbacks showFilters and showEmptyState,
 * which refill the same list in place. Reset restores each group's default in the adapter, confirm
 * hands the collected selections to the presenter, and closeFragment finishes the hosting
 * activity.
 */
package com.velvafen.mobile.android.home.orderfilter;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.DadaApplication;
import com.velvafen.mobile.android.activity.basemvp.BaseMvpFragment;
import com.velvafen.mobile.delivery.pojo.OrderFilterGroup;
import com.pelbeza.commons.tools.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class OrderFilterFragment extends BaseMvpFragment implements OrderFilterView {

    @BindView(R.id.rv_order_filter)
    RecyclerView rvOrderFilter;
    @BindView(R.id.tv_reset)
    TextView tvReset;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;

    @Inject
    TiroFirstPresenter presenter;

    private OrderFilterAdapter filterAdapter;
    private List<OrderFilterGroup> orderGroups;
    private View emptyView;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_order_filter;
    }

    @Override
    protected void injectDependencies() {
        ((DadaApplication) getActivity().getApplication()).getFragmentComponent().inject(this);
    }

    @Override
    protected boolean shouldPreload() {
        return false;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The list is created before the adapter that displays it and is never replaced afterward,
        // only cleared and refilled.
        orderGroups = new ArrayList<>();
        filterAdapter = new OrderFilterAdapter(getActivity(), orderGroups);
        rvOrderFilter.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvOrderFilter.setAdapter(filterAdapter);

        // Loading starts only after the adapter is attached, so either callback can update the
        // list as soon as it arrives.
        presenter.loadFilters();
    }

    @Override
    public void showFilters(List<OrderFilterGroup> dataList) {
        tvReset.setVisibility(View.VISIBLE);
        // With filters shown, reset is visible and confirm carries the confirm label; the empty
        // state hides reset and switches confirm to the close label.
        tvConfirm.setText(getString(R.string.sure));

        orderGroups.clear();
        orderGroups.addAll(dataList);
        filterAdapter.notifyDataSetChanged();
    }

    @Override
    public void showEmptyState() {
        tvReset.setVisibility(View.GONE);
        tvConfirm.setText(getString(R.string.close));

        orderGroups.clear();
        filterAdapter.notifyDataSetChanged();

        // The empty view is inflated once and reused for later empty states.
        if (emptyView == null) {
            createEmptyView();
        }
        filterAdapter.setEmptyView(emptyView);
    }

    private void createEmptyView() {
        emptyView = View.inflate(getActivity(), R.layout.view_empty, null);
        TextView tvEmptyHint = emptyView.findViewById(R.id.tv_empty);
        // Fixed hint text shown when there are no filter conditions.
        tvEmptyHint.setText("无可筛选条件");
        ImageView ivEmpty = (ImageView) emptyView.findViewById(R.id.iv_empty);
        // The cast assumes the image's layout params support margins; the 72 dp top margin is
        // converted to pixels for the current density.
        ViewGroup.MarginLayoutParams mp =
                (ViewGroup.MarginLayoutParams) ivEmpty.getLayoutParams();
        mp.topMargin = DensityUtil.dip2px(getActivity(), 72.0F);
        ivEmpty.setLayoutParams(mp);
        ivEmpty.setImageResource(R.drawable.icon_empty_not_found);
    }

    @OnClick(R.id.tv_reset)
    public void onResetClick() {
        filterAdapter.resetSelection();
    }

    @OnClick(R.id.tv_confirm)
    public void onConfirmClick() {
        // collectSelectedValues returns null when there are no groups, so the presenter may
        // receive null here.
        presenter.submitFilters(filterAdapter.collectSelectedValues());
    }

    @Override
    public void closeFragment() {
        getActivity().finish();
    }
}
