/*
 * Shows the courier's list of new and assigned delivery tasks and keeps it in step with location
 * state and broadcast events. A fetch can start from a pull refresh, the tip button, onResume
 * flags, a location fix or a local broadcast, and every one of them goes through getTask. getTask
 * gates on location, an in-flight refresh and the GPS, Wi-Fi and mock-location dialogs, then
 * fetches right away or after the configured minimum interval. Results land in
 * refreshtaskInfoList, are merged with assign tasks into taskInfoList, and are pushed to the
 * adapter, whose TaskViewHolderV3 rows render each task and open the accept dialogs. stopProgress
 * is the shared exit that closes the dialog and the pull header on every path.
 */
package com.velvafen.mobile.android.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.velvafen.mobile.android.DadaApplication;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.ActivityDadaHotMap;
import com.velvafen.mobile.android.activity.ActivityLogin;
import com.velvafen.mobile.android.activity.base.BaseDadaFragment;
import com.velvafen.mobile.android.di.view.ViewModule;
import com.velvafen.mobile.android.event.LogoutEvent;
import com.velvafen.mobile.android.event.ShowBannerBarEvent;
import com.velvafen.mobile.android.fragment.task.CalculateWalkRouteHelper;
import com.velvafen.mobile.android.fragment.task.CalculateWalkRouteListener;
import com.velvafen.mobile.android.operation.ITaskOpreration;
import com.velvafen.mobile.android.operation.RefreshTaskOperator;
import com.velvafen.mobile.android.pojo.OrderTaskInfo;
import com.velvafen.mobile.android.pojo.Transporter;
import com.velvafen.mobile.android.pojo.User;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.velvafen.mobile.android.utils.AnimotionUtils;
import com.velvafen.mobile.android.utils.IAssignUtils;
import com.velvafen.mobile.android.utils.IDialogUtil;
import com.velvafen.mobile.android.view.BannerView;
import app.banner.BannerManager;
import com.velvafen.mobile.android.view.MyTaskListView;
import com.velvafen.mobile.android.view.RefreshListOrderItemView;
import com.pelbeza.commons.pojo.PhoneInfo;
import com.velvafen.mobile.library.utils.ConfigUtil;
import com.velvafen.mobile.library.utils.LocationUpdator;
import com.pelbeza.commons.tools.ViewVisibilityUtils;
import app.page.adapter.ModelAdapter;
import com.pelbeza.commons.adapter.annotation.ItemViewId;
import com.pelbeza.commons.tools.BaseAsyncTask;
import com.pelbeza.commons.tools.Container;
import com.pelbeza.commons.tools.DevUtil;
import com.pelbeza.commons.tools.Dialogs;
import com.pelbeza.commons.tools.LocationUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;

public class FragmentNewTaskNoSleep extends BaseDadaFragment implements RefreshTaskOperator {
    @BindView(R.id.listView)
    MyTaskListView listView;
    @BindView(R.id.btn)
    Button tipBtn;
    @BindView(R.id.tv_text)
    TextView tipTV;
    @BindView(R.id.ll_tip)
    LinearLayout tipLL;
    @BindView(R.id.iv_empty)
    ImageView ivEmpty;
    @BindView(R.id.lay_notice_alpha)
    LinearLayout layNoticeAlpha;
    @BindView(R.id.view_go_hotmap)
    View vGoHotMap;
    @BindView(R.id.content)
    View contentLayout;
    /**
     * Set in onViewCreated and used again in onDetach to unregister newTaskReceiver, so the
     * receiver is registered and removed through the same instance.
     */
    private LocalBroadcastManager manage;
    @Inject IAssignUtils assignUtils;
    /**
     * Built in initListView over the adapter's item list, and re-run after each list update and in
     * onResume.
     */
    CalculateWalkRouteHelper walkRouteHelper;
    ModelAdapter<OrderTaskInfo> adapter;
    List<OrderTaskInfo> assignCacheList = new ArrayList<>();
    DataListener dataListener;
    @Inject IDialogUtil dialogUtil;
    @Inject ITaskOpreration taskOperation;
    /**
     * Guards getTask against overlapping fetches. It is set just before a fetch starts and cleared
     * only in the onSuccess or onFailer callbacks of realGetTask.
     */
    boolean isRefreshing;
    /** Set by the older task screens when a task changed; the list reloads when it shows again. */
    public static boolean needRefresh;
    /**
     * Records an "order_change" broadcast that arrived while the fragment was not resumed, so
     * onResume can run the deferred refresh.
     */
    boolean needShift = false;
    boolean canUpdateView = false;
    /**
     * First visible list position, captured when scrolling comes to rest.
     */
    int preIndex = 0;
    /**
     * True between ACTION_DOWN and ACTION_UP on the list, that is, while a finger is on it.
     */
    boolean touchManual = false;
    private View orderListenerView;//订单监听
    private TextView tvHeaderPromptInfo;
    private BannerView bannerView;
    private ProgressDialog dialog;

    /**
     * Handles the three local broadcast actions registered in onViewCreated. "order_change" while
     * the fragment is not resumed only sets needShift, and onResume turns that into getTask(true);
     * otherwise it and "new_assign_tasks" force a fetch at once.
     */
    private BroadcastReceiver newTaskReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String orderChange = intent.getAction();
            if (orderChange.equals("full_sreen")) {
                // 全屏切换后，等列表布局完成再允许更新视图
                canUpdateView = false;
                // Posting to the main handler means canUpdateView turns true only after messages
                // already queued, such as the layout pass triggered by the switch, have run.
                Container.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        canUpdateView = true;
                    }
                });
            } else if (orderChange.equals("order_change")) {
                if (!isResumed()) {
                    needShift = true;
                } else
                    getTask(true);
            } else if (orderChange
                    .equals("new_assign_tasks")) {
                getTask(true);
            }
        }
    };

    public FragmentNewTaskNoSleep() {
        // Field injection runs in the constructor, so assignUtils, dialogUtil and taskOperation
        // are set before any lifecycle callback uses them.
        DadaApplication.getInstance().getActivityComponent().inject(this);
    }

    /**
     * Common exit for every fetch path, including the early returns in getTask. The window and
     * isShowing checks keep dismiss from running on a dialog that is not attached or already
     * hidden.
     */
    final void stopProgress() {
        if (dialog != null && dialog.getWindow() != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (startPullRefreshTime != 0 && listView != null) {
            // The pull refresh header is closed. Resetting the start time to 0 ensures a later
            // stopProgress with no pull in progress leaves the header alone.
            listView.finishRefresh();
            startPullRefreshTime = 0;
        }
    }
    /**
     * Shows the dialog only when it exists, has a window and is not already visible, so repeated
     * calls don't stack.
     */
    private void showProgress() {
        if (dialog != null && dialog.getWindow() != null && !dialog.isShowing()) {
            dialog.show();
        }
    }
    @Override protected int contentView() {
        return R.layout.fragment_tab_task_new;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment stays registered for banner and logout events from here on.
        eventBus.register(this);
        adapter = new ModelAdapter<>(getActivity(), TaskViewHolderV3.class);
        // Hands the fragment to the adapter alongside the row holder class TaskViewHolderV3.
        adapter.setObject(this);
    }

    @Override public void onAttach(Activity activity) {
        super.onAttach(activity);
        // dataListener is only set when the host activity implements DataListener, and it stays
        // null otherwise.
        if (activity instanceof DataListener)
            dataListener = (DataListener) activity;
    }

    @OnClick void clickTop() {
        if (listView != null) {
            // Scrolls to the first row with a top offset of 0 over 500 ms, and toNewAssign reuses
            // it.
            listView.smoothScrollToPositionFromTop(0, 0, 500);
        }
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initListView();
        // Starts a location fix when GPS is on but no position is known yet, or when the last fix
        // has timed out, whatever the GPS state.
        if ((LocationUtil.isGPSEnableV14() && !PhoneInfo.hasLocated())
                || PhoneInfo.isLocatedTimeOut())
            startLocation();


        manage = LocalBroadcastManager.getInstance(Container.getContext());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("order_change");
        intentFilter.addAction("new_assign_tasks");
        intentFilter.addAction("full_sreen");
        manage.registerReceiver(newTaskReceiver, intentFilter);
        // The progress dialog is created after the receiver is registered. A broadcast that
        // arrives before this line finds dialog null, and showProgress then does nothing.
        dialog = Dialogs.progressDialog(getActivity(), 2);
    }

    @Subscribe
    public void onShowBannerBarEvent(ShowBannerBarEvent event){
        if(null != event && null != bannerView){
            // The banner view exists only after initListView has inflated the list header, so
            // events that arrive earlier are ignored.
            bannerView.setDisplayBanners(BannerManager.filterBanners(event.downLoadedBanners, 10));
        }
    }

    @Subscribe
    public void onHandleLogoutEvent(LogoutEvent event){
        if(null != event && null != bannerView){
            // Passing null clears the banners shown once the user logs out.
            bannerView.setDisplayBanners(null);
        }
    }

    private void initListView() {

        View headerView = getActivity().getLayoutInflater().inflate(R.layout.list_header, null);
        listView.setPullToRefreshHeaderView(headerView);
        listView.setOnRefreshListener(new MyTaskListView.OnRefreshListener() {
            @Override
            public void onRefresh(Object source, MotionEvent ev) {
                // startPullRefreshTime is set before the location check, so a pull made with no
                // fix starts no fetch. The header then stays open until a later stopProgress call
                // sees the non-zero start time and closes it.
                if (getActivity() == null || getActivity().isFinishing())
                    return;

                startPullRefreshTime = System.currentTimeMillis();
                if (PhoneInfo.hasLocated()) {
                    getTask(false);
                }
            }
        });

        // The notice overlay starts fully transparent, and onSizeChange fades it in from here.
        layNoticeAlpha.setAlpha(0.0f);

        View listViewHeader = View.inflate(getActivity(), R.layout.view_listview_header_orders, null);
        bannerView = (BannerView)listViewHeader.findViewById(R.id.view_banner);
        orderListenerView = listViewHeader.findViewById(R.id.ll_order_listener);
        tvHeaderPromptInfo = (TextView)listViewHeader.findViewById(R.id.tv_header_prompt_info);

        listView.addHeaderView(listViewHeader);
        listView.setAdapter(adapter);
        // The helper gets the adapter's item list here, after setAdapter.
        walkRouteHelper = new CalculateWalkRouteHelper(listView, adapter.getItems());

        listView.setSizeChangeCallback(new MyTaskListView.SizeChangeCallback() {
            @Override
            public void onSizeChange(boolean bigger, int offset) {
                // With a collapsed list the content keeps a 40 dp top margin and the overlay is
                // fully opaque. When expanded, the overlay fades in over the 60 dp past the first
                // 40 dp of offset. With density 2.0 and offset 140, delta = 140 - 80 = 60 and
                // alpha = 60 / 120 = 0.5; an offset of 250 gives delta 170 > 120 and alpha 1.0; an
                // offset of 60 leaves alpha 0.
                float density = getResources().getDisplayMetrics().density;
                int topMargin = bigger ? 0 : (int) (40 * density);
                ViewGroup.MarginLayoutParams layout = (ViewGroup.MarginLayoutParams) contentLayout.getLayoutParams();
                layout.topMargin = topMargin;
                contentLayout.setLayoutParams(layout);

                float layAlpha = 1.0f;
                if (bigger) {
                    layAlpha = 0.0f;
                    int delta = offset - (int) (40 * density);
                    if (delta > 0) {
                        float divisor = 60 * density;
                        layAlpha = delta > divisor ? 1.0f : delta / divisor;
                    }
                }

                layNoticeAlpha.setAlpha(layAlpha);
            }
        });
        // The listener subclasses CalculateWalkRouteListener, and each override calls super, so
        // the walk-route handling of the scroll events still runs.
        listView.setOnScrollListener(new CalculateWalkRouteListener(walkRouteHelper) {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                super.onScrollStateChanged(view, scrollState);
                switch (scrollState) {
                    case SCROLL_STATE_FLING:
                        // A fling tells the adapter to scroll, which handleRedPacket in the rows
                        // reads to stop the red packet animation.
                        adapter.setScrollState(true);
                        break;
                    case SCROLL_STATE_IDLE:
                        // 停止滚动时记录首个可见位置
                        preIndex = view.getFirstVisiblePosition();
                    // Reached both from other states and by fall-through from SCROLL_STATE_IDLE,
                    // so going idle records the position and also clears the adapter's scroll
                    // flag.
                    default:
                        adapter.setScrollState(false);
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        });
        listView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchManual = true;
                        break;
                    case MotionEvent.ACTION_UP:
                        touchManual = false;
                        // Each finger lift plays the rotation on every red packet visible on
                        // screen.
                        sharkRedPacket();
                        break;
                }
                // Returning false leaves the event unconsumed, so the list still scrolls and pulls
                // to refresh.
                return false;
            }
        });
        // A zero-height footer, added as the last list setup step.
        View footerView = new View(getContext());
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        footerView.setLayoutParams(params);
        listView.addFooterView(footerView);
    }

    @OnClick
    public void onTipBtnClick() {
        DevUtil.d("zqt", "onTipBtnClick!");
        if (!isAdded())
            return;

        // Without a logged-in user the id stays an empty string for the mock-location check.
        String userId = "";
        if (User.get() != null)
            userId = String.valueOf(User.get().getUserid());

        // The checks run in the same order as the messages onResume shows: GPS off opens location
        // settings, no fix starts locating, mock location opens developer settings, and only when
        // all pass is a forced fetch made.
        if (!LocationUtil.isGPSEnableV14()) {
            LocationUtil.openGPSSettingsActivity(getActivity());
        } else if (!PhoneInfo.hasLocated()) {
            startLocation();
        } else if (LocationUtil.isMockLocation(getActivity(), userId)) {
            LocationUtil.openDeveloperSetting(getActivity());
        } else {
            getTask(true);
        }
    }

    @Override
    public void startLocation() {
        DevUtil.d("zqt", "startOnceLocation");
        // The content is hidden and the tip shows a locating message until the location listener
        // reports back.
        contentLayout.setVisibility(View.GONE);
        tipBtn.setVisibility(View.GONE);
        tipTV.setText("正在定位，请稍候...");
        // Created once with a 60 * 1000 value and reused by later calls.
        if (locationUpdator == null)
            locationUpdator = new LocationUpdator(60 * 1000, listener);

        locationUpdator.startOnceLocation();
    }

    final void showLocationFailed() {
        stopProgress();
        // Checks tipLL before writing to tipTV, so text is set only once the tip views are bound.
        if (tipLL != null)
            tipTV.setText("定位失败!");

        if (tipBtn != null) {
            tipBtn.setVisibility(View.VISIBLE);
            tipBtn.setText("重试");
        }
    }

    /**
     * 刷新列表的时间间隔，不足时间则延迟一下刷新。
     */
    private int getRefreshDelayTime() {
        // The 2000 ms default stays in place if the config lookup throws.
        int time = 2000;
        try {
            time = ConfigUtil.getIntParamValue("task_refresh_delay", 2000);
        } catch (Exception e) {
        }
        return time;
    }

    /**
     * 连续刷新的延迟时间
     */
    final int getRefreshDelayContinueTime() {
        // Same fallback scheme with a 1000 ms default.
        int time = 1000;
        try {
            time = ConfigUtil.getIntParamValue(
                    "task_refresh_delay_continue", 1000);
        } catch (Exception e) {
        }
        return time;
    }

    private void showProgress(boolean showWaiting) {
        // Only forced fetches show the blocking dialog and hide the tip button, so a pull refresh
        // (isForceGet false) does not open the dialog.
        if (showWaiting && isAdded()) {
            showProgress();
            tipBtn.setVisibility(View.GONE);
        }
    }

    /**
     * 获取最新订单
     */
    @Override
    public void getTask(boolean isForceGet) {
        // Each early return still calls stopProgress, so a pull header opened by onRefresh is
        // closed even when no fetch starts.
        if (!PhoneInfo.hasLocated()) {
            stopProgress();
            return;
        }
        if (isRefreshing) {
            stopProgress();
            DevUtil.d("zqt", "正在刷新中，请稍候");
            return;
        }
        // The three dialogUtil checks run in this order, and the first one that returns true ends
        // the call.
        if (dialogUtil.showGpsEnbleIfNeed(getActivity())) {
            stopProgress();
            return;
        }

        if (dialogUtil.showWifiDisAbleDialog(getActivity())) {
            stopProgress();
            return;
        }

        if (dialogUtil.showMockLocationDialog(getActivity())) {
            stopProgress();
            return;
        }
        // Set only after every gate has passed, so a fetch that is turned down never leaves the
        // flag stuck on.
        isRefreshing = true;
        showProgress(isForceGet);

        int delayTime = getRefreshDelayTime();
        long nowTime = System.currentTimeMillis();
        // 时间间隔不足，则延迟获取。
        if (nowTime - lastRefreshFinishTime < delayTime) {
            fakeGetTask(delayTime);
        } else {
            realGetTask();
        }
    }

    @Override public void toNewAssign() {
        clickTop();
    }

    @Override public void showOrderListener(boolean isShow) {
        if (isShow) {
            // orderListenerView comes from the list header inflated in initListView, so this
            // assumes the view has been created.
            orderListenerView.setVisibility(View.VISIBLE);
        } else {
            orderListenerView.setVisibility(View.GONE);
        }
    }

    @Override public void showOrderFilterPromptInfo(String filterPromptInfo) {
        tvHeaderPromptInfo.setText(filterPromptInfo);
    }

    // 不真正刷新，转为在延迟时间后刷新。
    private void fakeGetTask(final int delayTime) {
        // The background work is just the sleep; onPostWork then starts the real fetch.
        new BaseAsyncTask<Void, Void, Void>(getActivity()) {
            @Override
            protected void onPostWork(Void result) {
                super.onPostWork(result);
                realGetTask();
            }

            @Override
            protected Void workInBackground(Void... params) {
                try {
                    // This runs on the background side of BaseAsyncTask, so the sleep does not block
                    // the UI thread. realGetTask then runs from onPostWork after the delay.
                    Thread.sleep(delayTime);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                return null;
            }
        }.exec();
    }

    private void realGetTask() {
        // The timeout config value must be a whole-number string, since it is parsed with
        // Long.parseLong. The default is "3".
        String refreshoverTime = ConfigUtil.getParamValue(
                "refresh_overTime_seconds", "3");
        DevUtil.d("qw", refreshoverTime + " 超时时间");
        taskOperation.getTask(getActivity(), false, Long.parseLong(refreshoverTime), 0, new ITaskOpreration.onGetTaskListener() {

            @Override public void onSuccess(List<OrderTaskInfo> taskInfos, int scope) {
                // The flag is cleared and the finish time stamped before the list is rebuilt, so
                // the next getTask measures its interval from this moment.
                isRefreshing = false;
                lastRefreshFinishTime = System.currentTimeMillis();
                stopProgress();
                // The previous results are fully replaced. An empty response leaves the list
                // empty, and showRefreshResult then shows the empty state.
                refreshtaskInfoList.clear();
                if (taskInfos.size() > 0) {
                    refreshtaskInfoList.addAll(taskInfos);
                }
                mergeTaskList();
            }

            @Override public void onFailer(String errorMsg) {
                isRefreshing = false;
                stopProgress();
                DevUtil.d("qw", "MyTaskListView onCompleteWithNoResult=====");
                // A failed fetch shows the same retry tip as a failed location fix.
                showLocationFailed();
            }
        });
    }

    /**
     * 合并新旧订单列表。
     */
    final void mergeTaskList() {
        // Rebuilt from scratch each time: assign tasks from assignUtils come first, only when
        // Tetris is enabled, followed by the fetched tasks. The 2 passed to getAssignTask is
        // forwarded unchanged.
        taskInfoList.clear();
        if (Transporter.isTetrisEnable()) {
            List<OrderTaskInfo> assignList = assignUtils.getAssignTask(2);
            taskInfoList.addAll(assignList);
        }
        taskInfoList.addAll(refreshtaskInfoList);
        refreshListStatus();
    }

    final int refreshListStatus() {
        // Counts assign tasks to choose the list's percent position: 0 when at least one exists,
        // -1 when none. The count is also the return value, and it is returned even when the UI
        // update below throws.
        List<OrderTaskInfo> listAssign = new ArrayList<>();
        for (OrderTaskInfo task : taskInfoList) {
            if (task.isAssignTask()) {
                listAssign.add(task);
            }
        }
        DevUtil.d("qw", "assginSize" + listAssign.size());
        try {
            if (listAssign.size() == 0) {
                listView.setPercentPostion(-1);
            } else {
                listView.setPercentPostion(0);
            }
            adapter.setItems(taskInfoList);
            // Posted so the walk-route calculation runs on a later main-loop turn, after setItems
            // has been handled.
            Container.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    walkRouteHelper.calculateByOrderTaskInfo();
                }
            });
            showRefreshResult();
        } catch (Exception e) {
        }

        return listAssign.size();
    }

    final void showRefreshResult() {
        // The tip is hidden first and shown again only for an empty list. Its message depends on
        // three cases: a sleeping transporter, an active one (who also gets the hot-map link), and
        // no transporter object.
        tipLL.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
        if (taskInfoList.size() == 0) {
            tipLL.setVisibility(View.VISIBLE);

            if (Transporter.get() != null) {
                if (Transporter.get().isSleep()) {
                    ivEmpty.setImageResource(R.drawable.close_assign_gray);
                    tipTV.setText("休息一下，劳逸结合");
                    vGoHotMap.setVisibility(View.GONE);
                } else {
                    ivEmpty.setImageResource(R.drawable.empty_picking_up_order);
                    tipTV.setText("暂无订单\n打开地图，前往订单多的区域");
                    vGoHotMap.setVisibility(View.VISIBLE);
                }
            } else {
                ivEmpty.setImageResource(R.drawable.close_assign_gray);
                tipTV.setText("暂无订单");
                vGoHotMap.setVisibility(View.GONE);
            }
            tipBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void setBannerEnable(boolean enable) {
        bannerView.setEnabled(enable);
    }

    @Override public void onResume() {
        super.onResume();
        String userId = "";
        if (User.get() != null)
            userId = String.valueOf(User.get().getUserid());

        // GPS off wins over mock location. In either case the content is hidden and the tip button
        // gets a matching action, which onTipBtnClick runs again in the same order.
        if (!LocationUtil.isGPSEnableV14()) {
            contentLayout.setVisibility(View.GONE);
            tipLL.setVisibility(View.VISIBLE);
            stopProgress();
            if (LocationUtil.hasGPSDevice()) {
                tipTV.setText("请打开GPS，否则无法接单");
            } else {
                tipTV.setText("该手机没有GPS模块，无法接单，请更换手机");
            }
            tipBtn.setVisibility(View.VISIBLE);
            tipBtn.setText("设置定位");
        } else if (LocationUtil.isMockLocation(getActivity(), userId)) {
            contentLayout.setVisibility(View.GONE);
            tipLL.setVisibility(View.VISIBLE);
            stopProgress();
            tipTV.setText("请关闭模拟位置，否则无法接单");
            tipBtn.setVisibility(View.VISIBLE);
            tipBtn.setText("前往关闭");
        }
        ViewGroup.MarginLayoutParams layout = (ViewGroup.MarginLayoutParams) contentLayout.getLayoutParams();
        // Logged-out users get no top margin on the content.
        if (!Transporter.isLogin()) {
            layout.topMargin = 0;
            contentLayout.setLayoutParams(layout);
        }
        walkRouteHelper.calculateByOrderTaskInfo();
        // Both flags are cleared before getTask runs, so a deferred refresh is tried once even if
        // getTask then returns early.
        if (needRefresh || needShift) {
            needRefresh = false;
            needShift = false;
            getTask(true);
        }
    }


    @Override public void onStop() {
        super.onStop();
    }

    @Override public void refresh() {
        getTask(true);
    }

    @Override public void onDetach() {
        super.onDetach();
        // Pairs with the registration in onViewCreated, and the listener reference is dropped
        // along with the activity.
        if (newTaskReceiver != null) {
            manage.unregisterReceiver(newTaskReceiver);
        }
        dataListener = null;
    }

    /**
     * Merged list the adapter displays. mergeTaskList and clearTask rebuild it, and it is never
     * edited in place.
     */
    List<OrderTaskInfo> taskInfoList = new ArrayList<>();
    /**
     * Last fetched tasks without the assign tasks. Delete and clear act on this list, and a merge
     * then rebuilds the display.
     */
    List<OrderTaskInfo> refreshtaskInfoList = new ArrayList<>();
    /**
     * Non-zero only while a pull refresh is open. onRefresh sets it and stopProgress resets it to
     * 0.
     */
    long startPullRefreshTime;
    long lastRefreshFinishTime = 0;
    private LocationUpdator locationUpdator;
    LocationUpdator.LocationListener listener = new LocationUpdator.LocationListener() {
        @Override
        public void onLocationChanged() {
            // Called when locating ends. With a fix the content is shown and a forced fetch
            // starts; without one the retry tip is shown.
            if (!PhoneInfo.hasLocated()) {
                showLocationFailed();
            } else {
                contentLayout.setVisibility(View.VISIBLE);
                getTask(true);
            }
        }

        @Override
        public void onLocationFailed() {
            onLocationTimeOut();
        }

        @Override
        public void onLocationTimeOut() {
            stopProgress();
            if (PhoneInfo.hasLocated()) {
                onLocationChanged();
                return;
            }
            showLocationFailed();
        }

        // Writes position, speed, accuracy and fix time into PhoneInfo only for error code 0 with
        // a non-empty provider. It starts no fetch; that is left to the no-argument
        // onLocationChanged.
        public void onLocationChanged(AMapLocation aMapLocation) {
            if (null != aMapLocation) {
                DevUtil.d("zqt", "onLocationChanged");
                int errorCode = aMapLocation.getErrorCode();
                if (errorCode == 0) {
                    if (TextUtils.isEmpty(aMapLocation.getProvider())) {
                        DevUtil.d("zqt", "定位失败：provider字段为空");
                        return;
                    }
                    double lat = aMapLocation.getLatitude();
                    double lng = aMapLocation.getLongitude();
                    float speed = aMapLocation.getSpeed();
                    float accuracy = aMapLocation.getAccuracy();
                    PhoneInfo.lat = lat;
                    PhoneInfo.lng = lng;
                    PhoneInfo.transporterSpeed = speed;
                    PhoneInfo.accuracy = String.valueOf(accuracy);
                    PhoneInfo.locateTime = System
                            .currentTimeMillis();

                }
            }
        }
    };

    final void removeTask(List<OrderTaskInfo> taskList,OrderTaskInfo tasks) {
        // Removes only the first task whose id matches, through the iterator so that removal while
        // iterating is allowed. Task ids are compared with ==.
        Iterator<OrderTaskInfo> it = taskList.iterator();
        while (it.hasNext()) {
            if (it.next().getTaskId() == tasks.getTaskId()) {
                it.remove();
                return;
            }
        }
    }

    /**
     * 删除指定taskid的订单
     */
    @Override public void deleteTaskById(long taskId) {
        if (refreshtaskInfoList != null) {
            // The loop breaks right after remove, so the for-each iterator is not advanced after
            // the list changes. The merge runs even when no id matched, which redraws the current
            // data.
            for (OrderTaskInfo task : refreshtaskInfoList) {
                if (task.getTaskId() == taskId) {
                    refreshtaskInfoList.remove(task);
                    break;
                }
            }

            mergeTaskList();
        }
    }

    @Override public void clearTask() {
        // Calls refreshListStatus instead of mergeTaskList, so assign tasks are not added back.
        // The list and the empty-state tip end up empty, and the percent position becomes -1.
        if (refreshtaskInfoList != null) {
            refreshtaskInfoList.clear();
        }
        if (taskInfoList != null)
            taskInfoList.clear();
        refreshListStatus();
    }

    public interface DataListener {
        void onOrderCountLoaded(Integer assignCount);
    }

    @ItemViewId(R.layout.item_order_refresh_v3)
    public static class TaskViewHolderV3 extends ModelAdapter.ViewHolder<OrderTaskInfo> {
        @BindView(R.id.vp_orders)
        RefreshListOrderItemView vpOrders;
        @BindView(R.id.iv_first_tag)
        ImageView ivFirstTag;
        @BindView(R.id.btn_accept)
        TextView btnAccept;
        @BindView(R.id.ll_accept)
        RelativeLayout llAccept;
        @BindView(R.id.space)
        View space;

        Activity activity;

        OrderTaskInfo orderTaskInfo;
        @BindView(R.id.v_red_packet)
        View vRedPacket;

        @Inject IDialogUtil dialogUtil;

        @Override public void init(View itemView) {
            super.init(itemView);
            // The row's context is cast to Activity, so rows must be inflated with an activity
            // context. The accept dialogs and the login screen both use it.
            activity = (Activity) itemView.getContext();
            ((DadaApplication) activity.getApplication()).getAppComponent().plus(new ViewModule()).inject(this);
        }

        @OnClick(R.id.ll_accept)
        void clickTakeOrder() {
            // Logged-out users are sent to the login screen and no dialog opens.
            if (!Transporter.isLogin()) {
                Intent intent = new Intent(activity, ActivityLogin.class);
                activity.startActivity(intent);
                return;
            }
            // Assign orders and ordinary orders use different accept dialogs; a confirm in the
            // dialog accepts the order through OrderOperation.
            if (orderTaskInfo.isOrder()) {
                dialogUtil.showAcceptAssignOrderDialog(activity, orderTaskInfo, new FragmentNewTaskNoSleep$TaskViewHolderV3$1(this));
            } else {
                dialogUtil.showAcceptOrderDialog(orderTaskInfo, activity, new FragmentNewTaskNoSleep$TaskViewHolderV3$2(this));
            }
        }

        @Override public void update(final OrderTaskInfo taskPojo, ModelAdapter<OrderTaskInfo> listview) {
            // Saved for clickTakeOrder, since the holder is reused for other tasks as the list
            // scrolls.
            orderTaskInfo = taskPojo;
            List<Order> orders = taskPojo.getOrderList();
            if (taskPojo.getFirstOrder().isHelpBuyOrder()) {
                btnAccept.setText(R.string.accept_order_help_buy);
                llAccept.setBackgroundResource(R.drawable.selector_item_round_orange);
            } else {
                // Ordinary tasks show the order count once there is more than one order: three
                // orders give "接单（共3单）", a single order just "接单".
                btnAccept.setText(orders.size() == 1 ? "接单" : String.format("接单（共%d单）", orders.size()));
                llAccept.setBackgroundResource(R.drawable.bg_btn_primary);
            }

            vpOrders.setOrderTaskInfo(taskPojo);

            // The rookie tag takes precedence. Otherwise assign tasks pick a tag by dispatch tag:
            // 0 hides it, 1 and 2 pick their own images, any other value falls back to a default.
            if (taskPojo.getFirstOrder().isRookieOrder()) {
                ViewVisibilityUtils.visible(ivFirstTag);
                ivFirstTag.setBackgroundResource(R.drawable.tiro_first);
            } else if (taskPojo.isAssignTask()) {
                // Called each time an assign task that is not a rookie order is bound, including
                // when a recycled row shows it again.
                taskPojo.getAssignTask().addShowLocation(1);
                ViewVisibilityUtils.visible(ivFirstTag);
                switch (taskPojo.getDispatch_tags()) {
                    case 0:
                        ViewVisibilityUtils.gone(ivFirstTag);
                        break;
                    case 1:
                        ivFirstTag.setBackgroundResource(R.drawable.king_first);
                        break;
                    case 2:
                        ivFirstTag.setBackgroundResource(R.drawable.gold_first);
                        break;
                    default:
                        ivFirstTag.setBackgroundResource(R.drawable.just_first);
                        break;
                }
            } else {
                ViewVisibilityUtils.gone(ivFirstTag);
            }
            // The red packet flag is read from the assign task or the ordinary task, whichever the
            // row holds.
            if (taskPojo.isAssignTask()) {
                boolean redPacketTask = taskPojo.getAssignTask().isRedPacketTask();
                handleRedPacket(listview, redPacketTask);
            } else {
                boolean redPacketTask = taskPojo.getTask().isRedPacketTask();
                handleRedPacket(listview, redPacketTask);
            }
        }

        private void handleRedPacket(ModelAdapter<OrderTaskInfo> listview, boolean redPacketTask) {
            if (redPacketTask) {
                ViewVisibilityUtils.visible(vRedPacket);
                // 列表滚动中不播放红包动画
                if (listview.getScrollState()) {
                    // The adapter's scroll state is true only during a fling, as set by the scroll
                    // listener in initListView.
                    vRedPacket.clearAnimation();
                }
            } else {
                ViewVisibilityUtils.gone(vRedPacket);
            }
        }
    }

    @OnClick void clickGotoHotMap() {
        startActivity(new Intent(getActivity(), ActivityDadaHotMap.class));
    }

    final void sharkRedPacket() {
        if (listView == null) {
            return;
        }

        // Only child views currently laid out are visited, which means rows on screen, along with
        // the header and footer views.
        int childCount = listView.getChildCount();

        for (int i = 0; i < childCount; i++) {
            if (listView.getChildAt(i) != null) {// TaskViewHolder
                View redPacketView = listView.getChildAt(i).findViewById(R.id.iv_red_packet);
                // Only red packet views that exist in a child and are visible get the rotation.
                if (redPacketView != null && redPacketView.getVisibility() == View.VISIBLE)
                    AnimotionUtils.rotationView(redPacketView);
            }
        }
    }

}
