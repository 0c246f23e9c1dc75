/*
 * Fragment that shows one of several work-status panels or a tabbed, pull-to-refresh list of order
 * tasks, and turns list, dialog and status-menu actions into calls on injected presenters and
 * helpers. ResidentPresenter loads the data and reports back through the listener methods here.
 * currentTab, set only by the tab selection listener, decides which load results are accepted;
 * results for any other tab trigger a reload of the current one. One MultiDialogView slot holds
 * the current location-check or failure dialog and gets the fragment's lifecycle calls. A
 * main-looper Handler runs per-order countdown refreshes, which are cancelled when a list loads or
 * the view is destroyed. The host activity must implement ResidentHost before onViewCreated runs,
 * because setup calls it without a check.
 */
package com.velvafen.mobile.delivery.resident.home;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.maps.model.LatLng;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.DadaApplication;
import com.velvafen.mobile.delivery.common.FlowNavigator;
import com.velvafen.mobile.delivery.common.applog.v3.AppLogger;
import com.velvafen.mobile.delivery.event.OrderFailEvent;
import com.velvafen.mobile.delivery.event.RefreshInShopTrackEvent;
import com.velvafen.mobile.delivery.event.resident.GetNoAckResidentListEvent;
import com.velvafen.mobile.delivery.event.resident.NoAckSmoothToPositionEvent;
import com.velvafen.mobile.delivery.home.ActivityMain;
import com.velvafen.mobile.delivery.home.OrderHostListener;
import com.velvafen.mobile.delivery.home.ResidentHost;
import com.velvafen.mobile.delivery.home.active.banner.BannerFilter;
import com.velvafen.mobile.delivery.order.detail.navigator.OrderDetailNavigator;
import com.velvafen.mobile.delivery.order.operation.ActivityReceiptUpload;
import com.velvafen.mobile.delivery.order.operation.ActivityTakePhoto;
import com.velvafen.mobile.delivery.order.operation.contract.OrderOperationListener;
import com.velvafen.mobile.delivery.order.operation.contract.OrderProcessListener;
import com.velvafen.mobile.delivery.order.operation.presenter.OrderOperationManager;
import com.velvafen.mobile.delivery.order.operation.presenter.OrderOperationPresenter;
import com.velvafen.mobile.delivery.order.operation.presenter.OrderProcessHelper;
import com.velvafen.mobile.delivery.order.process.IDeliveryProcess;
import com.velvafen.mobile.delivery.pojo.BannerInfo;
import com.velvafen.mobile.delivery.pojo.ContactSituationInfo;
import com.velvafen.mobile.delivery.pojo.DotBundle;
import com.velvafen.mobile.delivery.pojo.ImmediateStartWorkResult;
import com.velvafen.mobile.delivery.pojo.NoAckResidentOrder;
import com.velvafen.mobile.delivery.pojo.OrderTaskInfo;
import com.velvafen.mobile.delivery.pojo.PhotoTaker;
import com.velvafen.mobile.delivery.pojo.ResidentWorkStatus;
import com.velvafen.mobile.delivery.pojo.WorkStatusAttendanceMsg;
import com.velvafen.mobile.delivery.pojo.netty.Transporter;
import com.velvafen.mobile.delivery.pojo.resident.ResidentStatus;
import com.velvafen.mobile.delivery.pojo.v2.Order;
import com.velvafen.mobile.delivery.pojo.v2.OrderProcessInfo;
import com.velvafen.mobile.delivery.resident.home.adapter.ResidentAdapter;
import com.velvafen.mobile.delivery.resident.home.contract.ResidentWorkStatusListener;
import com.velvafen.mobile.delivery.resident.home.guide.ResidentGuideHelper;
import com.velvafen.mobile.delivery.resident.home.presenter.ResidentPresenter;
import com.velvafen.mobile.delivery.router.CertRouter;
import com.velvafen.mobile.delivery.scanner.ActivityBarcodeScanner;
import com.velvafen.mobile.delivery.user.login.LoginNavigator;
import com.velvafen.mobile.delivery.utils.DialogUtils;
import com.velvafen.mobile.delivery.utils.NoAckOrderHelper;
import com.velvafen.mobile.delivery.utils.OrderDialogUtils;
import com.velvafen.mobile.delivery.utils.ProgressDialogUtils;
import com.velvafen.mobile.delivery.utils.TaskUtils;
import com.velvafen.mobile.delivery.view.BannerView;
import com.velvafen.mobile.delivery.view.RefreshHeaderView;
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView;
import com.velvafen.mobile.delivery.view.popup.WorkStatusDialog;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.pelbeza.commons.base.BaseActivity;
import app.base.fragment.BaseFragment;
import com.pelbeza.commons.pojo.PhoneInfo;
import com.pelbeza.commons.tools.DensityUtils;
import com.pelbeza.commons.tools.ListUtils;
import com.pelbeza.commons.tools.MapBuilder;
import com.pelbeza.commons.tools.PreferenceUtils;
import com.pelbeza.commons.tools.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The PopupWindow.OnDismissListener side serves workStatusDialog, whose dismissal is passed on to
 * the host in onDismiss. The other interfaces are the callbacks the presenters and the host use to
 * drive this screen.
 */
public class FragmentResident
    extends BaseFragment
    implements PopupWindow.OnDismissListener, OrderHostListener, OrderOperationListener, OrderProcessListener,
    ResidentWorkStatusListener {

    @BindView(R.id.bannerView) public BannerView bannerView;
    @BindView(R.id.tab_layout) TabLayout tabs;
    @BindView(R.id.nestedScrollView) NestedScrollView nestedScrollView;
    @BindView(R.id.rvResidentList) RecyclerView rvResidentList;
    /**
     * layoutNoWork, layoutStartWork, layoutRework and layoutRetry are alternative panels inside
     * layoutWorkStatus. Each panel-showing method below sets all four at once, so exactly one of
     * them ends up visible.
     */
    @BindView(R.id.layoutNoWork) public View layoutNoWork;
    @BindView(R.id.tvNoWorkTitle) public TextView tvNoWorkTitle;
    @BindView(R.id.layoutStartWork) public View layoutStartWork;
    @BindView(R.id.tvWorkTitle) public TextView tvWorkTitle;
    @BindView(R.id.tvWorkSubTitle) public TextView tvWorkSubTitle;
    @BindView(R.id.tvWorkContent) public TextView tvWorkContent;
    @BindView(R.id.layoutRework) public View layoutRework;
    @BindView(R.id.tvReworkTitle) public TextView tvReworkTitle;
    @BindView(R.id.tvReworkSubTitle) public TextView tvReworkSubTitle;
    @BindView(R.id.tvReworkContent) public TextView tvReworkContent;
    @BindView(R.id.layoutRetry) public View layoutRetry;
    @BindView(R.id.srlResident) public SmartRefreshLayout srlResident;

    ResidentAdapter residentAdapter;
    /**
     * The adapter is built on this exact list instance in onViewCreated. Later loads clear and
     * refill it in place instead of reassigning it, so the adapter keeps seeing the same data.
     */
    private List<OrderTaskInfo> taskList = new ArrayList<>();//订单列表数据
    /**
     * Set only when the attached context implements ResidentHost. Setup, onDismiss, setScanEnabled
     * and updateWorkStatus call it without a null check, so those calls require such a host.
     */
    private ResidentHost hostCallback;

    /**
     * Gate for onScanClick. It is changed only through setScanEnabled, which also mirrors the
     * value to the host.
     */
    private boolean scanEnabled = false;
    /**
     * Single slot for the dialog that must follow the fragment's resume, pause, save and destroy
     * calls. Each method that fills it first destroys the old dialog through dismissDialog, and
     * each dismiss listener empties the slot again.
     */
    MultiDialogView multiDialog;
    private ProgressDialog loadingDialog;

    /**
     * Starts at -1, so the first rebuildTabs call with any other mode builds the tabs. Later calls
     * with the same mode leave the existing tabs untouched.
     */
    private int tabMode = -1;
    private WorkStatusDialog workStatusDialog;

    /**
     * Both values are copied from the last non-null status in updateWorkStatus and stay -1 until
     * then. attendanceStatus decides whether the guide may show in finishRefresh, and workStatus
     * picks the empty-list text in onTabDataEmpty.
     */
    private int attendanceStatus = -1;
    private int workStatus = -1;
    private View emptyView;

    @Override public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ResidentHost) {
            hostCallback = (ResidentHost) context;
        }
    }

    @Override protected void initInject() {
        DadaApplication.getInstance().getAppComponent().inject(this);
    }

    @Inject ResidentPresenter residentPresenter;
    @Inject OrderProcessHelper orderProcessHelper;
    @Inject CertRouter orderHelper;
    @Inject OrderOperationPresenter operationPresenter;
    @Inject NoAckOrderHelper noAckHelper;

    /**
     * Sends one analytics event when the fragment is created, carrying the current work mode and
     * its name.
     */
    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        HashMap<String, Object> map = MapBuilder.create()
            .put("curWorkMode", TaskUtils.getWorkMode())
            .put("curWorkModeName", TaskUtils.getWorkModeName())
            .build();
        AppLogger.sendEvent(String.valueOf(1006056), map);
    }

    @Override protected int getLayoutId() {
        return R.layout.fragment_resident;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Substitutes an empty Bundle on a first start, so restoreState always gets a non-null
        // argument. After recreation it receives what onSaveInstanceState stored.
        Bundle bundle = savedInstanceState == null ? new Bundle() : savedInstanceState;
        residentPresenter.restoreState(bundle);

        // The empty view and the status dialog are prepared before the list is wired up. initTabs
        // only registers the selection listener; the tabs themselves are added later by
        // rebuildTabs.
        initEmptyView();
        initWorkStatusDialog();
        initTabs();

        // A fresh list is created just before the adapter is built on it, so the field and the
        // adapter share one instance from here on.
        taskList = new ArrayList<>();

        // Order action buttons inside a row go straight to the operation presenter. Whole-row
        // clicks below go to the resident presenter, which gets both the adapter data and the
        // position.
        residentAdapter = new ResidentAdapter(getActivity(), taskList, new OrderActionListener() {
            @Override public void onOrderAction(Order order) {
                operationPresenter.handleOrder(order);
            }
        });
        residentAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override public void onItemClick(BaseQuickAdapter adapter, View itemView, int position) {
                residentPresenter.openItem(adapter.getData(), position);
            }
        });
        residentAdapter.setOnItemChildClickListener(itemChildClickListener);

        rvResidentList.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvResidentList.setHasFixedSize(true);
        rvResidentList.setAdapter(residentAdapter);
        // The list sits inside nestedScrollView, which scrollToItem scrolls. With nested scrolling
        // off here, the outer view does the scrolling.
        rvResidentList.setNestedScrollingEnabled(false);

        srlResident.a(new RefreshHeaderView(getActivity()));
        // A pull-to-refresh reloads whichever tab is current. Load-more is left empty, so the list
        // is never paged.
        srlResident.a(new OnRefreshLoadMoreListener() {
            @Override public void onRefresh(RefreshLayout refreshlayout) {
                residentPresenter.loadTabData(currentTab);
            }

            @Override public void onLoadMore(RefreshLayout refreshlayout) {

            }
        });
        srlResident.d(500);

        srlResident.c(false);
        srlResident.c(false);
        // Ties banner looping to this fragment's lifecycle.
        bannerView.setLoopIfNeeded(getLifecycle());

        // The loading dialog is created once here and reused by showLoading and hideLoading.
        loadingDialog = ProgressDialogUtils.create(getActivity(), 2);

        // The guide is anchored to a view supplied by the host, plus the tab strip. This is one of
        // the calls that needs hostCallback to be set.
        guideHelper = new ResidentGuideHelper(getActivity(), hostCallback.getGuideAnchor(), tabs);

        // Acts only when no user is logged in. Otherwise the layout stays as inflated until the
        // presenter calls one of the show methods.
        showNotLoggedIn();
    }

    /**
     * Picking an entry in the popup goes to onStatusSelected. Closing the popup goes to onDismiss
     * and from there to the host.
     */
    private void initWorkStatusDialog() {
        workStatusDialog = new WorkStatusDialog(getActivity(), R.layout.dialog_resident_work_status);
        workStatusDialog.setOnDismissListener(this);
        workStatusDialog.setOnStatusSelectedListener(residentStatus -> onStatusSelected(residentStatus));
    }

    /**
     * Every tab must carry an Integer tag, as rebuildTabs gives each one, because the listener
     * unboxes tab.getTag(). Selecting a tab is the only place currentTab changes, and each
     * selection immediately loads that tab's data.
     */
    private void initTabs() {
        tabs.removeAllTabs();
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override public void onTabSelected(TabLayout.Tab tab) {
                currentTab = (int) tab.getTag();
                residentPresenter.loadTabData(currentTab);
            }

            @Override public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Selects the tab whose tag equals the argument; if no tag matches, nothing changes. Selecting
     * a different tab fires onTabSelected and loads its data. A tab that is already selected goes
     * to onTabReselected, which does nothing.
     */
    public void selectTab(int tab) {
        for (int i = 0; i < tabs.getTabCount(); i++) {
            TabLayout.Tab t = tabs.getTabAt(i);
            if (t != null) {
                //noinspection ConstantConditions
                int tabTag = (int) t.getTag();
                if (tabTag == tab) {
                    t.select();
                }
            }
        }
    }

    @Override public void onDismiss() {
        hostCallback.onWorkStatusDialogDismiss();
    }

    /**
     * Inflated once and reused by onTabDataEmpty, which rewrites its text on each empty result.
     * The image's top margin is set to 60dp, converted to pixels for the current screen density.
     */
    private void initEmptyView() {
        emptyView = View.inflate(getActivity(), R.layout.view_empty, null);
        ImageView ivEmpty = (ImageView) emptyView.findViewById(R.id.iv_empty);
        ivEmpty.setImageResource(R.drawable.icon_empty_relax);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) ivEmpty.getLayoutParams();
        params.topMargin = DensityUtils.dip2px(getActivity(), 60.0F);
        ivEmpty.setLayoutParams(params);
        TextView tvEmpty = (TextView) emptyView.findViewById(R.id.tv_empty);
        tvEmpty.setText("休息一下\n劳逸结合");
    }

    /**
     * Asks for confirmation before starting work. Only which == 1, the single confirm button,
     * calls startWork; cancelling or dismissing does nothing.
     */
    @OnClick(R.id.btnStartWork) public void onStartWorkClick() {
        MultiDialogView multiDialogView =
                new MultiDialogView.MultiDialogBuilder(getActivity(), MultiDialogView.Style.Alert, 1, "startWorkDialog").setTitle(
                        "请确认开工").setMessage((CharSequence) "请确认已做好接单准备，开工后可以接单。").setButtons(new String[]{
                        getString(R.string.confirm)
                }).setCancelText(getString(R.string.cancel)).setOnClickListener(new MultiDialogView.OnClickListener() {
                    @Override public void onClick(int which, MultiDialogView.Style style, String dialogId, Object object) {
                        if (which == 1) {
                            residentPresenter.startWork();
                        }
                    }
                }).build();

        multiDialogView.setCancelable(true);
        multiDialogView.show();
    }

    /**
     * Same panel as showLoadFailed but with a login prompt, and the retry button is hidden, so the
     * panel offers no reload. When a user is logged in, the method changes nothing.
     */
    private void showNotLoggedIn() {
        if (!Transporter.isLogin()) {
            srlResident.b(false);
            tabs.setVisibility(View.GONE);
            ViewUtils.setVisible(layoutWorkStatus, true);
            ViewUtils.setVisible(layoutStartWork, false);
            ViewUtils.setVisible(layoutNoWork, false);
            ViewUtils.setVisible(layoutRework, false);
            ViewUtils.setVisible(layoutRetry, true);
            ViewUtils.setVisible(rvResidentList, false);

            TextView tvEmpty = (TextView) layoutRetry.findViewById(R.id.tv_empty);
            tvEmpty.setText("获取工作状态失败\n请先登录/注册");
            View tvRetry = layoutRetry.findViewById(R.id.tv_work_status_retry);
            tvRetry.setVisibility(View.GONE);
        }
    }

    /**
     * The retry button reloads the current tab through the same path as a pull-to-refresh.
     */
    @OnClick(R.id.tv_work_status_retry) public void onRetry() {
        onRefreshList();
    }

    /**
     * Reloads on every resume using currentTab, which is still -1 if no tab has been selected yet.
     * The held dialog is resumed first.
     */
    @Override public void onResume() {
        super.onResume();
        if (multiDialog != null) {
            multiDialog.resume();
        }
        residentPresenter.loadData(currentTab);
    }

    /**
     * Saves both the held dialog and the presenter state. The presenter state comes back through
     * restoreState in onViewCreated.
     */
    @Override public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (multiDialog != null) {
            multiDialog.saveState(outState);
        }
        residentPresenter.saveState(outState);
    }

    @Override public void onPause() {
        super.onPause();
        if (multiDialog != null) {
            multiDialog.pause();
        }
    }

    /**
     * Closes the status popup before the fragment stops, so it is not left showing over a stopped
     * screen.
     */
    @Override public void onStop() {
        if (workStatusDialog.getPopupWindow().isShowing()) {
            workStatusDialog.dismiss();
        }
        super.onStop();
    }

    /**
     * Releases the held dialog and the presenter before the base class tears down. Each is checked
     * for null first.
     */
    @Override public void onDestroy() {
        if (multiDialog != null) {
            multiDialog.destroy();
        }
        if (residentPresenter != null) {
            residentPresenter.destroy();
        }
        super.onDestroy();
    }

    /**
     * Skips the reload once the fragment is detached. Otherwise it reloads the same tab as a
     * pull-to-refresh.
     */
    @Override public void onRefreshList() {
        if (isDetached()) {
            return;
        }
        residentPresenter.loadTabData(currentTab);
    }

    /**
     * Host scan clicks are ignored until setScanEnabled(true). The extras are fixed values handed
     * to the scanner activity.
     */
    @Override public void onScanClick() {
        if (!scanEnabled) {
            return;
        }

        Bundle args = new Bundle();
        args.putInt("barcodeIntention", 0);
        args.putBoolean("is_need_finished", true);

        Intent intent = ActivityBarcodeScanner.newIntent(getActivity());
        intent.putExtras(args);
        startActivity(intent);
    }

    @Override public void showWorkStatusDialog(View anchor) {
        workStatusDialog.show(anchor);
    }

    @Override public void forwardActivityResult(int requestCode, int resultCode, Intent data) {
        residentPresenter.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Banners pass through BannerFilter with a fixed argument before display. onLoggedOut clears
     * them by passing null.
     */
    @Override public void showBanners(List<BannerInfo> banners) {
        bannerView.setDisplayBanners(BannerFilter.filter(banners, 10));
    }

    @Override public void openStatusDetail(int status, Order order) {
        OrderDialogUtils.showStatusDialog(getActivity(), status, order);
    }

    @Override public void showContactDialog(ContactSituationInfo info, Order order, int contactType) {
        OrderDialogUtils.showContactDialog(getActivity(), info, order, contactType);
    }

    /**
     * Builds a multi-line message of alert text, receiver phone and receiver address. A fetch-code
     * line is appended only when the order has a non-empty fetch code; with code "1234" the
     * message gains a fourth line ending in 1234. Only which == 1 starts the photo step.
     */
    @Override public void showBeforeTakeReceiptDialog(final Order order) {
        String msg = getString(R.string.before_take_receipt_alert_msg1)
            + '\n'
            + getString(R.string.receiver_phone)
            + order.getReceiver_phone()
            + '\n'
            + getString(R.string.receiver_address)
            + order.getReceiver_address();
        if (!TextUtils.isEmpty(order.getFetch_code())) {
            msg = msg + '\n' + getString(R.string.fetch_code) + order.getFetch_code();
        }

        new MultiDialogView("beforeTakeReceiptPhoto", null, msg, getString(R.string.cancel), null, new String[]{
            getString(R.string.start_take_photo)
        }, getActivity(), MultiDialogView.Style.ActionSheet, 5, new MultiDialogView.OnClickListener() {
            @Override public void onClick(int which, MultiDialogView.Style style, String dialogID, Object extra) {
                if (which == 1) {
                    orderHelper.startTakePhoto(getActivity(), 2, order);
                }
            }
        }).setCancelable(true).show();
    }

    /**
     * Callback that ResidentAdapter invokes for an order action inside a row. onViewCreated wires
     * it to operationPresenter.handleOrder.
     */
    public interface OrderActionListener {
        void onOrderAction(Order order);
    }

    /**
     * Dispatches clicks on child views of a row by view id: the operation-fail view reports an
     * error and the consult view starts a consult, both for that row's order. Clicks on any other
     * child id are ignored.
     */
    private BaseQuickAdapter.OnItemChildClickListener itemChildClickListener = new BaseQuickAdapter.OnItemChildClickListener() {
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            OrderTaskInfo orderTaskInfo = (OrderTaskInfo) adapter.getData().get(position);
            Order order = orderTaskInfo.getOrder();
            switch (view.getId()) {
                case R.id.tvOperationFail:
                    orderHelper.startReportError(getActivity(), 1, order);
                    break;

                case R.id.tvConsultFail:
                    orderHelper.startConsult(getActivity(), order);
                    break;
            }
        }
    };

    @Override public void openBarcodeScanner(Bundle args) {
        Intent intent = ActivityBarcodeScanner.newIntent(getActivity());
        intent.putExtras(args);
        startActivity(intent);
    }

    @Override public void takeOrderPhoto(Order order) {
        Intent intent = ActivityTakePhoto.newIntent(getActivity(), 1, order);
        startActivity(intent);
    }

    /**
     * The pickup is confirmed through the presenter only when the first-pickup dialog reports
     * which == 1. Any other choice just returns.
     */
    @Override public void showPickupConfirm(final Order order) {
        DadaApplication.getInstance().getDialogHelper().showFirstPickupDialog(getActivity(), which -> {
            if (which != 1) {
                return;
            }

            residentPresenter.confirmPickup(order);
        });
    }

    @Override public void startOrderAction(Order order) {
        OrderOperationManager.getInstance().handleOrderAction(getActivity(), true, order, null, "");
    }

    @Override public void startDeliveryFlow(Order order) {
        DadaApplication.getInstance().getDialogHelper().showDeliveryDialog(getActivity(), order, 1, 4);
    }

    @Override public void openReceiptUpload(Order order,PhotoTaker photoTaker) {
        Intent intent = ActivityReceiptUpload.newIntent(getActivity(), order,photoTaker);
        startActivity(intent);
    }

    /**
     * Keeps startLoading from showing the dialog twice. It stays true until finishRefresh clears
     * it.
     */
    boolean loadingShowing = false;

    /**
     * Returns false without doing anything while a load is already showing, and true when it has
     * just started one. Callers can use the result to tell whether they began the load.
     */
    @Override public boolean startLoading() {
        if (loadingShowing) {
            return false;
        }
        loadingShowing = true;
        showLoading();
        return true;
    }

    /**
     * Clears the loading flag, ends the refresh and hides the dialog. The guide is considered only
     * after a tab has been selected. It also needs attendanceStatus 10, the preference still true
     * (its default) and visible tabs. Once the guide reports it is finished, markGuideShown turns
     * the preference off, so later refreshes never show it again.
     */
    @Override public void finishRefresh() {
        loadingShowing = false;
        srlResident.l();
        hideLoading();

        if (currentTab == -1) {
            return;
        }

        if (attendanceStatus == 10 && PreferenceUtils.getDefault().getBoolean("need_show_resident_guide", true)) {
            if (tabs.getVisibility() == View.VISIBLE) {
                guideHelper.show(() -> markGuideShown());
            }
        }
    }

    private static void markGuideShown() {
        PreferenceUtils.getDefault().putBoolean("need_show_resident_guide", false);
    }

    /**
     * Does nothing if the dialog is missing or has no window. It also avoids calling show on a
     * dialog that is already visible.
     */
    private void showLoading() {
        if (loadingDialog == null || loadingDialog.getWindow() == null) {
            return;
        }

        if (!this.loadingDialog.isShowing()) {
            this.loadingDialog.show();
        }
    }

    private void hideLoading() {
        if (this.loadingDialog == null || loadingDialog.getWindow() == null) {
            return;
        }

        if (this.loadingDialog.isShowing()) {
            this.loadingDialog.dismiss();
        }
    }

    /**
     * Stays -1 until the tab listener runs. It is what the presenter receives as the tab to load,
     * and what load results are compared against.
     */
    int currentTab = -1;

    /**
     * A result for the tab on screen empties the list and shows the shared empty view. Its text is
     * "订单已全部完成" when the last workStatus was 203, otherwise the default relax text. A result for
     * any other tab is stale, so the current tab is reloaded instead.
     */
    @Override public void onTabDataEmpty(int tab) {
        if (currentTab == tab) {
            taskList.clear();
            residentAdapter.refresh();
            if (workStatus == 203) {
                ((TextView) emptyView.findViewById(R.id.tv_empty)).setText("订单已全部完成");
            } else {
                ((TextView) emptyView.findViewById(R.id.tv_empty)).setText("休息一下\n劳逸结合");
            }
            residentAdapter.setEmptyView(emptyView);
        } else {
            residentPresenter.loadTabData(currentTab);
        }
    }

    /**
     * Same stale-result rule as onTabDataEmpty: only the current tab's tasks replace the list
     * contents.
     */
    @Override public void onTaskListLoaded(List<OrderTaskInfo> tasks, int tab) {
        if (currentTab == tab) {
            taskList.clear();
            taskList.addAll(tasks);
            residentAdapter.refresh();
        } else {
            residentPresenter.loadTabData(currentTab);
        }
        // Runs whether or not the tab matched. It cancels every pending callback on mainHandler,
        // including the countdowns posted by scheduleOrderCountdowns, which must therefore be
        // scheduled again after each load.
        mainHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Shared by every countdown runnable. Clearing it with a null token cancels them all at once.
     */
    final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override public void onOrderTimeout(long orderId) {
    }

    /**
     * Cancels all pending countdowns so none of them refreshes adapter rows after the view is
     * gone.
     */
    @Override public void onDestroyView() {
        mainHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    private void onStatusSelected(ResidentStatus residentStatus) {
        // A user who is not logged in is sent to login, and the switch below does not run.
        if (!Transporter.isLogin()) {
            LoginNavigator.startLogin(getActivity());
            return;
        }

        // Dispatches on the selected entry's label. Labels set by updateWorkStatus such as "排队中",
        // "回程中", "接单中" and "休息中" match no case here, so picking them does nothing. Every handled
        // case sends the user id and the last known phone position.
        switch (residentStatus.getName()) {
            // Leaving the shop is the one choice that needs confirmation. leaveShop runs only on
            // which == 1.
            case "离店配送": {
                MultiDialogView.MultiDialogBuilder builder =
                        new MultiDialogView.MultiDialogBuilder(getActivity(), MultiDialogView.Style.Alert, 1,
                                "waitAcceptResidentOrder").setMessage((CharSequence) "离店配送后，系统将不再分配订单给您，请在当前订单配送完成后，再回到门店等待分配订单。")
                                .setCancelText(getString(R.string.cancel))
                                .setButtons(new String[]{
                                        getString(R.string.confirm)
                                })
                                .setOnClickListener(new MultiDialogView.OnClickListener() {
                                    @Override
                                    public void onClick(int which, MultiDialogView.Style style, String dialogId, Object extraObj) {
                                        if (which == 1) {
                                            residentPresenter.leaveShop(Transporter.getUserId(), PhoneInfo.lat, PhoneInfo.lng);
                                        }
                                    }
                                });

                MultiDialogView dialog = builder.build();
                dialog.setCancelable(true);
                dialog.show();

                break;
            }

            case "到店排队": {
                residentPresenter.queueAtShop(Transporter.getUserId(), PhoneInfo.lat, PhoneInfo.lng);
                break;
            }

            case "休息一下": {
                residentPresenter.takeRest(Transporter.getUserId(), PhoneInfo.lat, PhoneInfo.lng);
                break;
            }

            case "开始接单": {
                residentPresenter.startAccepting(Transporter.getUserId(), PhoneInfo.lat, PhoneInfo.lng);
                break;
            }
        }
    }

    /**
     * Rewrites the labels of the tabs tagged 1 and 2 and leaves the others alone. For example,
     * pickCount 3 gives "待取货 3", while a count of 0 or less gives the bare label. A custom
     * TextView on a tab is updated in place of the tab's own text.
     */
    @Override public void updateTabCounts(int pickCount, int deliverCount) {
        for (int i = 0; i < tabs.getTabCount(); i++) {
            TabLayout.Tab tab = tabs.getTabAt(i);
            if (tab == null) {
                continue;
            }

            if ((int) tab.getTag() == 1) {
                if (tab.getCustomView() != null && tab.getCustomView() instanceof TextView) {
                    ((TextView) tab.getCustomView()).setText(pickCount > 0 ? "待取货 " + pickCount : "待取货");
                } else {
                    tab.setText(pickCount > 0 ? "待取货 " + pickCount : "待取货");
                }
            }

            // The tag-2 tab keeps the "待配送" label it is created with once counts arrive.
            if ((int) tab.getTag() == 2) {
                // With deliverCount 2 this tab reads "待配送 2"; with 0 it shows the bare label.
                if (tab.getCustomView() != null && tab.getCustomView() instanceof TextView) {
                    ((TextView) tab.getCustomView()).setText(deliverCount > 0 ? "待配送 " + deliverCount : "待配送");
                } else {
                    tab.setText(deliverCount > 0 ? "待配送 " + deliverCount : "待配送");
                }
            }
        }
    }

    /**
     * Stores the flag for onScanClick and passes the same value on to the host.
     */
    @Override public void setScanEnabled(boolean enabled) {
        scanEnabled = enabled;
        hostCallback.setScanEnabled(enabled);
    }

    /**
     * Rebuilds only when the mode changes. Mode 1 gives tabs tagged 0, 1 and 2; any other mode
     * gives only 1 and 2. Adding the first tab to the emptied TabLayout selects it, so the
     * listener sets currentTab to that first tag and loads it.
     */
    @Override public void rebuildTabs(int tabMode) {
        if (this.tabMode == tabMode) {
            return;
        }

        tabs.removeAllTabs();
        if (tabMode == 1) {
            tabs.addTab(tabs.newTab().setText("待接单").setTag(0));
        }
        tabs.addTab(tabs.newTab().setText("待取货").setTag(1));
        tabs.addTab(tabs.newTab().setText("待配送").setTag(2));
        this.tabMode = tabMode;
    }

    /**
     * The application's dialog helper runs its checks first. startOrderProcess is called only
     * through its callback.
     */
    @Override public void onOrderStart(Order order) {
        DadaApplication.getInstance().getDialogHelper().checkBeforeStart(getActivity(), () -> startOrderProcess(order));
    }

    private void startOrderProcess(Order order) {
        OrderOperationManager.getInstance().startOrder(getActivity(), order);
    }

    /**
     * The host is told about the status even when it is null, but the local fields and popup
     * entries change only for a non-null status. The four codes listed each set a two-entry popup.
     * In each pair the entry built with true has a label that onStatusSelected does not handle.
     * Any other code leaves the previous entries in place.
     */
    @Override public void updateWorkStatus(ResidentWorkStatus workStatus) {
        hostCallback.setWorkStatus(workStatus);
        if (workStatus == null) {
            return;
        }

        attendanceStatus = workStatus.getAttendanceStatus();
        this.workStatus = workStatus.getWorkStatus();
        switch (workStatus.getWorkStatus()) {
            case 201:
                workStatusDialog.setStatuses(new ResidentStatus("排队中", true),
                        new ResidentStatus("离店配送", false));
                break;
            case 203:
                workStatusDialog.setStatuses(new ResidentStatus("到店排队", false),
                        new ResidentStatus("回程中", true));
                break;
            case 301:
                workStatusDialog.setStatuses(new ResidentStatus("接单中", true),
                        new ResidentStatus("休息一下", false));
                break;
            case 302:
                workStatusDialog.setStatuses(new ResidentStatus("开始接单", false),
                        new ResidentStatus("休息中", true));
                break;
        }
    }

    /**
     * Both refresh entry points load the same current tab, exactly like a pull-to-refresh.
     */
    @Override public void refreshCurrentTab() {
        residentPresenter.loadTabData(currentTab);
    }

    @Override public void reloadCurrentTab() {
        residentPresenter.loadTabData(currentTab);
    }

    @Override public int getCurrentTab() {
        return currentTab;
    }

    /**
     * The process type is 1 for an order that came from a scan and 0 otherwise. The supplier
     * coordinates go along with the order's process info.
     */
    @Override public void startDeliveryProcess(Order order) {
        OrderProcessInfo processInfo = order.getOrder_process_info();
        long orderId = order.getId();
        int type = order.isFromScan() ? 1 : 0;
        orderProcessHelper.startProcess(getActivity(), processInfo, orderId, type, null, order.getSupplier_lat(),
                order.getSupplier_lng());
    }

    /**
     * The dialog cannot be cancelled, so the user has to press its single button, and which == 1
     * confirms arrival through the operation presenter.
     */
    @Override
    public void showArriveDialog(String title, String msg, int style, String btnText, final Order order) {
        new MultiDialogView.MultiDialogBuilder(getActivity(), MultiDialogView.Style.Alert, 0, "arriveDialog").setTitle(title)
                .setMessage((CharSequence) msg)
                .setIconType(style)
                .setButtons(new String[]{
                        btnText
                })
                .setOnClickListener(new MultiDialogView.OnClickListener() {
                    @Override
                    public void onClick(int which, MultiDialogView.Style style, String dialogId, Object extraObj) {
                        if (which == 1) {
                            operationPresenter.confirmArrive(getActivity(), order);
                        }
                    }
                })
                .build()
                .setCancelable(false)
                .show();
    }

    /**
     * Clears the banners and switches to the logged-out panel.
     */
    @Override
    public void onLoggedOut() {
        bannerView.setDisplayBanners(null);
        showNotLoggedIn();
    }

    /**
     * Both confirmations pass false for the force flag. The force-return and force-send dialogs
     * below call the same helpers with true.
     */
    @Override
    public void confirmArrive(Order order) {
        orderProcessHelper.arriveShop(order.getId(), false, order.getSupplier_lat(), order.getSupplier_lng());
    }

    @Override
    public void confirmSend(Order order) {
        orderProcessHelper.sendToShop(order.getId(), false, order.getSupplier_lat(), order.getSupplier_lng());
    }

    @Override
    public void removeOrderTask(long orderId) {
        orderProcessHelper.removeOrder(orderId);
    }

    /**
     * Its one button opens the system location settings screen through the standard settings
     * intent action.
     */
    @Override public void showGpsFailDialog() {
        new MultiDialogView.MultiDialogBuilder(getActivity(), MultiDialogView.Style.Alert, 3, "GpsFailOperation").setTitle(
                getString(R.string.can_not_get_now_pos))
                .setMessage((CharSequence) "请点击开启位置服务开启gps后再尝试")
                .setButtons(new String[]{
                        getString(R.string.open_gps_service)
                })
                .setOnClickListener(new MultiDialogView.OnClickListener() {
                    @Override
                    public void onClick(int which, MultiDialogView.Style style, String dialogID, Object extra) {
                        if (which == 1) {
                            getActivity().startActivity(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"));
                        }
                    }
                })
                .build()
                .setCancelable(true)
                .show();
    }

    /**
     * Replaces any held dialog with one showing the given distance and position. Confirming with
     * which == 1 forces the arrival, passing through the process, id, flag and coordinates this
     * method received.
     */
    @Override
    public void showNotNearArriveDialog(float distance, final IDeliveryProcess deliveryProcess, final long id, final int forceArriveFlag,final double lat, final double lng) {
            dismissDialog();
            multiDialog = new MultiDialogView("notNearArrive", null, getString(R.string.arrive_store_error_327_message),
                    getString(R.string.order_arrive_dialog_attention), getString(R.string.cancel), new String[]{getString(R.string.confirm_arrive)}, null, getActivity(), MultiDialogView.Style.ActionSheet,
                    new LatLng(lat, lng), 4, getArguments(), distance, new MultiDialogView.OnClickListener() {
                @Override public void onClick(int which, MultiDialogView.Style style, String dialogId, Object extra) {
                    if (which == 1) {
                        orderProcessHelper.forceArrive(getActivity(), deliveryProcess, id, forceArriveFlag, lat, lng);
                    }
                }
            }).setCancelable(true);
            // Empties the slot when the dialog closes, so later lifecycle calls and dismissDialog
            // do not reach a dialog that has already gone.
            multiDialog.setOnDismissListener(extra -> {
                DialogUtils.dismissSafely(multiDialog);
                multiDialog = null;
            });
            multiDialog.show();
    }

    /**
     * The only place a held dialog is destroyed before being replaced. Every method that fills
     * multiDialog calls it first.
     */
    @Override
    public void dismissDialog() {
        if (multiDialog != null) {
            multiDialog.destroy();
            multiDialog = null;
        }
    }

    @Override
    public void showOrderFailDialog(OrderFailEvent event) {
        // Like the other held dialogs, the previous multiDialog is destroyed before this one
        // replaces it.
        dismissDialog();
        multiDialog = OrderDialogUtils.createOrderFailDialog(event, (BaseActivity) getActivity());
        multiDialog.setOnDismissListener(extra -> {
            DialogUtils.dismissSafely(multiDialog);
            multiDialog = null;
        });
        multiDialog.show();
    }



    /**
     * Confirming retries arriveShop for the given id with the force flag set to true. The dialog
     * takes the held slot the same way the not-near-arrive dialog does.
     */
    @Override
    public void showForceReturnDialog(float distance, final long id, double lat, double lng) {
        dismissDialog();
        multiDialog = new MultiDialogView("notNearArrive", null, getString(R.string.force_return_arrive_shop_content_1),
                getString(R.string.force_return_arrive_shop_content_2), getString(R.string.cancel), new String[]{getString(R.string.force_return_arrive_shop_confirm_btn)}, null, getActivity(), MultiDialogView.Style.ActionSheet,
                new LatLng(lat, lng), 4, getArguments(), distance, new MultiDialogView.OnClickListener() {
            @Override
            public void onClick(int which, MultiDialogView.Style style, String dialogId, Object extra) {
                if (which == 1) {
                    orderProcessHelper.arriveShop(id, true, lat, lng);
                }
            }
        }).setCancelable(true);
        multiDialog.setOnDismissListener(extra -> {
            DialogUtils.dismissSafely(multiDialog);
            multiDialog = null;
        });
        multiDialog.show();
    }

    /**
     * Confirming retries sendToShop with the force flag set to true.
     */
    @Override
    public void showForceSendDialog(float distance, final long id,double lat,double lng) {

            dismissDialog();
            multiDialog = new MultiDialogView("notNearArrive", null, getString(R.string.force_return_arrive_shop_content_1),
                getString(R.string.force_send_to_shop_content), getString(R.string.cancel), new String[]{getString(R.string.force_to_arrive_shop)}, null, getActivity(), MultiDialogView.Style.ActionSheet,
                new LatLng(lat,lng), 4, getArguments(), distance, new MultiDialogView.OnClickListener() {
                @Override
            public void onClick(int which, MultiDialogView.Style style, String dialogId, Object extra) {
            if (which == 1) {
                orderProcessHelper.sendToShop(id, true, lat, lng);
            }
        }
        }).setCancelable(true);

            multiDialog.setOnDismissListener(extra -> {
                DialogUtils.dismissSafely(multiDialog);
                multiDialog = null;
            });
            multiDialog.show();

    }

    /**
     * Not stored in multiDialog, so dismissDialog and the lifecycle forwarding never reach it. It
     * gets an empty Bundle rather than the fragment's arguments, and it cannot be cancelled.
     * Confirming forces pickup with every value passed in, including the reason.
     */
    @Override
    public void showDispatchNotNearDialog(float distance, final IDeliveryProcess deliveryProcess, final long orderId, final long processId, final int orderType, final double lat, final double lng,
                                          final String reason) {
        new MultiDialogView.MultiDialogBuilder(getActivity(), MultiDialogView.Style.ActionSheet, 0,
                "dispatchNotNearSupplier").setMessage((CharSequence) getString(R.string.force_to_pickup_msg))
                .setAttention(getString(R.string.order_fetch_dialog_attention))
                .setCancelText(getString(R.string.cancel))
                .setActionSheetButtons(new String[]{getString(R.string.force_to_pickup)})
                .setLatLng(new LatLng(lat, lng))
                .setMapMode(4)
                .setDistance(distance)
                .setArguments(new Bundle())
                .setOnClickListener(new MultiDialogView.OnClickListener() {
                    @Override public void onClick(int which, MultiDialogView.Style style, String dialogID, Object callbackdata) {
                        if (which == 1) {
                            orderProcessHelper.forcePickup(getActivity(), deliveryProcess, orderId, processId, orderType, lat,
                                    lng, reason);
                        }
                    }
                })
                .build()
                .setCancelable(false)
                .show();
    }

    /**
     * Opens the detail screen with FLAG_ACTIVITY_CLEAR_TOP, so an existing instance in the task is
     * brought forward instead of being stacked again.
     */
    @Override public void openOrderDetail(Order order) {
        OrderDetailNavigator.open(getActivity(), order, Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    /**
     * Shows the tabs and the list and hides the whole status container. The inner panels keep
     * whatever visibility they had last.
     */
    @Override public void showContent() {

        tabs.setVisibility(View.VISIBLE);
        srlResident.b(true);

        ViewUtils.setVisible(layoutWorkStatus, false);
        ViewUtils.setVisible(rvResidentList, true);
    }

    @BindView(R.id.layoutWorkStatus) public View layoutWorkStatus;

    /**
     * With a null msg the panel still switches, but the title keeps its previous text. The
     * start-work and rework panels below follow the same rule for their three texts.
     */
    @Override public void showNoWorkStatus(WorkStatusAttendanceMsg msg) {
        srlResident.b(false);
        tabs.setVisibility(View.GONE);

        ViewUtils.setVisible(layoutWorkStatus, true);
        ViewUtils.setVisible(layoutStartWork, false);
        ViewUtils.setVisible(layoutNoWork, true);
        ViewUtils.setVisible(layoutRework, false);
        ViewUtils.setVisible(layoutRetry, false);
        ViewUtils.setVisible(rvResidentList, false);

        if (msg == null) {
            return;
        }

        tvNoWorkTitle.setText(msg.getTitle());
    }

    @Override public void showStartWorkStatus(WorkStatusAttendanceMsg msg) {
        srlResident.b(false);
        tabs.setVisibility(View.GONE);

        ViewUtils.setVisible(layoutWorkStatus, true);
        ViewUtils.setVisible(layoutStartWork, true);
        ViewUtils.setVisible(layoutNoWork, false);
        ViewUtils.setVisible(layoutRework, false);
        ViewUtils.setVisible(layoutRetry, false);
        ViewUtils.setVisible(rvResidentList, false);

        if (msg == null) {
            return;
        }

        tvWorkTitle.setText(msg.getTitle());
        tvWorkSubTitle.setText(msg.getSecondTitle());
        tvWorkContent.setText(msg.getAttendanceText());
    }

    @Override public void showReworkStatus(WorkStatusAttendanceMsg msg) {
        srlResident.b(false);
        tabs.setVisibility(View.GONE);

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
     * Uses the same panel as the logged-out state but shows the retry button, whose click reloads
     * through onRetry.
     */
    @Override public void showLoadFailed() {
        srlResident.b(false);
        tabs.setVisibility(View.GONE);

        ViewUtils.setVisible(layoutWorkStatus, true);
        ViewUtils.setVisible(layoutStartWork, false);
        ViewUtils.setVisible(layoutNoWork, false);
        ViewUtils.setVisible(layoutRework, false);
        ViewUtils.setVisible(layoutRetry, true);
        ViewUtils.setVisible(rvResidentList, false);

        TextView tvEmpty = (TextView) layoutRetry.findViewById(R.id.tv_empty);
        tvEmpty.setText("获取工作状态失败\n请点击刷新重试");
        View tvRetry = layoutRetry.findViewById(R.id.tv_work_status_retry);
        tvRetry.setVisibility(View.VISIBLE);
    }

    private ResidentGuideHelper guideHelper;

    /**
     * Switches to the list before loading, so the loaded data is shown in a visible list.
     */
    @Override public void onWorkStatusReady() {
        showContent();
        residentPresenter.loadData(currentTab);
    }

    /**
     * Handling of the start-work result is left to FlowNavigator.
     */
    @Override public void onImmediateStartResult(ImmediateStartWorkResult result) {
        FlowNavigator.handleStartWorkResult(result);
    }

    /**
     * Runs on the main thread. residentPresenter is checked in case an event arrives before
     * injection.
     */
    @Subscribe(threadMode = ThreadMode.MAIN) public void refreshTrackEvent(RefreshInShopTrackEvent event) {
        if (residentPresenter != null) {
            residentPresenter.refreshTrack();
        }
    }

    /**
     * Switches to the tab tagged 1 first, if such a tab exists. The orders are shown only when the
     * list is non-empty, and on the application's top activity rather than necessarily this
     * fragment's own activity.
     */
    @Override public void onNoAckOrdersLoaded(List<NoAckResidentOrder> tasks, DotBundle dotBundle) {
        if (getCurrentTab() != 1) {
            selectTab(1);
        }
        if (tasks != null && tasks.size() > 0) {
            Context context = DadaApplication.getInstance().getActivityLifecycleTracker().getTopActivity();
            noAckHelper.show(context, tasks, dotBundle);
        }
    }

    @Override public void onListEmpty() {

    }

    @Override public void onListError() {

    }

    /**
     * Each order whose limit is at least one whole second away gets a runnable that refreshes its
     * row once a second. The one-element array is a counter the runnable can change, since the
     * local it captures must stay effectively final. For example, a limit 5500 ms away truncates
     * to 5; the runs count it to 4, 3, 2, 1 and 0, refreshing each time, and stop when it reaches
     * -1.
     */
    @Override public void scheduleOrderCountdowns(List<Order> orders) {
        if (ListUtils.isEmpty(orders)) {
            return;
        }

        for (Order order : orders) {
            final long[] delay =
                    {TimeUnit.MILLISECONDS.toSeconds(order.getOrder_time_limit_second_mill() - System.currentTimeMillis())};

            if (delay[0] > 0) {
                final Order currentOrder = order;
                Runnable runnable = new Runnable() {
                    @Override public void run() {
                        delay[0] -= 1;
                        if (delay[0] >= 0) {
                            refreshOrderItem(currentOrder);
                            mainHandler.postDelayed(this, 1000);
                        }
                    }
                };

                // The first run is posted right away, so the row refreshes once immediately and
                // then about every second.
                mainHandler.post(runnable);
            }
        }
    }

    @Override protected boolean needEventBus() {
        return true;
    }

    /**
     * Compares orders by id rather than by reference and notifies every matching position. If the
     * adapter has no data, nothing happens.
     */
    @Override public void refreshOrderItem(Order order) {
        if (residentAdapter.getData() != null && residentAdapter.getData().size() > 0) {
            for (int i = 0; i < residentAdapter.getData().size(); i++) {
                if (residentAdapter.getData().get(i).getOrder().getId() == order.getId()) {
                    residentAdapter.notifyItemChanged(i);
                }
            }
        }
    }

    /**
     * Loads the unacknowledged orders only when ActivityMain is the top activity.
     */
    public void refreshIfMain() {
        if (DadaApplication.getInstance().getActivityLifecycleTracker().getTopActivity() instanceof ActivityMain) {
            residentPresenter.loadNoAckOrders();
        }
    }

    /**
     * Passes the event's orders to the presenter, then scrolls to each row whose order id matches
     * the event's. Nothing happens while the adapter has no rows.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void smoothToPosition(NoAckSmoothToPositionEvent event) {
        if (residentAdapter.getData() != null && residentAdapter.getData().size() > 0) {
            residentPresenter.setNoAckOrders(event.getNoAckResidentOrders());
            for (int i = 0; i < residentAdapter.getData().size(); i++) {
                if (residentAdapter.getData().get(i).getOrder().getId() == event.getOrderId()) {
                    scrollToItem(i);
                }
            }
        }
    }

    /**
     * Looks up the row's view holder and passes its top offset within the list to
     * nestedScrollView, which holds the list.
     */
    private void scrollToItem(int position) {
        RecyclerView.ViewHolder viewHolder = rvResidentList.findViewHolderForAdapterPosition(position);
        nestedScrollView.c(0, viewHolder.itemView.getTop());
    }

    /**
     * A sticky subscription, so EventBus also delivers the last posted event of this type when the
     * fragment registers. With no thread mode given, it runs on the posting thread.
     */
    @Subscribe(sticky = true)
    public void uniquePassiveOrderAlertEvent(GetNoAckResidentListEvent event) {
        refreshIfMain();
    }
}
