/*
 * Lets the user mark products of one order as abnormally delivered and submit them. Tapping a row
 * remembers that row and opens the edit screen with request code 9, and onActivityResult writes
 * the returned reasons onto that product and redraws its row. Both the save button and the back
 * dialog disable saving and hand orderId and the full product list to the presenter, and
 * showSubmitError re-enables the button. The presenter is attached in onLayoutReady and detached
 * in onDestroy.
 */
package com.velvafen.mobile.resident.order.execption;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velvafen.mobile.delivery.common.base.ImdadaActivity;
import com.velvafen.mobile.delivery.pojo.resident.AbnormalDeliveryDetail;
import com.velvafen.mobile.delivery.pojo.resident.AbnormalDeliveryProduct;
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView;
import com.velvafen.mobile.resident.R;
import com.velvafen.mobile.resident.order.execption.adapter.AbnormalDeliveryAdapter;

import java.util.List;

import app.navigation.RouteNavigator;
import app.ui.recycler.divider.DividerDecoration;
import app.dialog.callback2.BaseDialogHelper;
import app.abnormal.view.AbnormalDeliveryView;
import app.abnormal.presenter.AbnormalDeliveryPresenter;
import app.util3.CollectionUtils;
import app.util3.DisplayUtils;

@Route(path = "/resident/exception/activityAbnormalDelivery")
public class ActivityAbnormalDelivery extends ImdadaActivity implements AbnormalDeliveryView {

    @BindView(R.id.rc_abnormal_delivery)
    public RecyclerView rcAbnormalDelivery;
    @BindView(R.id.tv_abnormal_save)
    public TextView tvAbnormalSave;

    public AbnormalDeliveryPresenter presenter;
    public List<AbnormalDeliveryProduct> abnormalProducts;
    public AbnormalDeliveryAdapter adapter;
    /**
     * selectedPosition and selectedProduct identify the row whose edit screen is open. They are
     * set together on click and restored together from saved state, because onActivityResult needs
     * the product to update and the position to redraw.
     */
    public int selectedPosition;
    public long orderId;
    public AbnormalDeliveryProduct selectedProduct;

    @Override
    public int getLayoutId() {
        return R.layout.activity_abnormal_delivery;
    }

    @Override
    public void onLayoutReady() {
        presenter = new AbnormalDeliveryPresenter();
        presenter.attachView(this);
    }

    /**
     * Must run after the adapter is created in onCreate, since it installs that adapter. The
     * divider is inset 16dp from the left, converted to pixels for this screen.
     */
    public final void initRecyclerView() {
        rcAbnormalDelivery.setLayoutManager(new LinearLayoutManager(this));
        rcAbnormalDelivery.setHasFixedSize(false);
        DividerDecoration itemDecoration = new DividerDecoration.Builder(this, 1, 1)
                .setGrayDivider()
                .setDrawLast(true)
                .setLeftOffset(DisplayUtils.dip2px(this, 16.0f))
                .setDrawFirst(true)
                .build();
        rcAbnormalDelivery.addItemDecoration(itemDecoration);
        rcAbnormalDelivery.setAdapter(adapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 9 matches the one passed when a row is clicked, and the "abnormalReasons"
        // key matches the extra that ActivityEditAbnormalProduct puts in its result.
        if (resultCode == RESULT_OK && requestCode == 9) {
            List<AbnormalDeliveryDetail> list = (List<AbnormalDeliveryDetail>) data.getExtras().getSerializable
                    ("abnormalReasons");
            if (CollectionUtils.isNotEmpty(list)) {
                selectedProduct.setAbnormalDetail(list);
                adapter.notifyItemChanged(selectedPosition);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("异常妥投");
        orderId = getIntentExtras().getLong("order_id", 0);
        abnormalProducts = (List<AbnormalDeliveryProduct>) getIntentExtras().getSerializable
                ("abnormalProductList");
        // An order id of 0, the default when the extra is absent, or an empty product list closes
        // the screen before the adapter exists.
        if (orderId <= 0 || CollectionUtils.isEmpty(abnormalProducts)) {
            finish();
            return;
        }
        adapter = new AbnormalDeliveryAdapter(abnormalProducts);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                selectedPosition = position;
                // The row is looked up by position in the adapter's data. For example, tapping the
                // third row gives position 2 and the third product, whose quantity and current
                // details seed the edit screen.
                selectedProduct = ActivityAbnormalDelivery.this.adapter.getData().get(position);
                RouteNavigator.openEditAbnormalProduct(getActivity(), 9, selectedProduct.getProductQuantity(),
                        selectedProduct.getAbnormalDetail());
            }
        });
        initRecyclerView();
        // After recreation, the saved position is used to fetch the product again from the newly
        // built adapter. A result for a row picked before recreation therefore still lands on that
        // product.
        if (savedInstanceState != null && savedInstanceState.containsKey("selected_position")) {
            selectedPosition = savedInstanceState.getInt("selected_position");
            selectedProduct = adapter.getData().get(selectedPosition);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The position is saved only once a row has been picked. A fresh screen restores nothing,
        // and selectedProduct stays null.
        if (selectedProduct != null) {
            outState.putInt("selected_position", selectedPosition);
        }
    }

    @Override
    public boolean isBackBlocked() {
        // Always reports the back press as blocked and lets the dialog decide. A which value of -1
        // finishes without submitting, 0 submits the same way the save button does, and any other
        // value does nothing.
        new MultiDialogView.Builder(getActivity(), MultiDialogView.Style.Alert, 2,
                "confirmLeaveAbnormalPage")
                .setMessage("数据还没有保存，需要保存吗？")
                .setDestructiveButtons("保存并返回")
                .setCancelText("直接退出")
                .setOnDialogItemClickListener(new BaseDialogHelper(getActivity()) {
                    @Override
                    public void onDialogItemClick(Object tag, int which) {
                        switch (which) {
                            case -1:
                                ActivityAbnormalDelivery.this.finish();
                                break;
                            case 0:
                                tvAbnormalSave.setEnabled(false);
                                presenter.submitAbnormal(orderId, abnormalProducts);
                                break;
                            default:
                                break;
                        }
                    }
                })
                .create()
                .setTouchOutsideCancel(true)
                .show();
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }

    @OnClick
    public void onSaveClick() {
        // Disabling the button first prevents a second submission while the first is pending;
        // showSubmitError turns it back on.
        tvAbnormalSave.setEnabled(false);
        presenter.submitAbnormal(orderId, abnormalProducts);
    }

    @Override
    public void showSubmitError() {
        tvAbnormalSave.setEnabled(true);
    }
}
