/*
 * Screen for choosing order filters. After the view is created it asks the presenter for filter
 * groups, and the presenter answers by calling showFilterGroups or showEmptyState. The fragment
 * owns one list that is also the adapter's data, so both callbacks edit that list in place and
 * then notify the adapter. Reset restores each group's default inside the adapter. Confirm hands
 * the adapter's collected values to the presenter, which can close the screen through
 * finishActivity.
 */
package com.velvafen.mobile.delivery.home.ordersetting.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.DadaApplication;
import com.velvafen.mobile.delivery.home.ordersetting.adapter.OrderFilterAdapter;
import com.velvafen.mobile.delivery.home.ordersetting.presenter.OrderFilterPresenter;
import com.velvafen.mobile.delivery.home.ordersetting.view.OrderFilterView;
import com.velvafen.mobile.delivery.pojo.OrderFilterGroup;
import com.pelbeza.commons.base.fragment.BaseFragment;
import com.pelbeza.commons.tools.DimenUtil;

import java.util.ArrayList;
import java.util.List;

public class OrderFilterFragment extends BaseFragment implements OrderFilterView {

    @BindView(R.id.rv_order_filter)
    RecyclerView rvOrderFilter;
    @BindView(R.id.tv_reset)
    TextView tvReset;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;

    @Inject
    OrderFilterPresenter presenter;

    private OrderFilterAdapter adapter;

    /**
     * This is the same list instance the adapter displays; assigning a new list to the field would
     * leave the adapter showing the old one.
     */
    private List<OrderFilterGroup> filterGroups;

    private View emptyView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_order_filter;
    }

    @Override
    protected void initInject() {
        ((DadaApplication)getActivity().getApplication()).getAppComponent().inject(this);
    }

    @Override
    protected boolean useEventBus() {
        return false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The list and adapter must exist before loadFilterGroups, since the presenter's callbacks
        // write into them.
        filterGroups = new ArrayList<>();

        adapter = new OrderFilterAdapter(getActivity(), filterGroups);
        rvOrderFilter.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvOrderFilter.setAdapter(adapter);

        presenter.loadFilterGroups();
    }

    @Override
    public void showFilterGroups(List<OrderFilterGroup> groups) {
        tvReset.setVisibility(View.VISIBLE);
        tvConfirm.setText(getString(R.string.sure));
        // Clearing before addAll replaces any groups from an earlier load instead of appending to
        // them.
        filterGroups.clear();
        filterGroups.addAll(groups);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showEmptyState(){
        // The empty state hides reset and relabels confirm with the close string. Confirm still
        // submits, and collectSelectedValues then returns null for the empty list.
        tvReset.setVisibility(View.GONE);
        tvConfirm.setText(getString(R.string.close));
        filterGroups.clear();
        adapter.notifyDataSetChanged();

        // The empty view is inflated once and reused on later empty results.
        if(emptyView == null)
            createEmptyView();

        adapter.setEmptyView(emptyView);
    }

    private void createEmptyView(){
        emptyView = View.inflate(getActivity(), R.layout.view_empty, null);
        TextView tvEmpty = (TextView)emptyView.findViewById(R.id.tv_empty);
        tvEmpty.setText("无可筛选条件");
        ImageView ivEmpty = (ImageView)emptyView.findViewById(R.id.iv_empty);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)ivEmpty.getLayoutParams();
        // Moves the empty image down by 72 dp, converted to pixels for the current screen density.
        layoutParams.topMargin = DimenUtil.dpToPx((Context) getActivity(), 72.0F);
        ivEmpty.setLayoutParams(layoutParams);
        ivEmpty.setImageResource(R.drawable.icon_empty_not_found);
    }

    @OnClick(R.id.tv_reset)
    public void onResetClick(){
        adapter.resetSelection();
    }

    @OnClick(R.id.tv_confirm)
    public void onConfirmClick(){
        presenter.submitFilter(adapter.collectSelectedValues());
    }

    @Override
    public void finishActivity(){
        getActivity().finish();
    }
}
