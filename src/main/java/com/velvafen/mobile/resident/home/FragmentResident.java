/*
 * Drives a resident rider's home screen. It shows order tasks in a tabbed list, or one of several
 * work-status panels in place of that list, and starts or gates the start-work flow.
 * ResidentHomePresenter is created in injectMethod and calls back into the view methods here.
 * Those callbacks reuse the inherited currentMode, which tab selection sets from each tab's
 * integer tag, to drop list results that arrive for a tab that is no longer current. Push messages
 * and EventBus events feed into the same refresh paths. Start-work runs in order: location
 * permission check, then loadStartWorkLimit, then showStartWorkLimit, which either blocks on to-do
 * items or calls presenter.startWork.
 */
package com.velvafen.mobile.resident.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velvafen.basic.module.applog.v3.AppLogSender;
import com.velvafen.basic.module.pojo.netty.TransData;
import com.velvafen.basic.module.pojo.network.ApiResponse;
import com.velvafen.mobile.delivery.common.ActivityWebView;
import com.velvafen.mobile.delivery.common.DadaApplication;
import com.velvafen.mobile.delivery.event.OfflineUploadResidentEvent;
import com.velvafen.mobile.delivery.event.RefreshInShopTrackEvent;
import com.velvafen.mobile.delivery.event.ResidentBankShowOrHideEvent;
import com.velvafen.mobile.delivery.event.SceneTrainDialogAckOKRefreshDataEvent;
import com.velvafen.mobile.delivery.event.UpdateSlideGrayOrSwitchEvent;
import com.velvafen.mobile.delivery.event.resident.GetNoAckResidentListEvent;
import com.velvafen.mobile.delivery.event.resident.NoAckSmoothToPositionEvent;
import com.velvafen.mobile.delivery.event.timely.HomeFragmentTabChangeEvent;
import com.velvafen.mobile.delivery.home.ActivityMain;
import com.velvafen.mobile.delivery.home.drawer.DrawerToggleActivity;
import com.velvafen.mobile.delivery.pojo.AlertItemBeen;
import com.velvafen.mobile.delivery.pojo.AttractNewUserInfo;
import com.velvafen.mobile.delivery.pojo.DotBundle;
import com.velvafen.mobile.delivery.pojo.NavItemsBean;
import com.velvafen.mobile.delivery.pojo.NoAckResidentOrder;
import com.velvafen.mobile.delivery.pojo.OrderTaskInfo;
import com.velvafen.mobile.delivery.pojo.StartWorkResult;
import com.velvafen.mobile.delivery.pojo.WorkStatusAttendanceMsg;
import com.velvafen.mobile.delivery.pojo.netty.Transporter;
import com.velvafen.mobile.delivery.pojo.v2.Order;
import com.velvafen.mobile.delivery.scanner.ActivityBarcodeScanner;
import com.velvafen.mobile.delivery.utils.WaterMarkPageUtil;
import com.velvafen.mobile.delivery.view.BannerView;
import com.velvafen.mobile.delivery.view.CustomTabLayout;
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView;
import com.velvafen.mobile.resident.R;
import com.velvafen.mobile.resident.home.adapter.ResidentAdapter;
import com.velvafen.mobile.resident.home.adapter.StartWorkLimitAdapter;
import com.velvafen.mobile.resident.pojo.StartWorkLimitResult;
import com.velvafen.mobile.ui.DraggableFrameLayout;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.launch2.MainLauncher;
import k.i.g.f.m.workflow.WorkflowNode;
import app.order.barcode.SignFlowPresenter;
import app.common.permission.ContactDialogHelper;
import app.common.permission.OrderDialogs;
import app.common.permission.WorkModeUtils;
import app.click.ClickUtils;
import app.event.gateway.LocationPermissionUtils;
import app.exceptionreport.ArrowBubblePopup;
import app.exceptionreport.RandomCheckFloatWindow;
import app.navigation.RouteNavigator;
import app.mqtt.push.PushMessage2;
import app.core.delivery.resident.bank.BankFloatingHelper;
import app.resident.fragment.OrderSelectListener;
import app.resident.fragment.ResidentHomeFragment;
import app.resident.fragment.WorkStatusPoller;
import k.i.g.k.rank.map.BusinessDistrictMapDialog;
import app.resident.guide.GuideOverlay;
import app.order.presenter.ResidentHomePresenter;
import app.resident.task.presenter.ResidentWorkExtendedView;
import app.core.click.ClickDebounceUtils;
import app.util3.AppContextHolder;
import app.util3.CollectionUtils;
import app.util3.DisplayUtils;
import app.util3.EventParams;
import app.util3.RemoteConfig;
import app.util3.SharedPrefs;
import app.util3.ViewUtils;
import app.image.target.ImageRequestBuilder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The router registers the fragment under this path. Members used here but not declared here, such
 * as tabLayout, refreshLayout, currentMode, workStatus, attendanceStatus, mainHandler,
 * homeListener and emptyView, are inherited from ResidentHomeFragment.
 */
@Route(path = "/resident/FragmentResident")
public class FragmentResident extends ResidentHomeFragment implements ResidentWorkExtendedView, PopupWindow.OnDismissListener {

    /**
     * Bound tab strip; onViewCreated hands it to the inherited tabLayout field, which every tab
     * method here then uses.
     */
    @BindView(R.id.tab_resident_home)
    public CustomTabLayout residentHomeTabs;
    @BindView(R.id.rv_resident_list)
    public RecyclerView rvResidentList;
    @BindView(R.id.banner_resident)
    public BannerView bannerView;
    @BindView(R.id.fr_root)
    public ViewGroup flRoot;
    @BindView(R.id.flBankCard)
    public FrameLayout flBankCard;
    @BindView(R.id.layout_retry)
    public View layoutRetry;
    /**
     * Bound pull-to-refresh layout; onViewCreated assigns it to the inherited refreshLayout, which
     * the panel methods disable and hideNotice re-enables.
     */
    @BindView(R.id.srl_resident_home)
    public SmartRefreshLayout srlResidentHome;

    /**
     * Container for the four status panels below. Each show method makes it visible, shows exactly
     * one of layoutStartWork, layoutNoWork, layoutRework or layoutRetry, and hides the order list
     * and tabs.
     */
    @BindView(R.id.layout_work_status)
    public View layoutWorkStatus;
    @BindView(R.id.layout_start_work)
    public View layoutStartWork;
    @BindView(R.id.iv_resident_start_work_tip)
    public ImageView iv_resident_start_work_tip;
    @BindView(R.id.tv_resident_start_work_tip)
    public TextView tv_resident_start_work_tip;
    /**
     * Floating start-work-limit ball; it is made visible only when showStartWorkLimit finds a tip
     * with to-do items, and tapping it reopens the limit dialog.
     */
    @BindView(R.id.dfl_resident_start_work_limit)
    public DraggableFrameLayout draggableFrameLayout;


    @BindView(R.id.layout_no_work)
    public View layoutNoWork;
    @BindView(R.id.tv_no_work_title)
    public TextView tvNoWorkTitle;

    @BindView(R.id.tv_work_title)
    public TextView tvWorkTitle;
    @BindView(R.id.tv_work_sub_title)
    public TextView tvWorkSubTitle;
    @BindView(R.id.tv_work_content)
    public TextView tvWorkContent;

    @BindView(R.id.layout_rework)
    public View layoutRework;

    @BindView(R.id.tv_rework_title)
    public TextView tvReworkTitle;
    @BindView(R.id.tv_rework_sub_title)
    public TextView tvReworkSubTitle;
    @BindView(R.id.tv_rework_content)
    public TextView tvReworkContent;

    /**
     * Created in injectMethod and also stored as the inherited workPresenter, so the base class
     * and this class share one instance.
     */
    public ResidentHomePresenter presenter;
    public ResidentAdapter adapter;
    /**
     * Backing list handed to ResidentAdapter; showTaskList clears and refills it in place so the
     * adapter keeps the same reference, and onViewCreated replaces it just before building the
     * adapter.
     */
    public List<OrderTaskInfo> orderTaskList = new ArrayList<>();
    public ArrowBubblePopup bubblePopup = null;
    /**
     * Starts at -1 so the first setNavVisible call can never match it and always builds the tabs;
     * initTabLayout resets it for the same reason.
     */
    public int workStatus2 = -1;
    public boolean hasIncidentalTab = false;
    /**
     * Set true on every tab selection and overwritten by confirmWorkState; isWorking reports this
     * value.
     */
    public boolean tabSwitched = false;
    /**
     * Payload of the last "inshop.recommend.task" push; buildStartWorkParams returns it, so it is
     * null until such a push arrives.
     */
    public JSONObject recommendInfo;
    /**
     * Last badge count applied to the tag-3 tab, cached so showTaskCounts can reapply it after
     * rewriting the other tab labels.
     */
    public int incidentalOrderCount = 0;
    /**
     * Details text and to-do list come from the first start-work-limit tip;
     * showStartWorkLimitDialog renders them, and the text is parsed as HTML there.
     */
    public String startWorkDetailsTip = "";
    public List<StartWorkLimitResult.Todo> startWorkTodoList = null;
    public StartWorkLimitAdapter startWorkLimitAdapter = null;

    /**
     * Resolved through the application context at construction, so the title exists before the
     * fragment is attached and is reused for every tag-3 label.
     */
    public final String incidentalTabTitle =
            AppContextHolder.getAppContext().getString(R.string.rdt_home_tab_incidentally_order);
    /**
     * Static, so it is shared by every instance; set true in onResume and false in onPause, and
     * true before any lifecycle call.
     */
    public static boolean isResumed = true;

    @Override
    public int createLayoutId() {
        return R.layout.fragment_resident;
    }

    /**
     * Opens the business-district map dialog only while the host activity is alive. The dialog's
     * callback reruns the start-work request, and returns null because that callback type must
     * return a value.
     */
    @Override
    public void showNavItems(NavItemsBean navItemsBean) {
        Activity activity = getActivity();
        if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
            BusinessDistrictMapDialog businessDistrictMapDialog = new BusinessDistrictMapDialog(activity,
                    navItemsBean, () -> {
                        refreshWorkStatus();
                        return null;
                    });
            businessDistrictMapDialog.show();
        }
    }

    /**
     * Every branch completes workflowNode so the workflow can move on. Outside hotel and
     * smart-service modes it completes at once. In those modes the guide overlay shows until its
     * completion callback clears the "need_show_resident_guide_new" flag, which defaults to true.
     */
    @Override
    public void showRiderNotice(WorkflowNode workflowNode) {
        if (!WorkModeUtils.isHotelMode() && !WorkModeUtils.isSmartServiceMode()) {
            workflowNode.onCompleted();
        } else {
            GuideOverlay riderHomeGuide = GuideOverlay.getInstance(getActivity(), homeListener.getContentView3());
            boolean needShowResidentGuide = SharedPrefs.getInstance().getBoolean("need_show_resident_guide_new", true);
            if (needShowResidentGuide) {
                riderHomeGuide.show(() -> {
                    workflowNode.onCompleted();
                    SharedPrefs.getInstance().putBoolean("need_show_resident_guide_new", false);
                });
            } else {
                workflowNode.onCompleted();
            }
        }
    }

    /**
     * Discards results for a mode other than the current tab and asks for the current tab's list
     * instead. For example, if the tab moved from 1 to 2 while tab 1 was loading,
     * refreshListIfLogin(2) runs. Afterwards every pending callback and message on mainHandler is
     * removed, whichever branch ran.
     */
    @Override
    public void showTaskList(List<OrderTaskInfo> orderTaskInfos, int currentMode, boolean needSave) {
        if (this.currentMode == currentMode) {
            orderTaskList.clear();
            orderTaskList.addAll(orderTaskInfos);
            adapter.refreshAdapter();
        } else {
            presenter.refreshListIfLogin(this.currentMode);
        }
        mainHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Uses the same stale-tab guard as showTaskList. For tab 3 the text depends only on workStatus
     * via getEmptyText. For other tabs, workStatus 203 gives the all-orders-finished text and icon
     * before falling back to getEmptyText.
     */
    @Override
    public void showEmptyList(int curTab) {
        if (currentMode == curTab) {
            orderTaskList.clear();
            adapter.refreshAdapter();
            ImageView emptyIcon = emptyView.findViewById(R.id.iv_empty);
            String emptyMsg;
            if (curTab == 3) {
                emptyMsg = getEmptyText(emptyIcon);
            } else {
                if (workStatus == 203)  {
                    emptyMsg = getString(R.string.rdt_all_order_finish_title);
                    emptyIcon.setImageResource(R.drawable.icon_empty_no_order);
                } else {
                    emptyMsg = getEmptyText(emptyIcon);
                }
            }
            ((TextView) emptyView.findViewById(R.id.tv_empty)).setText(emptyMsg);
            adapter.setEmptyView(emptyView);
        } else {
            presenter.refreshListIfLogin(currentMode);
        }
    }

    /**
     * Sets the icon as a side effect and returns the matching text: workStatus 302 gives the
     * no-order icon with the rest title, and any other value gives the general icon with the other
     * title.
     */
    public final String getEmptyText(ImageView emptyIcon) {
        String emptyMsg;
        if (workStatus == 302) {
            emptyIcon.setImageResource(R.drawable.icon_empty_no_order);
            emptyMsg = getString(R.string.rdt_rest_empty_title);
        } else {
            emptyIcon.setImageResource(R.drawable.icon_empty_general);
            emptyMsg = getString(R.string.rdt_no_rest_empty_title);
        }
        return emptyMsg;
    }

    /**
     * Visibility is applied before the null check, so a null message still shows the no-work panel
     * with whatever title it last held.
     */
    @Override
    public void showAttendanceMsg(WorkStatusAttendanceMsg msg) {
        refreshLayout.setEnableRefresh(false);
        tabLayout.setVisibility(View.GONE);
        ViewUtils.setVisible(layoutWorkStatus, true);
        ViewUtils.setVisible(layoutStartWork, false);
        ViewUtils.setVisible(layoutNoWork, true);
        ViewUtils.setVisible(layoutRework, false);
        ViewUtils.setVisible(layoutRetry, false);
        ViewUtils.setVisible(rvResidentList, false);
        if (msg == null) { return; }
        tvNoWorkTitle.setText(msg.getTitle());
    }

    /**
     * Same panel switch as showAttendanceMsg, but for the start-work panel, which takes three text
     * lines from the message.
     */
    @Override
    public void showAttendanceResult(WorkStatusAttendanceMsg msg) {
        refreshLayout.setEnableRefresh(false);
        tabLayout.setVisibility(View.GONE);
        ViewUtils.setVisible(layoutWorkStatus, true);
        ViewUtils.setVisible(layoutStartWork, true);
        ViewUtils.setVisible(layoutNoWork, false);
        ViewUtils.setVisible(layoutRework, false);
        ViewUtils.setVisible(layoutRetry, false);
        ViewUtils.setVisible(rvResidentList, false);
        if (msg == null) { return; }
        tvWorkTitle.setText(msg.getTitle());
        tvWorkSubTitle.setText(msg.getSecondTitle());
        tvWorkContent.setText(msg.getAttendanceText());
    }

    @Override
    public void showAttendanceDone() {
        // Delegates to homeListener and leaves this fragment's panels untouched.
        homeListener.hideContent();
    }

    @Override
    public void showLoadingSpinner() {
        homeListener.setLoadingVisible(true);
    }

    /**
     * Shows the rework panel. As in the other panel methods, a null message leaves the previous
     * texts in place.
     */
    @Override
    public void showAttendanceUpdate(WorkStatusAttendanceMsg msg) {
        refreshLayout.setEnableRefresh(false);
        tabLayout.setVisibility(View.GONE);
        ViewUtils.setVisible(layoutWorkStatus, true);
        ViewUtils.setVisible(layoutStartWork, false);
        ViewUtils.setVisible(layoutNoWork, false);
        ViewUtils.setVisible(layoutRework, true);
        ViewUtils.setVisible(layoutRetry, false);
        ViewUtils.setVisible(rvResidentList, false);
        if (msg == null) {
            return;
        }
        tvReworkTitle.setText(msg.getTitle());
        tvReworkSubTitle.setText(msg.getSecondTitle());
        tvReworkContent.setText(msg.getAttendanceText());
    }

    /**
     * Dismisses the recommend bubble and clears the field; showRecommendBubble refuses to show a
     * new bubble while this field is non-null.
     */
    @Override
    public void clearAttendance() {
        PopupWindow window = bubblePopup;
        if (window != null) {
            window.dismiss();
            bubblePopup = null;
        }
    }

    /**
     * Retry panel with its retry button made visible; clicking ll_empty_empty (onRetry) reloads
     * the current tab.
     */
    @Override
    public void showWorkStatusError() {
        refreshLayout.setEnableRefresh(false);
        tabLayout.setVisibility(View.GONE);
        ViewUtils.setVisible(layoutWorkStatus, true);
        ViewUtils.setVisible(layoutStartWork, false);
        ViewUtils.setVisible(layoutNoWork, false);
        ViewUtils.setVisible(layoutRework, false);
        ViewUtils.setVisible(layoutRetry, true);
        ViewUtils.setVisible(rvResidentList, false);

        TextView errorTv = layoutRetry.findViewById(R.id.tv_empty);
        errorTv.setText("获取工作状态失败\n请点击刷新重试");
        layoutRetry.findViewById(R.id.tv_work_status_retry).setVisibility(View.VISIBLE);
    }

    /**
     * Rebuilds the tabs only when the work status or the presence of incidental orders has
     * changed, so repeated calls keep the current selection. Tag 0 is added only for work_status2
     * == 1, tags 1 and 2 always, and tag 3 only with incidental orders. The tag becomes
     * currentMode on selection. Adding the first tab to an empty TabLayout selects it, which fires
     * onTabSelected and loads that tab's list.
     */
    @Override
    public void setNavVisible(int work_status2, boolean hasIncidentalOrders) {
        if (this.workStatus2 == work_status2 && hasIncidentalTab == hasIncidentalOrders) {
            return;
        }
        tabLayout.removeAllTabs();
        if (work_status2 == 1) {
            tabLayout.addTab(tabLayout.newTab().setText("待接单").setTag(0));
        }
        tabLayout.addTab(tabLayout.newTab().setText("待取货").setTag(1));
        tabLayout.addTab(tabLayout.newTab().setText("待配送").setTag(2));
        // 有临时单 才显示临时单Tab
        if (hasIncidentalOrders) {
            tabLayout.addTab(tabLayout.newTab().setText(incidentalTabTitle).setTag(3));
        }
        this.workStatus2 = work_status2;
        hasIncidentalTab = hasIncidentalOrders;
    }

    /**
     * Finds the tab tagged 3 and rewrites its label. For example, badgeCount 5 gives the title
     * followed by " 5", while 0 or less gives the title alone. The selected tab carries the custom
     * TextView set in onTabSelected, so its text must be set there rather than on the tab.
     */
    @Override
    public void showBadgeCount(int badgeCount) {
        int count = tabLayout.getTabCount();
        for (int i = 0; i < count; i++) {
            TabLayout.Tab tabAt = tabLayout.getTabAt(i);
            if (tabAt != null && (Integer) tabAt.getTag() == 3) {
                // The count is kept even when no temporary-orders tab exists yet, because
                // showTaskCounts reapplies it after rewriting the other tab labels.
                incidentalOrderCount = badgeCount;
                String text = incidentalTabTitle;
                if (badgeCount > 0) {
                    text += " " + badgeCount;
                }
                if (tabAt.getCustomView() != null && tabAt.getCustomView() instanceof TextView) {
                    ((TextView) tabAt.getCustomView()).setText(text);
                } else {
                    tabAt.setText(text);
                }
            }
        }
    }

    /**
     * Opens the barcode scanner with intention 0 when attendanceStatus is 10 and 20 otherwise,
     * always asking it to finish after use.
     */
    @Override
    public void showStateDialog() {
        Bundle bundle = new Bundle();
        if (attendanceStatus == 10) {
            bundle.putInt("barcodeIntention", 0);
        } else {
            bundle.putInt("barcodeIntention", 20);
        }

        bundle.putBoolean("is_need_finished", true);

        Intent intent = ActivityBarcodeScanner.createIntent(getActivity());
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Restarts the presenter's start-work request; used after the map dialog, after a non-blocking
     * limit result, and from refreshTrackEvent.
     */
    public void refreshWorkStatus() {
        presenter.startWork();
    }

    /**
     * Rebuilds the tag 1 and tag 2 labels from their base text each time, so counts never stack.
     * For example, progressingCount 3 gives the tag-1 text plus " 3". The custom-view branch
     * matters because the selected tab shows its own TextView.
     */
    @Override
    public void showTaskCounts(int progressingCount, int cargoNotPickupCount) {
        int count = tabLayout.getTabCount();
        for (int i = 0; i < count; i++) {
            TabLayout.Tab tabAt = tabLayout.getTabAt(i);
            if (tabAt != null) {
                if ((Integer) tabAt.getTag() == 1) {
                    String text = "待取货";
                    if (tabAt.getCustomView() != null && tabAt.getCustomView() instanceof TextView) {
                        if (progressingCount > 0) {
                            text += " " + progressingCount;
                        }
                        ((TextView) tabAt.getCustomView()).setText(text);
                    } else {
                        if (progressingCount > 0) {
                            text += " " + progressingCount;
                        }
                        tabAt.setText(text);
                    }
                }
                if ((Integer) tabAt.getTag() == 2) {
                    String text = "待配送";
                    if (tabAt.getCustomView() != null && tabAt.getCustomView() instanceof TextView) {
                        if (cargoNotPickupCount > 0) {
                            text += " " + cargoNotPickupCount;
                        }
                        ((TextView) tabAt.getCustomView()).setText(text);
                    } else {
                        if (cargoNotPickupCount > 0) {
                            text += " " + cargoNotPickupCount;
                        }
                        tabAt.setText(text);
                    }
                }
            }
        }
        // The loop above only touches tags 1 and 2, so the cached incidental count is reapplied to
        // keep the tag-3 label current.
        showBadgeCount(incidentalOrderCount);
    }

    @Override
    public void setWorkingState(boolean isAttendance) {
        if (WorkModeUtils.isSmartServiceMode() && attendanceStatus != 10) {
            getActivity().findViewById(R.id.ll_scan).setAlpha(0.4f);
            getActivity().findViewById(R.id.ll_scan).setClickable(false);
        } else {
            getActivity().findViewById(R.id.ll_scan).setAlpha(1.0f);
            getActivity().findViewById(R.id.ll_scan).setClickable(true);
        }
    }

    /**
     * Stores the flag in tabSwitched, which isWorking later returns, and echoes it back to the
     * caller.
     */
    @Override
    public boolean confirmWorkState(boolean hasAttendanceTips) {
        tabSwitched = hasAttendanceTips;
        return hasAttendanceTips;
    }

    /**
     * The base injection runs first. The presenter is then created, attached to this view and
     * shared through workPresenter; onViewCreated and the lifecycle methods call it directly.
     */
    @Override
    public void injectMethod() {
        super.injectMethod();
        presenter = new ResidentHomePresenter();
        presenter.attachView(this);
        workPresenter = presenter;
    }

    @OnClick(R.id.ll_empty_empty)
    public void onRetry() {
        refreshHome();
    }

    /**
     * Skips work once detached. Otherwise it marks the refresh as user-initiated for the current
     * tab, then loads that tab.
     */
    @Override
    public void refreshHome() {
        if (isDetached()) {
            return;
        }
        presenter.markActiveRefresh(currentMode);
        presenter.refreshListIfLogin(currentMode);
    }

    /**
     * The presenter writes its order state into the same bundle the base class filled.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        presenter.saveOrder(outState);
    }

    /**
     * Compares each row's order id with the given order and redraws every matching row, not only
     * the first; an empty list does nothing.
     */
    @Override
    public void refreshOrderItem(Order order) {
        if (adapter.getData() != null && adapter.getData().size() > 0) {
            for (int i = 0; i < adapter.getData().size(); i++) {
                if (adapter.getData().get(i).getOrder().getId() == order.getId()) {
                    adapter.notifyItemChanged(i);
                }
            }
        }
    }

    /**
     * Switches to tab 1 first if needed. The no-ack dialog appears only for a non-empty list and
     * is shown over whatever activity is currently on top, not necessarily this fragment's host.
     */
    @Override
    public void showNoAckOrders(List<NoAckResidentOrder> list, DotBundle bundle) {
        if (getCurrentTab() != 1) {
            selectTab(1, tabLayout);
        }
        if (list != null && list.size() > 0) {
            DadaApplication.getInstance().getAppConfig().showNoAckResidentOrderDialog(
                    DadaApplication.getInstance().getActivityLifecycleTracker().getTopActivity(), list, bundle);
        }
    }

    @Override
    public void showAlert(AlertItemBeen been) {
        ContactDialogHelper.showAlertDialog(getActivity(), been);
    }

    /**
     * Clears the tabs and resets the cached nav state so the next setNavVisible always rebuilds.
     * It then installs the one listener that turns a tab selection into a mode change and a list
     * load.
     */
    public final void initTabLayout() {
        tabLayout.removeAllTabs();
        workStatus2 = -1;
        hasIncidentalTab = false;
        tabLayout.addOnTabSelectedListener(new TabLayout.BaseOnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                // The selected tab gets a freshly inflated TextView as its custom view, white when
                // the home guide flag is on; onTabUnselected removes it so the tab falls back to
                // its plain label.
                TextView tabLabel = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.tab_item_text, null);
                tabLabel.setText(tab.getText());
                if (getActivity() instanceof ActivityMain) {
                    ActivityMain act = (ActivityMain) getActivity();
                    if (DrawerToggleActivity.isHomeGuideEnabled) {
                        tabLabel.setTextColor(getResources().getColor(R.color.white_ffffff));
                    }
                }
                tab.setCustomView(tabLabel);

                tabSwitched = true;

                // Tags are always Integers set by setNavVisible, and this value drives every
                // currentMode check in the class.
                currentMode = (Integer) tab.getTag();
                EventBus.getDefault().post(new HomeFragmentTabChangeEvent(currentMode));

                presenter.refreshListIfLogin(currentMode);
                // Any open recommend bubble is dismissed on a tab change, since it is anchored to
                // the tab that was selected.
                clearAttendance();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                tab.setCustomView(null);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Restores the list view, then lets the presenter reload the current tab if it judges it
     * needed.
     */
    @Override
    public void showStartWorkTip() {
        hideNotice();
        presenter.refreshIfNeeded(currentMode);
    }

    @Override
    public void hideStartWorkTip() {
        draggableFrameLayout.setVisibility(View.GONE);
    }

    @Override
    public void setButtonsEnabled(boolean hasTasks, boolean cached, boolean showLoading) {
        // Settles the recommended-task load: its loading state and the pull refresh.
        presenter.hideLoadingIfNeeded(showLoading);
        // Ends the pull-refresh animation on every call, whatever the flags say about the data.
        refreshLayout.finishRefresh();
    }

    @Override
    public void hideNotice() {
        tabLayout.setVisibility(View.VISIBLE);
        refreshLayout.setEnableRefresh(true);
        ViewUtils.setVisible(layoutWorkStatus, false);
        ViewUtils.setVisible(rvResidentList, true);
    }

    @Override
    public void handlePushMessage(PushMessage2 msg) {
        // The base class handles the message first; only a message carrying trans data goes
        // further.
        super.handlePushMessage(msg);
        if (msg != null && msg.pack != null && msg.pack.getTransData() != null) {
            TransData transData = msg.pack.getTransData();

            String cmd = transData.getAction();

            JSONObject actionData;
            try {
                // An unparsable payload is logged and the message dropped, so neither the badge
                // nor recommendInfo changes.
                actionData = JSON.parseObject(transData.getActionData());
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }

            // Recommend pushes are ignored while workStatus is 302. Otherwise the tag-3 badge
            // takes recommendedTaskNum. If tab 3 is open, a bubble is anchored to that tab's
            // custom view, which exists because it is the selected tab.
            if ("inshop.recommend.task".equals(cmd) && workStatus != 302) {
                showBadgeCount(actionData.getIntValue("recommendedTaskNum"));
                if (getCurrentTab() == 3) {
                    final int count = tabLayout.getTabCount();

                    for (int i = 0; i < count; i++) {
                        final TabLayout.Tab tab = tabLayout.getTabAt(i);
                        if ((Integer) tab.getTag() == 3) {
                            if (tab.getCustomView() != null) {
                                showRecommendBubble(tab.getCustomView(), "运单有更新");
                            }
                            break;
                        }
                    }
                }
                recommendInfo = actionData;
            }
        }
    }

    /**
     * Shows at most one bubble at a time: any guard failure, or a bubble already open, returns
     * without change. The arrow view is the popup's custom view, and only the tvContent text view
     * of the second inflated layout is added as content. A tap on the arrow, debounced, reloads
     * the current tab's list. The arrow offset is 14dp converted to pixels.
     */
    public final void showRecommendBubble(View refView, String msg) {

        if (TextUtils.isEmpty(msg) || refView == null || getActivity() == null) {
            return;
        }

        if (bubblePopup != null) {
            return;
        }

        ArrowBubblePopup popup = new ArrowBubblePopup(getActivity());

        View arrowView = View.inflate(getActivity(), R.layout.view_bubble_arrow_top_new, null);
        popup.setCustomView(arrowView);
        popup.setOutsideTouchable(false);
        popup.setTouchable(true);
        popup.setFocusable(false);

        TextView textView = View.inflate(getActivity(), R.layout.layout_recommend_bubble, null)
                .findViewById(R.id.tvContent);
        textView.setText(msg);

        arrowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickDebounceUtils.isDebounced(v)) {
                    return;
                }
                presenter.refreshListIfLogin(currentMode);
            }
        });

        popup.addContentView(textView);
        popup.showWithArrow(refView, DisplayUtils.dpToPx(getActivity(), 14.0f));
        bubblePopup = popup;
    }

    /**
     * In hotel mode the countdown window is removed before starting, so repeated resumes do not
     * stack windows. The bank floater is shown only for a logged-in rider.
     */
    @Override
    public void onResume() {
        super.onResume();
        isResumed = true;
        if (WorkModeUtils.isHotelMode()) {
            RandomCheckFloatWindow.CountDownController.removeView2();
            RandomCheckFloatWindow.CountDownController.start(getActivity());
        }
        presenter.refreshIfNeeded(currentMode);
        if (Transporter.isLogin()) {
            BankFloatingHelper.showBankFloating(this, flBankCard);
        }
    }

    /**
     * Stops status polling and removes the countdown window, which onResume recreates.
     */
    @Override
    public void onPause() {
        super.onPause();
        isResumed = false;
        WorkStatusPoller.INSTANCE.cancelPolling();
        RandomCheckFloatWindow.CountDownController.removeView2();
    }

    @Override
    public boolean isWorking() {
        return tabSwitched;
    }

    /**
     * Request code 1000 is the one used when a start-work to-do page opens; any return from it
     * reloads the limits, whatever resultCode is.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1000) {
            presenter.loadStartWorkLimit();
        }
    }

    /**
     * Sends a real-time log entry with the current work mode and its name each time the fragment
     * is created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HashMap<String, Object> params = EventParams.create()
                .put("curWorkMode", WorkModeUtils.getCurrentWorkMode())
                .put("curWorkModeName", WorkModeUtils.getWorkModeName()).getParams();
        AppLogSender.setRealTimeLog(String.valueOf(1006056), params);
    }

    public void onLoginStateChanged() {
        checkLoginState();
    }

    /**
     * Supplies the last recommend-push payload to the start-work request, or null if none arrived.
     */
    @Override
    public JSONObject buildStartWorkParams() {
        return recommendInfo;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOfflineUploadEvent(OfflineUploadResidentEvent event) {
        try {
            if (event.getType() == 1 && event.getOrderid() != null) {
                if (currentMode == 2) {
                    refreshHome();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sticky, so an event posted before registration is still delivered on registering; with no
     * threadMode it runs on the posting thread.
     */
    @Subscribe(sticky = true)
    public void uniquePassiveOrderAlertEvent(GetNoAckResidentListEvent event) {
        loadHomeIfMainActivity();
    }

    /**
     * Loads resident status only when ActivityMain is the top activity.
     */
    public void loadHomeIfMainActivity() {
        if (DadaApplication.getInstance().getActivityLifecycleTracker().getTopActivity() instanceof ActivityMain) {
            presenter.loadResidentStatus();
        }
    }

    @Override
    public void onApiError(ApiResponse response) {
        if (response != null) {
            OrderDialogs.showEpidemicDialog(getActivity(), response);
        }
    }

    @Override
    public void showStartWorkResult(StartWorkResult result) {
        if (result.haveSomethingTodo()) {
            RouteNavigator.openStartWorkPrepare(result);
        }
    }

    /**
     * Pending handler messages are removed and the presenter detached before the base teardown, so
     * later callbacks do not touch the views being destroyed.
     */
    @Override
    public void onDestroyView() {
        mainHandler.removeCallbacksAndMessages(null);
        presenter.detachView();
        GuideOverlay.releaseInstance();
        clearAttendance();
        super.onDestroyView();
    }

    /**
     * Guarded because the presenter only exists once injectMethod has run.
     */
    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.onDestroy();
            presenter.disposeRequests();
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSlideGrayOrSwitchEvent(UpdateSlideGrayOrSwitchEvent event) {
        // 刷新灰度和开关
        if (adapter != null) {
            // Redraws all rows so they pick up the current gray-release and switch values.
            adapter.notifyDataSetChanged();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showOrHideBankFloating(ResidentBankShowOrHideEvent event) {
        // A null show flag changes nothing; true and false map to VISIBLE and GONE on the bank
        // floater.
        if (event != null && event.getShow() != null) {
            if (event.getShow()) {
                BankFloatingHelper.setBankFloatingVisibility(View.VISIBLE);
            } else {
                BankFloatingHelper.setBankFloatingVisibility(View.GONE);
            }
        }
    }

    /**
     * Acts only when the list has rows. It first confirms every listed no-ack order id in one
     * request, then smooth-scrolls to each row whose order id matches the event's.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void smoothToPosition(NoAckSmoothToPositionEvent event) {
        if (adapter.getData() != null && adapter.getData().size() > 0) {
            if (CollectionUtils.isNotEmpty(event.getNoAckResidentOrders())) {
                List<Long> orderIds = new ArrayList<>();
                for (NoAckResidentOrder noAckResidentOrder : event.getNoAckResidentOrders()) {
                    orderIds.add(noAckResidentOrder.getOrderId());
                }
                presenter.requestOrderConfirm(orderIds, "");
            }
            for (int i = 0; i < adapter.getData().size(); i++) {
                if (adapter.getData().get(i).getOrder().getId() == event.getOrderId()) {
                    scrollToPosition(i);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshTrackEvent(RefreshInShopTrackEvent event) {
        if (presenter != null) {
            presenter.startWork();
        }
    }

    /**
     * Only tabs 1 and 2 reload after the training dialog is acknowledged; other tabs are left as
     * they are.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSceneTrainDialogAckEvent(SceneTrainDialogAckOKRefreshDataEvent event) {
        switch (currentMode) {
            case 1:
            case 2:
                refreshHome();
                break;
            default:
                break;
        }
    }

    public final void scrollToPosition(int position) {
        rvResidentList.smoothScrollToPosition(position);
    }

    /**
     * A logged-in rider leaves the current panels unchanged.
     */
    public final void checkLoginState() {
        // When logged out, the retry panel shows a login prompt with its retry button hidden,
        // unlike showWorkStatusError, which keeps the button.
        if (!Transporter.isLogin()) {
            refreshLayout.setEnableRefresh(false);
            tabLayout.setVisibility(View.GONE);
            ViewUtils.setVisible(layoutWorkStatus, true);
            ViewUtils.setVisible(layoutStartWork, false);
            ViewUtils.setVisible(layoutNoWork, false);
            ViewUtils.setVisible(layoutRework, false);
            ViewUtils.setVisible(layoutRetry, true);
            ViewUtils.setVisible(rvResidentList, false);

            TextView errorTv = layoutRetry.findViewById(R.id.tv_empty);
            errorTv.setText("获取工作状态失败\n请先登录/注册");
            layoutRetry.findViewById(R.id.tv_work_status_retry).setVisibility(View.GONE);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // These base fields are assigned before super.onViewCreated, so they are already set when
        // the base method runs.
        tabLayout = residentHomeTabs;
        super.bannerView = bannerView;
        refreshLayout = srlResidentHome;
        super.onViewCreated(view, savedInstanceState);
        // Uses the presenter, so injectMethod must have run before the view is created.
        presenter.startFloatingWindowWorkflow(getActivity());

        initTabLayout();
        // A new list per view creation, so the adapter never shares rows with a previous view's
        // adapter.
        orderTaskList = new ArrayList<>();

        adapter = new ResidentAdapter(getActivity(), orderTaskList, new OrderSelectListener() {
            // Callback for the adapter's own order-select action, which accepts the order with the
            // same -1L and empty-string arguments as a row tap.
            @Override
            public void onOrderSelected(Order order) {
                // A logged-out rider is sent to the main launcher and nothing is accepted.
                if (!Transporter.isLogin()) {
                    MainLauncher.launchMain(getActivity());
                    return;
                }
                SignFlowPresenter.getInstance().acceptTask(getActivity(), order, -1L, "");
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Taps that come too soon after the last one are dropped. A logged-out rider is
                // sent to the launcher. A missing row or order ends the tap, and otherwise the
                // order is accepted.
                if (ClickUtils.instance.isClickTooFast()) { return; }
                if (!Transporter.isLogin()) {
                    MainLauncher.launchMain(getActivity());
                    return;
                }
                if (FragmentResident.this.adapter.getItem(position) == null)
                    return;
                Order order = FragmentResident.this.adapter.getItem(position).getOrder();
                if (order == null)
                    return;
                SignFlowPresenter.getInstance().acceptTask(getActivity(), order, -1L, "");
            }
        });
        adapter.setOnItemChildClickListener(childClickListener);
        rvResidentList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Fixed size and disabled nested scrolling keep the list from resizing or scrolling on its
        // own inside the refresh layout.
        rvResidentList.setHasFixedSize(true);
        rvResidentList.setAdapter(adapter);
        rvResidentList.setNestedScrollingEnabled(false);

        setupBanner();
        // Shows the login prompt panel at once for a logged-out rider, before any presenter result
        // arrives.
        checkLoginState();
        WaterMarkPageUtil.Companion.getInstance().addWatermark(flRoot);
        // Tapping the start-work-limit ball, debounced, reopens the dialog built from the cached
        // tip and to-dos.
        draggableFrameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickDebounceUtils.isDebounced(v)) { return; }
                showStartWorkLimitDialog();
            }
        });
    }


    /**
     * Field initialised with the fragment and attached in onViewCreated. It applies the same
     * debounce, login and null-order guards as a row tap, then dispatches on the clicked child's
     * id.
     */
    public BaseQuickAdapter.OnItemChildClickListener childClickListener = new BaseQuickAdapter.OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            if (ClickUtils.instance.isClickTooFast()) { return; }
            if (!Transporter.isLogin()) {
                MainLauncher.launchMain(getActivity());
                return;
            }
            if (FragmentResident.this.adapter.getItem(position) == null
                    || FragmentResident.this.adapter.getItem(position).getOrder() == null) {
                return;
            }

            Order order = FragmentResident.this.adapter.getItem(position).getOrder();
            int viewId = view.getId();
            // The recruit icon opens the order's attract link in a web view; with no attract info
            // it does nothing.
            if (viewId == R.id.ll_resident_attract) {
                // 点击招聘图标 跳转到招聘链接
                if (order == null) {
                    return;
                }
                AttractNewUserInfo attractNewUserInfo = order.getAttract_new_user_info();
                if (attractNewUserInfo == null) {
                    return;
                }
                startActivity(ActivityWebView.createIntent(getActivity(), attractNewUserInfo.getLink_url()));
            } else if (viewId == R.id.tv_resident_operate_left) {
                boolean continueFlag = presenter.checkOrderGuide(getActivity(), order);
                if (!continueFlag) { return; }
                presenter.dispatchOrderProcess(order);
            } else if (viewId == R.id.psbtn_resident_operate_right) {
                boolean flag = presenter.checkOrderGuide(getActivity(), order);
                if (!flag) { return; }
                presenter.handleOrderClick(order);
            }
        }
    };

    /**
     * Start-work entry. The permission text depends on mode: smart-service asks for nearby orders,
     * others for accepting orders. A false result from the fine-location request ends the click.
     */
    @OnClick(R.id.tv_work_start_work)
    public void onStartWorkClick() {
        String acceptOrderMessage = AppContextHolder.getAppContext().getString(R.string.request_location_permission_accept_order);
        String requestPermissionDescription = WorkModeUtils.isSmartServiceMode() ?
                AppContextHolder.getAppContext().getString(R.string.request_location_permission_accept_nearby_order) : acceptOrderMessage;

        boolean hasFineLocationPermission = LocationPermissionUtils.INSTANCE
                .requestFineLocationPermission(getActivity(), requestPermissionDescription);

        if (!hasFineLocationPermission) {
            return;
        }

        // Only in hotel mode, and only when the remote flag equals 1, does a missing background
        // permission show the forced dialog and stop. For example, with the flag at its default 0
        // the check is skipped and the limits load.
        if (WorkModeUtils.isHotelMode()) {
            int high = RemoteConfig.getInt("a_force_background_location_permission", 0);
            if (!LocationPermissionUtils.INSTANCE.hasBackgroundLocationPermission() && high == 1) {
                LocationPermissionUtils.INSTANCE.showForceOpenLocationDialog(getActivity(),
                        getString(R.string.force_background_location_permission_title),
                        getString(R.string.force_background_location_permission_msg));
                return;
            }
        }
        presenter.loadStartWorkLimit();
    }

    /**
     * Only the first tip is read. If it has to-dos, its icon and text fill the ball, the details
     * and to-dos are cached, and the ball and dialog appear, so start-work waits. A null response,
     * no tips, or a first tip without to-dos all hide the ball and go straight to startWork.
     */
    @Override
    public void showStartWorkLimit(StartWorkLimitResult resp) {
        if (resp != null) {
            List<StartWorkLimitResult.Tip> workLimitTipList = resp.getTipList();
            if (CollectionUtils.isNotEmpty(workLimitTipList)) {
                StartWorkLimitResult.Tip tip = workLimitTipList.get(0);
                if (CollectionUtils.isNotEmpty(tip.getTodoList())) {
                    //显示小球
                    String sideIconUrl = tip.getSideIconUrl();
                    if (!TextUtils.isEmpty(sideIconUrl)) {
                        new ImageRequestBuilder().context(iv_resident_start_work_tip.getContext())
                                .url(sideIconUrl)
                                .into(iv_resident_start_work_tip);
                    }

                    String sideTip = tip.getSideTip();
                    if (!TextUtils.isEmpty(sideTip)) {
                        tv_resident_start_work_tip.setText(sideTip);
                    }

                    startWorkDetailsTip = tip.getDetailsTip();
                    startWorkTodoList = tip.getTodoList();

                    draggableFrameLayout.setVisibility(View.VISIBLE);

                    //显示弹窗
                    showStartWorkLimitDialog();
                } else {
                    refreshWorkStatus();
                    draggableFrameLayout.setVisibility(View.GONE);
                }
            } else {
                refreshWorkStatus();
                draggableFrameLayout.setVisibility(View.GONE);
            }
        } else {
            refreshWorkStatus();
            draggableFrameLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing once the host activity is gone. Otherwise it builds a bottom dialog from the
     * cached details and to-dos, using the compact HTML mode on API 24 and later and the legacy
     * parser below that.
     */
    public final void showStartWorkLimitDialog() {
        Activity activity = getActivity();
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            return;
        }

        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_start_work_limit_view, null);
        TextView tv_start_work_limit_title = dialogView.findViewById(R.id.tv_start_work_limit_title);
        TextView ll_start_work_limit_known = dialogView.findViewById(R.id.tv_start_work_limit_known);
        RecyclerView rv_start_work_limit = dialogView.findViewById(R.id.rv_start_work_limit);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            tv_start_work_limit_title.setText(Html.fromHtml(startWorkDetailsTip,
                    Html.FROM_HTML_MODE_COMPACT));
        } else {
            tv_start_work_limit_title.setText(Html.fromHtml(startWorkDetailsTip));
        }
        MultiDialogView dialog = new MultiDialogView.Builder(getActivity())
                .setTag("showStartWorkLimitsDialog")
                .setStyle(MultiDialogView.Style.CustomBottom)
                .setCustomView(dialogView)
                .create()
                .setCancelable(true);

        // The to-do list is only bound when non-empty, so the dialog may show the title alone.
        if (CollectionUtils.isNotEmpty(startWorkTodoList)) {
            startWorkLimitAdapter = new StartWorkLimitAdapter(startWorkTodoList);
            rv_start_work_limit.setAdapter(startWorkLimitAdapter);
            rv_start_work_limit.setLayoutManager(new LinearLayoutManager(activity));
            startWorkLimitAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    if (view.getId() == R.id.tv_item_start_work_do) {
                        Activity activity = getActivity();
                        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
                            return;
                        }

                        // Bounds and null checks on the cached list stop a stale position or an
                        // item without an operation URL from opening anything.
                        if (position < 0 || position >= startWorkTodoList.size() || startWorkTodoList.get(position) == null
                                || startWorkTodoList.get(position).getOperation() == null
                                || TextUtils.isEmpty(startWorkTodoList.get(position).getOperation().getUrl())) {
                            return;
                        }

                        // The dialog is dismissed before the page opens; request code 1000 makes
                        // onActivityResult reload the limits on return.
                        dialog.dismiss();

                        startActivityForResult(ActivityWebView.createIntent(activity,
                                startWorkTodoList.get(position).getOperation().getUrl()), 1000);
                    }
                }
            });
        }

        dialog.show();

        // The acknowledge button only dismisses, debounced; it does not start work, which waits
        // for a later limit check.
        ll_start_work_limit_known.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickDebounceUtils.isDebounced(v)) {
                    return;
                }
                dialog.dismiss();
            }
        });
    }
}
