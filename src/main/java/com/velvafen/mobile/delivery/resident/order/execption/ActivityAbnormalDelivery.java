/*
 * Lists the abnormally delivered products of one order and lets the user save them through the
 * presenter. A row is updated when the reason editor returns. Callers build the launch Intent with
 * createIntent, and onCreate reads the same keys back, closing the screen if the order id or
 * product list is unusable. Saving disables the button until the presenter calls enableSaveButton
 * through the AbnormalDeliveryView contract. Back presses are held by a dialog that asks whether
 * to save first.
 */
package com.velvafen.mobile.delivery.resident.order.execption;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.DadaApplication;
import com.velvafen.mobile.delivery.common.base.BaseActivity;
import com.velvafen.mobile.delivery.pojo.resident.AbnormalDeliveryDetail;
import com.velvafen.mobile.delivery.pojo.resident.AbnormalDeliveryProduct;
import com.velvafen.mobile.delivery.resident.order.execption.contract.AbnormalDeliveryView;
import com.velvafen.mobile.delivery.resident.order.execption.adapter.AbnormalDeliveryAdapter;
import com.velvafen.mobile.delivery.resident.order.execption.presenter.AbnormalDeliveryPresenter;
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView;
import com.velvafen.mobile.delivery.view.recyclerview.DividerDecoration;
import com.pelbeza.commons.tools.ListUtils;
import com.pelbeza.commons.tools.ScreenUtils;

import java.io.Serializable;
import java.util.List;

import javax.inject.Inject;

public class ActivityAbnormalDelivery extends BaseActivity implements AbnormalDeliveryView {

    @BindView(R.id.rc_abnormal_delivery) RecyclerView rcAbnormalDelivery;
    @BindView(R.id.tv_abnormal_save) TextView tvAbnormalSave;

    /**
     * Injected in injectDependencies, which BaseActivity is expected to call before this field is
     * used.
     */
    @Inject AbnormalDeliveryPresenter abnormalPresenter;
    AbnormalDeliveryAdapter abnormalAdapter;

    long orderId;//订单ID
    List<AbnormalDeliveryProduct> products;//异常产品的集合
    /**
     * Together with selectedPosition, this must identify the row that was opened for editing
     * before a result with code 9 arrives. onActivityResult writes into it without checking for
     * null.
     */
    AbnormalDeliveryProduct currentProduct;//当前产品
    int selectedPosition;//当前产品在列表位置

    @Override protected int getLayoutId() {
        return R.layout.activity_abnormal_delivery;
    }

    @Override protected void injectDependencies() {
        DadaApplication.getInstance().getAppComponent().inject(this);
    }

    /**
     * The list is cast to Serializable, so a List implementation that is not Serializable throws
     * ClassCastException here. The keys "order_id" and "abnormalProductList" must match those read
     * in onCreate.
     */
    public static Intent createIntent(Activity activity, long orderId,
            List<AbnormalDeliveryProduct> products) {
        Intent intent = new Intent(activity, ActivityAbnormalDelivery.class);
        intent.putExtra("order_id", orderId);
        intent.putExtra("abnormalProductList", (Serializable) products);
        return intent;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("异常妥投");
        // The default of 0 makes a missing extra fail the check below, the same way a real
        // non-positive id would.
        orderId = getIntentExtras().getLong("order_id", 0);
        products = (List) getIntentExtras().getSerializable("abnormalProductList");
        // finish() does not return from onCreate. The else branch is what keeps the adapter and
        // list setup from running on bad input, for example an order id of 0 or a null or empty
        // product list.
        if (orderId <= 0 || ListUtils.isEmpty(products)) {
            finish();
        } else {
            abnormalAdapter = new AbnormalDeliveryAdapter(products);
            // The listener is given this activity, so item clicks can act on the activity's state.
            abnormalAdapter.setOnItemClickListener(new AbnormalItemClickListener(this));
            setupRecyclerView();
        }
    }

    private void setupRecyclerView() {
        rcAbnormalDelivery.setLayoutManager(new LinearLayoutManager(this));
        rcAbnormalDelivery.setHasFixedSize(false);
        int spaceSize = ScreenUtils.dp2px(this, 16.0f);
        DividerDecoration dividerDecoration =
                new DividerDecoration.DividerBuilder(this, 1, 1).withDefaultStyle()
                        .showLastDivider(true).leftMargin(spaceSize).showFirstDivider(true).build();
        rcAbnormalDelivery.addItemDecoration(dividerDecoration);
        rcAbnormalDelivery.setAdapter(abnormalAdapter);
    }

    @OnClick public void onSaveClick() {
        // The button is disabled before the request, so a second tap cannot send a duplicate save.
        // Only the presenter's enableSaveButton call turns it back on.
        tvAbnormalSave.setEnabled(false);
        abnormalPresenter.saveAbnormalDelivery(orderId, products);
    }

    /**
     * Always shows the confirmation dialog and returns true, so the back press is treated as
     * handled here. Whether the screen then saves or leaves is up to LeaveConfirmListener.
     */
    @Override protected boolean onInterceptBackPressed() {
        // The dialog offers "save and return" as its other button and "exit directly" as cancel.
        // Tapping outside dismisses it and the screen stays open.
        new MultiDialogView.MultiDialogBuilder(getActivity(), MultiDialogView.Style.Alert, 2,
                "confirmLeaveAbnormalPage").setMessage((CharSequence) "数据还没有保存，需要保存吗？").setOtherButtons(new String[] { "保存并返回" })
                .setCancelButton("直接退出")
                .setOnDialogItemClickListener(new LeaveConfirmListener(this, getActivity()))
                .create()
                .setOutsideCancelable(true)
                .show();
        return true;
    }

    @Override public void enableSaveButton() {
        tvAbnormalSave.setEnabled(true);
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are cancelled or failed are ignored, so the product keeps its previous
        // reasons.
        if (resultCode != Activity.RESULT_OK) return;
        switch (requestCode) {
            // Only request code 9 is handled. Its result carries the edited reasons under
            // "abnormalReasons", the key that ActivityEditAbnormalProduct sets in
            // finishWithResult.
            case 9:
                Bundle bundle = data.getExtras();
                List<AbnormalDeliveryDetail> abnormalReasons =
                        (List) bundle.getSerializable("abnormalReasons");
                // A missing or empty list leaves the current product unchanged. Otherwise only the
                // row at selectedPosition is redrawn, not the whole list.
                if (ListUtils.isNotEmpty(abnormalReasons)) {
                    currentProduct.setAbnormalDetail(abnormalReasons);
                    abnormalAdapter.notifyItemChanged(selectedPosition);
                }
                break;
        }
    }
}
