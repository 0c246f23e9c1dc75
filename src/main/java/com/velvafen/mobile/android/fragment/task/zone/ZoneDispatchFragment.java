/*
 * Shows a pull-to-refresh list of AreaFetchTask items, with an empty-state image and text from the
 * dispatching-order resources, in the fragment_zone_delivery layout. Loading goes through the
 * presenter. onViewCreated hands it the arguments and builds the list, and the last step of
 * building the list asks for a first load. Later, onLazyLoad or loadData asks again. The
 * ZoneTaskView methods fill or clear the adapter, stamp the refresh time and toggle the empty
 * view. The loaded flag is passed along on every request and set back to false by resetLoadFlag.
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

public class ZoneDispatchFragment extends BaseMvpFragment<ZoneDispatchPresenter> implements ZoneFragmentCallback, ZoneTaskView {

    @BindView(R.id.iv_empty)
    ImageView ivEmpty;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.ll_empty)
    View vEmpty;
    @BindView(R.id.task_pull_list)
    OverScrollListView listView;

    /**
     * Created in initListView, so it is null until the view exists; onDataLoaded and clearList
     * depend on that having happened.
     */
    HolderListAdapter<AreaFetchTask> adapter;
    ListScrollHelper scrollHelper;

    /**
     * Passed unchanged as the first argument of every presenter.loadTasks call; resetLoadFlag
     * returns it to false.
     */
    boolean loaded = false;

    /**
     * Needs the fragment to be attached, since it reaches the application through getActivity and
     * casts it to DadaApplication.
     */
    @Override protected void inject() {
        ((DadaApplication) getActivity().getApplication()).getAppComponent().inject(this);
    }

    /**
     * Returning false tells the base fragment not to register for the event bus; postTaskEvent
     * still posts to BusProvider's handler on its own.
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
        // Arguments reach the presenter before initListView, whose last step asks the presenter to
        // load tasks.
        presenter.handleArguments(getArguments());
        initListView();
        tvEmpty.setText(R.string.empty_dispatching_order);
        ivEmpty.setImageResource(R.drawable.empty_dispatching_order);
    }

    private void initListView() {
        adapter = new HolderListAdapter<>(getActivity(), ZoneDeliveryHolder.class);
        listView.setAdapter(adapter);
        scrollHelper = new ListScrollHelper(listView, adapter);
        // Inflated with a null parent, so the header's layout_ attributes are not resolved against
        // any parent.
        View headerView = getActivity().getLayoutInflater().inflate(R.layout.list_header, null);
        listView.setPullToRefreshHeaderView(headerView);
        // Only pull-down refresh is used; pulling up to load more stays off.
        listView.setPullLoadEnabled(false);
        listView.setOnRefreshListener(new b(this));
        listView.setOnItemClickListener(new c_2(this));
        listView.setOnScrollListener(new ImageScrollListener(scrollHelper));

        // The first load reports whether the page is visible yet; a page that is still hidden is
        // asked again through onLazyLoad, which passes true.
        presenter.loadTasks(loaded, getUserVisibleHint());

    }

    @Override public void onDataEmpty() {
    }

    @Override protected void onLazyLoad() {
        loadData();
    }

    @Override public void loadData() {
        // Calls made before onViewCreated are dropped, because listView and the adapter do not
        // exist yet.
        if (isViewCreated()) {
            presenter.loadTasks(loaded, true);
        }
    }

    @Override public void resetLoadFlag() {
        this.loaded = false;
    }

    @Override public void showEmptyView(boolean show) {
        ViewUtils.setVisible(vEmpty, show);
    }

    @Override public void onDataLoaded(List<AreaFetchTask> areaFetchTaskList, long refreshTime) {
        listView.setRefreshTime(refreshTime);
        // The refresh header is closed before the items are replaced, so a refresh also ends when
        // the list is empty.
        listView.onRefreshComplete();
        adapter.setItems(areaFetchTaskList);
    }

    @Override public void postTaskEvent() {
        BusProvider.getHandler().post(new d(this));
    }

    @Override public void onPageTabChanged(int tabCacheIndex, int tabTypeId) {
        // A null activity (detached fragment) or a host without TaskHostCallback fails the
        // instanceof check, and the counts are then not forwarded.
        if (getActivity() instanceof TaskHostCallback) {
            ((TaskHostCallback) getActivity()).onZoneTaskCount(tabCacheIndex, tabTypeId);
        }
    }

    @Override public void setRefreshTime(long refreshTime) {
        listView.setRefreshTime(refreshTime);
    }

    @Override public void clearList() {
        adapter.clear();
        // The explicit notify makes the list redraw with no rows.
        adapter.notifyDataSetChanged();
    }
}
