/*
 * Hosts three task pages in a ViewPager, with a banner and an allowance notice strip above them.
 * Page 0 shows system-assigned tasks held locally in sysAssignTasks and fed by local broadcasts
 * from assignUtils. Pages 1 and 2 are filled by a network fetch through taskOperation, which runs
 * only once a location fix exists. The isRefreshing flag is set by showProgress and cleared by
 * stopProgress, and it gates both getTask and fakeProgress. lastRefresFinishTime throttles
 * fetches: a refresh that comes too soon after the last one only replays a delayed progress
 * animation. onCreate injects dependencies and joins the event bus, init wires the views and the
 * receiver, and onDetach unregisters the receiver.
 */
package com.velvafen.mobile.android.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.velvafen.mobile.android.DadaApplication;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.ActivityLogin;
import com.velvafen.mobile.android.activity.ActivityWebView;
import com.velvafen.mobile.android.activity.base.BaseDadaFragment;
import com.velvafen.mobile.delivery.pojo.BannerInfo;
import com.velvafen.mobile.android.event.ShowBannerBarEvent;
import com.velvafen.mobile.android.event.UpdateAllowceEvent;
import com.velvafen.mobile.android.operation.FullScreenTaskOperation;
import com.velvafen.mobile.android.operation.ITaskOpreration;
import com.velvafen.mobile.android.operation.RefreshTaskOperator;
import com.velvafen.mobile.android.pojo.OrderTaskInfo;
import com.velvafen.mobile.android.pojo.Transporter;
import com.velvafen.mobile.android.pojo.User;
import com.velvafen.mobile.android.pojo.v2.TaskSystemAssign;
import com.velvafen.mobile.android.server.IDadaApiV1;
import com.velvafen.mobile.android.utils.IAssignUtils;
import com.velvafen.mobile.android.utils.IDialogUtil;
import com.velvafen.mobile.library.utils.ViewUtils;
import com.velvafen.mobile.android.view.BannerView;
import com.velvafen.mobile.android.view.loadingIndicator.AVLoadingIndicatorView;
import com.velvafen.mobile.library.http.WebPageUrls;
import com.pelbeza.commons.pojo.PhoneInfo;
import com.velvafen.mobile.library.uistandardlib.dialog.UiStandardDialog;
import com.velvafen.mobile.library.utils.ConfigUtil;
import com.velvafen.mobile.library.utils.LocationUpdator;
import com.pelbeza.commons.tools.Arrays;
import com.pelbeza.commons.tools.BaseAsyncTask;
import com.pelbeza.commons.tools.Container;
import com.pelbeza.commons.tools.DevUtil;
import com.pelbeza.commons.tools.LocationUtil;
import com.pelbeza.commons.tools.Toasts;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentTaskRefreshCollapsing extends BaseDadaFragment implements RefreshTaskOperator, LocationUpdator.LocationListener {


    /**
     * Local broadcast action that makes the receiver reload the banner list;
     * initLocalBroadcastManager registers it together with the other actions.
     */
    public static final String ACTION_UPDATA_BANNER = "updata_banner";
    @InjectView(R.id.order_vp)
    ViewPager viewPager;
    @InjectView(R.id.actTabLayout)
    TabLayout tabLayout;
    @InjectView(R.id.view_banner)
    BannerView bannerView;
    @InjectView(R.id.rlay_notice_top)
    View subsidiesContainer;
    @InjectView(R.id.tv_left)
    TextView tvSubsidiesDescribe;
    @InjectView(R.id.progress_Layout)
    View progressBar;

    /**
     * Set in onAttach only when the host activity implements the interface; the success path of
     * realGetTask reports the server's order count through it.
     */
    FragmentNewTaskNoSleep.DataListener dataListener;
    private AVLoadingIndicatorView progressIndicator;
    private TabTaskViewPagerAdapter adapter;
    LocalBroadcastManager manage;
    IDialogUtil dialogUtil;
    IDadaApiV1 dadaApiV1;
    IAssignUtils assignUtils;
    ITaskOpreration taskOperation;
    LocationUpdator locationUpdator;

    /**
     * Latest list from the network refresh for pages 1 and 2. It stays null until the first
     * successful fetch, and deleteTaskById and clearTask edit it in place.
     */
    List<OrderTaskInfo> refreshtaskInfoList;

    /**
     * Page 0's list. The receiver, refresh, the page-change listener, deleteTaskById and clearTask
     * all read or rewrite this one instance rather than replacing it.
     */
    List<OrderTaskInfo> sysAssignTasks = new ArrayList<>();

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ((DadaApplication) getActivity().getApplication()).getActivityComponent().inject(this);
        // Registration here lets the @Subscribe handlers below receive banner and allowance
        // events; onShowBannerBarEvent checks bannerView for null because an event can arrive
        // before the view is bound.
        eventBus.register(this);
    }

    public BroadcastReceiver newTaskRecierver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(ACTION_UPDATA_BANNER)) {
                updateBannar();
            } else if (action.equals("order_change")) {

                // order_change rebuilds page 0 from a fresh read, clearing the list first so that
                // an empty read leaves the tab empty with a count of zero.
                List<OrderTaskInfo> sysOrderList = assignUtils.getAssignTask(2);
                sysAssignTasks.clear();
                if (!Arrays.isEmpty(sysOrderList)) {
                    sysAssignTasks.addAll(sysOrderList);
                }
                updateAssignUi(sysAssignTasks);

            } else if (action.equals("new_assign_tasks")) {
                // new_assign_tasks only prepends the first element of the fresh read to the list
                // already held, so earlier items stay below it.
                List<OrderTaskInfo> sysOrderList = assignUtils.getAssignTask(2);
                if (!Arrays.isEmpty(sysOrderList)) {
                    OrderTaskInfo newInfo = null;
                    newInfo = sysOrderList.get(0);
                    sysAssignTasks.add(0, newInfo);
                    //更新矩阵列表
                    if (!Arrays.isEmpty(sysAssignTasks)) {
                        for (OrderTaskInfo orderInfo : sysAssignTasks) {
                            orderInfo.setShowSpace(false);
                        }
                        //只有当列表中的item少于4个的时候 才设置需要显示收货地址
                        if (sysAssignTasks.size() < 4) {
                            // Example: with 3 items only the third is marked; with 4 or more items
                            // none is.
                            sysAssignTasks.get(sysAssignTasks.size() - 1).setShowSpace(true);
                        }
                    }
                    updateAssignUi(sysAssignTasks);
                    //处于推荐页面 在notifiItemInserted后发现界面看不到第一个item的时候
                    if (viewPager.getCurrentItem() == 0 && sysAssignTasks.size() > 1) {
                        getCurrentTaskFragment().hideFirstItem();
                        Toasts.shortToast("向下滑动查看新的推荐");
                    }
                }
            } else if (action.equals("full_sreen")) {
                // The "task" extra is queued on the shared full-screen operation, which then
                // checks its pending list against this activity.
                TaskSystemAssign task = (TaskSystemAssign) intent.getExtras().get("task");
                FullScreenTaskOperation.getInstance().addTask(task);
                FullScreenTaskOperation.getInstance().checkFUllScreenList(getActivity());
            }
        }
    };

    @Override
    protected int contentView() {
        return R.layout.fragment_collapsing;
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        init();
    }

    @Subscribe
    public void onShowBannerBarEvent(ShowBannerBarEvent event) {
        if (event != null && bannerView != null) {
            if (event.downLoadedBanners != null && !event.downLoadedBanners.isEmpty()) {
                bannerView.setDisplayBanners(event.downLoadedBanners);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume asks for the current allowance text and lets the full-screen queue resume
        // and show anything still pending.
        upDateAlloanceView();
        FullScreenTaskOperation.getInstance().onResume();
        FullScreenTaskOperation.getInstance().checkFUllScreenList(getActivity());
    }

    //HookStart
    @Override
    @SuppressWarnings("unused")
    public void onStop() {
        // The full-screen queue is stopped before the base class handles onStop.
        FullScreenTaskOperation.getInstance().onStop();
        super.onStop();
    }
    //HookEnd

    private void init() {

        initSubsidiesView();
        initLocalBroadcastManager();
        initProgress();
        initListView();
        // Location starts when GPS is on but no fix has been stored yet, or when the stored fix
        // has timed out.
        if ((LocationUtil.isGPSEnableV14() && !PhoneInfo.hasLocated()) || PhoneInfo.isLocatedTimeOut()) {
            // Posting defers startLocation to the view's message queue, so it runs after init has
            // finished setting up the adapter and tabs.
            viewPager.post(new Runnable() {
                @Override
                public void run() {
                    startLocation();
                }
            });
        }

    }

    private void initListView() {
        // The adapter caches one fragment per page, and getCurrentTaskFragment and getTaskFragment
        // rely on that cache to reach the pages.
        adapter = new TabTaskViewPagerAdapter(getFragmentManager(), this);
        viewPager.setAdapter(adapter);
        // The pager starts on page 1, so the first refresh after a location fix goes to the
        // network instead of to page 0.
        viewPager.setCurrentItem(1);
        tabLayout.setupWithViewPager(viewPager);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            public void onPageScrolled(int i, float v, int i1) {
            }

            //HookStart
            @SuppressWarnings("unused")
            @Override
            public void onPageSelected(int position) {
                // Page 0 needs no network call; a half-second fake progress runs and then the
                // cached assigned list is pushed. Pages 1 and 2 run getTask.
                if (viewPager.getCurrentItem() == 0) {
                    fakeProgress(new Runnable() {
                        @Override
                        public void run() {
                            updateAssignUi(sysAssignTasks);
                            getCurrentTaskFragment().scroll2Top();
                        }
                    });

                } else {
                    //切换的时候强制刷新
                    getTask(true);
                }
            }
            //HookEnd

            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    //更新BannerView的数据
    public void updateBannar() {
        // A null or empty label list leaves the current banners untouched.
        List<BannerInfo> bannerInfos = BannerInfo.getBannerLabels();
        if (bannerInfos != null && bannerInfos.size() > 0) {
            bannerView.setDisplayBanners(BannerInfo.getBannerLabels());
        }
    }

    /**
     * 只有登录过的用户才显示上方条幅
     */
    private void initSubsidiesView() {
        // The right-hand text of the strip is drawn underlined; the strip starts hidden for users
        // who are not logged in.
        TextView tvTop = (TextView) subsidiesContainer.findViewById(R.id.tv_right);
        tvTop.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        if (!Transporter.isLogin()) {
            ViewUtils.gone(subsidiesContainer);
        }
    }

    public void upDateAlloanceView() {
        if (Transporter.isLogin()) {
            // Requests the allowance for the logged-in transporter's id and the current city;
            // nothing is sent for a guest.
            dadaApiV1.updataAllowce(Transporter.get().getId(), PhoneInfo.cityId, getActivity(), false);
        }

    }

    @Subscribe
    public void onHandleUpdateAllowceEvent(UpdateAllowceEvent event) {
        // Only status 1 is handled; the body content is parsed as JSON, and a parse failure is
        // printed and leaves the strip as it was.
        if (event.getStatus() == 1) {
            try {
                JSONObject jsonObject = new JSONObject(event.getBody().getContent());
                String allowance_notice = jsonObject.optString("text");
                // A "text" of "-1" hides the strip; any other value is shown in it.
                if (allowance_notice.equals("-1")) {
                    ViewUtils.gone(subsidiesContainer);
                } else {
                    ViewUtils.visible(subsidiesContainer);
                    tvSubsidiesDescribe.setText(allowance_notice);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @OnClick(R.id.rlay_notice_top)
    void clickTop() {
        if (!User.isLogin()) {
            startActivity(new Intent(getActivity(), ActivityLogin.class));
        } else {
            // The web page opens only while the strip is visible, built from the rules host plus
            // the path from getSubsidesUrl.
            if (subsidiesContainer.getVisibility() == View.VISIBLE) {
                getActivity().startActivity(ActivityWebView.createIntent(getActivity(), WebPageUrls.rulesH5Host() + getSubsidesUrl(PhoneInfo.cityId, User.get().getUserid())));
            }
        }
    }

    private String getSubsidesUrl(int cityId, int userId) {
        // Example: cityId 5 and userId 42 give "/st/allowance_rules/?city_id=5&user_id=42".
        return "/st/allowance_rules/?city_id=" + cityId + "&user_id=" + userId;
    }

    //region 定位的相关操作  ： 启动定位 ，定位失败  定位超时   定位成功

    /**
     * 设置定位的回调，调用定位
     */
    @Override
    public void startLocation() {
        DevUtil.d("zqt", "startOnceLocation");
        getCurrentTaskFragment().showLocationUi();
        if (locationUpdator == null) {
            // The updator is created once with 1000 * 60 ms and this fragment as its listener;
            // later calls reuse it.
            locationUpdator = new LocationUpdator(1000 * 60, this);
        }
        locationUpdator.startOnceLocation();
    }

    @Override
    public void onLocationChanged() {
        getTask(true);
    }

    @Override
    public void onLocationFailed() {
        stopProgress();
        // An older stored fix still counts, so failure then continues as a successful location and
        // starts a refresh.
        if (PhoneInfo.hasLocated()) {
            onLocationChanged();
        } else {
            // The positive button's handler has no action of its own; the failure state is shown
            // on the page right after the dialog.
            new UiStandardDialog.Builder(getActivity(), "onLocationFailed").setTitle("提示")
                    .setMessage("达达骑士应用无法获取您的位置，请在安全软件或者系统设置中开启达达骑士应用获取位置的权限")
                    .setPositiveButton("好的", new UiStandardDialog.OnClickListener() {
                        @Override
                        public void onClickDialog(DialogInterface dialog, int which) {

                        }
                    })
                    .create().show();
            showLocationFailed();
        }
    }

    @Override
    public void onLocationTimeOut() {
        stopProgress();
        // Same rule as a failure, but without the permission dialog.
        if (PhoneInfo.hasLocated()) {
            onLocationChanged();
        } else {
            showLocationFailed();
        }
    }

    void showLocationFailed() {
        stopProgress();
        getCurrentTaskFragment().showLocationFailed();
    }

    //endregion

    /**
     * 系统分派刷新
     */
    public void updateAssignUi(List<OrderTaskInfo> taskInfoList) {
        // A null or empty list counts as zero for the tab title.
        int tempSize = Arrays.isEmpty(taskInfoList) ? 0 : taskInfoList.size();
        //更新界面的显示
        updateTabText(0, tempSize);
        // The list is pushed into the page only while page 0 is showing; otherwise only the tab
        // title changes, and the page-change listener pushes the list once page 0 is selected.
        if (viewPager.getCurrentItem() == 0) {
            getCurrentTaskFragment().setTasks(taskInfoList);
        }
    }

    //region 广播接收器

    private void initLocalBroadcastManager() {
        manage = LocalBroadcastManager.getInstance(Container.getContext());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_UPDATA_BANNER);
        intentFilter.addAction("order_change");
        intentFilter.addAction("new_assign_tasks");
        intentFilter.addAction("full_sreen");
        // The receiver stays registered until onDetach.
        manage.registerReceiver(newTaskRecierver, intentFilter);
    }


    //endregion

    //region 进度显示 和 刷新

    private boolean isRefreshing;

    private void initProgress() {
        progressIndicator = progressBar.findViewById(R.id.progress_bar);
    }

    public void showProgress(boolean show) {
        // The flag is set even when show is false, so a silent refresh still blocks getTask and
        // fakeProgress until stopProgress runs.
        isRefreshing = true;
        if (progressBar != null && show) {
            progressIndicator.show();
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    public void stopProgress() {
        // Clearing the flag here is what lets the next getTask or fakeProgress proceed.
        isRefreshing = false;
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    final void fakeProgress(final Runnable runnable) {
        // While a refresh is running the call does nothing and the runnable is never run.
        if (!isRefreshing) {
            new BaseAsyncTask() {
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    showProgress(true);
                }
                @Override
                protected void onPostWork(Object o) {
                    super.onPostWork(o);
                    stopProgress();
                    if (runnable != null) {
                        runnable.run();
                    }
                }
                @Override
                protected Object workInBackground(Object[] params) {
                    try {
                        // This sleep is the 500 ms the fake progress stays on screen before the
                        // runnable runs.
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    return null;
                }
            }.exec();
        }
    }

    @Override
    public void getTask(boolean showProgress) {
        // Without a stored fix nothing happens; onLocationChanged calls getTask again once a fix
        // arrives.
        if (PhoneInfo.hasLocated()) {

            if (isRefreshing) {
                DevUtil.d("zqt", "正在刷新中，请稍候");
                return;
            }

            // The checks short-circuit, so at most one of the three dialogs appears, and any
            // dialog cancels this refresh.
            if (dialogUtil.showGpsEnbleIfNeed(getActivity()) || dialogUtil.showWifiDisAbleDialog(getActivity()) || dialogUtil.showMockLocationDialog(getActivity())) {
                return;
            }

            showProgress(showProgress);
            int refreshDelayTime = getRefreshDelayTime();

            long currentTimeMillis = System.currentTimeMillis();

            // Example: the last refresh finished at 10,000 ms, now is 11,500 and the delay is
            // 2000; 1500 < 2000, so the fake path runs.
            if (currentTimeMillis - lastRefresFinishTime < refreshDelayTime) {
                fakeGetTask(refreshDelayTime);
            } else {
                realGetTask();
            }
        }
    }

    public void getAssignPage() {
        if (viewPager != null) {
            viewPager.setCurrentItem(0);
        }
    }

    long lastRefresFinishTime = 0;

    private void realGetTask() {

        // The timeout comes from config as a string, "3" by default, and is parsed to a long for
        // the request.
        String timeOut = ConfigUtil.getParamValue("refresh_overTime_seconds", "3");
        DevUtil.d("qw", timeOut + " 超时时间");
        if (viewPager != null) {

            // Page 2 asks for type 3 and the other pages ask for type 1.
            int type = 1;
            if (viewPager.getCurrentItem() == 2) {
                type = 3;
            }
            // This keeps the page index at request time, so the result is routed to that page even
            // if the user switches tabs before it returns.
            final int finalType = viewPager.getCurrentItem();
            taskOperation.getTask(getActivity(), false, Long.parseLong(timeOut), type, new ITaskOpreration.onGetTaskListener() {
                @Override
                public void onSuccess(List<OrderTaskInfo> orderTaskInfos, int count) {
                    // Recording the finish time starts the throttle window that getTask checks.
                    lastRefresFinishTime = System.currentTimeMillis();
                    dataListener.onOrderCountLoaded(count);
                    refreshtaskInfoList = orderTaskInfos;
                    showOrders(refreshtaskInfoList, finalType);
                    stopProgress();
                }

                @Override
                public void onFailer(String errMsg) {
                    // A failure also starts the throttle window, and the page shows its refresh
                    // result without new data.
                    lastRefresFinishTime = System.currentTimeMillis();
                    getCurrentTaskFragment().showRefreshResult();
                    stopProgress();
                }
            });

        }
    }

    private void fakeGetTask(final int refreshDelayTime) {
        // No request is sent: progress shows, the thread sleeps for the continue time (1000 ms by
        // default), then the page shows its refresh result. lastRefresFinishTime is not updated,
        // so the window is still measured from the last real refresh.
        new BaseAsyncTask<Void, Void, Void>(getActivity()) {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Runs on the main thread; isRefreshing was already set by getTask.
                showProgress(true);
            }

            @Override
            protected Void workInBackground(Void... params) {
                try {
                    DevUtil.d("zqt", "sleep refreshDelayTime=" + refreshDelayTime + " getRefreshDelayContinueTime=" + getRefreshDelayContinueTime());
                    Thread.sleep(getRefreshDelayContinueTime());
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostException(Exception e) {
                super.onPostException(e);
                getCurrentTaskFragment().showRefreshResult();
                stopProgress();
            }

            @Override
            protected void onPostWork(Void aVoid) {

                getCurrentTaskFragment().showRefreshResult();
                stopProgress();
            }
        }.exec();
    }

    public void showOrders(List<OrderTaskInfo> orderTaskInfos, int type) {
        // The list goes to the page at index type, and that page's tab title is updated with the
        // list's size.
        getTaskFragment(type).setTasks(orderTaskInfos);
        int tasksCount = Arrays.isEmpty(orderTaskInfos) ? 0 : orderTaskInfos.size();
        updateTabText(type, tasksCount);

        // The page scrolls to the top only if it is still the one showing.
        if (viewPager.getCurrentItem() == type) {
            getCurrentTaskFragment().scroll2Top();
        }
    }

    public BaseTaskRefreshFragment getCurrentTaskFragment() {
        // Resolved through the adapter cache, so the same fragment instance is returned for the
        // same page index.
        int currentItem = viewPager.getCurrentItem();
        return adapter.getItem(currentItem);
    }

    public BaseTaskRefreshFragment getTaskFragment(int position) {
        return adapter.getItem(position);
    }

    int getRefreshDelayTime() {
        int time = 0;
        try {
            // 2000 ms by default; if reading the value throws, 0 is returned and every refresh
            // takes the real path.
            time = ConfigUtil.getIntParamValue("task_refresh_delay", 2 * 1000);
        } catch (Exception e) {

        }
        return time;
    }

    int getRefreshDelayContinueTime() {
        // 1000 ms by default, and also 1000 if reading the value throws.
        int time = 1000;
        try {
            time = ConfigUtil.getIntParamValue("task_refresh_delay_continue", 1 * 1000);
        } catch (Exception e) {
        }
        return time;
    }

    /**
     * Indexes match page positions 0, 1 and 2 and the adapter's titles.
     */
    private String[] tabs = {"推荐", "附近", "同城"};

    public void updateTabText(int type, int count) {
        // An index past the tab count is ignored. Example: type 1 and count 5 give "附近 (5)"; a
        // count of 0 leaves the bare title.
        if (type < tabLayout.getTabCount()) {
            String title = tabs[type];
            if (count > 0) {
                title += " (" + count + ")";
            }
            tabLayout.getTabAt(type).setText(title);
        }
    }
    //endregion

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Any other host leaves dataListener null.
        if (activity instanceof FragmentNewTaskNoSleep.DataListener) {
            dataListener = (FragmentNewTaskNoSleep.DataListener) activity;
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();


        if (newTaskRecierver != null) {
            // Undoes the registration made in initLocalBroadcastManager.
            manage.unregisterReceiver(newTaskRecierver);
        }
        // The stored banner labels are dropped together with the fragment.
        BannerInfo.clear();
    }


    @Override
    public void setBannerEnable(boolean enable) {
        // Enables or disables the banner view as a whole.
        bannerView.setEnabled(enable);
    }

    /** This screen has no order-listener row above its tabs, so there is nothing to show or hide. */
    @Override
    public void showOrderListener(boolean show) {
    }

    @Override
    public void toNewAssign() {
        // Switches the pager to page 0, which fires the page-change listener and shows the
        // assigned list.
        getAssignPage();
    }

    /** This screen has no filter prompt line; the filter shows in the tabs' lists only. */
    @Override
    public void showOrderFilterPromptInfo(String info) {
    }

    public void setTaskDetalEnable(boolean enable) {
        itemClickble = enable;
    }

    public void setAcceptEnable(boolean enable) {
        acceptEnable = enable;
    }

    private boolean itemClickble = true, acceptEnable = true;

    public int getTaskCount() {
        return getCurrentTaskFragment().getTaskCount();
    }


    public static class TabTaskViewPagerAdapter extends FragmentPagerAdapter {
        /**
         * Fixed at three pages, and the fragments array has one slot per page.
         */
        private int count = 3;
        private TabTaskFragment[] fragments = new TabTaskFragment[count];
        private RefreshTaskOperator taskOperator;
        private String[] titles = {"推荐", "附近", "同城"};

        /**
         * Constructor.
         *
         * @param fm The {@link FragmentManager} that will be used to add, remove, and find
         *           Fragments at runtime.
         */
        public TabTaskViewPagerAdapter(FragmentManager fm, RefreshTaskOperator operator) {
            super(fm);
            taskOperator = operator;
        }


        @Override
        public int getCount() {
            return count;
        }

        @Override
        public TabTaskFragment getItem(int position) {
            // Each page's fragment is created on first request, handed the operator and cached, so
            // later calls return the same instance.
            if (fragments[position] == null) {
                fragments[position] = new TabTaskFragment();
                fragments[position].setTaskOperator(taskOperator);
            }
            return fragments[position];
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }

    @Override
    public void refresh() {

        // Page 0 rereads the assigned tasks behind a fake progress; the other pages go through the
        // throttled getTask.
        if (viewPager.getCurrentItem() == 0) {
            fakeProgress(new Runnable() {
                @Override
                public void run() {
                    List<OrderTaskInfo> sysOrderList = assignUtils.getAssignTask(2);
                    sysAssignTasks.clear();
                    if (!Arrays.isEmpty(sysOrderList)) {
                        sysAssignTasks.addAll(sysOrderList);
                    }
                    updateAssignUi(sysAssignTasks);
                    getCurrentTaskFragment().scroll2Top();
                }
            });
        } else {
            getTask(true);
        }
    }

    @Override
    public void deleteTaskById(long taskId) {

        try {
            if (viewPager.getCurrentItem() == 0) {
                if (!Arrays.isEmpty(sysAssignTasks)) {
                    // Only the first item with the matching id is removed; break ends the loop
                    // right after the removal, and the page and tab count are refreshed from the
                    // edited list.
                    for (int i = 0; i < sysAssignTasks.size(); i++) {
                        OrderTaskInfo orderInfo = sysAssignTasks.get(i);
                        if (orderInfo.getTaskId() == taskId) {
                            sysAssignTasks.remove(orderInfo);
                            getCurrentTaskFragment().setTasks(sysAssignTasks);
                            updateTabText(0, Arrays.isEmpty(sysAssignTasks) ? 0 : sysAssignTasks.size());
                            break;
                        }
                    }
                }
            } else {
                if (!Arrays.isEmpty(refreshtaskInfoList)) {

                    for (int i = 0; i < refreshtaskInfoList.size(); i++) {
                        OrderTaskInfo orderInfo = refreshtaskInfoList.get(i);
                        if (orderInfo.getTaskId() == taskId) {
                            refreshtaskInfoList.remove(orderInfo);
                            getCurrentTaskFragment().setTasks(refreshtaskInfoList);
                            updateTabText(viewPager.getCurrentItem(), Arrays.isEmpty(refreshtaskInfoList) ? 0 : refreshtaskInfoList.size());
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void clearTask() {
        try {
            if (viewPager.getCurrentItem() == 0) {
                if (!Arrays.isEmpty(sysAssignTasks)) {
                    sysAssignTasks.clear();
                    getCurrentTaskFragment().setTasks(sysAssignTasks);
                }
            } else {
                if (!Arrays.isEmpty(refreshtaskInfoList)) {
                    refreshtaskInfoList.clear();
                    getCurrentTaskFragment().setTasks(refreshtaskInfoList);
                }
            }
            // The current tab's count is reset to zero even when its list was already empty or
            // null.
            updateTabText(viewPager.getCurrentItem(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
