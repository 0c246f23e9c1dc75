/*
 * Shows recommended orders in a pull-to-refresh list. An OrderTaskPresenter fetches the orders and
 * calls back into this fragment through the GrabTaskView and PagingView methods to fill the
 * adapter, switch the empty view and bind the grab-task status bar. init runs from onViewCreated
 * and uses the presenter made in injectMethod: it wires the adapter, the click and scroll
 * listeners and the auto-order text, then starts the first fetch. Scrolling sends an exposure log
 * for each order as it newly comes into view. EventBus subscriptions react to grab, reject,
 * first-order-reward, list-refresh and tab-count events. The loading flag lets only one fetch
 * start until setCanGrab clears it.
 */
package com.velvafen.mobile.timely.mytask.fragment;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.velvafen.basic.module.applog.v3.AppLogSender;
import com.velvafen.mobile.delivery.common.DadaApplication;
import com.velvafen.mobile.delivery.event.EmptyBtnEvent;
import com.velvafen.mobile.delivery.event.FirstOrderRewardRefreshEvent;
import com.velvafen.mobile.delivery.event.RejectOrderEvent;
import com.velvafen.mobile.delivery.event.grabtask.AddGrabTaskEvent;
import com.velvafen.mobile.delivery.event.grabtask.UpdateGrabTaskEvent;
import com.velvafen.mobile.delivery.event.recommend.UpdateRecommendListEvent;
import com.velvafen.mobile.delivery.event.recommend.UpdateRecommendTabCountEvent;
import com.velvafen.mobile.delivery.pojo.GrabTask;
import com.velvafen.mobile.delivery.pojo.GrabTaskRecord;
import com.velvafen.mobile.delivery.pojo.OrderTaskInfo;
import com.velvafen.mobile.delivery.pojo.netty.Transporter;
import com.velvafen.mobile.delivery.view.AcceptOrderStatusBarView;
import com.velvafen.mobile.delivery.view.overscroll.OverScrollListView;
import com.velvafen.mobile.timely.R;
import com.velvafen.mobile.timely.mytask.adapter.MyTaskRecommendViewHolder;
import com.velvafen.mobile.ui.view.button.PrimarySlideButton;
import com.pelbeza.commons.pojo.PhoneInfo;
import com.pelbeza.commons.view.DDToast;

import java.util.ArrayList;
import java.util.List;

import app.page.adapter.ModelAdapter;
import app.common.permission.ViewAnimations;
import app.common.permission.WorkModeUtils;
import app.common.permission.AutoOrderHelper;
import app.task.view.PagingView;
import app.task.view.ProgressListener;
import app.util3.AppContextHolder;
import app.util3.EventParams;
import app.util3.RemoteConfig;
import app.util3.SharedPrefs;
import app.util3.StringUtils;
import app.util3.ViewUtils;
import home.grab.GrabTaskView;
import app.home.tasklist.OrderTaskPresenter;
import rider.arrive.listscroll.DistanceTextUpdater;
import rider.arrive.listscroll.LoadMoreScrollListener;
import app.core.click.ClickGuard;
import app.base.fragment.BaseFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/timely/FragmentMyTaskRecommend")
public class FragmentMyTaskRecommend extends BaseFragment implements GrabTaskView, PagingView {

    @BindView(R.id.task_pull_list)
    public OverScrollListView listView;
    @BindView(R.id.ll_empty)
    public View vEmpty;
    @BindView(R.id.tv_empty)
    public TextView tvEmpty;
    @BindView(R.id.iv_empty)
    public ImageView ivEmpty;
    @BindView(R.id.ll_empty_operation)
    public LinearLayout llEmptyOperation;
    @BindView(R.id.tv_auto_order)
    public TextView tvAutoOrder;
    @BindView(R.id.acceptOrderStatusBarView)
    public AcceptOrderStatusBarView acceptOrderStatusBarView;
    /**
     * Target view for the fly-out animation played when a visible order is grabbed.
     */
    @BindView(R.id.animalView)
    public ImageView animalView;

    /**
     * Holds the shown orders; its item list is also handed to exposureTracker in init and again in
     * onGrabDone.
     */
    public ModelAdapter<OrderTaskInfo> orderAdapter;
    public OrderTaskPresenter recommendPresenter;
    /**
     * Page index read from the arguments in onViewCreated and passed to every presenter fetch and
     * show call.
     */
    public int position;
    public DistanceTextUpdater exposureTracker;
    /**
     * Set when a fetch starts; fetchRecommendList does nothing while it is true, and in this class
     * only setCanGrab writes it back.
     */
    public boolean loading = false;
    /**
     * First row index seen at the last scroll callback; -1 after a new list is shown, so every
     * scroll direction test starts fresh.
     */
    public int firstVisibleItem = -1;
    /**
     * Last row index seen at the last scroll callback; the next scroll reports only rows beyond
     * the range these two fields bound.
     */
    public int lastVisibleItem;

    @Override
    public void updateCountdown(long interval) {
        listView.updateCountdown(interval);
    }

    @Override
    public boolean isNeedLazyLoad() {
        return false;
    }

    /**
     * Fetches with the loading indicator; in crowd or full-time mode it also loads the grab task
     * for the status bar.
     */
    @Override
    public void loadWhenUserVisible() {
        fetchRecommendList(true);
        if (WorkModeUtils.isCrowdOrFullTimeMode()) {
            recommendPresenter.loadGrabTask();
        }
    }

    @Override
    public void setCanGrab(boolean canListen) {
        // The argument is stored in loading as it is, so false allows the next fetchRecommendList
        // and true blocks it.
        loading = canListen;
    }

    public final void fetchRecommendList(boolean showLoading) {
        // A call made while loading is true is dropped, not queued; the activity must implement
        // ProgressListener or the cast throws.
        if (!loading) {
            loading = true;
            recommendPresenter.fetchOrders(showLoading, position, (ProgressListener) getActivity(), -1L);
        }
    }

    public void reportExposureLog(int id, Object extras) {
        // Sends only when the remote key equals 1, so an unset key (default 0) sends nothing; the
        // id goes out as its decimal string.
        if (RemoteConfig.getInt("a_order_exposure_dot_open", 0) == 1) {
            AppLogSender.setRealTimeEpLog(id + "", extras);
        }
    }

    @Override
    public void reload() {
    }

    public void refreshList() {
        // Hands the presenter a new empty list with the flag true; any change to the list reaches
        // this fragment through the view callbacks.
        recommendPresenter.showOrders(new ArrayList<>(), (ProgressListener) getActivity(), position, true);
    }

    public final void init() {
        // The adapter must exist before the tracker built below, which takes its item list.
        orderAdapter = new ModelAdapter<>(getActivity(), R.layout.view_item_order_refresh_new, MyTaskRecommendViewHolder.class);
        View headerView = getActivity().getLayoutInflater().inflate(R.layout.list_header, null);
        listView.setPullToRefreshHeaderView(headerView);
        listView.setOnRefreshListener(new OverScrollListView.OnRefreshListener() {
            @Override
            public void onRefresh(Object state, MotionEvent ev) {
                // A pull-to-refresh fetches without the loading indicator and is ignored while a
                // fetch is running.
                fetchRecommendList(false);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rapid repeat taps are ignored, and the header count is subtracted because list
                // positions include the pull header.
                if (ClickGuard.isFastClick()) {
                    return;
                }
                recommendPresenter.openTask(getActivity(), orderAdapter,
                        position - listView.getHeaderViewsCount());
            }
        });
        listView.setAdapter(orderAdapter);
        exposureTracker = new DistanceTextUpdater(listView, orderAdapter.getItems());
        listView.setOnScrollListener(new LoadMoreScrollListener(exposureTracker) {
            @Override
            public void triggerLoadMore() {
                super.triggerLoadMore();
                // After the base load-more step, visible accept buttons get their shake animation.
                stopAcceptButtonAnimations();
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItemT, int visibleItemCountT, int totalItemCountT) {
                super.onScroll(view, firstVisibleItemT, visibleItemCountT, totalItemCountT);
                ListAdapter adapter = view.getAdapter();
                int orderSize = adapter.getCount();
                // With no visible rows or an empty adapter nothing is reported and the tracked
                // range stays as it was.
                if (visibleItemCountT == 0 || orderSize == 0) {
                    return;
                }
                int visibleRangeIndex = firstVisibleItemT + visibleItemCountT - 1;
                // Only items that have newly come into view since the last scroll are reported
                int realFirst, realEnd;
                // Scrolling down, new rows run from one past the last seen to the last visible;
                // scrolling up, from the new first row to the old one. After a reset (both -1),
                // first 0 with 5 visible reports 0 to 4; then first 2 with 5 visible reports 5 and
                // 6; then first 1 reports only row 1.
                if (firstVisibleItemT >= firstVisibleItem) {
                    realFirst = lastVisibleItem < orderSize ? lastVisibleItem + 1 : orderSize;
                    realEnd = visibleRangeIndex + 1;
                } else {
                    realFirst = firstVisibleItemT;
                    realEnd = firstVisibleItem;
                }
                // A range that reaches past the adapter count is skipped whole, but the range
                // below is still updated.
                if (realFirst < orderSize && realEnd <= orderSize) {
                    for (int index = realFirst; index < realEnd; index++) {
                        OrderTaskInfo orderTaskInfo = (OrderTaskInfo) adapter.getItem(index);
                        if (orderTaskInfo == null) {
                            continue;
                        }
                        EventParams repairInfo = EventParams.create()
                                .put("task_id", orderTaskInfo.getTaskId())
                                .put("is_recommend", orderTaskInfo.isAssignTask())
                                .put("earnings", orderTaskInfo.getEarnings())
                                .put("source", 2);
                        // getFirstOrder() is used without a null check, so each reported order
                        // must carry one.
                        if (StringUtils.isNotEmpty(orderTaskInfo.getFirstOrder().getFirstOrderReward())) {
                            repairInfo.put("isShowFirstOrderReward", true);
                            repairInfo.put("firstOrderReward", orderTaskInfo.getFirstOrder().getFirstOrderReward());
                        } else {
                            repairInfo.put("isShowFirstOrderReward", false);
                        }
                        reportExposureLog(1006007, repairInfo.getParams());
                    }
                }
                // Kept for the next callback, which reports only rows outside this range.
                firstVisibleItem = firstVisibleItemT;
                lastVisibleItem = visibleRangeIndex;
            }


            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                super.onScrollStateChanged(view, scrollState);
                // Auto refresh is on while the list is touched or flinging and off once it is
                // idle; any other state leaves it unchanged.
                switch (scrollState) {
                    case SCROLL_STATE_FLING:
                    case SCROLL_STATE_TOUCH_SCROLL:
                        orderAdapter.setAutoRefresh(true);
                        break;
                    case SCROLL_STATE_IDLE:
                        orderAdapter.setAutoRefresh(false);
                        break;
                    default:
                        break;
                }
            }
        });
        tvEmpty.setText("暂无推荐订单");
        ivEmpty.setImageResource(R.drawable.icon_empty_no_order);

        // The empty-state action row is shown only when the dialog type is "0", auto order is
        // enabled and the mode is crowd or full-time; dialogType must be non-null for equals.
        if (AutoOrderHelper.dialogType.equals("0") && AutoOrderHelper.enabled
                && WorkModeUtils.isCrowdOrFullTimeMode()) {
            ViewUtils.show(llEmptyOperation);
        } else {
            ViewUtils.hide(llEmptyOperation);
        }
        // LinkMovementMethod makes the span clickable, highlight colour 0 hides the tap highlight,
        // and the long-click listener consumes long presses.
        tvAutoOrder.setText(AutoOrderHelper.buildOpenSpan(getActivity(), 2, AutoOrderHelper.introUrl));
        tvAutoOrder.append("冲单赢指数分，推更多单");
        tvAutoOrder.setMovementMethod(LinkMovementMethod.getInstance());
        tvAutoOrder.setHighlightColor(0);
        tvAutoOrder.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        // First fetch, without the indicator.
        fetchRecommendList(false);
    }

    @Override
    public int createLayoutId() {
        return R.layout.fragment_assgin_my_task;
    }

    public int getAdapterCount() {
        // Returns 0 before init has built the adapter; used for the tab-count reply.
        if (orderAdapter == null) {
            return 0;
        }
        return orderAdapter.getCount();
    }

    @Override
    public void injectMethod() {
        // The presenter is built and attached to this view here and detached in onDestroyView
        // before the view goes away.
        ARouter.getInstance().inject(this);
        recommendPresenter = new OrderTaskPresenter(DadaApplication.getInstance().getAppRouter(), DadaApplication.getInstance().getPageConfig());
        recommendPresenter.attachView(this);
    }

    @Override
    public boolean ifNeedEventBus() {
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reads the key "postion" with default 0; getArguments() must be non-null.
        position = getArguments().getInt("postion", 0);
        init();
    }

    @Override
    public void showTaskList(List<OrderTaskInfo> taskInfoList) {
        orderAdapter.postItems(taskInfoList);
    }

    @Override
    public void showOrderTasks(List<OrderTaskInfo> taskInfoList) {
        // A null or empty list shows the empty view, and both indices reset so the next scroll
        // reports from the first visible row.
        orderAdapter.postItems(taskInfoList);
        setRefreshing(taskInfoList == null || taskInfoList.size() == 0);
        lastVisibleItem = -1;
        firstVisibleItem = -1;
    }

    @Override
    public void setRefreshing(boolean flag) {
        // True means the list is empty: the empty view shows, the action-row exposure is logged,
        // and if the user can see the fragment a real-time log with page 2 and location is sent.
        if (flag) {
            vEmpty.setVisibility(View.VISIBLE);
            reportEmptyExposure();
            if (getUserVisibleHint()) {
                AppLogSender.setRealTimeLog("1006200", EventParams.create().put("page", 2)
                        .put("lat", PhoneInfo.lat).put("lng", PhoneInfo.lng).getParams());
            }
        } else {
            vEmpty.setVisibility(View.GONE);
        }
    }

    public final void reportEmptyExposure() {
        // Logs only while the action row is visible and the fragment is visible to the user.
        if (ViewUtils.isVisible(llEmptyOperation) && getUserVisibleHint()) {
            EventParams eventParams = EventParams.create().put("position", "2").put("type", "1");
            AppLogSender.setRealTimeLog("1006143", eventParams.getParams());
        }
    }

    @Override
    public void showGrabTask(GrabTask task) {
        if (WorkModeUtils.isCrowdOrFullTimeMode()) {
            acceptOrderStatusBarView.bindGrabTask(task);
        }
    }

    @Override
    public void setLoadEnabled(boolean isEnable) {
        // The argument is not used; a fetch with the indicator runs only once the fragment is
        // prepared.
        if (isPrepared()) {
            fetchRecommendList(true);
        }
    }

    @Override
    public void onGrabDone() {
        // Posted to the handler so it runs after the current work; exposureTracker is null before
        // init, hence the check.
        AppContextHolder.getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (exposureTracker != null) {
                    exposureTracker.setTaskInfos(orderAdapter.getItems());
                    exposureTracker.setEnabled(true);
                    orderAdapter.setAutoRefresh(false);
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddGrabTask(AddGrabTaskEvent event) {
        if (!WorkModeUtils.isCrowdOrFullTimeMode()) {
            return;
        }
        // The fly-out animation needs a resumed fragment; the status-bar record below is added
        // either way.
        if (isResumed()) {
            View contentView = null;
            View itemView = null;
            int count = listView.getChildCount();
            Bitmap bitmap = null;
            // Looks among the attached rows for the one whose content view is tagged with the
            // grabbed task's id.
            for (int i = 0; i < count; i++) {
                View candidate = listView.getChildAt(i).findViewById(R.id.ll_content);
                if (candidate != null && candidate.getTag() instanceof Long && (Long) candidate.getTag() == event.getTaskId()) {
                    contentView = candidate;
                    itemView = listView.getChildAt(i);
                    break;
                }
            }

            // The task leaves the presenter whether or not its row is on screen.
            recommendPresenter.removeTask(event.getTaskId());
            if (contentView != null && itemView != null) {
                try {
                    // A failed snapshot, such as one on a zero-sized view, leaves bitmap null and
                    // no animation runs.
                    bitmap = Bitmap.createBitmap(contentView.getWidth(), contentView.getHeight(), Bitmap.Config.ARGB_8888);
                    contentView.draw(new Canvas(bitmap));
                } catch (Exception e) {
                }
                if (bitmap != null) {
                    // The snapshot flies out from the row's left and top into animalView.
                    ViewAnimations.animateImageFlyOut(getActivity(), bitmap, itemView.getLeft(), itemView.getTop(), animalView);
                }
            }
        }
        // The record carries only the task id and its grab status.
        acceptOrderStatusBarView.addProgressingOrder(new GrabTaskRecord(event.getTaskId(), event.getGrabTaskAppStatus(),
                null, null, null, null, null, null, null, null));
    }

    @Override
    public void onDestroyView() {
        recommendPresenter.detachView();
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGrabTaskEvent(UpdateGrabTaskEvent event) {
        if (WorkModeUtils.isCrowdOrFullTimeMode() && event != null) {
            acceptOrderStatusBarView.refreshData(event.getGrabTaskRecord());

            // While the per-user flag under this key is false and the record's grab status is 1,
            // the page config is paused and a fetch is started.
            if (!SharedPrefs.getInstance().getBoolean("key_had_finished_order" + Transporter.getUserId(), false)
                    && event.getGrabTaskRecord() != null
                    && event.getGrabTaskRecord().getGrabStatus() != null
                    && event.getGrabTaskRecord().getGrabStatus() == 1) {
                DadaApplication.getInstance().getPageConfig().pause();
                setLoadEnabled(true);
            }
        }
    }

    /**
     * With no thread mode, EventBus delivers this on the posting thread.
     */
    @Subscribe
    public void onHandleFirstOrderRewardRefresh(FirstOrderRewardRefreshEvent event) {
        DadaApplication.getInstance().getPageConfig().pause();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHandleRejectAssignEvent(RejectOrderEvent event) {
        // The toast shows only when the status is 1 and the result is ok.
        if (event.getStatus() == 1 && event.isOk()) {
            DDToast.showShort("拒绝成功！");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHideAutoOrderBtn(EmptyBtnEvent event) {
        // Hides the action row when auto order is enabled with dialog type "1"; nothing in this
        // class shows it again.
        if (AutoOrderHelper.enabled && AutoOrderHelper.dialogType.equals("1")) {
            ViewUtils.hide(llEmptyOperation);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // exposureTracker is used without a check because onViewCreated, which runs init, comes
        // before onResume.
        exposureTracker.setEnabled(true);
        if (WorkModeUtils.isCrowdOrFullTimeMode()) {
            recommendPresenter.loadGrabTask();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateRecommendListEvent(UpdateRecommendListEvent event) {
        refreshList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateRecommendTabCountEvent(UpdateRecommendTabCountEvent event) {
        // Only a request (needRefresh false) is answered, so the reply does not answer itself.
        if (event.isNeedRefresh()) {
            return;
        }
        // The reply posts the adapter count plus one, for the new assigned task not yet loaded.
        EventBus.getDefault().post(new UpdateRecommendTabCountEvent(getAdapterCount() + 1, true));
    }


    /**
     * Called on load more: for each attached row whose accept button shows its right-hand image,
     * that image shakes; it returns at once if the views are unbound.
     */
    public final void stopAcceptButtonAnimations() {
        if (listView == null) {
            return;
        }
        int visibleChildCount = listView.getChildCount();
        PrimarySlideButton acceptButton;
        for (int i = 0; i < visibleChildCount; i++) {
            if (listView.getChildAt(i) != null) {
                acceptButton = (PrimarySlideButton) listView.getChildAt(i).findViewById(R.id.psbtn_recommend_accept);
                if (acceptButton != null && acceptButton.getTextRightImageView() != null) {
                    if (acceptButton.getTextRightImageView().getVisibility() == View.VISIBLE) {
                        ViewAnimations.animateShake(acceptButton.getTextRightImageView());
                    }
                }
            }
        }
    }

}
