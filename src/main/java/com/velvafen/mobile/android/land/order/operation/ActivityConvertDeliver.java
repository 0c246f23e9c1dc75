/*
 * Lets a courier redirect an order's delivery to a convenience station. onCreate builds the
 * station list, then asks the presenter to load stations for the order id taken from the intent,
 * and the presenter answers through showConvenienceStations. Tapping a row marks it as the only
 * selected station and enables the confirm button. Confirming shows a warning sheet, and only its
 * confirm entry calls presenter.convertDeliver. The success dialog in onCloseClicked2, a
 * ConvertDeliverView callback, then routes the user home and always finishes the screen. presenter
 * is used in onCreate, so it relies on initView's injection having already run.
 */
package com.velvafen.mobile.android.land.order.operation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.common.AppNavigator;
import com.velvafen.mobile.android.DadaApplication;
import com.velvafen.mobile.android.common.base.ImdadaActivity;
import com.velvafen.mobile.android.land.order.operation.adapter.ConvertDeliverAdapter;
import com.velvafen.mobile.android.land.order.operation.presenter.ConvertDeliverPresenter;
import com.velvafen.mobile.android.land.order.operation.view.ConvertDeliverView;
import com.velvafen.mobile.land.pojo.SiteInfo;
import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener;
import com.velvafen.mobile.android.view.multidialog.MultiDialogView;
import com.velvafen.mobile.android.view.recyclerview.DividerItemDecoration;
import com.pelbeza.commons.tools.CollectionUtils;
import com.pelbeza.commons.tools.DensityUtils;
import app.util3.SharedPrefs;

import java.util.List;

// 便民点相关
public class ActivityConvertDeliver extends ImdadaActivity implements
        BaseQuickAdapter.OnItemClickListener, ConvertDeliverView {
    @BindView(R.id.rv_convenience_station)
    RecyclerView rvConvenienceStation;
    @BindView(R.id.btn_confirm_convert)
    Button btnConfirmConvert;

    /**
     * This field is filled by the injection in initView. It is null until then, so onCloseClicked
     * would fail if it ran earlier.
     */
    ConvertDeliverPresenter presenter;

    private ConvertDeliverAdapter convenienceAdapter;

    /**
     * Read from the "order_id" extra. Bundle.getLong yields 0 if the extra is missing.
     */
    private long orderId;

    /**
     * This stays null until a row is tapped. The confirm button is disabled until then, so the UI
     * cannot send a null site number.
     */
    private String selectedSiteNo; // 选择的便民点编号

    @Override
    public int getLayoutId() {
        return R.layout.activity_convert_deliver_layout;
    }

    public static Intent newIntent(Activity activity, long orderId) {
        Intent i = new Intent(activity, ActivityConvertDeliver.class);
        i.putExtra("order_id", orderId);
        return i;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("转投便民点");
        onBackClicked();
        onCloseClicked();
    }

    @Override protected void initView() {
        DadaApplication.getInstance().getActivityComponent().inject(this);
    }

    private void onCloseClicked() {
        // Besides loading stations, this stores orderId, which confirmConvert later passes to
        // convertDeliver.
        orderId = getIntentExtras().getLong("order_id");
        // 转投便民点
        presenter.loadConvenienceStations(orderId);
    }

    private void onBackClicked() {
        // The adapter starts with no data and is filled later by showConvenienceStations.
        convenienceAdapter = new ConvertDeliverAdapter(R.layout.item_convert_deliver, null);
        rvConvenienceStation.setAdapter(convenienceAdapter);
        rvConvenienceStation.setLayoutManager(new LinearLayoutManager(this));
        btnConfirmConvert.setEnabled(false);
        // The divider is 0.5dp thick and is drawn above the first and below the last row as well
        // as between rows.
        DividerItemDecoration dividerItemDecoration =
                new DividerItemDecoration.Builder(this, DensityUtils.dpToPx((Context) this, 0.5f), 1)
                        .setShowFirstDivider(true)
                        .setShowLastDivider(true)
                        .build();
        rvConvenienceStation.addItemDecoration(dividerItemDecoration);
        convenienceAdapter.setOnItemClickListener(this);
    }

    @Override
    public void showConvenienceStations(List<SiteInfo> d) {
        convenienceAdapter.replaceData(d);
    }

    // 转投后
    @Override
    public void onCloseClicked2() {

        new MultiDialogView.Builder(this, MultiDialogView.Style.Alert, 4, "convertSuccess")
                .setTitle("转投成功")
                .setOtherTitles(new String[]{"查看我的任务"})
                .setCancelTitle("继续接单")
                .setOnItemClickListener2(new DialogItemClickListener() {

                    @Override
                    public void onDialogItemClick(Object paramAnonymousObject,
                            int paramAnonymousInt) {
                        // Index -1 opens the plain home screen. Index 0, the single entry
                        // "查看我的任务", picks the home variant from the "work_mode" preference ("1"
                        // versus anything else, default "0"). Both home variants are opened with
                        // argument 2 and CLEAR_TOP.
                        if (paramAnonymousInt == -1) {
                            AppNavigator.openHome(ActivityConvertDeliver.this);
                        } else if (paramAnonymousInt == 0) {
                            // 回到首页
                            String type = SharedPrefs.getInstance().getString("work_mode", "0");
                            if ("1".equals(type)) {
                                AppNavigator.openHomeWithFlags(2, Intent.FLAG_ACTIVITY_CLEAR_TOP, ActivityConvertDeliver.this);
                            } else {
                                AppNavigator.openLandHomeWithFlags(2, Intent.FLAG_ACTIVITY_CLEAR_TOP, ActivityConvertDeliver.this);
                            }

                        }
                        // This runs for every index, so the screen closes whichever button was
                        // pressed.
                        finish();
                    }
                })
                .build()
                .setCancelable(false)
                .show();
    }

    // 确认转投按钮
    @OnClick(R.id.btn_confirm_convert) void confirmConvert() {
        new MultiDialogView.Builder(this, MultiDialogView.Style.ActionSheet, 0, "convertTip")
                .setOtherTitles(new String[] { "确认转投" })
                .setCancelTitle(getString(R.string.cancel))
                .setOnItemClickListener2(new DialogItemClickListener() {
                    @Override public void onDialogItemClick(Object paramAnonymousObject,
                            int paramAnonymousInt) {
                        // Only index 0, the single "确认转投" entry, converts. Cancelling just closes
                        // the sheet, and the choice stays selected.
                        if (paramAnonymousInt == 0) {
                            presenter.convertDeliver(orderId, selectedSiteNo);
                        }
                    }
                })
                .setHeaderImageRes(R.drawable.order_finish_bg)
                .setMessage("请在便民点收货后再标记转投")
                .setTitle("老司机说；没有差评就没有伤害。 提前标记转投被顾客投诉率高达95%。")
                .build()
                .setCancelable(true)
                .show();
    }

    // 便民点选择
    @Override public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Each row is compared with the tapped position through indexOf. For example, tapping
        // position 2 in a four-item list selects item 2, clears items 0, 1 and 3, and stores item
        // 2's site number.
        List<SiteInfo> data = convenienceAdapter.getData();
        if (CollectionUtils.isEmpty(data)) return;
        for (SiteInfo cs : data) {
            if (data.indexOf(cs) == position) {
                cs.setSelected(true);
                selectedSiteNo = cs.getSiteNo();
            } else {
                cs.setSelected(false);
            }
        }
        // The same list is passed back so the adapter redraws the changed selection flags.
        convenienceAdapter.replaceData(data);

        // The button is enabled after the first selection and never disabled again. A later tap
        // only changes which site is sent.
        if (!btnConfirmConvert.isEnabled()) {
            btnConfirmConvert.setEnabled(true);
        }
    }


}
