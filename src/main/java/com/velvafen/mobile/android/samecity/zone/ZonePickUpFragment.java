/*
 * Shows the zone's pick-up tasks in a pull-to-refresh list and acts as the view for a
 * ZonePickUpPresenter. onViewCreated hands the fragment arguments to the presenter, wires the
 * adapter and listeners, and starts the first load. Later loads come from visibility changes,
 * pull-to-refresh or a refresh task posted to the main thread. The presenter drives the list, the
 * empty state and the host's tab counts through the ZoneView callbacks.
 */
package com.velvafen.mobile.android.samecity.zone;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.basemvp.BaseMvpFragment;
import com.velvafen.mobile.android.adapter.HolderAdapter;
import com.velvafen.mobile.android.DadaApplication;
import com.velvafen.mobile.android.fragment.FragmentCallback;
import com.velvafen.mobile.android.fragment.task.TaskFragmentHost;
import com.velvafen.mobile.android.pojo.AreaFetchTask;
import com.velvafen.mobile.android.scroll.ListScrollHelper;
import com.velvafen.mobile.android.scroll.ListScrollListener;
import com.velvafen.mobile.delivery.view.overscroll.OverScrollListView;
import com.velvafen.mobile.android.viewholder.ZoneDeliveryHolder;
import com.pelbeza.commons.tools.MainHandler;
import com.pelbeza.commons.tools.ViewUtils;

import java.util.List;

import javax.inject.Inject;

public class ZonePickUpFragment extends BaseMvpFragment implements FragmentCallback, ZoneView {

    @BindView(R.id.iv_empty)
    ImageView ivEmpty;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.ll_empty)
    View vEmpty;
    @BindView(R.id.task_pull_list)
    OverScrollListView listView;

    @Inject
    ZonePickUpPresenter presenter;

    HolderAdapter<AreaFetchTask> adapter;
    ListScrollHelper scrollHelper;
    /**
     * Sent with each loadTasks call and set back to false in onLoadComplete.
     */
    boolean needsRefresh = false;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_zone_delivery;
    }

    /**
     * Injection must come before onViewCreated, which calls the presenter.
     */
    @Override
    protected void onPreCreateView() {
        ((DadaApplication) getActivity().getApplication()).getAppComponent().inject(this);
    }

    @Override
    protected boolean shouldPreload() {
        // With preloading off, a hidden tab does not load until its view exists and it is shown.
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setupList loads tasks at once, so the presenter needs the arguments first.
        presenter.initArguments(getArguments());
        setupList();
        tvEmpty.setText(R.string.empty_picking_up_order);
        ivEmpty.setImageResource(R.drawable.icon_empty_no_order);
    }


    private void setupList() {
        adapter = new HolderAdapter<>(getActivity(), ZoneDeliveryHolder.class);
        listView.setAdapter(adapter);
        scrollHelper = new ListScrollHelper(listView, adapter);
        View header = getActivity().getLayoutInflater().inflate(R.layout.list_header, null);
        listView.setPullToRefreshHeaderView(header);
        // Only pull-to-refresh is enabled; the list does not page at the bottom.
        listView.setLoadMoreEnabled(false);

        listView.setOnRefreshListener(new PickUpRefreshListener(this));
        listView.setOnItemClickListener(new PickUpItemClickListener(this));
        listView.setOnScrollListener(new ListScrollListener(scrollHelper));
        // The current visibility hint tells the presenter whether the tab is on screen for this
        // first load.
        presenter.loadTasks(needsRefresh, getUserVisibleHint());
    }

    @Override
    public void onDataEmpty() {

    }

    @Override
    protected void onVisibleToUser() {
        injectAndRegister();
    }

    @Override
    public void injectAndRegister() {
        // If the view is not built yet, the load is skipped and setupList makes it later.
        if (isViewCreated()) {
            presenter.loadTasks(needsRefresh, true);
        }
    }

    @Override
    public void onLoadComplete() {
        needsRefresh = false;
    }

    @Override
    public void setEmptyVisible(boolean visible) {
        ViewUtils.setVisible(vEmpty, visible);
    }

    @Override
    public void showTasks(List<AreaFetchTask> inserters, long selectedId) {
        // Passes the selected id to setRefreshTime as it is.
        listView.setRefreshTime(selectedId);
        // Stops the pull-to-refresh header before the list content is swapped.
        listView.onRefreshComplete();
        adapter.setItems(inserters);
    }

    @Override
    public void scheduleRefresh() {
        // The refresh runs on a later pass of the main thread, not inside the current call.
        MainHandler.get().post(new PickUpRefreshTask(this));
    }

    @Override
    public void updateTabCounts(int dCount, int peCount) {
        // Only a host that implements TaskFragmentHost gets the counts.
        if (getActivity() instanceof TaskFragmentHost) {
            ((TaskFragmentHost)getActivity()).setTabCounts(dCount, peCount);
        }
    }

    @Override
    public void setSelectedId(long orderId) {
        listView.setRefreshTime(orderId);
    }

    @Override
    public void clearList() {
        adapter.clear();
        // Without this notify the list would keep showing the old rows.
        adapter.notifyDataSetChanged();
    }
}
