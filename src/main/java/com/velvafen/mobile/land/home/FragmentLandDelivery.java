/*
 * Runs the land delivery home page. The brand list drives everything: showBrands picks a tab and
 * its orderSource, and refreshTabContent and refreshAll then load modules, notices, activities,
 * float windows, the SMS check and the task chain for that source. The presenters call back into
 * the view methods here, which toggle error views, fill the module list, show float cards and open
 * dialogs. Track start and close go through trackPresenter, with a confirm or status dialog and a
 * real-time log entry. The shared state is orderSource, tabIndex, selectedBrand and moduleItems,
 * plus SharedPrefs keys for the current supplier and for the day the bank-card card was closed.
 */
package com.velvafen.mobile.land.home;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.velvafen.basic.module.applog.v3.AppLogSender;
import com.velvafen.basic.module.pojo.netty.TransPack;
import com.velvafen.mobile.delivery.common.base.ImdadaActivity;
import com.velvafen.mobile.delivery.event.CommMessageNotifyEvent;
import com.velvafen.mobile.delivery.event.land.LandScoreEvent;
import com.velvafen.mobile.delivery.event.land.OpenFetchEvent;
import com.velvafen.mobile.delivery.event.land.RefreshLuoDiPageEvent;
import com.velvafen.mobile.delivery.home.ActivityMain;
import com.velvafen.mobile.delivery.pojo.AlertItemBeen;
import com.velvafen.mobile.delivery.pojo.CommWorkStateBean;
import com.velvafen.mobile.delivery.pojo.CustomTabTitle;
import com.velvafen.mobile.delivery.pojo.DotInfo;
import com.velvafen.mobile.delivery.pojo.LandDeliveryListenOrderEvent;
import com.velvafen.mobile.delivery.pojo.landdelivery.LandRankData;
import com.velvafen.mobile.delivery.pojo.landdelivery.LandScoreData;
import com.velvafen.mobile.delivery.pojo.landdelivery.Supplier;
import com.velvafen.mobile.delivery.view.CustomSwitchTabView;
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView;
import com.velvafen.mobile.land.R;
import com.velvafen.mobile.land.event.LuodiTrackOkEvent;
import com.velvafen.mobile.land.home.activities.ActivityLandCommActivities;
import com.velvafen.mobile.land.home.activities.ActivityLandNewPersonGiftActivities;
import com.velvafen.mobile.land.home.adapter.LandDeliveryHomeAdapter;
import com.velvafen.mobile.land.pojo.HomeCardMyAct;
import com.velvafen.mobile.land.pojo.LandBrandItemBean;
import com.velvafen.mobile.land.pojo.LandBrandList;
import com.velvafen.mobile.land.pojo.LandHomeFloatWindowInfo;
import com.velvafen.mobile.land.pojo.TrackStateInfo;
import com.velvafen.mobile.ui.view.button.CommonButtonLinearLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import app.core.click.ClickGuard;
import app.navigation.RouteNavigator;
import app.mqtt.push.PushMessage2;
import web.urls.WebUrls;
import app.dialog.callback2.BaseDialogHelper;
import app.client.module.delivery.home.HomeTabView;
import app.client.module.delivery.home.HomeTabViewDefaults;
import app.web.cookie.ScheduleView;
import k.i.g.f.m.homead.HomeAdView;
import k.i.g.f.m.notice.contract.NoticeTaskView;
import app.banner.BannerManager;
import app.banner.NewGuyGuidePresenter;
import app.common.permission.ContactDialogHelper;
import app.common.permission.OrderDialogs;
import app.common.permission.WorkModeUtils;
import app.dot.report.DotReporter;
import app.event.gateway.LocationPermissionUtils;
import app.home.view.HomeView;
import app.home.view.DeliveryView;
import app.home.card.ItemSpacingDecoration;
import app.home.presenter.LandHomePresenter;
import app.home.presenter.LandTrackPresenter;
import land.listen.OrderListenCache;
import app.base.fragment.BaseFragment;
import app.util3.AppContextHolder;
import app.util3.CollectionUtils;
import app.common.permission.DateUtils2;
import app.util3.EventParams;
import app.util3.JsonUtil2;
import app.util3.SharedPrefs;
import app.image.target.ImageRequestBuilder;
import app.util3.DisplayUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

/**
 * Acts as the view for several presenter and host interfaces at once, so many overrides below are
 * empty no-ops that only satisfy an interface.
 */
@Route(path = "/land/FragmentLandDelivery")
public class FragmentLandDelivery extends BaseFragment implements HomeTabView, HomeView, DeliveryView,
        PopupWindow.OnDismissListener, LandDeliveryHomeAdapter.ItemChildClickListener, NoticeTaskView {

    /**
     * The whole scrolling page. showBrandFailure hides it behind the root error view, and
     * showBrands makes it visible again.
     */
    @BindView(R.id.nsv_land_resident_content_root)
    public NestedScrollView nsResidentContentRoot;

    /**
     * Module list. showModules hides it when it gets a null list and shows it again when it gets
     * any non-null one.
     */
    @BindView(R.id.rv_land_delivery_module_list)
    public RecyclerView rvModuleList;

    /**
     * Holds the bank-card float card. onPause, resetState and the close button all hide it.
     */
    @BindView(R.id.fl_land_bank_card)
    public FrameLayout flLandBankCard;

    @BindView(R.id.iv_land_bank_card)
    public ImageView ivLandBankCard;

    @BindView(R.id.iv_land_bank_card_close)
    public ImageView ivLandBankCardClose;

    /**
     * Contains the ViewStub for the brand-load error, which covers the whole page.
     */
    @BindView(R.id.fl_land_home_root_container)
    public FrameLayout flLandHomeRootContainer;

    /**
     * Contains the ViewStub for the module-load error, which replaces only the module list.
     */
    @BindView(R.id.fl_land_home_page_container)
    public FrameLayout flLandHomePageContainer;

    /**
     * Created in initView with the orderSource current at that moment. refreshTabContent keeps it
     * in step when the tab changes.
     */
    public LandDeliveryHomeAdapter adapter;

    /**
     * Set only when the host context implements ScheduleView, and cleared in onDestroyView.
     * onDismiss calls it.
     */
    public ScheduleView hostListener;

    /**
     * All four are created in injectMethod. Three are attached to this view there and detached in
     * onDestroyView. tabPresenter is never attached; it receives this as an argument of
     * loadBanners instead.
     */
    public NewGuyGuidePresenter dataPresenter = null;
    public LandHomePresenter homePresenter = null;
    public LandTrackPresenter trackPresenter = null;
    public BannerManager tabPresenter = null;

    /**
     * Both error views are inflated lazily from their ViewStubs the first time they are needed,
     * then only shown or hidden. A ViewStub removes itself from the layout once inflated, so the
     * inflated view has to be cached.
     */
    public View pageErrorView = null;
    public View rootErrorView = null;
    /**
     * Tabs from the last non-empty brand list. onTabSelected indexes into it, and a tab callback
     * is only installed in the branch that sets it.
     */
    public List<LandBrandItemBean> brandItems = null;
    /**
     * Defaults to 1, and any brand whose orderSource is null also maps to 1.
     */
    public int orderSource = 1;
    /**
     * Stays -1 until the first non-empty brand list arrives. While it is -1, showBrands does not
     * try to keep a previous selection.
     */
    public int tabIndex = -1;
    public LandBrandItemBean selectedBrand = null;
    /**
     * Formatted date of the day the bank-card card was last closed. showFloatWindows compares it
     * with today's formatted date.
     */
    public String floatWindowCloseDate;
    /**
     * Owned by the fragment. showModules copies into this same list and never replaces it, and
     * resetState clears it in place.
     */
    public List<MultiItemEntity> moduleItems;

    @Override
    public int createLayoutId() {
        return R.layout.fragment_land_delivery;
    }

    @Override
    public void injectMethod() {
        tabPresenter = new BannerManager();
        dataPresenter = new NewGuyGuidePresenter();
        homePresenter = new LandHomePresenter();
        trackPresenter = new LandTrackPresenter();
        dataPresenter.attachView(this);
        trackPresenter.attachView(this);
        homePresenter.attachView(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView touches rvModuleList, so it runs only after super.onCreateView has produced the
        // view.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        initView();
        return view;
    }

    public final void initView() {
        // If the key is missing the default is an empty string, so the bank card is treated as not
        // closed on any day.
        floatWindowCloseDate = SharedPrefs.getDefault().getString("land_home_float_windows_closed", "");

        moduleItems = new ArrayList<>();
        // Starts with no data. Items reach the adapter only through updateAdapterData.
        adapter = new LandDeliveryHomeAdapter(orderSource, null);
        adapter.setOnItemChildViewClickListener(this);
        rvModuleList.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rvModuleList.setLayoutManager(layoutManager);
        rvModuleList.addItemDecoration(new ItemSpacingDecoration());

        // The home float ad follows scrolling. It is shown as soon as the user starts dragging and
        // hidden after a delay once the list stops. The settling state leaves it as it is.
        rvModuleList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    HomeAdView.hideAdDelayed();
                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    HomeAdView.showAd();
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommMessageNotifyEvent(CommMessageNotifyEvent commMessageNotifyEvent) {
        if (commMessageNotifyEvent.getNotificationMessage() == null
                || TextUtils.isEmpty(commMessageNotifyEvent.getNotificationMessage().getBusinessType())) {
            return;
        }
        if ("280".equals(commMessageNotifyEvent.getNotificationMessage().getBusinessType())) {
            Activity currentActivity = getActivity();
            // Checks that the activity is still alive, so no activity is started from one that is
            // destroyed or finishing.
            if (currentActivity != null && !currentActivity.isDestroyed() && !currentActivity.isFinishing()) {
                ImdadaActivity.startActivityWithAnimation(currentActivity, ActivityLandCommActivities.createIntent(currentActivity, commMessageNotifyEvent.getNotificationMessage()), R.anim.slide_in_bottom, R.anim.slide_out_bottom);
            }
        } else if ("281".equals(commMessageNotifyEvent.getNotificationMessage().getBusinessType())) {
            Activity currentActivity = getActivity();
            if (currentActivity != null && !currentActivity.isDestroyed() && !currentActivity.isFinishing()) {
                ImdadaActivity.startActivityWithAnimation(currentActivity, ActivityLandNewPersonGiftActivities.newIntent(currentActivity, commMessageNotifyEvent.getNotificationMessage()), R.anim.slide_in_bottom, R.anim.slide_out_bottom);
            }
        }
    }

    @Override
    public void onDestroyView() {
        // The presenters are detached before super tears down the view, and hostListener is
        // dropped so no callback reaches the old host.
        homePresenter.detachView();
        trackPresenter.detachView();
        dataPresenter.detachView();
        hostListener = null;
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement ScheduleView leaves hostListener null.
        if (context instanceof ScheduleView) {
            hostListener = (ScheduleView) context;
        }

    }

    /**
     * This and the next several overrides are no-ops on this page.
     */
    @Override
    public void selectTab2(int index) {

    }

    @Override
    public void showBanner(View view) {

    }

    @Override
    public void hideBanner() {

    }

    @Override
    public void showStateDialog(View topView, View header, CommWorkStateBean commStateBean) {

    }

    @Override
    public void onPushMessage(PushMessage2 pushMessage) {
        // Acts only on pushes whose transport data carries the pickup-order push action. Every
        // other push, or one with a missing pack or trans data, is dropped.
        if (pushMessage != null && pushMessage.pack != null && pushMessage.pack.getTransData() != null && "exp.pickup.order.push.v2".equals(pushMessage.pack.getTransData().getAction())) {
            // Reports dot 102 for every matching push. Dot 104 is reported only when the built
            // event has at least one log id, with order type 1 set on its bundle.
            DotReporter.reportDot(new DotInfo(102, pushMessage.bundle));

            LandDeliveryListenOrderEvent event = new LandDeliveryListenOrderEvent(pushMessage.bundle, pushMessage.pack);
            if (event.getLogIds() != null && event.getLogIds().size() > 0) {
                DotReporter.reportDot(new DotInfo(104, event.getDotBundle().setOrderType(1)));
            }

            // The event goes to the shared listen-order cache whether or not dot 104 was reported.
            OrderListenCache.obtain().onListenOrder(event);
        }
    }

    @Override
    public void setRefreshing(boolean b) {

    }

    @Override
    public void reloadData() {
        // Reloads banners and brands. The brand result comes back through showBrands or
        // showBrandFailure, and the root retry button uses this path.
        tabPresenter.loadBanners(this);
        homePresenter.loadBrands();
    }

    @Override
    public void showEmptyState() {

    }

    @Override
    public void showTimer(long time) {

    }

    @Override
    public void setButtonEnabled(boolean isAlive) {

    }

    @Override
    public void dismissProgress() {

    }

    @Override
    public void onHomeShown() {
        HomeTabViewDefaults.onHomeShown(this);
    }

    @Override
    public boolean ifNeedEventBus() {
        return true;
    }

    @Override
    public void onDismiss() {
        // Closing the popup is reported to the host as a network error.
        hostListener.onNetworkError();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void trackOk(LuodiTrackOkEvent event) {
        // Type 2 starts tracking straight from the event. Any other type goes to submitTrackEvent.
        if (event.type == 2) {
            trackPresenter.startTrackByEvent(event);
        } else {
            trackPresenter.submitTrackEvent(event);
        }
    }

    /**
     * 京东仓弹出窗
     */
    public void showJdWarehouseDialog() {
        // The alert has a cancel button and one extra confirm button. which 0 is the first entry
        // of that button array, the confirm, and only that starts work.
        new MultiDialogView("jdWarehouseTrackStartDialog",
                getActivity().getString(R.string.please_confirm_commencement),
                getActivity().getString(R.string.jd_warehouse_track_dialog_msg),
                AppContextHolder.getContext().getString(R.string.cancel),
                null,
                new String[]{AppContextHolder.getContext().getString(R.string.confirm)},
                getActivity(), MultiDialogView.Style.Alert, 2,
                new BaseDialogHelper() {
                    @Override
                    public void onDialogItemClick(@NotNull Object dialogTag, int which) {
                        if (which == 0) {
                            trackPresenter.startWork();
                        }
                    }
                }).setCancelable(true).show();
    }

    @Override
    public void refreshModules() {
        // Re-renders the list the fragment already holds. No new data is loaded.
        updateAdapterData(moduleItems);
    }

    /**
     * 切换 tab
     */
    private void onTabSelected(int tabIndex) {
        // State is reset first, so the previous tab's supplier cache, notices, modules, bank card
        // and ad are gone before the new tab's data is requested.
        resetState();

        this.tabIndex = tabIndex;
        // brandItems is always non-null here, because the tab callback is passed only in the
        // branch of showBrands that sets brandItems.
        selectedBrand = brandItems.get(tabIndex);

        // Example: tabs [A with orderSource 3, B with null]. Selecting index 1 sets orderSource to
        // 1, and selecting index 0 sets it to 3.
        if (selectedBrand.getOrderSource() == null) {
            orderSource = 1;
        } else {
            orderSource = selectedBrand.getOrderSource();
        }

        AppLogSender.setRealTimeLog("1006282", EventParams.of("type", orderSource).getParams());

        if (tabPresenter != null) {
            tabPresenter.loadBanners(this);
        }
        refreshTabContent();
    }

    /**
     * tab 标签
     */
    public final CustomSwitchTabView.TabSelectCallback tabSelectListener = this::onTabSelected;

    public final void resetState() {
        // These keys are cleared from the user store here, and saveCurrentSupplier writes the two
        // supplier keys again once a supplier for the new tab is known.
        SharedPrefs.getUser().remove("luodi_current_supplier_id");
        SharedPrefs.getUser().remove("luodi_current_supplier_json");
        SharedPrefs.getUser().remove("cache_transfer_type");

        homePresenter.clearBannerAndNotices();

        // Clears the shared list in place and empties the adapter. Without this the old tab's
        // modules would stay on screen until the new ones arrive.
        if (moduleItems != null) {
            moduleItems.clear();
            adapter.replaceData(moduleItems);
        }

        dataPresenter.dismissDialog(null);

        flLandBankCard.setVisibility(View.GONE);
        HomeAdView.dismissAd();
    }

    public final void refreshTabContent() {
        // The presenter's request id and the adapter's orderSource are updated before refreshAll,
        // so every load and every item it renders use the new source.
        if (homePresenter != null) {
            homePresenter.setRequestId(orderSource);
        }
        if (adapter != null) {
            adapter.setOrderSource(orderSource);
        }
        refreshAll();
    }

    public final void refreshAll() {
        // Every load except loadMyActivity is keyed by the current orderSource. The task chain
        // uses the selected brand's scene id instead.
        homePresenter.loadLandModules(orderSource);
        homePresenter.loadComplaintNotice(orderSource);
        homePresenter.loadMyActivity();
        homePresenter.loadFloatWindows(orderSource);
        homePresenter.checkSmsDialog(orderSource);
        // selectedBrand must not be null here. showBrands always sets it before it calls this
        // method, and the RefreshLuoDiPageEvent handler checks it, but the page retry path depends
        // on showBrands having run first.
        dataPresenter.fetchTaskChain(null, R.id.logged_rl, selectedBrand.getSceneId());
    }

    @Override
    public void showBrands(LandBrandList value) {
        // A successful brand response clears any earlier root error and shows the page again.
        if (rootErrorView != null) {
            rootErrorView.setVisibility(View.GONE);
        }

        nsResidentContentRoot.setVisibility(View.VISIBLE);

        // With no tabs, one default tab is shown at index 0 and selectedBrand becomes a locally
        // built item. This branch calls refreshAll, not refreshTabContent, so the presenter
        // request id, the adapter and the orderSource field keep their earlier values.
        if (value == null || CollectionUtils.isEmpty(value.getTabs())) {
            if (getMainActivity() != null) {
                getMainActivity().setCustomTabs(new ArrayList<>(Collections.singletonList(new CustomTabTitle(getString(R.string.jd_express)))), 0, null);
            }

            this.selectedBrand = new LandBrandItemBean(1, getString(R.string.jd_express), null, 5);

            refreshAll();
        } else {
            brandItems = value.getTabs();
            String[] tabNames = new String[brandItems.size()];
            // These locals shadow the fields of the same name. The loop reads the fields as the
            // previous choice and writes only the locals, so the fields change only once the loop
            // has finished.
            int tabIndex = -1;
            int orderSource = -1;
            LandBrandItemBean tempSelectedBrand = null;
            for (int i = 0; i < brandItems.size(); i++) {
                tabNames[i] = brandItems.get(i).getOrderSourceName();
                // Once a tab has been selected before, a tab with the same orderSource is
                // preferred. The check runs on every iteration, so a later match overrides an
                // earlier choice, including a bound-station choice.
                if (this.tabIndex != -1) {
                    // A tab whose getOrderSource() returns null does not match here.
                    // onTabSelected does check for null.
                    if (Integer.valueOf(this.orderSource).equals(brandItems.get(i).getOrderSource())) {
                        tabIndex = i;
                        tempSelectedBrand = brandItems.get(i);
                        orderSource = brandItems.get(i).getOrderSource();
                    }
                }
                // Until something is chosen, the first tab whose bind-station flag is TRUE is
                // taken. Example: previous orderSource 2 and tabs [X bound with source 1, Y with
                // source 2]. X is picked at i=0, then Y replaces it at i=1.
                if (tabIndex == -1) {
                    if (Boolean.TRUE.equals(brandItems.get(i).getBindStation())) {
                        tabIndex = i;
                        tempSelectedBrand = brandItems.get(i);
                        orderSource = brandItems.get(i).getOrderSource() == null ? 1 : brandItems.get(i).getOrderSource();

                    }
                }
            }
            // If neither rule matched, the first tab is used, with a null orderSource mapped to 1.
            if (tabIndex != -1) {
                this.tabIndex = tabIndex;
                this.orderSource = orderSource;
                this.selectedBrand = tempSelectedBrand;
            } else {
                this.tabIndex = 0;
                this.orderSource = brandItems.get(0).getOrderSource() == null ? 1 : brandItems.get(0).getOrderSource();
                this.selectedBrand = brandItems.get(0);
            }

            List<CustomTabTitle> tabTitles = new ArrayList<>();
            for (LandBrandItemBean brandItem : brandItems) {
                tabTitles.add(new CustomTabTitle(brandItem.getOrderSourceName()));

            }
            // Outside ActivityMain no tabs are shown, but the content for the chosen tab still
            // loads.
            if (getMainActivity() != null) {
                getMainActivity().setCustomTabs(tabTitles, this.tabIndex, tabSelectListener);
            }

            refreshTabContent();
        }
    }

    public final ActivityMain getMainActivity() {
        if (getActivity() instanceof ActivityMain) {
            return (ActivityMain) getActivity();
        }
        return null;
    }

    @Override
    public void onFetchOpenClick(int orderSource) {
        RouteNavigator.openWebViewSimple(WebUrls.getCollectPageUrl(orderSource));
    }

    @Override
    public void onFetchKnowClick(int type) {
        RouteNavigator.openWebViewSimple(WebUrls.getStaticPageUrl(type));
    }

    @Override
    public void onSignupButtonClick(String navUrl, String tabIndex) {
        // The log uses the field orderSource and records the tabIndex string argument as the
        // action type.
        AppLogSender.setRealTimeLog("1006283", EventParams.of("type", orderSource).put("action_type", tabIndex).getParams());
        // Navigation happens only when the permission call returns true. Otherwise this method
        // does nothing further.
        if (LocationPermissionUtils.requestFineLocationPermission(getActivity(),
                AppContextHolder.getContext().getString(com.velvafen.mobile.delivery.R.string.permission_location_land_start_work))) {
            RouteNavigator.openUrl(navUrl);
        }
    }

    /**
     * 显示默认开启短信通知弹窗
     */
    @Override
    public void showSmsDialog() {
        // The dialog cannot be dismissed by back or outside touch. Only the settings button
        // navigates; the other button just closes it.
        new MultiDialogView.Builder(getActivity()).setStyle(MultiDialogView.Style.Alert).setIconType(1).setTag("smsEntranceDialog").setMessage("现已为您开通非本人签收自动发送短信通知功能，可以有效降低差评和投诉，如需关闭此项服务，请点击查看设置前往关闭").setOtherButtons("我知道了").setCancelText("查看设置").setOnDialogItemClickListener(new BaseDialogHelper(getActivity()) {
            @Override
            public void onDialogItemClick(Object dialogTag, int which) {
                // -1 为“查看设置”按钮
                if (which == -1) {
                    RouteNavigator.openWebViewSimple(WebUrls.getSmsReceiptUrl());
                }
            }
        }).create().setCancelable(false).show();
    }

    @Override
    public void showModules(List<MultiItemEntity> moduleItems) {
        // A null list means the load failed, and the page error view with a refresh button
        // replaces the list.
        if (moduleItems == null) {
            if (pageErrorView == null) {
                pageErrorView = ((ViewStub) flLandHomePageContainer.findViewById(R.id.vsb_land_home_page_error)).inflate();
                ImageView ivErrorIcon = (ImageView) pageErrorView.findViewById(R.id.iv_empty);
                TextView tvErrorTip = (TextView) pageErrorView.findViewById(R.id.tv_empty);
                TextView tvEmptyOperation = (TextView) pageErrorView.findViewById(R.id.tv_empty_operation);

                ivErrorIcon.setImageResource(R.drawable.icon_empty_general);
                tvErrorTip.setText("页面加载失败，请重试");
                tvEmptyOperation.setVisibility(View.VISIBLE);
                tvEmptyOperation.setText(getString(R.string.refresh));
                tvEmptyOperation.setOnClickListener(this::onPageRetryClick);
            }

            pageErrorView.setVisibility(View.VISIBLE);
            rvModuleList.setVisibility(View.GONE);
        } else {
            if (pageErrorView != null) {
                pageErrorView.setVisibility(View.GONE);
            }
            rvModuleList.setVisibility(View.VISIBLE);

            // Copies into the fragment's own list instead of keeping the caller's, because
            // refreshModules, showMyActivity and showComplaintNotice re-render from this list
            // later. An empty list clears it, but updateAdapterData then leaves the adapter
            // unchanged.
            this.moduleItems.clear();
            this.moduleItems.addAll(moduleItems);

            updateAdapterData(this.moduleItems);
        }
    }

    private void onPageRetryClick(View view) {
        // Ignores rapid repeat taps. A retry here reloads only the current tab's content, not the
        // brands.
        if (ClickGuard.isFastClick(view)) {
            return;
        }

        refreshAll();
    }

    @Override
    public void showRankData(LandRankData landRankData) {
        OrderDialogs.showRankDialog(getActivity(), landRankData);
    }

    @Override
    public void showScoreData(LandScoreData landScoreData) {
        OrderDialogs.showScoreDialog(getActivity(), landScoreData);
    }

    @Override
    public void saveCurrentSupplier(Supplier supplier) {
        if (supplier != null) {
            SharedPrefs.getUser().putInt("luodi_current_supplier_id", supplier.getId());
            SharedPrefs.getUser().putString("luodi_current_supplier_json", JsonUtil2.toJson(supplier));
        } else {
            SharedPrefs.getUser().remove("luodi_current_supplier_id");
            SharedPrefs.getUser().remove("luodi_current_supplier_json");
        }
    }

    /**
     * 收集尚未过期的打分/排名弹窗标记（过期的清除），交给首页请求，并移除粘性事件
     */
    @Subscribe(sticky = true)
    public void receiveLandScoreEvent(LandScoreEvent landScoreEvent) {
        // Each of the three keys holds an expiry time in milliseconds, and 0 means the key is
        // absent. A time still in the future adds that type to the list. A time now or in the past
        // removes the key.
        Long scoreDialogShownTime1 = SharedPrefs.getDefault().getLong("land_score_or_rank_already_show1", 0L);
        Long scoreDialogShownTime2 = SharedPrefs.getDefault().getLong("land_score_or_rank_already_show2", 0L);
        Long scoreDialogShownTime3 = SharedPrefs.getDefault().getLong("land_score_or_rank_already_show3", 0L);

        List<String> user_type = new ArrayList<>();

        if (0 != scoreDialogShownTime1) {
            if (System.currentTimeMillis() < scoreDialogShownTime1) {
                user_type.add("1");
            } else {
                SharedPrefs.getDefault().remove("land_score_or_rank_already_show1");
            }
        }

        if (0 != scoreDialogShownTime2) {
            if (System.currentTimeMillis() < scoreDialogShownTime2) {
                user_type.add("2");
            } else {
                SharedPrefs.getDefault().remove("land_score_or_rank_already_show2");
            }
        }

        if (0 != scoreDialogShownTime3) {
            if (System.currentTimeMillis() < scoreDialogShownTime3) {
                user_type.add("3");
            } else {
                SharedPrefs.getDefault().remove("land_score_or_rank_already_show3");
            }
        }
        // Example: keys 1 and 3 are still in the future and key 2 has expired. The builder holds
        // "1,3,", the trailing comma is dropped, and "1,3" is sent. With no live keys an empty
        // string is sent.
        if (user_type.size() > 0) {
            StringBuilder stringBuilder = new StringBuilder();
            for (String s : user_type) {
                stringBuilder.append(s).append(",");
            }
            String user_list = stringBuilder.toString().substring(0, stringBuilder.length() - 1);
            homePresenter.loadDirectPush(user_list);
        } else {
            homePresenter.loadDirectPush("");
        }

        // The sticky event is removed so it is not delivered again on a later registration. No
        // thread mode is given, so the handler runs on the posting thread.
        EventBus.getDefault().removeStickyEvent(landScoreEvent);
    }

    @Override
    public void showMyActivity(HomeCardMyAct event) {
        updateAdapterData(moduleItems);
    }

    @Override
    public void showAlert(AlertItemBeen alertItemBeen) {
        ContactDialogHelper.showAlertDialog(getActivity(), alertItemBeen);
    }

    @Override
    public void showFloatWindows(ArrayList<LandHomeFloatWindowInfo> floatWindowsInfos) {
        // Only the first entry is considered, or the second one when the first is a bank-card
        // entry closed today.
        if (CollectionUtils.isEmpty(floatWindowsInfos)) {
            return;
        }

        LandHomeFloatWindowInfo floatWindows = floatWindowsInfos.get(0);

        // Example: entries [bank card, new-knight activity] and the card was closed today. The
        // activity entry is shown instead. The second entry is not checked for being a bank card
        // itself.
        if (FloatWindowType.BIND_BANK_CARD.getValue() == floatWindows.getType()
                && DateUtils2.formatDate(System.currentTimeMillis()).equals(floatWindowCloseDate)) {
            // 当天关闭过绑卡弹窗
            if (floatWindowsInfos.size() > 1) {
                floatWindows = floatWindowsInfos.get(1);
            } else {
                floatWindows = null;
            }
        }

        if (floatWindows == null) {
            return;
        }

        if (FloatWindowType.BIND_BANK_CARD.getValue() == floatWindows.getType()) {
            // 绑定银行卡卡片
            flLandBankCard.setVisibility(View.VISIBLE);
            AppLogSender.setRealTimeLog("1006102", "");
            // Logs the card's exposure, loads its icon with a local placeholder, and wires the
            // close and open buttons.
            new ImageRequestBuilder().context(getContext()).url(floatWindows.getIconUrl()).placeholder(R.drawable.icon_bank_card).into(ivLandBankCard);
            ivLandBankCardClose.setOnClickListener(this::onBankCardCloseClick);

            // floatWindows is reassigned above, so the lambda needs this effectively final copy.
            LandHomeFloatWindowInfo finalFloatWindows = floatWindows;
            ivLandBankCard.setOnClickListener(view -> {
                if (ClickGuard.isFastClick(view)) {
                    return;
                }
                AppLogSender.setRealTimeLog("1006103", "");
                RouteNavigator.openUrl(finalFloatWindows.getNavUrl());
            });
        } else if (FloatWindowType.NEW_KNIGHT_ACTIVITY.getValue() == floatWindows.getType()) {
            // 新人权益
            int imageRes = R.drawable.ic_land_new_knight_activity;

            float dotRes = DisplayUtils.dp2px(60.0F);
            // The ad image is 102 by 52 dp, anchored to the bottom end corner 90 dp above the
            // bottom. The 60 dp value is passed to show as its last argument.
            int imgWidth = DisplayUtils.dp2px(102.0F);
            int imgHeight = DisplayUtils.dp2px(52.0F);

            // The fragment's root view must be a FrameLayout, or this cast throws.
            FrameLayout mainRoot = ((FrameLayout) getRootView());
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    imgWidth,
                    imgHeight
            );

            layoutParams.gravity = Gravity.END | Gravity.BOTTOM;
            layoutParams.bottomMargin = DisplayUtils.dp2px(90.0F);

            new HomeAdView.Builder()
                    .setAdType(floatWindows.getType())
                    .setLinkUrl(floatWindows.getNavUrl())
                    .setLayoutParams(layoutParams)
                    .build(mainRoot)
                    .show(R.id.iv_home_float_ad, imageRes, dotRes > 0 ? dotRes : null);
        }
    }

    /**
     * Records today's date both in the field and in preferences, so the card stays hidden for the
     * rest of the day in this session and after a restart.
     */
    private void onBankCardCloseClick(View v) {
        if (ClickGuard.isFastClick(v)) {
            return;
        }
        AppLogSender.setRealTimeLog("1006104", "");
        flLandBankCard.setVisibility(View.GONE);

        floatWindowCloseDate = DateUtils2.formatDate(System.currentTimeMillis());
        SharedPrefs.getDefault().putString("land_home_float_windows_closed", floatWindowCloseDate);
    }

    @Override
    public void onTrackButtonClick(Supplier supplier, boolean isStart, String trackState) {
        // The log is written before the permission check, so a denied permission still leaves an
        // entry. supplier must be non-null, because its id goes into the log.
        AppLogSender.setRealTimeLog((isStart ? "30101" : "30100"), EventParams.create()
                .put("type", orderSource)
                .put("supplierId", supplier.getId())
                .put("action_time", System.currentTimeMillis())
                .put("transporter_property", SharedPrefs.getDefault().getInt("cache_transfer_type", 0)).getParams());

        if (!LocationPermissionUtils.requestFineLocationPermission(getActivity(),
                AppContextHolder.getContext().getString(com.velvafen.mobile.delivery.R.string.permission_location_land_start_work))) {
            return;
        }

        // When isStart is false a start confirmation dialog is shown. When it is true the
        // supplier's track states are loaded.
        if (!isStart) {
            showStartTrackDialog(supplier);
        } else {
            startSupplierWork(supplier);
        }
    }

    public void startSupplierWork(Supplier supplier) {
        // Uses the orderSource of the current tab.
        trackPresenter.loadTrackStates(supplier, orderSource);
    }

    /**
     * The param map is the one built in showSupplierTracks and shared by all three buttons. Each
     * handler overwrites action_type and logs it again under the same id.
     */
    private void onTrackReopenClick(MultiDialogView dialog, Supplier supplier, HashMap<String, Object> param, View view) {
        if (ClickGuard.isFastClick(view)) {
            return;
        }

        if (dialog != null) {
            dialog.dismiss();
        }
        // Reopening calls startTrack with state 2, while the start dialog and OpenFetchEvent use
        // state 1.
        trackPresenter.startTrack(supplier, 2, orderSource);
        param.put("action_type", getStringEx(R.string.track_reopen));
        AppLogSender.setRealTimeLog("30102", param);
    }

    private void onTrackCloseConfirm(MultiDialogView dialog, Supplier supplier, HashMap<String, Object> param, View view) {
        if (ClickGuard.isFastClick(view)) {
            return;
        }

        if (dialog != null) {
            dialog.dismiss();
        }
        trackPresenter.closeTrack(supplier, orderSource);
        param.put("action_type", getStringEx(R.string.track_close));
        AppLogSender.setRealTimeLog("30102", param);
    }

    private void onTrackDialogCancel(MultiDialogView dialog, HashMap<String, Object> param, View view) {
        if (ClickGuard.isFastClick(view)) {
            return;
        }

        if (dialog != null) {
            dialog.dismiss();
        }
        param.put("action_type", getStringEx(R.string.cancel));
        AppLogSender.setRealTimeLog("30102", param);
    }

    private void onRootRetryClick(View view) {
        // Ignores rapid repeat taps, then reloads banners and brands after a brand-load failure.
        if (ClickGuard.isFastClick(view)) {
            return;
        }

        reloadData();
    }

    public final void showStartTrackDialog(Supplier supplier) {
        String dialogTitle = getStringEx(R.string.please_confirm_commencement);
        // The message is filled with the supplier's brand name and then its name, in that order.
        String msg = String.format(getStringEx(R.string.land_track_open_dialog_msg), supplier.getBrandName(), supplier.getName());
        MultiDialogView dialog = new MultiDialogView.Builder(getActivity())
                .setStyle(MultiDialogView.Style.Alert)
                .setIconType(2)
                .setTag("open")
                .setTitle(dialogTitle)
                .setMessage(msg)
                .setOtherButtons(getStringEx(R.string.confirm))
                .setCancelText(getStringEx(R.string.cancel)).setOnDialogItemClickListener(new BaseDialogHelper() {
                    @Override
                    public void onDialogItemClick(@NotNull Object dialogTag, int which) {
                        // 0 为确认按钮
                        if (which == 0) {
                            // Only the confirm button starts tracking. The log below is written
                            // for both buttons, with the action recorded as confirm or cancel.
                            startTrack(supplier, 1);
                        }
                        HashMap<String, Object> param = new HashMap<>();
                        param.put("type", orderSource);
                        param.put("supplierId", supplier.getId());
                        param.put("action_time", System.currentTimeMillis());
                        param.put("dialog_type", getStringEx(R.string.start_work));
                        param.put("action_type", getStringEx(which == 0 ? R.string.confirm : R.string.cancel));
                        param.put("transporter_property", SharedPrefs.getDefault().getInt("cache_transfer_type", 0));
                        AppLogSender.setRealTimeLog("30102", param);

                    }
                }).create();
        dialog.show();
    }

    public void startTrack(Supplier supplier, int state) {
        // Shared by the start confirmation dialog and OpenFetchEvent, which skips the dialog.
        trackPresenter.startTrack(supplier, state, orderSource);
        AppLogSender.setRealTimeLog("30043", new HashMap<>(0));
    }

    @Override
    public void showSupplierTracks(Supplier supplier, List<TrackStateInfo> tracks) {

        StringBuilder msg1 = new StringBuilder();
        StringBuilder msg2 = new StringBuilder();
        boolean isErrorResult = false;

        // Splits the tracks by status code: 1 goes to the first list and any other code to the
        // second. Names are joined with "、" and the trailing separator is cut off later. Example:
        // [A with 1, B with 0, C with 1] shows open "A、C" and closed "B".
        if (tracks != null) {
            Iterator<TrackStateInfo> iterator = tracks.iterator();
            while (iterator.hasNext()) {
                TrackStateInfo t = iterator.next();
                if (t.getStatusCode() == 1) {
                    msg1.append(t.getName()).append("、");
                } else {
                    msg2.append(t.getName()).append("、");
                    // Any track whose status is not 1 sets this flag, which shows the reopen
                    // button and the tip.
                    isErrorResult = true;
                }
            }
        }
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_land_track_close, null);

        TextView dialogMsg = (TextView) dialogView.findViewById(R.id.tv_land_track_close_dialog_msg);
        TextView dialogMsgTip = (TextView) dialogView.findViewById(R.id.tv_land_track_close_dialog_tip);
        LinearLayout llState = (LinearLayout) dialogView.findViewById(R.id.ll_land_track_state_container);
        LinearLayout llOpenContainer = (LinearLayout) dialogView.findViewById(R.id.ll_land_track_open_state);
        LinearLayout llCloseContainer = (LinearLayout) dialogView.findViewById(R.id.ll_land_track_close_state);
        TextView tvOpenTrackStateMsg = (TextView) dialogView.findViewById(R.id.tv_land_track_open_state_name);
        TextView tvCloseTrackStateMsg = (TextView) dialogView.findViewById(R.id.tv_land_track_close_state_name);

        LinearLayout tvSubmit = (CommonButtonLinearLayout) dialogView.findViewById(R.id.tv_land_track_close_dialog_submit);
        LinearLayout tvReopenSubmit = (CommonButtonLinearLayout) dialogView.findViewById(R.id.tv_land_track_close_dialog_reopen);
        TextView tvCancel = (TextView) dialogView.findViewById(R.id.tv_land_track_close_dialog_cancel);

        // The state area is hidden only when both name lists are empty, which includes a null
        // track list.
        if (TextUtils.isEmpty(msg1) && TextUtils.isEmpty(msg2)) {
            llState.setVisibility(View.GONE);
        } else {
            llState.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(msg1)) {
            llOpenContainer.setVisibility(View.GONE);
        } else {
            llOpenContainer.setVisibility(View.VISIBLE);
            tvOpenTrackStateMsg.setText(msg1.substring(0, msg1.length() - 1));
        }

        if (TextUtils.isEmpty(msg2)) {
            llCloseContainer.setVisibility(View.GONE);
        } else {
            llCloseContainer.setVisibility(View.VISIBLE);
            tvCloseTrackStateMsg.setText(msg2.substring(0, msg2.length() - 1));
        }

        dialogMsg.setText(String.format(getStringEx(R.string.land_track_close_dialog_msg), supplier.getBrandName(), supplier.getName()));

        if (isErrorResult) {
            tvReopenSubmit.setVisibility(View.VISIBLE);
            dialogMsgTip.setVisibility(View.VISIBLE);
        } else {
            tvReopenSubmit.setVisibility(View.GONE);
            dialogMsgTip.setVisibility(View.GONE);
        }

        // The dialog cannot be cancelled, so it closes only through one of the three buttons
        // below.
        MultiDialogView dialog = new MultiDialogView.Builder(getActivity())
                .setStyle(MultiDialogView.Style.Alert)
                .setIconType(0)
                .setTag("track close")
                .setCustomViewFill(dialogView, false)
                .create()
                .setCancelable(false)
                .show();

        HashMap<String, Object> param = new HashMap<>();
        param.put("type", orderSource);
        param.put("supplierId", supplier.getId());
        param.put("action_time", System.currentTimeMillis());
        param.put("dialog_type", getStringEx(R.string.track_close));
        param.put("transporter_property", SharedPrefs.getDefault().getInt("cache_transfer_type", 0));
        AppLogSender.setRealTimeLog("30102", param);

        // The listeners are attached after the dialog is created because each one needs the dialog
        // in order to dismiss it.
        tvSubmit.setOnClickListener(view -> onTrackCloseConfirm(dialog, supplier, param, view));
        tvReopenSubmit.setOnClickListener(view -> onTrackReopenClick(dialog, supplier, param, view));
        tvCancel.setOnClickListener(view -> onTrackDialogCancel(dialog, param, view));
    }

    /**
     * 站点详细信息
     *
     * @param name     站点名称
     * @param location 站点位置
     */
    @Override
    public void onSupplierClick(String name, String location) {
        // Builds a two-line message from the name and the location, shown left-aligned with a
        // single button.
        String supplierInfoMsg = "站点名称：" + name + "\n" + "站点地址：" + location;
        new MultiDialogView.Builder(getActivity())
                .setStyle(MultiDialogView.Style.Alert)
                .setIconType(0)
                .setTag("openStationDetailInfo")
                .setTitle(AppContextHolder.getContext().getString(R.string.land_supplier_info))
                .setMessage(supplierInfoMsg)
                .setMessageGravity(Gravity.START)
                .setOtherButtons(getStringEx(R.string.i_know)).create().setCancelable(false).show();
    }

    @Override
    public void showBrandFailure() {
        // The root error view replaces the whole scroll content. Its refresh button calls
        // reloadData.
        if (rootErrorView == null) {
            rootErrorView = ((ViewStub) flLandHomeRootContainer.findViewById(R.id.vsb_land_home_root_error)).inflate();

            ImageView ivErrorIcon = (ImageView) rootErrorView.findViewById(R.id.iv_empty);
            TextView tvErrorTip = (TextView) rootErrorView.findViewById(R.id.tv_empty);
            TextView tvEmptyOperation = (TextView) rootErrorView.findViewById(R.id.tv_empty_operation);

            ivErrorIcon.setImageResource(R.drawable.icon_empty_general);
            tvErrorTip.setText("页面加载失败，请重试");
            tvEmptyOperation.setVisibility(View.VISIBLE);
            tvEmptyOperation.setText(getString(R.string.refresh));
            tvEmptyOperation.setOnClickListener(this::onRootRetryClick);
        }

        rootErrorView.setVisibility(View.VISIBLE);

        nsResidentContentRoot.setVisibility(View.GONE);
    }

    @Override
    public void showComplaintNotice() {
        updateAdapterData(moduleItems);
    }

    public final void updateAdapterData(List<MultiItemEntity> moduleItems) {
        // A null or empty list is skipped, so the adapter keeps what it already shows. Otherwise
        // the presenter merges its floating items into the list before the adapter replaces its
        // data.
        if (!CollectionUtils.isEmpty(moduleItems)) {
            adapter.replaceData(homePresenter.insertFloatingItems(moduleItems));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOpenFetchEvent(OpenFetchEvent event) {
        // Starts tracking with state 1 directly, without the confirmation dialog, and only when
        // the event carries a supplier.
        if (event.getSupplier() != null) {
            startTrack(event.getSupplier(), 1);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The card and the ad are hidden whenever the page pauses. They appear again only if a
        // later showFloatWindows call shows them.
        flLandBankCard.setVisibility(View.GONE);
        HomeAdView.dismissAd();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Brands are reloaded on every resume. Once a tab has been chosen, showBrands keeps it by
        // matching orderSource.
        homePresenter.loadBrands();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(RefreshLuoDiPageEvent event) {
        // The null checks are for the event arriving before injectMethod, and before brands have
        // set selectedBrand, which refreshAll needs.
        if (homePresenter != null && selectedBrand != null) {
            refreshAll();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Logs the current work mode and its name once, each time the fragment is created.
        HashMap<String, Object> params = EventParams.create()
                .put("curWorkMode", WorkModeUtils.getCurrentWorkMode())
                .put("curWorkModeName", WorkModeUtils.getWorkModeName())
                .getParams();

        AppLogSender.setRealTimeLog(String.valueOf(1006056), params);
    }

}
