/*
 * Shows a pull-to-refresh list of recommended task orders for one tab position, and reloads it
 * when the user pulls down or the host refreshes. Loading goes through RecommendPresenter, which
 * answers through this class's view methods (showTasks, setEmptyVisible, setRequesting,
 * refreshAdapter). The requesting flag stops a second load from starting while one is running, and
 * only setRequesting clears it. ListScrollPresenter works on the adapter's item list and drives
 * bottom-of-list behaviour. The scroll listener also tells the adapter when the list is scrolling
 * and replays contact-icon animations when the list reaches the bottom.
 */
package com.velvafen.mobile.android.immediately.mytask.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.DadaApplication;
import com.velvafen.mobile.android.adapter.HolderAdapter;
import com.velvafen.mobile.delivery.event.RejectOrderEvent;
import com.velvafen.mobile.android.immediately.mytask.contract.MyTaskListView2;
import com.velvafen.mobile.android.immediately.mytask.contract.MyTaskRecommendView;
import com.velvafen.mobile.android.immediately.mytask.presenter.ListScrollPresenter;
import com.velvafen.mobile.android.immediately.mytask.presenter.RecommendPresenter;
import com.velvafen.mobile.android.order.listener.ListScrollListener;
import com.velvafen.mobile.android.order.mytask.contract.MyTaskCallback;
import com.velvafen.mobile.android.order.mytask.adapter.MyTaskRecommendViewHolder;
import com.velvafen.mobile.android.pojo.OrderTaskInfo;
import com.velvafen.mobile.android.utils.AnimUtil;
import com.velvafen.mobile.delivery.view.overscroll.OverScrollListView;
import com.pelbeza.commons.base.basemvp.BaseMvpFragment;
import com.pelbeza.commons.tools.HandlerUtils;
import com.pelbeza.commons.tools.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FragmentMyTaskRecommend extends BaseMvpFragment implements MyTaskListView2, MyTaskRecommendView {
    @BindView(R.id.task_pull_list)
    OverScrollListView listView;
    @BindView(R.id.ll_empty)
    View vEmpty;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.iv_empty)
    ImageView ivEmpty;
    /**
     * Tab position read from the fragment arguments; it is passed on every load and clear so the
     * presenter knows which list it is filling.
     */
    private int position;
    RecommendPresenter presenter;
    ListScrollPresenter listPresenter;
    /**
     * True while a load is in progress; requestTasks sets it, and only setRequesting clears it.
     */
    private boolean requesting = false;
    private HolderAdapter<OrderTaskInfo> adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_assgin_my_task;
    }

    @Override
    protected void inject() {
        DadaApplication.getInstance().getFragmentComponent().inject(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        listPresenter.onResume();
    }

    @Override
    protected boolean isLazyLoad() {
        return false;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The argument key is used exactly as the caller writes it; a missing argument falls back
        // to position 0.
        position = getArguments().getInt("postion", 0);
        initView();
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    private void initView() {
        adapter = new HolderAdapter<>(getActivity(), MyTaskRecommendViewHolder.class);
        // Inflated without a parent because the list takes ownership of it as its pull-to-refresh
        // header.
        View headerView = getActivity().getLayoutInflater().inflate(R.layout.list_header, null);
        listView.setPullToRefreshHeaderView(headerView);
        listView.setOnRefreshListener(new OverScrollListView.OnRefreshListener() {
            @Override
            public void onRefresh(Object data) {
                // A pull-to-refresh runs without the progress dialog because the header already
                // shows progress.
                requestTasks(false);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Converts the list row to an adapter index by removing header rows; with one
                // header, tapping row 3 opens item 2.
                presenter.onItemClick(getActivity(), adapter, position - listView.getHeaderViewsCount());
            }
        });
        listView.setAdapter(adapter);
        // Built after setAdapter so it wraps the adapter's current item list; refreshAdapter
        // passes the list again after showTasks has set new items.
        listPresenter = new ListScrollPresenter(listView, adapter.getItems());
        listView.setOnScrollListener(new ListScrollListener(listPresenter) {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                super.onScrollStateChanged(view, scrollState);
                // While the user drags or flings, the adapter is marked as scrolling, and idle
                // clears the mark; refreshAdapter also clears it after new data.
                switch (scrollState) {
                    case SCROLL_STATE_IDLE:
                        adapter.setScrolling(false);
                        break;
                    case SCROLL_STATE_TOUCH_SCROLL:
                    case SCROLL_STATE_FLING:
                        adapter.setScrolling(true);
                        break;
                }
            }

            @Override
            protected void onScrollBottom() {
                super.onScrollBottom();
                playVisibleAnimations();
            }
        });
        tvEmpty.setText(R.string.empty_recommend_order);
        ivEmpty.setImageResource(R.drawable.icon_empty_relax);
        // First load starts as soon as the views exist, without a progress dialog.
        requestTasks(false);
    }

    @Override
    protected void loadData() {
        requestTasks(true);
    }

    private void requestTasks(boolean showProgress) {
        // Drops any request made while one is in flight, so a pull-to-refresh during a running
        // load does nothing.
        if (requesting) {
            return;
        }
        requesting = true;
        // The host activity must implement MyTaskCallback, or this cast throws ClassCastException.
        presenter.loadTasks(showProgress, position, ((MyTaskCallback) getActivity()), -1);
    }

    @Override
    public void onRetry() {
    }

    public int getItemCount() {
        // Returns 0 when called before initView has created the adapter.
        if (adapter == null) {
            return 0;
        } else {
            return adapter.getCount();
        }
    }

    @Override
    public void setListOffset(final long currentTime) {
        listView.setCurrentTime(currentTime);
    }

    public void clearTasks() {
        // Clearing goes through the presenter with an empty list rather than through the adapter,
        // so the presenter's empty-state handling for this position also runs.
        presenter.setTasks(new ArrayList<OrderTaskInfo>(), ((MyTaskCallback) getActivity()), position, true);
    }

    @Override
    public void setRequesting(boolean requesting) {
        this.requesting = requesting;
    }

    @Override
    public void setEmptyVisible(boolean visible) {
        if (visible) {
            vEmpty.setVisibility(View.VISIBLE);
        } else {
            vEmpty.setVisibility(View.GONE);

        }

    }

    @Override
    public void showTasks(List<OrderTaskInfo> tasks) {
        adapter.setItems(tasks);
    }

    @Override
    public void refreshAdapter() {
        // Posted to the handler so it runs after the current message; the null check covers a call
        // made before initView has created listPresenter.
        HandlerUtils.getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (listPresenter!=null) {
                    listPresenter.setData(adapter.getItems());
                    listPresenter.setLoadEnabled(true);
                    adapter.setScrolling(false);
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHandleRejectAssignEvent(RejectOrderEvent rejectEvent) {
        // Only events of type 1 are handled here, and a toast appears only when the reject
        // succeeded.
        if (rejectEvent.getType() != 1)
            return;
        if (rejectEvent.isSuccess()) {
            ToastUtils.show("拒绝成功！");
        }
    }
    @Override
    public void onRefresh() {
        // Host-triggered refreshes are ignored while the fragment is hidden, so background tabs do
        // not reload.
        if (isFragmentVisible()) {
            requestTasks(true);
        }
    }

    /**
     * 播放可见项的动画
     */
    private void playVisibleAnimations() {
        // The view can be null once bindings are cleared, so the method does nothing then.
        if (listView == null) {
            return;
        }
        // Only rows currently attached to the list are visited, which means rows on screen; any
        // row without a visible contact container is skipped.
        int count = listView.getChildCount();
        for (int i = 0; i < count; i++) {
            if (listView.getChildAt(i) == null) {
                continue;
            }
            View imgContact = listView.getChildAt(i).findViewById(R.id.img_contact_container);
            if (imgContact != null && imgContact.getVisibility() == View.VISIBLE) {
                AnimUtil.playAnimation(imgContact);
            }
        }
    }
}
