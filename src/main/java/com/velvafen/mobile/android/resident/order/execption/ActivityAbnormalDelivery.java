/*
 * Lists an order's abnormally delivered products and lets the user set reasons per product before
 * saving the whole list. Tapping a row records its position and opens ActivityEditAbnormalProduct
 * for result under request code 9. onActivityResult writes the returned reasons into the recorded
 * product and redraws only that row. Saving, from the button or from the back-press dialog,
 * disables the save button and hands the order id and full list to the injected presenter; the
 * button is enabled again only through the view callback onCloseClicked2. The selected row's
 * position is kept across recreation so a late result still lands on the right product.
 */
package com.velvafen.mobile.android.resident.order.execption;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.DadaApplication;
import com.velvafen.mobile.android.common.base.ImdadaActivity;
import com.velvafen.mobile.delivery.pojo.resident.AbnormalDeliveryDetail;
import com.velvafen.mobile.delivery.pojo.resident.AbnormalDeliveryProduct;
import com.velvafen.mobile.android.resident.order.execption.adapter.AbnormalDeliveryAdapter;
import com.velvafen.mobile.android.resident.order.execption.contract.AbnormalDeliveryView;
import com.velvafen.mobile.android.resident.order.execption.presenter.AbnormalDeliveryPresenter;
import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener;
import com.velvafen.mobile.android.view.multidialog.MultiDialogView;
import com.velvafen.mobile.android.view.recyclerview.DividerItemDecoration;
import com.pelbeza.commons.tools.CollectionUtils;
import com.pelbeza.commons.tools.DensityUtils;

import java.io.Serializable;
import java.util.List;

import javax.inject.Inject;

public class ActivityAbnormalDelivery extends ImdadaActivity implements AbnormalDeliveryView {

    @BindView(R.id.rc_abnormal_delivery) RecyclerView rcAbnormalDelivery;
    @BindView(R.id.tv_abnormal_save) TextView tvAbnormalSave;

    private long orderId;
    private List<AbnormalDeliveryProduct> products;
    private AbnormalDeliveryAdapter adapter;
    /**
     * selectedPosition and selectedProduct always refer to the same row, the one last opened for
     * editing, and they are the target of the editor's result.
     */
    private int selectedPosition;
    private AbnormalDeliveryProduct selectedProduct;

    @Override
    public int getLayoutId() {
        return R.layout.activity_abnormal_delivery;
    }

    /**
     * Filled by the activity component in initView; every save path depends on it.
     */
    @Inject AbnormalDeliveryPresenter presenter;

    @Override
    protected void initView() {
        DadaApplication.getInstance().getActivityComponent().injectAbnormalDelivery(this);
    }

    /**
     * The cast to Serializable only satisfies the compiler; a list type that does not implement it
     * throws ClassCastException here.
     */
    public static Intent newIntent(Activity activity, long orderId,
            List<AbnormalDeliveryProduct> abnormalDeliveryProductList) {
        Intent intent = new Intent(activity, ActivityAbnormalDelivery.class);
        intent.putExtra("order_id", orderId);
        intent.putExtra("abnormalProductList", (Serializable) abnormalDeliveryProductList);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("异常妥投");
        // A missing id reads as 0 and, like any non-positive id, closes the screen below.
        orderId = getIntentExtras().getLong("order_id", 0);
        products = (List<AbnormalDeliveryProduct>) getIntentExtras().getSerializable("abnormalProductList");
        // With no id or no products there is nothing to edit, so the screen closes before the
        // adapter exists; return stops the rest of setup from running on a null adapter.
        if (orderId <= 0 || CollectionUtils.isEmpty(products)) {
            finish();
            return;
        }
        adapter = new AbnormalDeliveryAdapter(products);
        // Stores the tapped row before launching the editor, because the result arrives later and
        // carries no position of its own.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                selectedPosition = position;
                selectedProduct = ActivityAbnormalDelivery.this.adapter.getData()
                        .get(position);
                startActivityForResult(ActivityEditAbnormalProduct.newIntent(getActivity(),
                        selectedProduct.getProductQuantity(), selectedProduct.getAbnormalDetail()), 9);
            }
        });
        // onCloseClicked sets up the RecyclerView and attaches the adapter, so it has to run after
        // the adapter is built.
        onCloseClicked();
        // The list is read again from the intent extras, so the saved position indexes an
        // equivalent list; for example, position 2 picks the third product again after rotation.
        if (savedInstanceState != null && savedInstanceState.containsKey("selected_position")) {
            selectedPosition = savedInstanceState.getInt("selected_position");
            selectedProduct = adapter.getData().get(selectedPosition);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The position is stored only when a row has been picked, so a fresh screen restores
        // nothing.
        if (selectedProduct != null) {
            outState.putInt("selected_position", selectedPosition);
        }
    }

    private void onCloseClicked() {
        rcAbnormalDelivery.setLayoutManager(new LinearLayoutManager(this));
        rcAbnormalDelivery.setHasFixedSize(false);
        DividerItemDecoration itemDecoration =
                new DividerItemDecoration.Builder(this, 1, 1).setNewDividerColor()
                        .setDividerStartInset(DensityUtils.dpToPx(this, 16.0f)).setShowLastDivider(false).build();
        rcAbnormalDelivery.addItemDecoration(itemDecoration);
        rcAbnormalDelivery.setAdapter(adapter);
    }

    @OnClick public void onSaveClick() {
        // Disabling the button blocks repeated submissions while the presenter works.
        tvAbnormalSave.setEnabled(false);
        presenter.save(orderId, products);
    }

    @Override protected boolean handleBackPressed() {
        // Action -1 closes without saving, action 0 runs the same save as the button, and any
        // other action does nothing.
        new MultiDialogView.Builder(getActivity(), MultiDialogView.Style.Alert, 2,
                "confirmLeaveAbnormalPage").setMessage((CharSequence) "数据还没有保存，需要保存吗？")
                .setOtherTitles(new String[] { "保存并返回" })
                .setCancelTitle("直接退出")
                .setOnItemClickListener2(new DialogItemClickListener(getActivity()) {
                    @Override
                    public void onDialogItemClick(Object menuKey, int action) {
                        switch (action) {
                            case -1:
                                ActivityAbnormalDelivery.this.finish();
                                break;
                            case 0:
                                tvAbnormalSave.setEnabled(false);
                                presenter.save(orderId, products);
                                break;
                        }
                    }
                })
                .build()
                .setCancelable(true)
                .show();
        return true;
    }

    /**
     * View callback that makes the save button usable again after a save attempt.
     */
    @Override public void onCloseClicked2() {
        tvAbnormalSave.setEnabled(true);
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 9 matches the editor launch in the item click listener; for any other code
        // or a cancelled result, the list stays unchanged.
        if (resultCode == RESULT_OK && requestCode == 9) {
            Bundle bundle = data.getExtras();
            List<AbnormalDeliveryDetail> reasons =
                    (List<AbnormalDeliveryDetail>) bundle.getSerializable("abnormalReasons");
            // An empty or missing reasons list leaves the product's existing details in place.
            if (CollectionUtils.isNotEmpty(reasons)) {
                selectedProduct.setAbnormalDetail(reasons);
                adapter.notifyItemChanged(selectedPosition);
            }
        }
    }

    /**
     * Replaces the injected presenter, for example with a different implementation.
     */
    public void setPresenter(AbnormalDeliveryPresenter presenter) {
        this.presenter = presenter;
    }
}
