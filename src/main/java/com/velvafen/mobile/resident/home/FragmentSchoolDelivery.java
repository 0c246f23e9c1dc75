/*
 * Shows a courier's campus orders under tabs for accepting (hotel mode only), pick-up and
 * delivery, switching between a RecyclerView list and child fragments. ResidentHomePresenter2
 * fetches the data and calls back through the view methods here: showTaskList or showEmptyList
 * refill the orders list, showTaskCounts and updateAcceptTabText label the tabs, and
 * onRefreshComplete syncs the multi-select bar with the presenter's check state. currentMode holds
 * the selected tab's tag (0, 1 or 2) and decides which list is requested and which results are
 * accepted. Tab selection, the refresh and retry buttons and some EventBus events lead to
 * presenter.refreshListIfLogin.
 */
package com.velvafen.mobile.resident.home;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velvafen.mobile.delivery.common.ActivityWebView;
import com.velvafen.mobile.delivery.event.SceneTrainDialogAckOKRefreshDataEvent;
import com.velvafen.mobile.delivery.event.UpdateSlideGrayOrSwitchEvent;
import com.velvafen.mobile.delivery.event.timely.HomeFragmentTabChangeEvent;
import com.velvafen.mobile.delivery.home.ActivityMain;
import com.velvafen.mobile.delivery.home.drawer.DrawerToggleActivity;
import com.velvafen.mobile.delivery.pojo.AttractNewUserInfo;
import com.velvafen.mobile.delivery.pojo.OrderTaskInfo;
import com.velvafen.mobile.delivery.pojo.netty.Transporter;
import com.velvafen.mobile.delivery.pojo.v2.Order;
import com.velvafen.mobile.delivery.utils.WaterMarkPageUtil;
import com.velvafen.mobile.delivery.view.BannerView;
import com.velvafen.mobile.delivery.view.CustomTabLayout;
import com.velvafen.mobile.resident.R;
import com.velvafen.mobile.resident.home.adapter.SchoolDeliveryAdapter;
import com.velvafen.mobile.resident.pojo.event.AcceptPaRefreshEvent;
import com.velvafen.mobile.resident.pojo.event.RefreshAcceptTabCountEvent;
import com.velvafen.mobile.resident.pojo.event.SchoolDidFinishAllOrderEvent;
import com.velvafen.mobile.ui.view.button.CommonButtonLinearLayout;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.pelbeza.commons.view.DDToast;

import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

import app.web.cookie.HomeView;
import app.banner.BannerManager;
import app.launch2.MainLauncher;
import app.navigation.RouteNavigator;
import app.mqtt.push.PushMessage2;
import web.urls.WebUrls;
import app.order.barcode.SignFlowPresenter;
import app.client.mobile.base.popup.TipPopup;
import app.common.permission.ViewAnimations;
import app.common.permission.WorkModeUtils;
import app.click.ClickUtils;
import app.resident.fragment.OrderSelectListener;
import app.resident.fragment.ResidentHomeFragment;
import app.resident.fragment.SchoolAcceptFragment;
import app.resident.fragment.SchoolResidentDispatchFragment;
import app.resident.fragment.WorkStatusPoller;
import app.resident.task.presenter.ResidentHomeView;
import app.order.presenter.ResidentHomePresenter2;
import app.util3.DisplayUtils;
import app.util3.SharedPrefs;
import app.util3.ViewUtils;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Registered under this route path so it can be looked up and created through ARouter.
 */
@Route(path = "/resident/FragmentSchoolDelivery")
public class FragmentSchoolDelivery extends ResidentHomeFragment implements HomeView, PopupWindow.OnDismissListener, ResidentHomeView {

    private SchoolDeliveryAdapter schoolDeliveryAdapter;
    /**
     * Replaced with a new list in onViewCreated just before it is handed to the adapter; later
     * results clear and refill this same list and then call refreshAdapter.
     */
    private List<OrderTaskInfo> orders = new ArrayList<>();
    TipPopup fastDeliveryTipPopup;
    /**
     * Mirrors the select-all icon; onRefreshComplete re-derives it from
     * presenter.isAllSchoolChecked, so the presenter's state wins over this field.
     */
    private boolean allChecked = true;

    /**
     * Static, so one value is shared by every instance of this fragment; onResume sets it to true
     * and onPause sets it to false.
     */
    public static boolean isResumed = true;

    private ResidentHomePresenter2 presenter;

    /**
     * Handles taps on child views inside a row, using the view id to pick between dispatch, the
     * main order action, toggling the row's checkbox and opening an attract-new-user link.
     */
    private BaseQuickAdapter.OnItemChildClickListener onItemChildClickListener = new BaseQuickAdapter.OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            // Drops repeated taps that ClickUtils reports as too fast.
            if (ClickUtils.instance.isClickTooFast()) {
                return;
            }
            // Sends a logged-out user to the main launcher; the handling below still runs.
            if (!Transporter.isLogin()) {
                MainLauncher.launchMain(getActivity());
            }
            // Rows without an order are ignored, so every branch below can use order.
            if (schoolDeliveryAdapter.getItem(position) == null || schoolDeliveryAdapter.getItem(position).getOrder() == null) {
                return;
            }
            Order order = schoolDeliveryAdapter.getItem(position).getOrder();
            int id = view.getId();
            if (id == R.id.tv_resident_operate_left) {
                // checkOrderGuide returning false stops the action before the presenter is asked
                // to process the order.
                if (!presenter.checkOrderGuide(getActivity(), order)) {
                    return;
                }
                presenter.dispatchOrderProcess(order);
            } else if (id == R.id.psbtn_resident_operate_right) {
                if (!presenter.checkOrderGuide(getActivity(), order)) {
                    return;
                }
                presenter.handleOrderClick(order);
            } else if (id == R.id.checkBox_school_delivery || id == R.id.ll_checkBox_school_delivery) {
                // Flips only this row's check flag; onRefreshComplete then recomputes the
                // select-all icon and the selected-count label from the presenter.
                schoolDeliveryAdapter.getItem(position).setSchoolToBeDeliveredCheck(!schoolDeliveryAdapter.getItem(position).isSchoolToBeDeliveredCheck());
                schoolDeliveryAdapter.notifyItemChanged(position);
                onRefreshComplete();
            } else if (id == R.id.ll_resident_attract) {
                if (order == null) {
                    return;
                }
                // Rows whose order has no attract-new-user info do nothing on this tap.
                AttractNewUserInfo attractNewUserInfo = order.getAttract_new_user_info();
                if (attractNewUserInfo == null) {
                    return;
                }
                startActivity(ActivityWebView.createIntent(getActivity(), attractNewUserInfo.getLink_url()));
            }
        }
    };

    /**
     * Latest count from RefreshAcceptTabCountEvent, shown on the accept tab; it is only updated in
     * hotel mode.
     */
    private int acceptCount = 0;

    /**
     * Loads banners for this fragment from onViewCreated.
     */
    BannerManager homePresenter;

    @BindView(R.id.view_switcher_school)
    ViewSwitcher viewSwitcher;
    @BindView(R.id.ivSmsRedDot)
    View ivSmsRedDot;
    @BindView(R.id.fl_root)
    ViewGroup llRoot;
    @BindView(R.id.srl_school_delivery)
    SmartRefreshLayout srlResidentSchoolHome;
    @BindView(R.id.rv_school_delivery)
    RecyclerView rvSchoolDelivery;
    @BindView(R.id.tv_school_delivery_select_count)
    TextView tvSchoolDeliverySelectCount;
    @BindView(R.id.iv_checkBox_school_delivery)
    ImageView ivCheckBoxSchoolDelivery;

    @BindView(R.id.tab_school_delivery)
    CustomTabLayout residentSchoolHomeTabs;

    @BindView(R.id.ll_school_delivery_pick_up)
    LinearLayout llSchoolDeliveryPickUp;
    @BindView(R.id.ll_school_delivery_served)
    LinearLayout llSchoolDeliveryServed;
    @BindView(R.id.ll_refresh_school_delivery_quick_pickup)
    LinearLayout llRefreshSchoolDeliveryQuickPickup;
    @BindView(R.id.ll_refresh_school_delivery_dispatch)
    CommonButtonLinearLayout llRefreshSchoolDeliveryDispatch;

    @BindView(R.id.layout_retry_school)
    View layoutRetry;
    @BindView(R.id.layout_work_status_school)
    View layoutWorkStatus;
    @BindView(R.id.iv_school_delivery_refresh_pickup)
    ImageView ivSchoolDeliveryRefreshPickup;

    @BindView(R.id.banner_school)
    BannerView bannerView;
    @BindView(R.id.fl_school_container)
    FrameLayout flSchoolContainer;

    @OnClick(R.id.vSmsEnter)
    public void smsEnterClick() {
        RouteNavigator.openWebViewSimple(WebUrls.getSmsReceiptUrl());
    }

    @OnClick(R.id.ll_refresh_school_delivery_quick_pickup)
    public void llRefreshSchoolDeliveryQuickPickupClick() {
        RouteNavigator.openResidentQuickOrder();
    }

    @OnClick(R.id.tv_refresh_school_delivery_quick_dispatch)
    public void tvRefreshSchoolDeliveryQuickDispatchClick() {
        presenter.submitSchoolOrders();
    }

    /**
     * On the delivery tab (mode 2) the presenter's unchecked-order ids are cleared before
     * reloading; on other tabs this just reloads.
     */
    @OnClick(R.id.ll_refresh_school_delivery_dispatch)
    public void llRefreshSchoolDeliveryDispatchClick() {
        if (currentMode == 2) {
            presenter.clearUncheckedOrderIds();
        }
        refreshHome();
    }

    /**
     * Same behaviour as the dispatch refresh button: mode 2 clears the unchecked ids first, then
     * refreshHome runs.
     */
    @OnClick(R.id.ll_refresh_school_delivery_pickup)
    public void llRefreshSchoolDeliveryPickupClick() {
        if (currentMode == 2) {
            presenter.clearUncheckedOrderIds();
        }
        refreshHome();
    }

    @Override
    public void handlePushMessage(PushMessage2 msg) {
        super.handlePushMessage(msg);
    }

    /**
     * Disables pull-to-refresh and hides the tabs, quick pick-up entry and list, leaving only the
     * work-status layout with its error text and retry button; onRetry then calls refreshHome.
     */
    @Override
    public void showWorkStatusError() {
        refreshLayout.setEnableRefresh(false);
        tabLayout.setVisibility(View.GONE);
        ViewUtils.setVisible(llRefreshSchoolDeliveryQuickPickup, false);
        ViewUtils.setVisible(rvSchoolDelivery, false);
        ViewUtils.setVisible(layoutWorkStatus, true);
        ViewUtils.setVisible(layoutRetry, true);
        ((TextView) layoutRetry.findViewById(R.id.tv_empty)).setText("获取工作状态失败\n请点击刷新重试");
        layoutRetry.findViewById(R.id.tv_work_status_retry).setVisibility(View.VISIBLE);
    }

    @Override
    public void showGuide() {
        // Pull-to-refresh starts enabled and is turned off again for mode 0 and for mode 2 in
        // hotel mode, the two cases where setupTabs shows a child fragment instead of this list.
        refreshLayout.setEnableRefresh(true);
        if (currentMode == 0) {
            refreshLayout.setEnableRefresh(false);
        } else if (currentMode == 2) {
            if (WorkModeUtils.isHotelMode()) {
                refreshLayout.setEnableRefresh(false);
            }
        }
        tabLayout.setVisibility(View.VISIBLE);
        ViewUtils.setVisible(llRefreshSchoolDeliveryQuickPickup, true);
        ViewUtils.setVisible(rvSchoolDelivery, true);
        ViewUtils.setVisible(layoutWorkStatus, false);
        ViewUtils.setVisible(layoutRetry, false);
        // Hotel mode never shows the quick pick-up entry, overriding the line that made it visible
        // above.
        if (WorkModeUtils.isHotelMode()) {
            ViewUtils.setVisible(llRefreshSchoolDeliveryQuickPickup, false);
        }
    }

    @Override
    public void refreshHome() {
        // Rotates the refresh icon of the current tab from 0 to 180 degrees over 200 ms as
        // feedback; the animation starts even when the fragment is detached and no request
        // follows.
        if (currentMode == 1) {
            ViewAnimations.animateRotation(ivSchoolDeliveryRefreshPickup, 0F, 180F).setDuration(200L);
        } else if (currentMode == 2) {
            if (llRefreshSchoolDeliveryDispatch.getTextLeftImageView() != null) {
                ViewAnimations.animateRotation(llRefreshSchoolDeliveryDispatch.getTextLeftImageView(), 0F, 180F).setDuration(200L);
            }
        }
        // A detached fragment stops here and asks the presenter for nothing.
        if (isDetached()) {
            return;
        }
        presenter.refreshListIfLogin(currentMode);
    }

    @Override
    public void refreshOrderItem(Order order) {
        if (schoolDeliveryAdapter.getData() != null && schoolDeliveryAdapter.getData().size() > 0) {
            for (int i = 0; i < schoolDeliveryAdapter.getData().size(); i++) {
                if (schoolDeliveryAdapter.getData().get(i).getOrder().getId() == order.getId()) {
                    schoolDeliveryAdapter.notifyItemChanged(i);
                }
            }
        }
    }

    @Override
    public void onPullRefresh() {
        super.onPullRefresh();
        // After the base pull-refresh, mode 2 also clears the presenter's unchecked ids unless the
        // base class reports a refresh still in progress.
        if (!refreshing && currentMode == 2) {
            presenter.clearUncheckedOrderIds();
        }
    }

    @Override
    public void showToast(String msg) {
        DDToast.s(msg);
    }

    /**
     * The flag only toggles the SMS red dot; no paging is done here.
     */
    @Override
    public void setLoadMore(boolean more) {
        ViewUtils.setVisible(ivSmsRedDot, more);
    }

    @Override
    public void showTaskCounts(int accept, int delivery) {
        updateAcceptTabText();
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab == null) {
                continue;
            }
            if ((int) tab.getTag() == 1) {//待取货
                // Only the selected tab carries a custom TextView (onTabSelected sets it,
                // onTabUnselected removes it), so the text goes to that view when present and to
                // the tab itself otherwise.
                if (tab.getCustomView() != null && tab.getCustomView() instanceof TextView) {
                    TextView tv = (TextView) tab.getCustomView();
                    tv.setText(accept > 0 ? "待取货 " + accept : "待取货");
                } else {
                    tab.setText(accept > 0 ? "待取货 " + accept : "待取货");
                }
            }
            if ((int) tab.getTag() == 2) {//待送达
                if (tab.getCustomView() != null && tab.getCustomView() instanceof TextView) {
                    TextView tv = (TextView) tab.getCustomView();
                    tv.setText(delivery > 0 ? "待送达 " + delivery : "待送达");
                } else {
                    tab.setText(delivery > 0 ? "待送达 " + delivery : "待送达");
                }
            }
        }
    }

    @Override
    public void onRefreshComplete() {
        if (presenter.isAllSchoolChecked()) {
            ivCheckBoxSchoolDelivery.setImageResource(R.drawable.check_style_round_checked);
            allChecked = true;
        } else {
            ivCheckBoxSchoolDelivery.setImageResource(R.drawable.check_style_round_unchecked);
            allChecked = false;
        }
        String str = "已选" + presenter.getCheckProgressText() + "单";
        SpannableStringBuilder builder = new SpannableStringBuilder(str);
        // Skips the two leading label characters and stops at the last slash to cut out the
        // selected count; for progress text "3/5" the label is seven characters and this yields
        // "3". It expects the progress text to contain a slash.
        String substring = str.substring(2, str.lastIndexOf("/"));
        // A zero count is shown plain; any other count gets the blue colour span over the same
        // index range.
        if ("0".equals(substring)) {
            tvSchoolDeliverySelectCount.setText(str);
        } else {
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#2082F5"));
            builder.setSpan(colorSpan, 2, str.lastIndexOf("/"), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            tvSchoolDeliverySelectCount.setText(builder);
        }
    }

    @OnClick(R.id.iv_checkBox_school_delivery)
    public void clickCheckBox() {
        if (allChecked) {
            for (OrderTaskInfo info : schoolDeliveryAdapter.getData()) {
                info.setSchoolToBeDeliveredCheck(false);
            }
            ivCheckBoxSchoolDelivery.setImageResource(R.drawable.check_style_round_unchecked);
            allChecked = false;
        } else {
            for (OrderTaskInfo info : schoolDeliveryAdapter.getData()) {
                info.setSchoolToBeDeliveredCheck(true);
            }
            ivCheckBoxSchoolDelivery.setImageResource(R.drawable.check_style_round_checked);
            allChecked = true;
        }
        onRefreshComplete();
        schoolDeliveryAdapter.notifyDataSetChanged();
    }

    @Override
    public int createLayoutId() {
        return R.layout.fragment_school_delivery;
    }

    /**
     * Reruns the whole onResume path, base class included, so the list is re-checked through
     * refreshIfNeeded.
     */
    @Subscribe
    public void didFinishAllOrder(SchoolDidFinishAllOrderEvent event) {
        onResume();
    }

    @Override
    public void showTaskList(List<OrderTaskInfo> orderTasks, int mode, boolean isUnFinishedList) {
        if (currentMode == mode) {
            orders.clear();
            orders.addAll(orderTasks);
            schoolDeliveryAdapter.refreshAdapter();
        } else {
            presenter.refreshListIfLogin(currentMode);
        }

        // Re-enables the select-all box that showEmptyList disables.
        if (ivCheckBoxSchoolDelivery != null) {
            ivCheckBoxSchoolDelivery.setEnabled(true);
        }
        // Drops every pending message and runnable on mainHandler once a list arrives.
        mainHandler.removeCallbacksAndMessages(null);

    }

    @Override
    public void injectMethod() {
        super.injectMethod();
        homePresenter = new BannerManager();
        presenter = new ResidentHomePresenter2();
        presenter.attachView(this);
        workPresenter = presenter;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Assigned before super.onViewCreated so these fields already point at this layout's views
        // if the base class uses them there.
        this.tabLayout = residentSchoolHomeTabs;
        super.bannerView = bannerView;
        this.refreshLayout = srlResidentSchoolHome;
        super.onViewCreated(view, savedInstanceState);
        // Runs before the adapter exists; tab selection only touches the presenter and layout
        // views, not schoolDeliveryAdapter.
        setupTabs();

        orders = new ArrayList<>();
        schoolDeliveryAdapter = new SchoolDeliveryAdapter(getActivity(),
                orders, new OrderSelectListener() {
            // Selecting an order starts the accept-task flow through SignFlowPresenter.
            @Override
            public void onOrderSelected(Order order) {
                if (!Transporter.isLogin()) {
                    MainLauncher.launchMain(getActivity());
                }
                SignFlowPresenter.getInstance().acceptTask(getActivity(), order, -1L, "");
            }
        }, false);

        // A plain row tap also starts the accept-task flow, after the same fast-click, login and
        // null checks as the child-click listener.
        schoolDeliveryAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (ClickUtils.instance.isClickTooFast()) {
                    return;
                }
                if (!Transporter.isLogin()) {
                    MainLauncher.launchMain(getActivity());
                }
                if (schoolDeliveryAdapter.getItem(position) == null) {
                    return;
                }
                Order order = schoolDeliveryAdapter.getItem(position).getOrder();
                if (order == null) {
                    return;
                }
                SignFlowPresenter.getInstance().acceptTask(getActivity(), order, -1L, "");
            }
        });

        schoolDeliveryAdapter.setOnItemChildClickListener(onItemChildClickListener);

        rvSchoolDelivery.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The row count changes with each result, but the RecyclerView's own size stays fixed
        // inside its parent.
        rvSchoolDelivery.setHasFixedSize(true);
        rvSchoolDelivery.setAdapter(schoolDeliveryAdapter);

        setupBanner();
        if (homePresenter != null) {
            homePresenter.loadBanners(this);

        }
        // Draws the page watermark over the root layout.
        WaterMarkPageUtil.Companion.getInstance().addWatermark(llRoot);
    }

    private void setupTabs() {
        // Starts on the first tab added below: 0 (accept) in hotel mode, otherwise 1 (pick-up).
        currentMode = WorkModeUtils.isHotelMode() ? 0 : 1;
        tabLayout.removeAllTabs();
        // The listener is added before the tabs, so when addTab selects the first tab
        // automatically this callback already runs and requests that tab's list.
        tabLayout.addOnTabSelectedListener(new TabLayout.BaseOnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Inflates a fresh TextView for the selected tab, copying its text; it is white
                // while the home guide is enabled.
                TextView tv = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.tab_item_text, null);
                tv.setText(tab.getText());
                if (getActivity() instanceof ActivityMain) {
                    ActivityMain activity = (ActivityMain) getActivity();
                    if (DrawerToggleActivity.isHomeGuideEnabled) {
                        tv.setTextColor(getResources().getColor(R.color.white_ffffff));
                    }
                }
                tab.setCustomView(tv);

                // The tab tag becomes currentMode and is broadcast in a HomeFragmentTabChangeEvent
                // before the new list is requested.
                currentMode = ((int) tab.getTag());
                EventBus.getDefault().post(new HomeFragmentTabChangeEvent(currentMode));
                presenter.refreshListIfLogin(currentMode);
                refreshLayout.setEnableRefresh(true);
                if (currentMode == 1) {
                    // Child 1 of the switcher is the list view; modes 1 and non-hotel 2 use it and
                    // show their own bottom bar.
                    viewSwitcher.setDisplayedChild(1);
                    llSchoolDeliveryPickUp.setVisibility(View.VISIBLE);
                    llSchoolDeliveryServed.setVisibility(View.GONE);
                } else if (currentMode == 2) {
                    if (WorkModeUtils.isHotelMode()) {
                        llSchoolDeliveryPickUp.setVisibility(View.GONE);
                        llSchoolDeliveryServed.setVisibility(View.GONE);
                        // In hotel mode the delivery tab replaces the container with a dispatch
                        // fragment sharing this presenter, and commitFragmentTransaction flips the
                        // switcher to child 0.
                        commitFragmentTransaction(getChildFragmentManager().beginTransaction().replace(R.id.fl_school_container, SchoolResidentDispatchFragment.newInstance(presenter)));
                    } else {
                        viewSwitcher.setDisplayedChild(1);
                        llSchoolDeliveryPickUp.setVisibility(View.GONE);
                        llSchoolDeliveryServed.setVisibility(View.VISIBLE);
                    }
                } else if (currentMode == 0) {
                    llSchoolDeliveryPickUp.setVisibility(View.GONE);
                    llSchoolDeliveryServed.setVisibility(View.GONE);
                    // The accept tab, present only in hotel mode, shows SchoolAcceptFragment in
                    // the container and hides both bottom bars.
                    commitFragmentTransaction(getChildFragmentManager().beginTransaction().replace(R.id.fl_school_container, SchoolAcceptFragment.newInstance("", "")));
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Removing the custom view lets the unselected tab fall back to its own text.
                tab.setCustomView(null);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        if (WorkModeUtils.isHotelMode()) {
            tabLayout.addTab(tabLayout.newTab().setText("待接单").setTag(0));
        }
        tabLayout.addTab(tabLayout.newTab().setText("待取货").setTag(1));
        tabLayout.addTab(tabLayout.newTab().setText("待送达").setTag(2));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveRefreshAcceptTabCountEvent(RefreshAcceptTabCountEvent event) {
        // Outside hotel mode there is no accept tab, so the count is ignored.
        if (WorkModeUtils.isHotelMode()) {
            acceptCount = event.getCount();
            updateAcceptTabText();
        }
    }

    @Override
    public void showEmptyList(int lastMode) {
        if (currentMode == lastMode) {
            orders.clear();
            schoolDeliveryAdapter.refreshAdapter();
            TextView tvText = emptyView.findViewById(R.id.tv_empty);
            // The empty message depends on whether the base class's workStatus is 203.
            String text = workStatus == 203
                    ? "订单已全部完成"
                    : "休息一下\n劳逸结合";
            tvText.setText(text);
            schoolDeliveryAdapter.setEmptyView(emptyView);
            // With nothing to select, the select-all box shows unchecked and is disabled until
            // showTaskList enables it.
            if (ivCheckBoxSchoolDelivery != null) {
                ivCheckBoxSchoolDelivery.setImageResource(R.drawable.check_style_round_unchecked);
                ivCheckBoxSchoolDelivery.setEnabled(false);
            }
        } else {
            presenter.refreshListIfLogin(currentMode);
        }
    }

    @Subscribe
    public void refreshWithSchoolResident(AcceptPaRefreshEvent event) {
        presenter.refreshListIfLogin(currentMode);
    }

    private void updateAcceptTabText() {
        if (!WorkModeUtils.isHotelMode()) {
            return;
        }
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab == null) {
                continue;
            }
            if ((int) tab.getTag() == 0) {
                if (tab.getCustomView() != null && tab.getCustomView() instanceof TextView) {
                    TextView tv = (TextView) tab.getCustomView();
                    // Counts of 100 or more are capped: 150 shows the label plus " 99+", 7 shows "
                    // 7" and 0 shows the bare label.
                    tv.setText(acceptCount > 0 ? "待接单 " + (acceptCount < 100 ? acceptCount : "99+") : "待接单");
                } else {
                    tab.setText(acceptCount > 0 ? "待接单 " + (acceptCount < 100 ? acceptCount : "99+") : "待接单");
                }
            }
        }
    }

    private void showFastDeliveryTip(View view) {
        if (view == null) {
            return;
        }
        if (getActivity() != null) {
            fastDeliveryTipPopup = new TipPopup.Builder(getActivity())
                    .setLayoutId(R.layout.view_school_fast_delivery_tip).build();
            // Drops the popup below the anchor with a negative y offset of twice the content
            // height minus 5 dp, e.g. a 40 px popup with 5 dp = 15 px gives -50 px.
            fastDeliveryTipPopup.showAsDropDown(view, 0, -(2 * (fastDeliveryTipPopup.getContentHeight() - DisplayUtils.dpToPx(getActivity(), 5.0F))));
            // Recording the flag means onResume shows this tip only until it has appeared once.
            SharedPrefs.getInstance().putBoolean("is_show_school_delivery_tip", true);
        }
    }

    private void commitFragmentTransaction(FragmentTransaction beginTransaction) {
        beginTransaction.commit();
        // Every child-fragment swap also shows switcher child 0, which holds the fragment
        // container.
        viewSwitcher.setDisplayedChild(0);
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Clears pending handler work and detaches the presenter before the views are released,
        // and stops presenter polling with them.
        mainHandler.removeCallbacksAndMessages(null);
        presenter.detachView();
        presenter.cancelPolling();
        dismissLoadingDialog();
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        isResumed = false;
        // Also stops the shared WorkStatusPoller while the fragment is paused.
        WorkStatusPoller.INSTANCE.cancelPolling();

    }

    @Override
    public void onResume() {
        super.onResume();
        isResumed = true;
        // Restores the select-all icon from allChecked, as the views may have been recreated.
        if (ivCheckBoxSchoolDelivery != null) {

            if (allChecked) {
                ivCheckBoxSchoolDelivery.setImageResource(R.drawable.check_style_round_checked);
            } else {
                ivCheckBoxSchoolDelivery.setImageResource(R.drawable.check_style_round_unchecked);
            }
        }
        presenter.refreshIfNeeded(currentMode);

        // The fast-delivery tip shows only in smart-service mode and only while the stored flag is
        // still false.
        if (!SharedPrefs.getInstance().getBoolean("is_show_school_delivery_tip", false)) {
            if (WorkModeUtils.isSmartServiceMode()) {
                showFastDeliveryTip(llRefreshSchoolDeliveryQuickPickup);
            }
        }
        presenter.loadShowFlag();
    }

    @OnClick(R.id.tv_work_status_retry)
    public void onRetry() {
        refreshHome();
    }

    @Override
    public void showStateDialog() {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The presenter writes its order state into the bundle after the base class has saved its
        // own.
        presenter.saveOrder(outState);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSceneTrainDialogAckEvent(SceneTrainDialogAckOKRefreshDataEvent event) {
        refreshHome();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSlideGrayOrSwitchEvent(UpdateSlideGrayOrSwitchEvent event) {
        if (schoolDeliveryAdapter != null) {
            schoolDeliveryAdapter.notifyDataSetChanged();
        }
    }

}
