/*
 * Builds the resident home screen: a status area that switches between start-work, no-work, rework
 * and retry panels, or, once working, tabbed order tasks in a pull-to-refresh list with banners
 * above. ResidentPresenter is asked for work status on each resume and for orders whenever a tab
 * is selected, refreshed or retried, and the view overrides here render what comes back, dropping
 * order replies for a tab that is no longer selected. ArriveShopPresenter and DeliveryPresenter
 * run the arrival, pickup and forced steps that the user confirms in the dialogs built here.
 * selectedTab, the refreshing flag and the single multiDialog slot are shared across these
 * callbacks. onViewCreated must run before any view callback, and the host activity has to
 * implement HomeActivityCallback.
 */
package com.velvafen.mobile.android.resident.home;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.maps.model.LatLng;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.server.IDadaApiV1;
import com.velvafen.mobile.android.activity.ActivityWebView;
import com.velvafen.mobile.android.common.AppNavigator;
import com.velvafen.mobile.android.DadaApplication;
import com.velvafen.mobile.android.event.ImmediateModeEvent;
import com.velvafen.mobile.android.home.HomeActivityCallback;
import com.velvafen.mobile.android.home.HomeCallback;
import app.banner.BannerManager;
import com.velvafen.mobile.android.order.detail.navigation.OrderDetailNavigator;
import com.velvafen.mobile.android.order.operation.ActivityBarcodeScanner;
import com.velvafen.mobile.android.order.operation.ActivityReceiptUpload;
import com.velvafen.mobile.android.order.operation.ActivityTakePhoto;
import com.velvafen.mobile.android.order.operation.contract.ArriveShopView;
import com.velvafen.mobile.android.order.operation.contract.OrderOperationView;
import com.velvafen.mobile.android.order.operation.presenter.ArriveShopPresenter;
import com.velvafen.mobile.android.order.operation.presenter.DeliveryPresenter;
import com.velvafen.mobile.android.operation.OrderOperation;
import com.velvafen.mobile.android.order.process.IDeliveryProcess;
import com.velvafen.mobile.delivery.pojo.AttractNewUserInfo;
import com.velvafen.mobile.delivery.pojo.BannerInfo;
import com.velvafen.mobile.delivery.pojo.ContactSituationInfo;
import com.velvafen.mobile.android.pojo.ImmediateStartWorkResult;
import com.velvafen.mobile.android.pojo.OrderTaskInfo;
import com.velvafen.mobile.android.pojo.PhotoTaker;
import com.velvafen.mobile.android.pojo.ResidentWorkStatus;
import com.velvafen.mobile.delivery.pojo.WorkStatusAttendanceMsg;
import com.velvafen.mobile.android.pojo.netty.Transporter;
import com.velvafen.mobile.delivery.pojo.resident.ResidentStatus;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.velvafen.mobile.android.pojo.v2.OrderProcessInfo;
import com.velvafen.mobile.android.resident.home.adapter.ResidentAdapter;
import com.velvafen.mobile.android.resident.home.contract.ResidentAdapterListener;
import com.velvafen.mobile.android.resident.home.guide.TabGuideHelper;
import com.velvafen.mobile.android.resident.home.presenter.ResidentPresenter;
import com.velvafen.mobile.android.user.login.LoginNavigator;
import com.velvafen.mobile.android.utils.DialogFactory;
import com.velvafen.mobile.android.common.utils.CallHelper;
import com.velvafen.mobile.android.common.utils.DialogUtils;
import com.pelbeza.commons.tools.Dialogs;
import com.velvafen.mobile.android.view.BannerView;
import com.velvafen.mobile.android.view.RefreshHeaderView;
import com.velvafen.mobile.android.view.popup.OrderProcessNavigator;
import com.velvafen.mobile.android.view.multidialog.OnDialogDismissListener;
import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener;
import com.velvafen.mobile.android.view.multidialog.MultiDialogView;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.pelbeza.commons.base.basemvp.BaseMvpFragment;
import com.pelbeza.commons.pojo.PhoneInfo;
import com.pelbeza.commons.tools.DensityUtils;
import com.pelbeza.commons.tools.GpsUtil;
import app.util3.SharedPrefs;
import com.pelbeza.commons.tools.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the adapter listener, the popup dismiss listener, the home-screen callback and both
 * order-operation view contracts, so the host activity and all three presenters talk to this one
 * instance.
 */
public class FragmentResident extends BaseMvpFragment implements
    ResidentAdapterListener, PopupWindow.OnDismissListener, HomeCallback, ArriveShopView,
    OrderOperationView {
    @BindView(R.id.layout_retry) public View layoutRetry;
    @BindView(R.id.srl_resident) public SmartRefreshLayout srlResident;
    @BindView(R.id.rv_resident_list) RecyclerView rvResidentList;
    private ResidentAdapter adapter;
    /**
     * Handles taps on controls inside a row, keyed by the clicked view id. The attract area opens
     * a web page for the order's link, but returns without opening anything when the order or its
     * attract info is null.
     */
    private BaseQuickAdapter.OnItemChildClickListener itemChildClickListener = new BaseQuickAdapter.OnItemChildClickListener() {
        @Override public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            if (!Transporter.isLogin()) {
                LoginNavigator.toLogin(getActivity());
            }

            Order order =
                FragmentResident.this.adapter.getItem(position).getOrder();

            switch (view.getId()) {
                case R.id.tv_resident_operate_left:
                    // presenter.checkOrder(activity, order) acts as a gate; the left and right buttons run
                    // their action only when it returns true.
                    if (presenter.checkOrder(getActivity(), order)) {
                        presenter.onLeftOperate(order);
                    }
                    break;
                case R.id.tv_resident_operate_right:
                    if (presenter.checkOrder(getActivity(), order)) {
                        presenter.onRightOperate(order);
                    }
                    break;
                case R.id.ll_resident_attract:
                    if (order == null) {
                        return;
                    }

                    AttractNewUserInfo attractNewUserInfo = order.getAttract_new_user_info();
                    if (attractNewUserInfo == null) {
                        return;
                    }
                    startActivity(
                        ActivityWebView.createIntent(getActivity(), attractNewUserInfo.getLink_url()));

                    break;
            }
        }
    };

    @BindView(R.id.tabs) TabLayout tabs;
    @BindView(R.id.layout_start_work) public View layoutStartWork;
    @BindView(R.id.layout_no_work) public View layoutNoWork;
    @BindView(R.id.layout_work_status) public View layoutWorkStatus;
    @BindView(R.id.layout_rework) public View layoutRework;
    @BindView(R.id.tv_work_title) public TextView tvWorkTitle;
    @BindView(R.id.tv_work_sub_title) public TextView tvWorkSubTitle;
    @BindView(R.id.tv_work_content) public TextView tvWorkContent;
    @BindView(R.id.tv_no_work_title) public TextView tvNoWorkTitle;
    @BindView(R.id.tv_rework_title) public TextView tvReworkTitle;
    @BindView(R.id.tv_rework_sub_title) public TextView tvReworkSubTitle;
    @BindView(R.id.tv_rework_content) public TextView tvReworkContent;
    /**
     * Not assigned anywhere in this class.
     */
    IDadaApiV1 loader;
    /**
     * Slot for the one tracked dialog that onResume, onPause, onSaveInstanceState and onDestroy
     * forward map and state calls to; the dismiss listeners set it back to null.
     */
    private MultiDialogView multiDialog;
    /**
     * Set in onAttach only when the host implements HomeActivityCallback, but onViewCreated,
     * onDismiss, setBarcodeEnabled and showResidentWorkStatus call it without a null check, so
     * that interface is a requirement on the host.
     */
    private HomeActivityCallback homeCallback;
    /**
     * Backing list shared with the adapter. showOrderTasks and showEmptyTab change it in place and
     * then notify, so it must stay the same instance that onViewCreated hands to ResidentAdapter;
     * assigning a new list afterwards would leave the adapter on the old one.
     */
    private List<OrderTaskInfo> orderTasks = new ArrayList<>();
    /**
     * Inflated once in initEmptyView and reused; showEmptyTab only rewrites its text before
     * setting it on the adapter.
     */
    private View emptyView;

    @BindView(R.id.banner_resident) public BannerView bannerView;
    private ProgressDialog progressDialog;
    private OrderProcessNavigator workStatusDialog;
    private TabGuideHelper tabGuide;
    /**
     * Gate for startBarcodeScan, written only by setBarcodeEnabled, which also forwards the same
     * value to the host's setScanEnabled.
     */
    private boolean barcodeEnabled = false;
    /**
     * Mode the tabs were last built for. It starts at -1, so the first setTabs call with any other
     * mode builds the row, and repeats of the same mode are skipped.
     */
    private int lastTabMode = -1;

    /**
     * Both stay -1 until showResidentWorkStatus receives a non-null status; attendanceStatus gates
     * the tab guide in onRefreshFinish and workStatus picks the empty-list text in showEmptyTab.
     */
    private int attendanceStatus = -1;
    private int workStatus = -1;

    @Override public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof HomeActivityCallback) {
            homeCallback = (HomeActivityCallback) context;
        }
    }

    @Override protected void onPreCreateView() {
        DadaApplication.getInstance()
            .getFragmentComponent()
            .inject(this);
    }

    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A fresh start passes an empty Bundle, so presenter.restoreState always gets a non-null
        // bundle; on recreation it reads back what presenter.saveState wrote in
        // onSaveInstanceState.
        Bundle bundle = (savedInstanceState == null) ? new Bundle() : savedInstanceState;
        presenter.restoreState(bundle);
        // The empty view, the status popup and the tab listener are prepared before the adapter;
        // initTabs has to run before any setTabs call, because its listener is what turns a tab
        // selection into selectedTab and an order load.
        initEmptyView();
        initWorkStatusDialog();
        initTabs();

        // A new list replaces the field just before the adapter is built, and from here on the
        // adapter and orderTasks share this instance.
        orderTasks = new ArrayList<>();
        // Row actions reported through ResidentOrderListener open the order detail through
        // OrderOperation with -1L and an empty string, the same call a row tap makes.
        adapter = new ResidentAdapter(getActivity(), orderTasks, new ResidentOrderListener() {
            @Override public void onOrderAction(Order order) {
                if (!Transporter.isLogin()) {
                    LoginNavigator.toLogin(getActivity());
                }
                OrderOperation.getInstance().detail(getActivity(), order, -1L, "");
            }
        });
        // A row tap opens the order detail only when both the adapter item at that position and
        // its order are non-null.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (!Transporter.isLogin()) {
                    LoginNavigator.toLogin(getActivity());
                }
                if (FragmentResident.this.adapter.getItem(position) == null) {
                    return;
                }

                Order order =
                    FragmentResident.this.adapter.getItem(position).getOrder();
                if (order == null) {
                    return;
                }
                OrderOperation.getInstance().detail(getActivity(), order, -1L, "");
            }
        });
        adapter.setOnItemChildClickListener(itemChildClickListener);
        // The list is vertical; setHasFixedSize tells RecyclerView that adapter changes do not
        // alter the list's own size, and nested scrolling is turned off for it.
        rvResidentList.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvResidentList.setHasFixedSize(true);
        rvResidentList.setAdapter(adapter);
        rvResidentList.setNestedScrollingEnabled(false);

        srlResident.setRefreshHeader(new RefreshHeaderView(getActivity()));
        // Pull-to-refresh: when not logged in, it opens login, ends the refresh animation with finishRefresh()
        // and returns. The refreshing flag drops repeat pulls until onRefreshFinish clears it.
        srlResident.setOnRefreshListener(new OnRefreshListener() {
            @Override public void onRefresh(RefreshLayout refreshLayout) {
                if (!Transporter.isLogin()) {
                    LoginNavigator.toLogin(getActivity());
                    srlResident.finishRefresh();
                    return;
                }
                if (!refreshing) {
                    refreshing = true;
                    presenter.refresh(selectedTab);
                }
            }
        });
        // The pull header rebounds over 500 ms, and automatic load-more is disabled.
        srlResident.setReboundDuration(500);
        srlResident.setEnableAutoLoadMore(false);
        srlResident.setEnableAutoLoadMore(false);

        // Banner looping is handed this fragment's lifecycle.
        bannerView.setLoopIfNeeded(getLifecycle());

        // Created once here; showLoadingDialog and dismissLoadingDialog reuse it for every
        // refresh.
        progressDialog = Dialogs.progressDialog(getActivity(), 2);

        // The guide is anchored to the host's resident status view and to the tab row, which needs
        // homeCallback from onAttach.
        tabGuide = new TabGuideHelper(getActivity(), homeCallback.getResidentStatusView(), tabs);

        // Applied last, once every view is bound; for a logged-in user this call changes nothing.
        showNotLoggedIn();
    }

    /**
     * The popup reports its dismissal to onDismiss, which tells the host, and passes a chosen
     * entry to handleWorkStatusChoice; its entries are filled later by showResidentWorkStatus.
     */
    private void initWorkStatusDialog() {
        workStatusDialog = new OrderProcessNavigator(getActivity(), R.layout.dialog_resident_work_status);
        workStatusDialog.setOnDismissListener(this);
        workStatusDialog.setOnStatusClickListener(this::handleWorkStatusChoice);
    }

    /**
     * Clears any tabs and registers the one listener that keeps selectedTab and the loaded orders
     * in step with the selection; the tabs themselves are added by setTabs.
     */
    private void initTabs() {
        tabs.removeAllTabs();

        tabs.addOnTabSelectedListener(new TabLayout.BaseOnTabSelectedListener<TabLayout.Tab>() {
            @Override public void onTabSelected(TabLayout.Tab tab) {
                // Only the selected tab carries an inflated TextView as its custom view, because
                // onTabUnselected removes it again; updateTabCounts depends on this to decide
                // whether to write into the custom view or the plain tab text.
                TextView view = (TextView) LayoutInflater.from(getActivity())
                    .inflate(R.layout.tab_item_text, null);
                view.setText(tab.getText());
                tab.setCustomView(view);

                // The tag set in setTabs (0, 1 or 2) becomes selectedTab before orders are loaded
                // for it; every tab must carry an Integer tag, since this cast does not accept
                // null.
                selectedTab = (int) tab.getTag();
                presenter.loadOrders(selectedTab);
            }

            @Override public void onTabUnselected(TabLayout.Tab tab) {
                tab.setCustomView(null);
            }

            // Reselecting does nothing, so calling selectTabByType for the tab that is already
            // selected triggers no reload.
            @Override public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Selects the tab whose tag equals selectedTabMode; with no match the selection is unchanged.
     * Example: after setTabs(1) the tags are 0, 1 and 2, so selectTabByType(2) selects the third
     * tab and onTabSelected loads orders for tab 2.
     */
    public void selectTabByType(int selectedTabMode) {
        for (int i = 0; i < tabs.getTabCount(); i++) {
            TabLayout.Tab tab = tabs.getTabAt(i);
            if (tab == null) {
                continue;
            }
            int mode = (int) tab.getTag();
            if (mode == selectedTabMode) {
                tab.select();
            }
        }
    }

    /**
     * Registered on the work-status popup in initWorkStatusDialog, so each popup close is passed
     * on to the host.
     */
    @Override public void onDismiss() {
        this.homeCallback.onWorkStatusPopupDismissed();
    }

    private void initEmptyView() {
        emptyView = View.inflate(getActivity(), R.layout.view_empty, null);
        ImageView imageView = emptyView.findViewById(R.id.iv_empty);
        imageView.setImageResource(R.drawable.icon_empty_relax);
        ViewGroup.MarginLayoutParams mlp =
            (ViewGroup.MarginLayoutParams) imageView.getLayoutParams();
        // The icon gets a top margin from DensityUtils.a with 60; the text set below is the same
        // default that showEmptyTab falls back to for any work status other than 203.
        mlp.topMargin = DensityUtils.a((Context) getActivity(), 60.0F);
        imageView.setLayoutParams(mlp);

        ((TextView) emptyView.findViewById(R.id.tv_empty)).setText("休息一下\n劳逸结合");
    }

    /**
     * Acts only for a logged-out user: pull-to-refresh is disabled, the tabs are hidden,
     * ViewUtils.a gets true for the status area and the retry panel and false for the other panels
     * and the list, and the panel's text is replaced with its retry button hidden.
     * showLoadFailedView uses the same panel with the button shown.
     */
    private void showNotLoggedIn() {
        if (!Transporter.isLogin()) {
            this.srlResident.setEnableRefresh(false);
            this.tabs.setVisibility(View.GONE);

            ViewUtils.a(layoutWorkStatus, true);
            ViewUtils.a(layoutStartWork, false);
            ViewUtils.a(layoutNoWork, false);
            ViewUtils.a(layoutRework, false);
            ViewUtils.a(layoutRetry, true);
            ViewUtils.a(rvResidentList, false);
            ((TextView) (layoutRetry.findViewById(R.id.tv_empty))).setText("获取工作状态失败\n请先登录/注册");
            layoutRetry.findViewById(R.id.tv_work_status_retry).setVisibility(View.GONE);
        }
    }

    /**
     * The map of an open tracked dialog resumes here to match pauseMap in onPause, and work status
     * is requested again for selectedTab on every resume.
     */
    @Override public void onResume() {
        super.onResume();
        if (multiDialog != null) {
            multiDialog.resumeMap();
        }
        presenter.loadWorkStatus(selectedTab);
    }

    /**
     * Saves the open dialog's state first and then the presenter's state, which restoreState reads
     * back in onViewCreated.
     */
    @Override public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (multiDialog != null) {
            multiDialog.onSaveInstanceState(outState);
        }
        presenter.saveState(outState);
    }

    @Override public void onPause() {
        super.onPause();
        if (multiDialog != null) {
            multiDialog.pauseMap();
        }
    }

    /**
     * Closes the status popup before the fragment stops if it is still showing; workStatusDialog
     * is created in onViewCreated, so this relies on that having run.
     */
    @Override public void onStop() {
        if (this.workStatusDialog.getPopupWindow()
            .isShowing()) {
            this.workStatusDialog.dismiss();
        }
        super.onStop();
    }

    /**
     * Cancels any tracked dialog and tears down the resident presenter before the base class is
     * destroyed.
     */
    @Override public void onDestroy() {
        if (multiDialog != null) {
            multiDialog.cancel();
        }
        if (presenter != null) {
            presenter.destroy();
        }
        super.onDestroy();
    }

    @Override public int getLayoutId() {
        return R.layout.fragment_resident;
    }

    protected boolean isLazyLoad() {
        return true;
    }

    public void onPageShow() {
    }

    public void onPageHide() {

    }
    @Override
    public void setBannerEnabled(boolean enabled) {
        bannerView.setEnabled(enabled);
    }

    /**
     * Reloads the selected tab's orders unless the fragment is detached; onRetry takes the same
     * path.
     */
    @Override
    public void refresh() {
        if(isDetached()){
            return;
        }
        presenter.loadOrders(selectedTab);
    }

    /**
     * Does nothing until setBarcodeEnabled(true) has run; otherwise opens the scanner with
     * barcodeIntention 0 and is_need_finished true.
     */
    @Override
    public void startBarcodeScan() {
        if (!barcodeEnabled) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("barcodeIntention", 0);
        bundle.putBoolean("is_need_finished", true);
        Intent intent = ActivityBarcodeScanner.newIntent(this.getActivity());
        intent.putExtras(bundle);
        this.startActivity(intent);
    }

    /**
     * Shows the status popup anchored to the given view, with the entries from the most recent
     * showResidentWorkStatus.
     */
    @Override
    public void showPopup(View anchor) {
        this.workStatusDialog.show(anchor);
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void showBanners(List<BannerInfo> bannerInfos) {
        // The list passes through BannerManager.filterBanners with 10 before display; resetBanners
        // clears the banners by passing null.
        bannerView.setDisplayBanners(BannerManager.filterBanners(bannerInfos, 10));
    }

    @Override
    public void showOrderDialog(int type, Order order) {
        CallHelper.callContact(getActivity(), type, order);
    }

    @Override
    public void showContactSituation(ContactSituationInfo contactSituationInfo, Order order, int isContacted) {
        CallHelper.showContactDialog(getActivity(), contactSituationInfo, order, isContacted);
    }

    /**
     * Joins the alert line, receiver phone and receiver address with newlines and adds the fetch
     * code only when it is non-empty. Example: an order with an empty fetch code gives a
     * three-line message, one with a code gives four lines.
     */
    @Override
    public void showReceiptConfirm(Order order) {
        String tips =
                getString(R.string.before_take_receipt_alert_msg1) + "\n" + getString(R.string.receiver_phone) + order
                        .getReceiver_phone() + "\n" + getString(R.string.receiver_address) + order.getReceiver_address();
        if (!TextUtils.isEmpty(order.getFetch_code())) {
            tips += "\n" + getString(R.string.fetch_code) + order.getFetch_code();
        }

        (new MultiDialogView("beforeTakeReceiptPhoto", null, tips, getString(R.string.cancel), null,
                new String[]{getString(R.string.start_take_photo)}, FragmentResident.this.getActivity(),
                MultiDialogView.Style.ActionSheet, 5, new DialogItemClickListener(FragmentResident.this.getActivity()) {
            @Override
            public void onDialogItemClick(Object o, int index) {
                // Index 0 is the single start-photo button; the taker is bound to the order
                // through the presenter before the capture starts.
                if (index == 0) {
                    PhotoTaker photoTaker = new PhotoTaker(17);
                    presenter.bindPhotoTaker(photoTaker, order);
                    photoTaker.takePhoto(this.getActivity());
                }
            }
        })).setCancelable(true).show();
    }

    /**
     * Unlike startBarcodeScan, this path does not look at barcodeEnabled and passes the caller's
     * extras on unchanged.
     */
    @Override
    public void startBarcodeScanWithExtras(Bundle data) {
        Intent intent = ActivityBarcodeScanner.newIntent(FragmentResident.this.getActivity());
        intent.putExtras(data);
        FragmentResident.this.startActivity(intent);
    }

    @Override
    public void startTakePhoto(Order order) {
        FragmentResident.this.startActivity(ActivityTakePhoto.createIntent(FragmentResident.this.getActivity(), 1, order));
    }

    /**
     * Only onConfirm sends anything: it collects the order's process info, order and task ids,
     * scan origin as 1 or 0 and supplier coordinates for deliveryPresenter.operateOrder.
     */
    @Override
    public void showPickupDialog(Order order) {
        DadaApplication.getInstance().getDialogUtil().showPickupConfirmDialog(getActivity(), new MultiDialogView.ConfirmListener() {
            @Override
            public void onConfirm() {
                OrderProcessInfo processInfo = order.getOrder_process_info();
                long orderId = order.getId();
                long taskId = order.getTaskId();
                int isFromScan = order.isFromScan() ? 1 : 0;
                double supplierLat = order.getSupplier_lat();
                double supplierLng = order.getSupplier_lng();
                deliveryPresenter.operateOrder(getActivity(), processInfo, orderId, taskId, isFromScan, supplierLat, supplierLng);
            }
        });
    }

    /**
     * Builds no dialog itself; the order goes straight to OrderOperation.finish with true, a null
     * argument and an empty string.
     */
    @Override
    public void showTakeOrderDialog(Order order) {
        OrderOperation.getInstance().finish(getActivity(), true, order, null, "");
    }

    @Override
    public void showCancelDialog(Order order) {
        startActivity(com.velvafen.mobile.android.activity.task.ActivityCancleOrder.getLunchIntent(getActivity(), order));
    }

    @Override
    public void showReceiptUpload(Order order, PhotoTaker photoTaker) {
        startActivity(ActivityReceiptUpload.newIntent(getActivity(), order, photoTaker));
    }

    /**
     * Feeds showMultiDialogFor: the dialog comes from DialogFactory.a with this fragment's
     * arguments and the app's dialog util.
     */
    public MultiDialogView buildDialog(boolean cancellable, final int type, float distance, final Order order) {
        return DialogFactory.a(cancellable, type, distance, getActivity(), getArguments(), order, DadaApplication
                .getInstance().getDialogUtil());
    }

    //// Refresh & Loading Staffs

    private boolean refreshing = false;

    /**
     * Shares the refreshing flag with the pull listener. A start while a refresh is running
     * returns false and shows nothing; otherwise the flag is set and the progress dialog shown,
     * and onRefreshFinish has to follow, because until it does every later start and pull is
     * refused.
     */
    @Override public boolean onRefreshStart() {
        if (refreshing) return false;
        refreshing = true;
        showLoadingDialog();
        return true;
    }

    /**
     * Clears the flag, ends the pull animation and hides the progress dialog in every case; only
     * the tab guide step is skipped while no tab is selected (-1).
     */
    @Override
    public void onRefreshFinish() {
        refreshing = false;
        srlResident.finishRefresh();

        dismissLoadingDialog();

        if (selectedTab == -1) {
            return;
        }

        // The guide needs attendanceStatus 10, the need_show_resident_guide pref read as true and
        // visible tabs; the callback passed in writes false to that pref, after which this check
        // fails. Example: before any status arrives attendanceStatus is -1, so no guide appears.
        if (attendanceStatus == 10 &&
            SharedPrefs.d().getBoolean("need_show_resident_guide", true) && tabs.getVisibility() == View.VISIBLE) {
            tabGuide.show(FragmentResident::clearTabGuideFlag);
        }
    }

    private static void clearTabGuideFlag() {
        SharedPrefs.d().putBoolean("need_show_resident_guide", false);
    }

    /**
     * Both helpers check the window and the current showing state, so a repeated show does not
     * show twice and a dismiss on a hidden dialog does nothing.
     */
    private void showLoadingDialog() {
        if (progressDialog != null && progressDialog.getWindow() != null && !progressDialog
            .isShowing()) {
            progressDialog.show();
        }
    }

    private void dismissLoadingDialog() {
        if (progressDialog != null && progressDialog.getWindow() != null && progressDialog
            .isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * A reply for a tab other than the selected one is not shown; the selected tab is reloaded
     * instead, so a late reply for a tab the user has left cannot overwrite the list.
     */
    @Override
    public void showEmptyTab(int type) {
        if (selectedTab == type) {
            // The shared list is emptied in place, then the reused empty view's text is chosen by
            // workStatus: 203 gives one message, and any other value, including -1, gives the
            // default set in initEmptyView.
            orderTasks.clear();
            adapter.notifyDataSetChanged();

            ((TextView) emptyView.findViewById(R.id.tv_empty)).setText(
                workStatus == 203 ? "订单已全部完成"
                    : "休息一下\n劳逸结合");

            adapter.setEmptyView(emptyView);
        } else {
            presenter.loadOrders(selectedTab);
        }
    }

    /**
     * Same stale-reply guard as showEmptyTab. Example: with tab 2 selected, a reply for tab 1 is
     * dropped and loadOrders(2) runs; a reply for tab 2 replaces the shared list's contents and
     * notifies the adapter.
     */
    @Override
    public void showOrderTasks(List<OrderTaskInfo> orderTaskInfos, int type) {
        if (selectedTab == type) {
            orderTasks.clear();
            orderTasks.addAll(orderTaskInfos);
            adapter.notifyDataSetChanged();
        } else {
            presenter.loadOrders(selectedTab);
        }
    }

    /**
     * Dispatches on the exact display name of the chosen status, so these strings must match the
     * names created in showResidentWorkStatus. A user who is not logged in is sent to login and
     * no request is sent.
     */
    private void handleWorkStatusChoice(ResidentStatus residentStatus) {
        if (!Transporter.isLogin()) {
            LoginNavigator.toLogin(getActivity());
            return;
        }
        // Each case name is the entry built with false in showResidentWorkStatus for codes 302,
        // 203, 301 and 201, in that order; entries built with true have no case, so picking one
        // does nothing. Every request sends the user id with the last PhoneInfo coordinates.
        switch (residentStatus.getName()) {
            case "开始接单":
                presenter.markReadyAccepted(Transporter.getUserId(), PhoneInfo.lat, PhoneInfo.lng);
                break;
            case "到店排队":
                presenter.arriveShop(Transporter.getUserId(), PhoneInfo.lat, PhoneInfo.lng);
                break;
            case "休息一下":
                presenter.markReadyRest(Transporter.getUserId(), PhoneInfo.lat, PhoneInfo.lng);
                break;
            // This case asks for confirmation first; only the first other button (index 0) sends
            // leaveShop, and cancelling sends nothing.
            case "离店配送":
                (new MultiDialogView.Builder(getActivity(), MultiDialogView.Style.Alert, 1,
                    "waitAcceptResidentOrder")).setMessage((CharSequence) "离店配送后，系统将不再分配订单给您，请在当前订单配送完成后，再回到门店等待分配订单。")
                    .setCancelTitle(FragmentResident.this.getString(R.string.cancel))
                    .setOtherTitles(new String[]{FragmentResident.this.getString(R.string.confirm)})
                    .setOnItemClickListener2(new DialogItemClickListener() {
                        public void onDialogItemClick(Object o, int index) {
                            switch (index) {
                                case 0:
                                    presenter.leaveShop(Transporter.getUserId(),  PhoneInfo.lat,
                                        PhoneInfo.lng);
                                default:
                            }
                        }
                    }).build().setCancelable(true).show();
                break;
        }
    }

    /**
     * Rewrites the labels of the tabs tagged 1 and 2; tag 0 is left alone. The selected tab is
     * written through its custom TextView, the others through their tab text. Example: pickCount 3
     * gives the tag-1 label followed by a space and 3, while 0 or a negative count gives the bare
     * label.
     */
    @Override public void updateTabCounts(int pickCount, int deliveryCount) {
        for (int i = 0; i < tabs.getTabCount(); i++) {
            TabLayout.Tab tab = tabs.getTabAt(i);
            if (tab == null) continue;
            if ((int) tab.getTag() == 1) {
                if (tab.getCustomView() != null && tab.getCustomView() instanceof TextView) {
                    ((TextView) tab.getCustomView()).setText(
                        pickCount > 0 ? "待取货 " + pickCount : "待取货");
                } else {
                    tab.setText(pickCount > 0 ? "待取货 " + pickCount : "待取货");
                }
            }
            if ((int) tab.getTag() == 2) {
                if (tab.getCustomView() != null && tab.getCustomView() instanceof TextView) {
                    ((TextView) tab.getCustomView()).setText(
                        deliveryCount > 0 ? "待配送 " + deliveryCount : "待配送");
                } else {
                    tab.setText(deliveryCount > 0 ? "待配送 " + deliveryCount : "待配送");
                }
            }
        }
    }

    @Override
    public void setBarcodeEnabled(boolean enabled) {
        this.barcodeEnabled = enabled;
        homeCallback.setScanEnabled(enabled);
    }

    /**
     * Rebuilds only when the mode changes, so repeating a mode keeps the current selection. Mode 1
     * gives three tabs tagged 0, 1 and 2; any other mode gives two tabs tagged 1 and 2.
     */
    @Override
    public void setTabs(int tabMode) {
        if (lastTabMode == tabMode) {
            return;
        }
        // With the Material TabLayout, the first tab added to an empty row becomes selected, so a
        // rebuild fires onTabSelected and loads orders for the first tag.
        tabs.removeAllTabs();
        if (tabMode == 1) {
            tabs.addTab(tabs.newTab()
                .setText("待接单")
                .setTag(0));
        }
        tabs.addTab(tabs.newTab()
            .setText("待取货")
            .setTag(1));
        tabs.addTab(tabs.newTab()
            .setText("待配送")
            .setTag(2));
        lastTabMode = tabMode;
    }

    /**
     * Tag of the selected tab, -1 until onTabSelected first runs; order loads, pull refreshes and
     * the stale-reply checks all read it.
     */
    private int selectedTab = -1;

    /**
     * The host is updated with every status, null included, before the null check; a non-null
     * status then updates attendanceStatus and workStatus and refills the popup's two entries.
     */
    @Override public void showResidentWorkStatus(final ResidentWorkStatus residentWorkStatus) {
        this.homeCallback.updateWorkStatus(residentWorkStatus);
        if (residentWorkStatus == null) {
            return;
        }

        this.attendanceStatus = residentWorkStatus.getAttendanceStatus();
        this.workStatus = residentWorkStatus.getWorkStatus();
        // Codes other than 201, 203, 301 and 302 leave the popup's previous entries in place.
        switch (residentWorkStatus.getWorkStatus()) {
            case 201:
                this.workStatusDialog.setStatuses(new ResidentStatus("排队中", true)
                    , new ResidentStatus("离店配送", false));
                break;
            case 203:
                this.workStatusDialog.setStatuses(new ResidentStatus("到店排队", false)
                    , new ResidentStatus("回程中", true));
                break;
            case 301:
                this.workStatusDialog.setStatuses(new ResidentStatus("接单中", true)
                    , new ResidentStatus("休息一下", false));
                break;
            case 302:
                this.workStatusDialog.setStatuses(new ResidentStatus("开始接单", false)
                    , new ResidentStatus("休息中", true));
                break;
        }
    }

    /**
     * Both this and onReload just reload the selected tab, since loadOrders takes no page or
     * offset.
     */
    @Override
    public void onLoadMore() {
        presenter.loadOrders(selectedTab);
    }

    @Override
    public void onReload() {
        presenter.loadOrders(selectedTab);
    }

    @Override
    public int getSelectedTab() {
        return selectedTab;
    }

    /**
     * Shows no dialog: it calls processPresenter.arriveShop straight away with a null code.
     * showNotNearArriveDialog makes the same call with code "327" once the user confirms.
     */
    @Override
    public void showArriveShopDialog(Order order) {
        OrderProcessInfo processInfo = order.getOrder_process_info();
        long orderId = order.getId();
        int isFromScan = order.isFromScan() ? 1 : 0;
        double supplierLat = order.getSupplier_lat();
        double supplierLng = order.getSupplier_lng();
        processPresenter.arriveShop(getActivity(), processInfo, orderId, isFromScan, null, supplierLat, supplierLng);
    }

    /**
     * Not cancelable, so the user has to choose; only index 0 reaches arriveShop, again with a
     * null code.
     */
    @Override
    public void showArriveDialog(String title, String message, int cancelId, String confirmBtnText, Order order) {
        (new MultiDialogView.Builder(getActivity(), MultiDialogView.Style.Alert, 0, "arriveDialog"))
                .setTitle(title).setMessage((CharSequence) message).setCancelTitle(getString(cancelId))
                .setOtherTitles(new String[]{confirmBtnText})
                .setOnItemClickListener2(new DialogItemClickListener(getActivity()) {
                    @Override
                    public void onDialogItemClick(Object o, int index) {
                        if (index != 0) {
                            return;
                        }
                        OrderProcessInfo processInfo = order.getOrder_process_info();
                        long orderId = order.getId();
                        int isFromScan = order.isFromScan() ? 1 : 0;
                        processPresenter.arriveShop(getActivity(), processInfo, orderId, isFromScan, null, order.getSupplier_lat(), order.getSupplier_lng());
                    }
                }).build().setCancelable(false).show();
    }

    /**
     * Clears the banners, then applies the logged-out layout, which changes the screen only when
     * the user is not logged in.
     */
    @Override
    public void resetBanners() {
        bannerView.setDisplayBanners(null);
        showNotLoggedIn();
    }

    @Override
    public void showGpsFailDialog() {
        (new MultiDialogView.Builder(getActivity(), MultiDialogView.Style.Alert, 3, "GpsFailOperation"))
                .setTitle(getString(R.string.can_not_get_now_pos)).setMessage((CharSequence) "请点击开启位置服务开启gps后再尝试")
                .setOtherTitles(new String[]{getString(R.string.open_gps_service)})
                .setOnItemClickListener2(new DialogItemClickListener(this.getActivity()) {
                    public void onDialogItemClick(Object o, int index) {
                        switch (index) {
                            case 0:
                                GpsUtil.a(getActivity());
                            default:
                        }
                    }
                }).build().setCancelable(true).show();
    }

    /**
     * Replaces any tracked dialog with an action sheet that shows a map at the supplier
     * coordinates together with the distance; confirming retries arriveShop with code "327", and
     * dismissal releases the dialog and clears the slot.
     */
    @Override
    public void showNotNearArriveDialog(float distance, IDeliveryProcess
            iDeliveryProcess, long orderId, int isFromScan, double supplierLat, double supplierLng) {
        this.dismissDialog();
        String code = "327";
        this.multiDialog = (new MultiDialogView(
                "notNearArrive", null,
                getString(R.string.arrive_store_error_327_message),
                getString(R.string.order_arrive_dialog_attention),
                getString(R.string.cancel),
                new String[]{getString(R.string.confirm_arrive)},
                null,
                getActivity(), MultiDialogView.Style.ActionSheet, new LatLng(supplierLat, supplierLng),
                4, getArguments(), distance,
                new DialogItemClickListener(getActivity()) {
                    @Override
                    public void onDialogItemClick(Object o, int index) {
                        switch (index) {
                            case 0:
                                processPresenter.arriveShop(getActivity(), iDeliveryProcess, orderId, isFromScan, code, supplierLat, supplierLng);
                            default:
                        }
                    }
                })).setCancelable(true);
        multiDialog.setOnDismissListener(new OnDialogDismissListener() {
            @Override
            public void onDismiss(Object o) {
                DialogUtils.release(multiDialog);
                multiDialog = null;
            }
        });
        multiDialog.show();
    }

    /**
     * With no tracked dialog this does nothing; otherwise the dialog is cancelled and the slot
     * cleared.
     */
    @Override
    public void dismissDialog() {
        if (multiDialog != null) {
            multiDialog.cancel();
            multiDialog = null;
        }
    }

    @Override
    public void showMultiDialogFor(boolean cancellable, int type, float distance, Order order) {
        // Like the other dialog builders, this one closes a dialog that is already open before
        // replacing the field.
        this.dismissDialog();
        multiDialog = buildDialog(cancellable, type, distance, order);
        multiDialog.setOnDismissListener(new OnDialogDismissListener() {
            @Override
            public void onDismiss(Object o) {
                DialogUtils.release(multiDialog);
                multiDialog = null;
            }
        });
        multiDialog.show();
    }

    /**
     * Passes false as the second argument; confirming showForceReturnDialog makes the same call
     * with true. Example: for order 42 this calls returnArriveShop(42, false, lat, lng), and the
     * force dialog's confirm calls returnArriveShop(42, true, lat, lng).
     */
    @Override
    public void navigateToOrder(Order order) {
        processPresenter.returnArriveShop(order.getId(), false, order.getSupplier_lat(), order.getSupplier_lng());
    }


    /**
     * Same pattern for sendToShop: false here, true from showForceSendDialog's confirm.
     */
    @Override
    public void navigateToOrderAlt(Order order) {
        processPresenter.sendToShop(order.getId(), false, order.getSupplier_lat(), order.getSupplier_lng());
    }

    @Override
    public void setLocationFlag(long locationTime) {
        processPresenter.setLocationTime(locationTime);
    }

    /**
     * Takes the slot the same way as showNotNearArriveDialog, with a map at the supplier
     * coordinates; confirm sends returnArriveShop with true.
     */
    @Override
    public void showForceReturnDialog(float distance, long orderId, double supplierLat, double supplierLng) {
        this.dismissDialog();
        this.multiDialog = (new MultiDialogView(
                "notNearArrive", null,
                getString(R.string.force_return_arrive_shop_content_1),
                getString(R.string.force_return_arrive_shop_content_2),
                getString(R.string.cancel),
                new String[]{getString(R.string.force_return_arrive_shop_confirm_btn)},
                null,
                getActivity(), MultiDialogView.Style.ActionSheet, new LatLng(supplierLat, supplierLng),
                4, getArguments(), distance,
                new DialogItemClickListener(getActivity()) {
                    @Override
                    public void onDialogItemClick(Object o, int index) {
                        switch (index) {
                            case 0:
                                processPresenter.returnArriveShop(orderId, true, supplierLat, supplierLng);
                            default:
                        }
                    }
                }
        )).setCancelable(true);
        multiDialog.setOnDismissListener(new OnDialogDismissListener() {
            @Override
            public void onDismiss(Object o) {
                DialogUtils.release(multiDialog);
                multiDialog = null;
            }
        });
        multiDialog.show();
    }


    /**
     * Mirrors showForceReturnDialog for sendToShop; dismissal goes through dismissDialogCallback,
     * which does the same release and clear as the inline listeners.
     */
    @Override
    public void showForceSendDialog(float distance, long orderId, double supplierLat, double supplierLng) {
        this.dismissDialog();
        this.multiDialog = (new MultiDialogView(
                "notNearArrive", null,
                getString(R.string.force_return_arrive_shop_content_1),
                getString(R.string.force_send_to_shop_content),
                getString(R.string.cancel),
                new String[]{getString(R.string.force_to_arrive_shop)},
                null,
                getActivity(), MultiDialogView.Style.ActionSheet, new LatLng(supplierLat, supplierLng),
                4, getArguments(), distance,
                new DialogItemClickListener(getActivity()) {
                    @Override
                    public void onDialogItemClick(Object o, int index) {
                        switch (index) {
                            case 0:
                                processPresenter.sendToShop(orderId, true, supplierLat, supplierLng);
                            default:
                        }
                    }
                })).setCancelable(true);
        multiDialog.setOnDismissListener(o -> dismissDialogCallback(o));
        multiDialog.show();
    }

    private void dismissDialogCallback(Object object) {
        DialogUtils.release(multiDialog);
        multiDialog = null;
    }

    /**
     * Built and shown without being stored in multiDialog, so dismissDialog and the lifecycle
     * hooks do not reach it. It is not cancelable, and only index 0 calls forceOperation, passing
     * mHeaders through.
     */
    @Override
    public void showNotNearSupplierDialog(float distance, final IDeliveryProcess iDeliveryProcess, final long orderId, final long taskId, final int isFromScan, final double supplierLat, final double supplierLng, final String mHeaders) {
        (new MultiDialogView.Builder(getActivity(), MultiDialogView.Style.ActionSheet, 0, "dispatchNotNearSupplier")).setMessage((CharSequence) this.getString(R.string.force_to_pickup_msg)).setFooterText(this.getString(R.string.order_fetch_dialog_attention)).setCancelTitle(this.getString(R.string.cancel)).
                setOtherTitles(new String[]{this.getString(R.string.force_to_pickup)}).
                setLocation(new LatLng(supplierLat, supplierLng)).
                setMapType(4).setMapZoom(distance).setMapState(new Bundle()).setOnItemClickListener2(new DialogItemClickListener(this.getActivity()) {
            public void onDialogItemClick(Object o, int index) {
                switch (index) {
                    case 0:
                        deliveryPresenter.forceOperation(getActivity(), iDeliveryProcess, orderId, taskId, isFromScan, supplierLat, supplierLng, mHeaders);
                    default:
                }
            }
        }).build().setCancelable(false).show();
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP means an order detail activity already on the stack is brought
     * forward and the activities above it are finished.
     */
    @Override
    public void openOrderDetail(Order order) {
        OrderDetailNavigator.open(getActivity(), order, Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    /**
     * Asks for confirmation first; only index 0 calls presenter.startWork, the same call the
     * ImmediateModeEvent handler makes without asking.
     */
    @OnClick public void onStartWorkClick() {
        (new MultiDialogView.Builder(getActivity(), MultiDialogView.Style.Alert, 1, "startWorkDialog")).setTitle("请确认开工").setMessage((CharSequence) "请确认已做好接单准备，开工后可以接单。").setOtherTitles(new String[]{getString(R.string.confirm)}).setCancelTitle(this.getString(R.string.cancel)).setOnItemClickListener2(new DialogItemClickListener(this.getActivity()) {
            public void onDialogItemClick(Object o, int index) {
                switch (index) {
                    case 0:
                        FragmentResident.this.presenter.startWork();
                    default:
                }
            }
        }).build().setCancelable(true).show();
    }

    @OnClick public void onRetry() {
        refresh();
    }

    /**
     * Shows the tabs, enables pull-to-refresh and passes false for the status area and true for
     * the list to ViewUtils.a; the inner status panels are left as they were.
     */
    @Override
    public void showWorkingView() {
        tabs.setVisibility(View.VISIBLE);
        this.srlResident.setEnableRefresh(true);

        ViewUtils.a(layoutWorkStatus, false);
        ViewUtils.a(rvResidentList, true);
    }

    /**
     * Like showNoWorkView, showReworkView and showLoadFailedView, this disables refresh, hides the
     * tabs and passes true to ViewUtils.a for the status area and exactly one inner panel; texts
     * are filled only when the message is non-null.
     */
    @Override
    public void showStartWorkView(WorkStatusAttendanceMsg workStatusAttendanceResult) {
        this.srlResident.setEnableRefresh(false);
        tabs.setVisibility(View.GONE);

        ViewUtils.a(layoutWorkStatus, true);
        ViewUtils.a(layoutStartWork, true);
        ViewUtils.a(layoutNoWork, false);
        ViewUtils.a(layoutRework, false);
        ViewUtils.a(layoutRetry, false);
        ViewUtils.a(rvResidentList, false);
        if (workStatusAttendanceResult == null) {
            return;
        }

        tvWorkTitle.setText(workStatusAttendanceResult.getTitle());
        tvWorkSubTitle.setText(workStatusAttendanceResult.getSecondTitle());
        tvWorkContent.setText(workStatusAttendanceResult.getAttendanceText());
    }

    @Override
    public void showNoWorkView(WorkStatusAttendanceMsg workStatusAttendanceResult) {
        this.srlResident.setEnableRefresh(false);
        tabs.setVisibility(View.GONE);

        ViewUtils.a(layoutWorkStatus, true);
        ViewUtils.a(layoutStartWork, false);
        ViewUtils.a(layoutNoWork, true);
        ViewUtils.a(layoutRework, false);
        ViewUtils.a(layoutRetry, false);
        ViewUtils.a(rvResidentList, false);
        if (workStatusAttendanceResult == null) {
            return;
        }

        // This panel takes only the title from the message.
        tvNoWorkTitle.setText(workStatusAttendanceResult.getTitle());
    }

    @Override
    public void showReworkView(WorkStatusAttendanceMsg workStatusAttendanceResult) {
        this.srlResident.setEnableRefresh(false);
        tabs.setVisibility(View.GONE);

        ViewUtils.a(layoutWorkStatus, true);
        ViewUtils.a(layoutStartWork, false);
        ViewUtils.a(layoutNoWork, false);
        ViewUtils.a(layoutRework, true);
        ViewUtils.a(layoutRetry, false);
        ViewUtils.a(rvResidentList, false);
        if (workStatusAttendanceResult == null) {
            return;
        }

        tvReworkTitle.setText(workStatusAttendanceResult.getTitle());
        tvReworkSubTitle.setText(workStatusAttendanceResult.getSecondTitle());
        tvReworkContent.setText(workStatusAttendanceResult.getAttendanceText());
    }

    /**
     * Uses the retry panel with its retry button shown, unlike showNotLoggedIn, which hides that
     * button.
     */
    @Override
    public void showLoadFailedView() {
        this.srlResident.setEnableRefresh(false);
        tabs.setVisibility(View.GONE);

        ViewUtils.a(layoutWorkStatus, true);
        ViewUtils.a(layoutStartWork, false);
        ViewUtils.a(layoutNoWork, false);
        ViewUtils.a(layoutRework, false);
        ViewUtils.a(layoutRetry, true);
        ViewUtils.a(rvResidentList, false);
        ((TextView) (layoutRetry.findViewById(R.id.tv_empty))).setText("获取工作状态失败\n请点击刷新重试");
        layoutRetry.findViewById(R.id.tv_work_status_retry).setVisibility(View.VISIBLE);

    }

    /**
     * Switches to the working layout first, then asks the presenter for work status again.
     */
    @Override
    public void onWorkStatusRetry() {
        showWorkingView();
        presenter.loadWorkStatus(selectedTab);
    }

    @Override
    public void showImmediateStartResult(ImmediateStartWorkResult result) {
        AppNavigator.openStartWorkPrepare(result);
    }

    /**
     * Called on the main thread for each ImmediateModeEvent delivered to this subscriber, and
     * starts work without the confirmation that onStartWorkClick shows.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshTrackEvent(ImmediateModeEvent event) {
        if (presenter != null) {
            presenter.startWork();
        }
    }

    /**
     * Location changes are ignored here.
     */
    @Override
    public void onLocationChanged(long locationFlag) {

    }

    /**
     * The adapter receives one implementation in onViewCreated, which opens the order detail.
     */
    public interface ResidentOrderListener {
        void onOrderAction(Order order);
    }

    /**
     * All three presenters are created with the instance itself, before onAttach runs: the
     * arrive-shop presenter takes this fragment as its view for arrival and forced steps, the
     * delivery presenter handles pickup and forced pickup, and the resident presenter drives
     * status, tabs and orders.
     */
    ArriveShopPresenter processPresenter = new ArriveShopPresenter(this);
    DeliveryPresenter deliveryPresenter = new DeliveryPresenter();
    ResidentPresenter presenter = new ResidentPresenter(this);
}
