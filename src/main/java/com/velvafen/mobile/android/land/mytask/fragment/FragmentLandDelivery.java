/*
 * Hosts the land-delivery home screen: a three-column grid of home modules under a banner header,
 * plus a station picker dialog. The presenter drives it through the LandDeliveryView callbacks.
 * refresh runs on every resume and asks the presenter for the supplier list and the home data,
 * which come back through showSuppliers and showHomeItems. The selected supplier id is kept in
 * supplierId, passed to the host activity through hostCallback and saved in SharedPrefs. A pending
 * complaint notice is held in fields so showHomeItems can splice it into the list. Tapping a
 * business module stores its type under luodi_biz_type before navigating, and the pick-up and
 * dispatch task lists read that key later.
 */
package com.velvafen.mobile.android.land.mytask.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.ActivityWebView;
import com.velvafen.mobile.android.common.AppNavigator;
import com.velvafen.mobile.android.DadaApplication;
import com.velvafen.mobile.android.common.TrackEvent;
import com.velvafen.mobile.android.common.applog.v3.AppLogger;
import com.velvafen.mobile.android.home.HomeActivityCallback;
import com.velvafen.mobile.android.home.HomeCallback;
import com.velvafen.mobile.android.land.mytask.adapter.LandDeliveryHomeAdapter;
import com.velvafen.mobile.android.land.mytask.adapter.LandDeliveryHomeItemDecoration;
import com.velvafen.mobile.android.land.mytask.adapter.LandDeliveryStationAdapter;
import com.velvafen.mobile.android.land.mytask.contract.LandDeliveryView;
import com.velvafen.mobile.android.land.mytask.presenter.LandDeliveryPresenter;
import com.velvafen.mobile.android.land.newda.event.LandDeliveryRefreshEvent;
import com.velvafen.mobile.delivery.pojo.BannerInfo;
import com.velvafen.mobile.land.pojo.ComplaintNoticeExpInfo;
import com.velvafen.mobile.land.pojo.ActiveModule;
import com.velvafen.mobile.land.pojo.BizModule;
import com.velvafen.mobile.android.pojo.landdelivery.SubTitle;
import com.velvafen.mobile.delivery.pojo.landdelivery.Supplier;
import com.velvafen.mobile.android.pojo.netty.Transporter;
import com.velvafen.mobile.android.user.login.LoginNavigator;
import com.velvafen.mobile.android.view.BannerView;
import com.velvafen.mobile.android.view.popup.AreaInfoDialog;
import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener;
import com.velvafen.mobile.android.view.multidialog.MultiDialogView;
import com.pelbeza.commons.base.basemvp.BaseMvpFragment;
import app.banner.BannerManager;
import web.urls.WebUrls;
import com.pelbeza.commons.tools.ConfigUtils;
import com.pelbeza.commons.tools.HandlerUtils;
import com.pelbeza.commons.tools.MapBuilder;
import app.util3.SharedPrefs;
import com.pelbeza.commons.tools.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FragmentLandDelivery extends BaseMvpFragment implements PopupWindow.OnDismissListener, HomeCallback, LandDeliveryView {
    @Inject
    LandDeliveryPresenter presenter;
    @BindView(R.id.rv_module_list)
    RecyclerView rvModuleList;
    /**
     * Adapter for the station list shown inside areaInfoDialog, not for the module grid.
     */
    private LandDeliveryStationAdapter stationAdapter;
    private LandDeliveryHomeAdapter homeAdapter;
    private BannerView bannerView;
    /**
     * Backing list for homeAdapter. showHomeItems rebuilds it and updateComplaintNotice edits it
     * in place, so both methods work on the same entries.
     */
    private List<MultiItemEntity> items;
    private AreaInfoDialog areaInfoDialog;
    /**
     * -1 means no station is bound. refresh passes the value to loadSupplier unchanged, and the
     * EventBus refresh skips reloading while it is -1.
     */
    private int supplierId = -1;
    /**
     * Holds the last complaint-notice state from the presenter. showHomeItems inserts the notice
     * only when this flag is set and complaintNotice is non-null.
     */
    private boolean hasComplaintNotice;
    private ComplaintNoticeExpInfo complaintNotice;
    /**
     * showSuppliers, updateStationState and onDismiss all call through this field, so the host
     * activity is expected to implement HomeActivityCallback.
     */
    private HomeActivityCallback hostCallback;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof HomeActivityCallback) {
            hostCallback = (HomeActivityCallback) context;
        }
    }

    @Override
    protected void injectComponent() {
        DadaApplication.getInstance()
                .getFragmentComponent()
                .inject(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // initViews dereferences rvModuleList, so it is called only after the base class has
        // created the view.
        initViews();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void initViews() {
        // Both adapters start with no data, which arrives later through showSuppliers and
        // showHomeItems.
        items = new ArrayList<>();
        stationAdapter = new LandDeliveryStationAdapter(R.layout.item_land_delivery_station, null);
        homeAdapter = new LandDeliveryHomeAdapter(null);

        // The header holds the banner and takes adapter position 0, which the span lookup below
        // gives a full row.
        View headerView = LayoutInflater.from(HandlerUtils.getContext()).inflate(R.layout.view_listview_header_orders, null);
        homeAdapter.addHeaderView(headerView);
        bannerView = headerView.findViewById(R.id.view_banner);
        bannerView.setLoopIfNeeded(getLifecycle());
        rvModuleList.setAdapter(homeAdapter);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Adapter position 0 is the header, so data items are read at position - 1. For
                // example, position 4 maps to item index 3.
                if (position == 0) {
                    return 3;
                }
                // 类型 1、4、5 占满整行，其余每行三个
                MultiItemEntity item = homeAdapter.getItem(position - 1);
                switch (item.getItemType()) {
                    case 1:
                    case 4:
                    case 5:
                        return 3;
                    default:
                        return 1;
                }
            }
        });
        rvModuleList.setLayoutManager(gridLayoutManager);
        rvModuleList.addItemDecoration(new LandDeliveryHomeItemDecoration());

        homeAdapter.setOnItemClickListener(homeItemClickListener);

        areaInfoDialog = new AreaInfoDialog(getActivity(), R.layout.dialog_area_info);
        areaInfoDialog.setAdapter(stationAdapter);
        // Because this fragment is the dismiss listener, closing the station dialog reaches
        // onDismiss and from there the host activity.
        areaInfoDialog.setOnDismissListener(this);
        stationAdapter.setOnItemClickListener(stationItemClickListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // refresh runs before onViewResumed, so the supplier and home requests are issued every
        // time the screen comes back into view.
        refresh();
        presenter.onViewResumed();
    }

    @Override
    public void setBannerEnabled(boolean enable) {
        bannerView.setEnabled(enable);
    }

    @Override
    public void refresh() {
        // Passes -1 when no station is bound yet.
        presenter.loadSupplier(supplierId);
        presenter.refreshHome();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_land_delivery;
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @Override
    public void showPopup(View anchor) {
        areaInfoDialog.showAt(anchor);
    }


    @Override
    public void showBanners(List<BannerInfo> bannerInfos) {
        // Only the banners for position 10 with a display URL are shown.
        bannerView.setDisplayBanners(BannerManager.filterBanners(bannerInfos, 10));
    }

    @Override
    public void showHomeItems(List<MultiItemEntity> multiItemEntities) {
        // A null list is treated as empty, which clears the grid.
        if (multiItemEntities == null) {
            multiItemEntities = new ArrayList<>();
        }
        // items is rebuilt from the incoming data on each call, so a notice inserted on an earlier
        // call is dropped here and re-added below only if still pending.
        items.clear();
        items.addAll(multiItemEntities);
        int landDeliveryImmediateSubTitleIndex = -1;
        // 投诉预警插入到“骑士之家”小标题之前
        if (hasComplaintNotice && complaintNotice != null) {
            for (int i = 0; i < multiItemEntities.size(); i++) {
                // Searches the incoming list for the SubTitle with the named literal. items still
                // matches that list entry for entry at this point, so the found index is valid in
                // items.
                if (multiItemEntities.get(i) instanceof SubTitle && "骑士之家".equals(((SubTitle) multiItemEntities.get(i)).name)) {
                    landDeliveryImmediateSubTitleIndex = i;
                    break;
                }
            }
            // The index must be above 0. For example, a subtitle at index 3 puts the notice at 3
            // and shifts the subtitle to 4. A subtitle at index 0, or none found (-1), means no
            // notice is shown.
            if (landDeliveryImmediateSubTitleIndex > 0) {
                items.add(landDeliveryImmediateSubTitleIndex, complaintNotice);
            }
        }

        homeAdapter.replaceData(items);
    }

    @Override
    public void showSuppliers(List<Supplier> suppliers, Supplier currentSupplier) {
        if (suppliers == null) {
            suppliers = new ArrayList<>();
        }
        // Entries equal to currentSupplier are marked selected and all others are cleared, so
        // selection flags from earlier calls are reset.
        for (Supplier supplier : suppliers) {
            if (supplier.equals(currentSupplier)) {
                supplier.setSelected(true);
            } else {
                supplier.setSelected(false);
            }
        }
        int currentSupplierBrandId = -1;
        // A non-null current supplier becomes the new supplierId. A null one resets supplierId to
        // -1 and shows the no-station label instead.
        if (currentSupplier != null) {
            supplierId = currentSupplier.getId();
            currentSupplierBrandId = currentSupplier.getBrandId();
            hostCallback.setStationName(currentSupplier.getName());
        } else {
            hostCallback.setStationName("当前未绑定站点");
            supplierId = -1;
        }
        // Both ids are written on every call, with -1 for each when nothing is bound.
        SharedPrefs.getInstance().putInt("luodi_current_supplier_id", supplierId);
        SharedPrefs.getInstance().putInt("luodi_current_supplier_brand_id", currentSupplierBrandId);

        hostCallback.updateStationIndicator(0);
        stationAdapter.replaceData(suppliers);
    }

    @Override
    public void showSmsEntranceDialog() {
        // Only which == -1 opens the SMS receipt settings page. The other buttons take no action
        // in this listener.
        new MultiDialogView.Builder(getActivity(),
                MultiDialogView.Style.Alert,
                1,
                "smsEntranceDialog")
                .setMessage("现已为您开通非本人签收自动发送短信通知功能，可以有效降低差评和投诉，如需关闭此项服务，请点击查看设置前往关闭")
                .setOtherTitles(new String[]{"我知道了"})
                .setCancelTitle("查看设置")
                .setOnItemClickListener2(new DialogItemClickListener(getActivity()) {
                    @Override
                    public void onDialogItemClick(Object item, int which) {
                        if (which == -1) {
                            AppNavigator.openUrl(WebUrls.getSmsReceiptUrl());
                        }
                    }
                }).build()
                .setCancelable(false)
                .show();

    }


    @Override
    public void updateStationState(boolean enableAddSupplier, boolean enableStationMsg, boolean isReceiving, Supplier supplier) {
        hostCallback.updateStationState(enableAddSupplier, enableStationMsg, isReceiving, supplier);
    }

    @Override
    public void updateComplaintNotice(boolean hasComplaintNotice, ComplaintNoticeExpInfo complaintNotice) {
        // The new state is stored first, so a later showHomeItems inserts or omits the notice to
        // match it.
        this.hasComplaintNotice = hasComplaintNotice;
        this.complaintNotice = complaintNotice;
        // Existing notice entries are updated in place when the flag is set, or removed through
        // the iterator when it is cleared. No entry is added here, so a notice that was absent
        // appears only after the next showHomeItems.
        if (items.size() > 0) {
            Iterator<MultiItemEntity> iterator = items.iterator();
            while (iterator.hasNext()) {
                MultiItemEntity entity = iterator.next();
                if (entity instanceof ComplaintNoticeExpInfo) {
                    if (hasComplaintNotice) {
                        ((ComplaintNoticeExpInfo) entity).setBizId(complaintNotice.getBizId());
                        ((ComplaintNoticeExpInfo) entity).setLink(complaintNotice.getLink());
                        ((ComplaintNoticeExpInfo) entity).setMsg(complaintNotice.getMsg());
                        ((ComplaintNoticeExpInfo) entity).setNoticeTime(complaintNotice.getNoticeTime());
                        ((ComplaintNoticeExpInfo) entity).setTitle(complaintNotice.getTitle());
                    } else {
                        iterator.remove();
                    }
                }
            }
            homeAdapter.replaceData(items);
        }
    }

    /**
     * The load-state and activity-result callbacks have no effect on this screen.
     */
    @Override
    public void onLoadStart() {

    }

    @Override
    public void onLoadEnd() {

    }

    @Override
    public void onLoadFailed() {

    }

    @Override
    public void onHomeActivityResult(int requestCode, int resultCode, Intent data) {

    }

    private BaseQuickAdapter.OnItemClickListener stationItemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            Supplier supplier = stationAdapter.getItem(position);
            // getItem gives null for a position outside the data, and such a tap is ignored.
            if (supplier == null) return;
            // The dialog is hidden before the chosen station is requested from the presenter.
            areaInfoDialog.hide();
            presenter.loadSupplier(supplier.getId());
        }
    };

    public void bindSupplier(Supplier supplier) {
        presenter.bindSupplier(supplier);
        // Logs the event with an empty parameter map after handing the binding to the presenter.
        AppLogger.logEvent("30043", new HashMap(0));
    }

    public void unbindSupplier(Supplier supplier) {
        presenter.unbindSupplier(supplier);
    }


    private BaseQuickAdapter.OnItemClickListener homeItemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            MultiItemEntity entity = (MultiItemEntity) adapter.getItem(position);
            if (entity == null) return;

            // Logged-out users are sent to login for every entry, including types 1 and 4, before
            // the type is examined.
            if (!Transporter.isLogin()) {
                LoginNavigator.toLogin(getActivity());
                return;
            }

            // 类型 1、4 点击无响应
            if (1 != entity.getItemType() && 4 != entity.getItemType()) {
                // Type 3 entries are ActiveModule. They open their nav URL in the in-app web view
                // and log the module name and type.
                if (3 == entity.getItemType()) {
                    ActiveModule module = (ActiveModule) entity;
                    startActivity(ActivityWebView.createIntent(getActivity(), module.getNavUrl()));
                    AppLogger.logEvent("30003", MapBuilder.of("name", module.getName(), "type", module.getType())
                            .build());
                    return;
                }
                // Type 5 entries are the inserted complaint notice. A notice with an empty link
                // does nothing when tapped.
                if (5 == entity.getItemType()) {
                    ComplaintNoticeExpInfo expInfo = (ComplaintNoticeExpInfo) entity;
                    if (!TextUtils.isEmpty(expInfo.getLink())) {
                        startActivity(ActivityWebView.createIntent(getActivity(), expInfo.getLink()));
                    }
                    return;
                }
                // Every type that reaches this point is treated as a BizModule.
                BizModule bizModule = (BizModule) entity;
                int bizType = bizModule.getType();
                // Type -1 marks a module that is not yet available: a toast is shown, and nothing
                // is stored or opened.
                if (bizType == -1) {
                    ToastUtils.show("功能即将开放，敬请期待");
                    return;
                }
                // Saved before navigating. The pick-up and dispatch task fragments read this key
                // in onCreate to choose their row holder.
                SharedPrefs.getInstance().putInt("luodi_biz_type", bizType);
                if (bizType == 21) {
                    AppNavigator.openFastBusiness();
                } else if (bizType == 10001) {
                    boolean jumpToWaitingReserve;
                    // A config value of 1 sets jumpToWaitingReserve to true and so calls
                    // openReserve(false). Any other value, including the default 0, calls
                    // openReserve(true).
                    int landDeliveryReserveConfigType = ConfigUtils.getInt("a_jump_to_waiting_reserve", 0);
                    if (landDeliveryReserveConfigType == 1) {
                        //跳转到等待接单
                        jumpToWaitingReserve = true;
                    } else {
                        jumpToWaitingReserve = false;
                    }
                    AppNavigator.openReserve(!jumpToWaitingReserve);
                } else {
                    AppNavigator.openOrderList(-1, -1, (Activity) null);
                }
            }
        }
    };

    @Override
    public void onTimeTick(long timeTick) {

    }

    @Override
    public void onDismiss() {
        // Passes the station dialog's dismissal on to the host activity.
        hostCallback.onStationDialogDismiss();
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void trackOk(TrackEvent msg) {
        presenter.onTrackOk(msg.data);
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(LandDeliveryRefreshEvent refreshEvent) {
        // Reloads only the current station, and only when one is bound. Home modules are not
        // refreshed by this event.
        if (supplierId != -1 && presenter != null) {
            presenter.loadSupplier(supplierId);
        }
    }

}
