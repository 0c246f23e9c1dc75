/*
 * Shows a two-column grid of business modules under a banner header, plus a popup list of
 * suppliers, and passes choices from both to an injected presenter and the host activity. On every
 * resume it asks the presenter for the modules of the remembered supplier and for home info.
 * Results come back through showBanners, showModules and showSuppliers. showSuppliers marks the
 * current supplier as selected, records its id in the fragment and in KeyValueCache, and asks the
 * host to refresh its first tab. Picking a station hides the popup and reloads for that supplier.
 * Picking a module checks its type and the login state before opening a screen.
 */
package com.velvafen.mobile.android.landdelivery.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import butterknife.BindView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.common.ActivityRouter;
import com.velvafen.mobile.android.DadaApplication;
import com.velvafen.mobile.android.activity.basemvp.BaseMvpFragment;
import com.velvafen.mobile.android.core.LandDeliveryHomeView;
import com.velvafen.mobile.android.home.HomeActivityCallback;
import com.velvafen.mobile.android.home.banner.BannerController;
import com.velvafen.mobile.android.landdelivery.contract.LandDeliveryView;
import com.velvafen.mobile.android.landdelivery.adapter.LandDeliveryAdapter;
import com.velvafen.mobile.android.landdelivery.adapter.LandDeliveryStationAdapter;
import com.velvafen.mobile.android.landdelivery.presenter.LandDeliveryPresenter;
import com.velvafen.mobile.delivery.pojo.BannerInfo;
import com.velvafen.mobile.land.pojo.BizModule;
import com.velvafen.mobile.delivery.pojo.landdelivery.Supplier;
import com.velvafen.mobile.android.pojo.netty.Transporter;
import com.velvafen.mobile.android.view.BannerView;
import com.velvafen.mobile.android.view.popup.AreaInfoDialog;
import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener;
import com.velvafen.mobile.android.view.multidialog.MultiDialogView;
import com.velvafen.mobile.android.view.recyclerview.DividerGridItemDecoration;
import com.pelbeza.commons.api.UrlBuilder;
import com.pelbeza.commons.tools.ContextHolder;
import com.pelbeza.commons.tools.DensityUtil;
import com.pelbeza.commons.tools.KeyValueCache;
import com.pelbeza.commons.tools.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class FragmentLandDelivery extends BaseMvpFragment implements PopupWindow.OnDismissListener, LandDeliveryHomeView, LandDeliveryView {


    /**
     * Package-private so FragmentLandDelivery_ViewBinding can assign it; it is null before binding
     * and again after unbind.
     */
    @BindView(R.id.rv_module_list)
    RecyclerView rvModuleList;

    /**
     * -1 means no supplier is chosen. refreshData sends this value until showSuppliers assigns a
     * current supplier's id, and showSuppliers sets it back to -1 when the current supplier is
     * null.
     */
    private int supplierId = -1;

    /**
     * The adapters, banner and popup are all created in initViews, and the listeners and view
     * callbacks below expect initViews to have run.
     */
    private LandDeliveryAdapter moduleAdapter;
    private LandDeliveryStationAdapter stationAdapter;
    /**
     * Set only when the attached context implements HomeActivityCallback; showSuppliers and
     * onDismiss call it without a null check, so they need a host that implements the interface.
     */
    private HomeActivityCallback homeCallback;


    private BannerView bannerView;

    private AreaInfoDialog areaDialog;

    /**
     * Filled in by injectDependencies; onResume, refreshData and both click listeners call it, so
     * it must be injected before the fragment resumes.
     */
    @Inject
    LandDeliveryPresenter presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragement_land_delivery;
    }

    @Override
    protected void injectDependencies() {
        DadaApplication.getInstance().getFragmentComponent().inject(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof HomeActivityCallback) {
            homeCallback = (HomeActivityCallback) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // initViews uses rvModuleList, so it relies on the base onCreateView having inflated the
        // layout and bound the views first.
        initViews();
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Creates both adapters with no data and gives the module adapter a header that holds the
     * banner, so the header is the grid's first cell. It sets up a two-column grid with 8dp
     * spacing and connects the supplier popup to the station adapter, with its dismissal reported
     * to this fragment.
     */
    private void initViews() {
        stationAdapter = new LandDeliveryStationAdapter(R.layout.item_land_delivery_station, null);
        moduleAdapter = new LandDeliveryAdapter(R.layout.layout_item_land_delivery_module, null);
        View headerView = LayoutInflater.from(ContextHolder.getContext()).inflate(R.layout.view_listview_header_orders, null);
        moduleAdapter.addHeaderView(headerView);
        // The banner is looked up inside the header view, not in the fragment layout, so it exists
        // only after the header has been inflated.
        bannerView = (BannerView) headerView.findViewById(R.id.view_banner);
        // Banner looping is tied to this fragment's lifecycle.
        bannerView.setLoopIfNeeded(getLifecycle());
        rvModuleList.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        // Both spacing arguments are the same 8dp value, converted to pixels for the screen
        // density.
        DividerGridItemDecoration decoration = new DividerGridItemDecoration(DensityUtil.dip2px(getContext(), 8.0F), DensityUtil.dip2px(getContext(), 8.0F));
        decoration.setIncludeEdge(true);
        rvModuleList.addItemDecoration(decoration);

        rvModuleList.setAdapter(moduleAdapter);
        moduleAdapter.setOnItemClickListener(moduleClickListener);
        areaDialog = new AreaInfoDialog(getActivity(), R.layout.dialog_area_info);
        areaDialog.setAdapter(stationAdapter);
        // Dismissing the popup reaches onDismiss below, which tells the host.
        areaDialog.setOnDismissListener(this);
        stationAdapter.setOnItemClickListener(stationClickListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshData(0);
        presenter.loadHomeInfo();
    }

    /**
     * Reads the tapped supplier from stationAdapter and ignores a null item. It hides the popup
     * and then reloads by that supplier's id; the supplierId field is not changed here, and only
     * showSuppliers assigns it.
     */
    private BaseQuickAdapter.OnItemClickListener stationClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            Supplier supplier = (Supplier) stationAdapter.getItem(position);
            if (supplier != null) {
                areaDialog.hide();
                presenter.loadBySupplier(supplier.getId());
            }
        }
    };

    /**
     * Checks run in a fixed order: not-open type, then login, then caching the type, then routing.
     * Example: type 21 opens the special screen, 10001 opens the mode-1 screen, and any other type
     * such as 5 opens the default screen with (-1, -1, null).
     */
    private BaseQuickAdapter.OnItemClickListener moduleClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            BizModule module = (BizModule) adapter.getItem(position);
            if (module != null) {
                int type = module.getType();
                // A type of -1 marks a module that is not open yet
                if (type == -1) {
                    ToastUtils.show("功能即将开放，敬请期待");
                    return;
                }
                // The type check comes first, so a not-open module shows its message even to a
                // logged-out user. A logged-out user goes to the login route, and no type is
                // cached.
                if (!Transporter.isLogin()) {
                    ARouter.getInstance().build("/login/activity").navigation();
                    return;
                }
                // The chosen type is cached under "luodi_biz_type" before any of the three routes
                // is opened.
                KeyValueCache.getInstance().putInt("luodi_biz_type", type);
                if (type == 21) {
                    ActivityRouter.openSpecialBiz();
                } else if (type == 10001) {
                    ActivityRouter.openBizWithMode(1);
                } else {
                    ActivityRouter.openDefaultBiz(-1, -1, null);
                }
            }
        }
    };


    /**
     * Only the banner is enabled or disabled; the module grid is unaffected.
     */
    @Override
    public void setViewEnabled(boolean enable) {
        bannerView.setEnabled(enable);
    }

    /**
     * The count is ignored; the reload always uses the last known supplierId, which is -1 when
     * none is chosen.
     */
    @Override
    public void refreshData(int count) {
        presenter.loadBySupplier(supplierId);
    }

    /**
     * This hook and the other empty host hooks below (time update, tab selection, activity result,
     * tab index change) do nothing on this screen.
     */
    @Override
    public void onTabRefresh() {

    }

    @Override
    public void onTimeUpdated(long time) {

    }

    @Override
    public void onTabSelected() {

    }

    @Override
    public void showAreaPopup(View anchorView) {
        areaDialog.show(anchorView);
    }

    @Override
    public void onHostActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onTabIndexChanged(int index) {

    }


    @Override
    public void showBanners(List<BannerInfo> banners) {
        // Banners are converted by BannerController.toDisplayBanners before the banner view gets
        // them.
        bannerView.setDisplayBanners(BannerController.toDisplayBanners(banners, 10));
    }

    @Override
    public void showModules(List<BizModule> bizModules) {
        // A null list becomes an empty one, so the grid is cleared and the header stays.
        if (bizModules == null) {
            bizModules = new ArrayList<>();
        }
        moduleAdapter.replaceData(bizModules);
    }

    /**
     * Example: stations with ids 3 and 7 and current id 7. Station 3 is unselected and station 7
     * is selected, supplierId becomes 7, the host shows station 7's name, 7 is cached, tab 0 is
     * refreshed and the popup list is replaced. With current null, no station is selected and -1
     * is cached.
     */
    @Override
    public void showSuppliers(List<Supplier> stations, Supplier current) {
        if (stations == null) {
            stations = new ArrayList<>();
        }
        for (Supplier supplier : stations) {
            // Selection depends on Supplier.equals, and equals(null) is false, so a null current
            // leaves every station unselected.
            if (supplier.equals(current)) {
                supplier.setSelected(true);
            } else {
                supplier.setSelected(false);
            }
        }
        if (current != null) {
            supplierId = current.getId();
            homeCallback.showSupplierName(current.getName());
        } else {
            supplierId = -1;
        }
        // The cache write happens in both branches, so -1 is stored when there is no current
        // supplier.
        KeyValueCache.getInstance().putInt("luodi_current_supplier_id", supplierId);
        homeCallback.refreshTab(0);
        stationAdapter.replaceData(stations);
    }


    @Override
    public void onDismiss() {
        homeCallback.onAreaPopupDismissed();
    }

    /**
     * Builds an alert with one negative and one positive button that cannot be cancelled. Only
     * position -1 opens the SMS settings URL; any other position does nothing in this handler.
     */
    @Override
    public void showSmsEntranceDialog() {
        MultiDialogView dialogView = new MultiDialogView.Builder(getActivity(), MultiDialogView.Style.Alert, 1, "smsEntranceDialog")
                .setMessage((CharSequence) "现已为您开通非本人签收自动发送短信通知功能，可以有效降低差评和投诉，如需关闭此项服务，请点击查看设置前往关闭")
                .setNegativeButtons(new String[]{"我知道了"}).setPositiveButton("查看设置").setOnItemClickListener(new DialogItemClickListener(getActivity()) {
                    @Override
                    public void onDialogItemClick(Object dialog, int position) {
                        // -1 is the "查看设置" button
                        if (position == -1) {
                            ActivityRouter.openUrl(UrlBuilder.smsSettingsUrl());
                        }
                    }
                }).build();
        dialogView.setCancelable(false).show();
    }

}
