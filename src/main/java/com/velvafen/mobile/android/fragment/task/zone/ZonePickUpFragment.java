/*
 * Shows a pull-to-refresh list of AreaFetchTask items, with an empty-state image and text from the
 * picking-up-order resources, in the fragment_zone_delivery layout. onViewCreated passes the
 * arguments to the presenter and builds the list, and building the list ends with a first
 * loadTasks request. onLazyLoad and loadData repeat that request once the view exists. The
 * ZoneTaskView methods then replace or clear the rows, set the refresh time and show or hide the
 * empty view. The loaded flag travels with every request and resetLoadFlag sets it back to false.
 */
package com.velvafen.mobile.android.fragment.task.zone;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.velvafen.mobile.android.DadaApplication;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.basemvp.BaseMvpFragment;
import com.velvafen.mobile.android.adapter.HolderListAdapter;
import com.velvafen.mobile.android.list.ImageScrollListener;
import com.velvafen.mobile.android.list.ListScrollHelper;
import com.velvafen.mobile.android.fragment.ZoneFragmentCallback;
import com.velvafen.mobile.android.fragment.task.TaskHostCallback;
import com.velvafen.mobile.android.pojo.AreaFetchTask;
import com.velvafen.mobile.delivery.view.overscroll.OverScrollListView;
import com.velvafen.mobile.android.viewholder.ZoneDeliveryHolder;
import com.pelbeza.commons.tools.BusProvider;
import com.pelbeza.commons.tools.ViewUtils;

import java.util.List;

public class ZonePickUpFragment extends BaseMvpFragment<ZonePickUpPresenter> implements ZoneFragmentCallback, ZoneTaskView {

    @BindView(R.id.iv_empty)
    ImageView ivEmpty;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.ll_empty)
    View vEmpty;
    @BindView(R.id.task_pull_list)
    OverScrollListView listView;

    /**
     * Null until initListView runs; onDataLoaded and clearList use it without a check.
     */
    HolderListAdapter<AreaFetchTask> adapter;
    ListScrollHelper scrollHelper;

    /**
     * Given as-is to each presenter.loadTasks call; only resetLoadFlag writes it here.
     */
    boolean loaded = false;

    /**
     * Requires an attached fragment, because getActivity supplies the application that is cast to
     * DadaApplication.
     */
    @Override protected void inject() {
        ((DadaApplication) getActivity().getApplication()).getAppComponent().inject(this);
    }

    /**
     * false keeps the base fragment off the event bus; postTaskEvent uses BusProvider's handler
     * directly.
     */
    @Override protected boolean useEventBus() {
        return false;
    }

    @Override protected int getLayoutId() {
        return R.layout.fragment_zone_delivery;
    }

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter gets the arguments first, because initListView finishes by requesting
        // tasks.
        presenter.handleArguments(getArguments());
        initListView();
        tvEmpty.setText(R.string.empty_picking_up_order);
        ivEmpty.setImageResource(R.drawable.empty_picking_up_order);

    }

    private void initListView() {
        adapter = new HolderListAdapter<>(getActivity(), ZoneDeliveryHolder.class);
        listView.setAdapter(adapter);
        scrollHelper = new ListScrollHelper(listView, adapter);
        // A null parent means the header's layout_ attributes are not applied against any parent.
        View headerView = getActivity().getLayoutInflater().inflate(R.layout.list_header, null);
        listView.setPullToRefreshHeaderView(headerView);
        // Pull-up loading stays disabled; only the pull-down refresh header is active.
        listView.setPullLoadEnabled(false);
        listView.setOnRefreshListener(new i(this));
        listView.setOnItemClickListener(new j(this));
        listView.setOnScrollListener(new ImageScrollListener(scrollHelper));
        // Passes the current visibility hint; while the page is still hidden it is false, and
        // onLazyLoad later asks again with true.
        presenter.loadTasks(loaded, getUserVisibleHint());
    }

    @Override public void onDataEmpty() {
    }

    @Override protected void onLazyLoad() {
        loadData();
    }

    @Override public void loadData() {
        // Before the view is created the request is ignored, since the list and adapter would
        // still be null.
        if (isViewCreated()) {
            presenter.loadTasks(loaded, true);
        }
    }

    @Override public void resetLoadFlag() {
        loaded = false;
    }

    @Override public void showEmptyView(boolean show) {
        ViewUtils.setVisible(vEmpty, show);
    }

    @Override public void onDataLoaded(List<AreaFetchTask> areaFetchTaskList, long refreshTime) {
        listView.setRefreshTime(refreshTime);
        // The refresh indicator is closed before setItems, so it closes even when the list is
        // empty.
        listView.onRefreshComplete();
        adapter.setItems(areaFetchTaskList);
    }

    @Override public void postTaskEvent() {
        BusProvider.getHandler().post(new k(this));
    }

    @Override public void onPageTabChanged(int tabCacheIndex, int tabTypeId) {
        // Nothing is forwarded when getActivity is null or the host lacks TaskHostCallback,
        // because instanceof is false in both cases.
        if (getActivity() instanceof TaskHostCallback) {
            ((TaskHostCallback) getActivity()).onZoneTaskCount(tabCacheIndex, tabTypeId);
        }
    }

    @Override public void setRefreshTime(long refreshTime) {
        listView.setRefreshTime(refreshTime);
    }

    @Override public void clearList() {
        adapter.clear();
        // Notifying afterwards redraws the list with no rows.
        adapter.notifyDataSetChanged();
    }
}
