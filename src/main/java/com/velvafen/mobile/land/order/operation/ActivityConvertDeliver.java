package com.velvafen.mobile.land.order.operation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velvafen.mobile.delivery.common.base.ImdadaActivity;
import com.velvafen.mobile.delivery.home.HomeAllTabType;
import com.velvafen.mobile.delivery.home.drawer.DrawerToggleActivity;
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView;
import com.velvafen.mobile.land.R;
import com.velvafen.mobile.land.order.operation.adapter.ConvertDeliverAdapter;
import com.velvafen.mobile.land.pojo.SiteInfo;

import java.util.List;

import app.common.permission.WorkModeUtils;
import app.dialog.callback2.BaseDialogHelper;
import app.ui.recycler.divider.DividerDecoration;
import app.navigation.RouteNavigator;
import app.util3.CollectionUtils;
import app.util3.DisplayUtils;
import land.sitelist.presenter.SiteInfoPresenter;
import land.sitelist.view.SiteListView;

/**
 * Screen for choosing a convenience station to hand an order to. The confirm button stays disabled
 * until a station is picked.
 */
@Route(path = "/land/jd/convertDeliver")
public class ActivityConvertDeliver extends ImdadaActivity implements SiteListView, BaseQuickAdapter.OnItemClickListener {

    @BindView(R.id.rv_convenience_station)
    public RecyclerView rvConvenienceStation;

    @BindView(R.id.btn_confirm_convert)
    public Button btnConfirmConvert;

    public SiteInfoPresenter presenter;

    public long orderId;

    public long selectedSiteNo;

    public ConvertDeliverAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_convert_deliver_layout;
    }

    @Override
    public void onLayoutReady() {
        ARouter.getInstance().inject(this);
        presenter = new SiteInfoPresenter();
        presenter.attachView(this);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setTitle("转投便民点");
        initView();
        // loadOrder needs presenter, which onLayoutReady creates, and adapter, which initView
        // creates. It must run after both.
        loadOrder();

    }

    @Override
    public void onDestroy() {
        // The view is detached before super.onDestroy, so presenter callbacks arriving late do not
        // reach a destroyed activity.
        presenter.detachView();
        super.onDestroy();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        List<SiteInfo> data = this.adapter.getData();
        if (CollectionUtils.isEmpty(data)) {
            return;
        }

        // Exactly one item ends up selected, the one at the clicked position. Its site number is
        // kept for confirmation. indexOf returns the first equal element, so duplicate entries
        // compare by position of first match.
        for (SiteInfo siteInfo : data) {
            if (data.indexOf(siteInfo) == position) {
                siteInfo.setSelected(true);
                selectedSiteNo = Long.parseLong(siteInfo.getSiteNo());
            } else {
                siteInfo.setSelected(false);
            }
        }
        // The whole list is re-submitted so every row redraws its selected state.
        this.adapter.replaceData(data);
        btnConfirmConvert.setEnabled(true);
    }


    @Override
    public void showSiteList(List<SiteInfo> siteInfos) {
        // A new list does not clear selectedSiteNo, and it does not disable the confirm button if
        // it was already enabled.
        adapter.replaceData(siteInfos);
    }

    @Override
    public void showSuccess() {
        new MultiDialogView.Builder(this, MultiDialogView.Style.Alert,
                4, "convertSuccess")
                .setMessage("转投成功")
                .setDestructiveButtons("查看我的任务")
                .setCancelText("继续接单")
                .setItemClickListener(new BaseDialogHelper() {
                    @Override
                    public void onDialogItemClick(Object o, int position) {
                        // Position -1 is the cancel text ("continue taking orders"). Position 0 is
                        // the single destructive button ("view my tasks").
                        if (position == -1) {
                            //继续接单
                            RouteNavigator.openMainActivity(ActivityConvertDeliver.this);
                        } else if (position == 0) {
                            //查看我的任务
                            if ("1".equals(WorkModeUtils.getCurrentWorkMode())) {
                                RouteNavigator.openZalnoDorListSimple(2,
                                        Intent.FLAG_ACTIVITY_CLEAR_TOP,
                                        ActivityConvertDeliver.this);
                            } else {
                                if (DrawerToggleActivity.isHomeGuideEnabled) {
                                    RouteNavigator.openMainTab(ActivityConvertDeliver.this, HomeAllTabType.NORMAL_DISPATCHING,
                                            Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                } else {
                                    RouteNavigator.openMyTask(2, Intent.FLAG_ACTIVITY_CLEAR_TOP,
                                            ActivityConvertDeliver.this);
                                }
                            }
                        }
                        // The activity finishes on any button, including positions not handled
                        // above.
                        finish();
                    }
                }).create().setTouchOutsideCancel(false).show();
    }

    @OnClick(R.id.btn_confirm_convert)
    public void confirmConvert() {
        MultiDialogView.Builder builder = new MultiDialogView.Builder(this, MultiDialogView.Style.ActionSheet,
                0, "convertTip");
        builder.setDestructiveButtons("确认转投")
                .setCancelText(getString(R.string.cancel))
                .setItemClickListener(new BaseDialogHelper() {
                    @Override
                    public void onDialogItemClick(Object o, int position) {
                        if (position == 0) {
                            // Only the destructive button, at position 0, submits. Cancel or an
                            // outside touch just closes the sheet.
                            presenter.confirmSite(orderId, selectedSiteNo);
                        }
                    }
                }).setIconResId(R.drawable.order_finish_bg).
                setTitle("请在便民点收货后再标记转投")
                .setMessage("老司机说；没有差评就没有伤害。 提前标记转投被顾客投诉率高达95%。")
                .create().setTouchOutsideCancel(true).show();
    }

    public final void loadOrder() {
        // If "order_id" is absent, getLong returns 0 and the site list is requested for id 0.
        orderId = getExtras2().getLong("order_id");
        presenter.loadSiteInfo(orderId);
    }


    public final void initView() {
        // The adapter starts with no data. showSiteList fills it later.
        adapter = new ConvertDeliverAdapter(R.layout.item_convert_deliver, null);
        rvConvenienceStation.setAdapter(adapter);
        rvConvenienceStation.setLayoutManager(new LinearLayoutManager(this));
        // The button is enabled only by onItemClick, so a station must be chosen before
        // confirming.
        btnConfirmConvert.setEnabled(false);
        DividerDecoration dividerDecoration = new DividerDecoration.Builder(this, DisplayUtils.dpToPx(this, 0.5f), 1)
                .setDrawFirst(true).setDrawLast(true).build();
        rvConvenienceStation.addItemDecoration(dividerDecoration);
        adapter.setOnItemClickListener(this);
    }
}
