/*
 * Shows recommended tasks for one tab in a pull-to-refresh list and leaves loading and opening
 * tasks to MyTaskRecommendPresenter. A loading flag makes requestOrders skip new calls while one
 * is running. The presenter clears that flag through setLoading, setRefresh or
 * finishRefreshingByTime. Results arrive through appendOrders or updateMergeTask, and
 * updateMergeTask also sends the item count to the TaskTabHost activity. The adapter is told when
 * the list scrolls, and when scrolling stops the visible red packet images are animated.
 */
package com.velvafen.mobile.android.fragment.task.recommend;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.adapter.HolderAdapter;
import com.velvafen.mobile.android.DadaApplication;
import com.velvafen.mobile.android.activity.basemvp.BaseMvpFragment;
import com.velvafen.mobile.android.common.utils.AnimationUtils;
import com.velvafen.mobile.delivery.event.RejectOrderEvent;
import com.velvafen.mobile.android.fragment.VisibilityAware;
import com.velvafen.mobile.android.fragment.task.TaskTabHost;
import com.velvafen.mobile.android.immediately.ExposureTracker;
import com.velvafen.mobile.android.listener.ExposureScrollListener;
import com.velvafen.mobile.android.pojo.OrderTaskInfo;
import com.velvafen.mobile.delivery.view.overscroll.OverScrollListView;
import com.velvafen.mobile.android.viewholder.MyTaskRecommendViewHolder;
import com.pelbeza.commons.tools.ContextHolder;
import com.pelbeza.commons.tools.MaxClickObservable;
import com.pelbeza.commons.tools.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FragmentMyTaskRecommend extends BaseMvpFragment implements VisibilityAware, MyTaskRecommendView {
    @BindView(R.id.task_pull_list) OverScrollListView listView;
    @BindView(R.id.ll_empty) View vEmpty;
    @BindView(R.id.tv_empty) TextView tvEmpty;
    @BindView(R.id.iv_empty) ImageView ivEmpty;
    private HolderAdapter<OrderTaskInfo> adapter;
    @Inject MyTaskRecommendPresenter presenter;
    /**
     * Tab index read from the "postion" argument. It is passed to the presenter and used as the
     * tab whose count updateMergeTask updates.
     */
    private int position;
    /**
     * Guard for requestOrders; the presenter reads it through getRefresh and sets it through
     * setLoading and setRefresh.
     */
    private boolean loading = false;
    ExposureTracker immediateHelper;

    @Override protected void injectDependencies() {
        DadaApplication.getInstance().getFragmentComponent().inject(this);
        presenter.attachView(this);
    }

    @Override protected boolean shouldPreload() {
        return false;
    }

    @Override public int getLayoutId() {
        return R.layout.fragment_assgin_my_task;
    }

    @Override public void onResume() {
        super.onResume();
        // The tracker exists by now because it is created in onViewCreated, which runs before
        // onResume.
        immediateHelper.resume();
    }

    protected boolean needsRefreshOnResume() {
        return true;
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The fragment must have arguments, or this throws. A missing "postion" key gives tab 0.
        position = getArguments().getInt("postion", 0);
        initListView();
    }

    private void initListView() {
        adapter = new HolderAdapter<>(
                getActivity(), MyTaskRecommendViewHolder.class);
        LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        final View headerView = layoutInflater.inflate(
                R.layout.list_header, null);

        new MaxClickObservable(listView)
                .subscribe();

        listView.setPullToRefreshHeaderView(headerView);
        listView.setOnRefreshListener(new OverScrollListView.OnRefreshListener() {
            @Override public void onRefresh(Object param, MotionEvent ev) {
                // A pull-to-refresh asks with silent false, the same as the first load.
                requestOrders(false);
            }
        });
        listView
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override public void onItemClick(AdapterView<?> parent, View view,
                                                      int position, long id) {
                        // Passes the index with the header rows subtracted. With one header,
                        // position 1 becomes 0.
                        presenter.openOrder(getActivity(), adapter,
                                position - listView.getHeaderViewsCount());
                    }
                });

        listView.setAdapter(adapter);
        immediateHelper = new ExposureTracker(listView, adapter.getData());
        listView.setOnScrollListener(new ExposureScrollListener(immediateHelper) {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                super.onScrollStateChanged(view, scrollState);
                // Fling and touch scroll both mark the adapter as scrolling and idle clears the
                // mark. Other states leave it unchanged.
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        adapter.setScrolling(true);
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        adapter.setScrolling(false);
                        break;
                }
            }

            // Called once scrolling settles; after the base idle handling it animates the red
            // packets of the visible rows.
            @Override protected void onScrollIdle() {
                super.onScrollIdle();
                playVisibleRedPackets();
            }
        });
        tvEmpty.setText(R.string.empty_recommend_order);
        ivEmpty.setImageResource(R.drawable.icon_empty_relax);
        requestOrders(false);
    }


    @Override protected void onVisibleToUser() {
        // Becoming visible starts a silent request, while the first load and pull-to-refresh are
        // not silent.
        requestOrders(true);
    }

    private void requestOrders(boolean silent) {
        // Returns at once while a request is running. If the presenter never clears loading, every
        // later request is dropped.
        if (loading) return;
        loading = true;
        // Casts the host activity to TaskTabHost, so a host that does not implement it fails here
        // with a ClassCastException.
        presenter.loadOrders(silent, position, (TaskTabHost)getActivity(), -1L);
    }

    public int getTaskCount() {
        // Returns 0 until initListView has created the adapter.
        return adapter == null ? 0 : adapter.getCount();
    }

    @Override
    public void setLastUpdateTime(long time) {
        listView.setRefreshTime(time);
    }

    public void requestRecommendOrders() {
        // Skips the loading guard and starts the presenter's refresh from an empty list.
        presenter.refreshOrders(new ArrayList<OrderTaskInfo>(), (TaskTabHost)getActivity(), position, true);
    }

    @Override public void setLoading(boolean b) {
        loading = b;
    }

    @Override public void showEmpty(boolean shouldShow) {
        if (shouldShow) vEmpty.setVisibility(View.VISIBLE);
        else vEmpty.setVisibility(View.GONE);
    }

    @Override public void appendOrders(List<OrderTaskInfo> orders) {
        // Replaces the whole adapter list with orders instead of adding to it.
        adapter.setData(orders);
    }

    @Override public void notifyImmediateHelper() {
        ContextHolder.getMainHandler().post(new Runnable() {
            // Gives the tracker the latest adapter data and clears the scrolling mark, all in a
            // later main-thread message. The null check covers a call that comes before the
            // tracker exists.
            @Override public void run() {
                if (immediateHelper != null) {
                    immediateHelper.setData(adapter.getData());
                    immediateHelper.setActive(true);
                    adapter.setScrolling(false);
                }
            }
        });
    }

    /**
     * Runs on the main thread when EventBus posts a RejectOrderEvent to this fragment, so the
     * toast can be shown directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHandleRejectAssignEvent(RejectOrderEvent event) {
        // Toast only for rejections that succeeded.
        if (event.isOk())
            ToastUtils.show("拒绝成功！");
    }

    @Override public void refreshList() {
    }

    @Override public void loadMore() {
        if(isViewCreated()) {
            // Silent request, and only once the view exists.
            requestOrders(true);
        }
    }

    private void playVisibleRedPackets() {
        if (listView != null) {
            // Only rows that are laid out on screen are children of the list, so only visible rows
            // are checked. Children without a visible iv_red_packet are skipped.
            int childCount = listView.getChildCount();
            for (int i = 0; i < childCount; i++) {
                if (listView.getChildAt(i) != null) {
                    View ivRedPacket = listView.getChildAt(i).findViewById(R.id.iv_red_packet);
                    if (ivRedPacket != null && ivRedPacket.getVisibility() == View.VISIBLE)
                        AnimationUtils.playRedPacketAnimation(ivRedPacket);
                }
            }

        }
    }

    @Override public void finishRefreshingByTime(long cost) {
        // Ends the pull-to-refresh and clears loading so that requestOrders accepts the next call;
        // the cost is not used.
        listView.finishRefresh();
        setLoading(false);
    }

    @Override public void showEmptyView(boolean show) {
        showEmpty(show);
    }

    @Override public boolean getRefresh() {
        return loading;
    }

    @Override public void setRefresh(boolean refresh) {
        setLoading(refresh);
    }

    /**
     * Replaces the list and tells the TaskTabHost that the tab at position now holds
     * mergedTask.size() items.
     */
    @Override public void updateMergeTask(List<OrderTaskInfo> mergedTask) {
        appendOrders(mergedTask);
        ((TaskTabHost) getActivity()).updateTabCount(position, mergedTask.size());
    }

    @Override public void updateWalkRouteHelper() {
        notifyImmediateHelper();
    }

    /**
     * Lets the presenter tie its subscriptions to this fragment's lifecycle through AutoDispose.
     */
    @Override public <T> com.uber.autodispose.AutoDisposeConverter<T> bindAutoDisposable() {
        return bindLifecycle();
    }

    @Override public android.app.ProgressDialog getDialog(int theme, String steps) {
        return showProgressDialog(theme, steps);
    }

    @Override public android.app.ProgressDialog getDialog() {
        return showProgressDialog(0, "");
    }

    @Override public void dismissDialog() {
        dismissProgressDialog();
    }

    /**
     * Implemented by a host activity that shows the number of recommended tasks of a tab.
     */
    public interface OnGetAssignOrderListener {
        void onGetAssignOrderCount(int page, int count);
    }
}
