/*
 * Shows the zone's dispatching tasks in a pull-to-refresh list and acts as the view for a
 * ZoneDispatchPresenter. After injection, onViewCreated passes the fragment arguments to the
 * presenter, builds the adapter and listeners, and triggers the first load. Later loads come from
 * the fragment becoming visible, pull-to-refresh or a refresh task posted to the main thread. The
 * presenter reports back through showTasks, setEmptyVisible, updateTabCounts and onLoadComplete.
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

public class ZoneDispatchFragment extends BaseMvpFragment
        implements FragmentCallback, ZoneView {


    @BindView(R.id.iv_empty)
    ImageView ivEmpty;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.ll_empty)
    View vEmpty;
    @BindView(R.id.task_pull_list)
    OverScrollListView listView;

    @Inject
    ZoneDispatchPresenter presenter;
    HolderAdapter<AreaFetchTask> adapter;
    ListScrollHelper scrollHelper;
    /**
     * Passed to every loadTasks call and reset to false once a load completes.
     */
    boolean needsRefresh = false;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_zone_delivery;
    }

    /**
     * Injection runs before the view is built, so presenter is set by the time onViewCreated uses
     * it.
     */
    @Override
    protected void onPreCreateView() {
        ((DadaApplication) getActivity().getApplication()).getAppComponent().inject(this);
    }

    @Override
    protected boolean shouldPreload() {
        // Returning false leaves loading until the view exists and the fragment becomes visible.
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments must reach the presenter before setupList, because setupList ends by loading
        // tasks.
        presenter.initArguments(getArguments());
        setupList();
        tvEmpty.setText(R.string.empty_dispatching_order);
        ivEmpty.setImageResource(R.drawable.icon_empty_no_order);
    }


    private void setupList() {
        adapter = new HolderAdapter<>(getActivity(), ZoneDeliveryHolder.class);
        listView.setAdapter(adapter);
        scrollHelper = new ListScrollHelper(listView, adapter);
        View header = getActivity().getLayoutInflater().inflate(R.layout.list_header, null);
        listView.setPullToRefreshHeaderView(header);
        // Only pull-to-refresh is used; there is no paging at the bottom.
        listView.setLoadMoreEnabled(false);

        listView.setOnRefreshListener(new DispatchRefreshListener(this));
        listView.setOnItemClickListener(new DispatchItemClickListener(this));
        listView.setOnScrollListener(new ListScrollListener(scrollHelper));
        // The first load is told whether the fragment is visible yet; a hidden tab can load again
        // when onVisibleToUser fires.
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
        // Visibility can change before the view exists; in that case setupList makes the first
        // load instead.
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
        // The selected id is passed to setRefreshTime as it is.
        listView.setRefreshTime(selectedId);
        // Ends any running pull-to-refresh animation before the new items are shown.
        listView.onRefreshComplete();
        adapter.setItems(inserters);
    }

    @Override
    public void scheduleRefresh() {
        // Posting delays the refresh until the main thread's current work is done.
        MainHandler.get().post(new DispatchRefreshTask(this));
    }

    @Override
    public void updateTabCounts(int dCount, int peCount) {
        // Counts are dropped when the host activity does not implement TaskFragmentHost.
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
        // The adapter is told to redraw so the empty list shows at once.
        adapter.notifyDataSetChanged();
    }
}
