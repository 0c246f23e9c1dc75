/*
 * Shows the order filter groups in a list and passes the user's choices to a presenter. Once the
 * view exists, the fragment builds the adapter on its own list and asks the presenter to load
 * groups. The presenter answers through showFilterGroups or showEmptyFilter, which refill that
 * same list in place. Reset is handled entirely by the adapter, confirm hands the adapter's
 * selected values to the presenter, and closePage finishes the host activity.
 */
package com.velvafen.mobile.android.activity.orderfilter;

import android.os.Bundle;
import android.support.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.basemvp.BaseMvpFragment;
import com.velvafen.mobile.android.DadaApplication;
import com.velvafen.mobile.delivery.pojo.OrderFilterGroup;
import com.pelbeza.commons.tools.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class OrderFilterFragment extends BaseMvpFragment implements OrderFilterView {

    @BindView(R.id.rv_order_filter)
    RecyclerView rvOrderFilter;
    @BindView(R.id.tv_reset)
    TextView tvReset;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;

    /**
     * Used from onViewCreated onward, so it must be filled before then or the first
     * loadFilterGroups call fails.
     */
    OrderFilterPresenter presenter;

    private OrderFilterAdapter adapter;
    /**
     * The adapter receives this same list instance, so it is only changed in place (clear, addAll)
     * and then notifyDataSetChanged is called; assigning a new list would leave the adapter
     * showing the old one.
     */
    private List<OrderFilterGroup> filterGroups;
    /**
     * Built on the first showEmptyFilter and reused on later ones.
     */
    private View emptyView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_order_filter;
    }

    @Override
    protected void onPreCreateView() {
        // Let the application component inject the presenter
        ((DadaApplication) getActivity().getApplication()).getAppComponent().inject(this);
    }

    @Override
    protected boolean shouldPreload() {
        return false;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The list must exist before the adapter is built on it, and the adapter must be attached
        // before the load request, because the presenter's answer writes into both.
        filterGroups = new ArrayList<>();
        adapter = new OrderFilterAdapter(getActivity(), filterGroups);
        rvOrderFilter.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvOrderFilter.setAdapter(adapter);
        presenter.loadFilterGroups();
    }

    @Override
    public void showFilterGroups(List<OrderFilterGroup> filterGroups) {
        // Groups present: reset is offered and the confirm button shows the confirmation label.
        tvReset.setVisibility(View.VISIBLE);
        tvConfirm.setText(getString(R.string.sure));
        this.filterGroups.clear();
        this.filterGroups.addAll(filterGroups);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showEmptyFilter() {
        // No groups: reset is hidden and the confirm button shows the close label, though tapping
        // it still goes through applyFilter.
        tvReset.setVisibility(View.GONE);
        tvConfirm.setText(getString(R.string.close));
        this.filterGroups.clear();
        adapter.notifyDataSetChanged();
        if (emptyView == null) {
            createEmptyView();
        }
        adapter.setEmptyView(emptyView);
    }

    private void createEmptyView() {
        emptyView = View.inflate(getActivity(), R.layout.view_empty, null);
        ((TextView) emptyView.findViewById(R.id.tv_empty)).setText("无可筛选条件");
        ImageView imageView = (ImageView) emptyView.findViewById(R.id.iv_empty);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) imageView.getLayoutParams();
        // The cast needs the image's parent to use margin-aware layout params; the 72 dp top
        // margin is converted to pixels before it is set.
        layoutParams.topMargin = ScreenUtil.dp2px(getActivity(), 72.0F);
        imageView.setLayoutParams(layoutParams);
        imageView.setImageResource(R.drawable.icon_empty_not_found);
    }

    @OnClick(R.id.tv_reset)
    public void onResetClick() {
        adapter.resetToDefault();
    }

    @OnClick(R.id.tv_confirm)
    public void onConfirmClick() {
        // Whatever the adapter holds at this moment, including defaults after a reset, is what the
        // presenter receives.
        presenter.applyFilter(adapter.getSelectedValues());
    }

    @Override
    public void closePage() {
        getActivity().finish();
    }
}
