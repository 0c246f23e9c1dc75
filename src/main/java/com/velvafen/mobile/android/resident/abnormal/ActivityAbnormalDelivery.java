/*
 * Lists the products of one order so that abnormal delivery reasons can be marked on them and
 * saved. createIntent packs the order id and product list, and onCreate unpacks them, closing the
 * screen if either is missing. Tapping a row remembers the product and its position, then opens
 * ActivityEditAbnormalProduct with request code 9. onActivityResult writes the returned reason
 * list into the remembered product and refreshes that row. Saving through the button or the
 * back-press dialog disables the save button and passes the whole list to the presenter;
 * enableSaveButton turns the button back on.
 */
package com.velvafen.mobile.android.resident.abnormal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.DadaApplication;
import com.velvafen.mobile.android.common.base.ImdadaActivity;
import com.velvafen.mobile.delivery.pojo.resident.AbnormalDeliveryProduct;
import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener;
import com.velvafen.mobile.android.view.multidialog.MultiDialogView;
import com.velvafen.mobile.android.view.recyclerview.DividerItemDecoration;
import com.pelbeza.commons.tools.CollectionUtil;
import com.pelbeza.commons.tools.DensityUtil;

import java.io.Serializable;
import java.util.List;

import javax.inject.Inject;

public class ActivityAbnormalDelivery extends ImdadaActivity implements AbnormalDeliveryView {
    @BindView(R.id.rc_abnormal_delivery)
    RecyclerView rcAbnormalDelivery;
    @BindView(R.id.tv_abnormal_save)
    TextView tvAbnormalSave;

    @Inject
    AbnormalDeliveryPresenter presenter;
    @Override
    public int getLayoutId() {
        return R.layout.activity_abnormal_delivery;
    }

    @Override
    protected void injectDependencies() {
        DadaApplication.getInstance().getActivityComponent().inject(this);
    }

    /**
     * The same list object backs the adapter, so reason lists set on its elements show in the rows
     * and are what gets saved.
     */
    private List<AbnormalDeliveryProduct> abnormalProducts;
    private AbnormalDeliveryAdapter adapter;
    private long orderId;
    /**
     * The row last tapped; onActivityResult dereferences selectedProduct, so it must be set before
     * a result with request code 9 arrives.
     */
    private AbnormalDeliveryProduct selectedProduct;
    private int selectedPosition;

    public static Intent createIntent(Activity activity, long orderId, List<AbnormalDeliveryProduct> products) {
        Intent i = new Intent(activity, ActivityAbnormalDelivery.class);
        i.putExtra("order_id", orderId);
        i.putExtra("abnormalProductList", (Serializable) products);
        return i;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("异常妥投");
        // A missing order id reads as 0, which, like any non-positive id or an absent or empty
        // product list, closes the screen before any view is set up.
        orderId = getIntentExtras().getLong("order_id", 0);
        abnormalProducts = (List) getIntentExtras().getSerializable("abnormalProductList");
        if (orderId <= 0 || CollectionUtil.isEmpty(abnormalProducts)) {
            finish();
        } else {
            adapter = new AbnormalDeliveryAdapter(abnormalProducts);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    selectedPosition = position;
                    // The product is read through the outer adapter field, not the listener's own
                    // adapter parameter that shares its name.
                    selectedProduct = (AbnormalDeliveryProduct) ActivityAbnormalDelivery.this.adapter.getData().get(position);
                    // Request code 9 is what onActivityResult matches; the product's quantity
                    // becomes the upper bound for each reason on the edit screen.
                    startActivityForResult(ActivityEditAbnormalProduct.createIntent(getActivity(), selectedProduct.getProductQuantity(), selectedProduct.getAbnormalDetail()), 9);
                }
            });
            initRecyclerView();
            // After recreation the position is restored and the product is re-read from the list,
            // so a later edit result still has a target; the key is written only when a product
            // had been selected.
            if (savedInstanceState != null && savedInstanceState.containsKey("selected_position")) {
                selectedPosition = savedInstanceState.getInt("selected_position");
                selectedProduct = (AbnormalDeliveryProduct) adapter.getData().get(selectedPosition);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (selectedProduct != null) {
            outState.putInt("selected_position", selectedPosition);
        }
    }

    private void initRecyclerView() {
        rcAbnormalDelivery.setLayoutManager(new LinearLayoutManager(this));
        rcAbnormalDelivery.setHasFixedSize(false);
        // Dividers are inset 16dp from the start, inherit the left padding, and are drawn after
        // the last row as well.
        DividerItemDecoration itemDecoration = new DividerItemDecoration.Builder(this, 1, 1).setNewDividerColor().setInheritLeftPadding(true).setDividerStartInset(DensityUtil.dp2px((Context)this, 16.0F)).setShowLastDivider(true).build();
        rcAbnormalDelivery.addItemDecoration(itemDecoration);
        rcAbnormalDelivery.setAdapter(adapter);
    }

    @OnClick
    public void onSaveClick() {
        // Disabled before saving so that repeated taps do not send the list again while a save is
        // pending.
        tvAbnormalSave.setEnabled(false);
        presenter.save(orderId, abnormalProducts);
    }

    @Override
    protected boolean handleBackPressed() {
        (new MultiDialogView.Builder(getActivity(), MultiDialogView.Style.Alert, 2, "confirmLeaveAbnormalPage")).setMessage((CharSequence) "数据还没有保存，需要保存吗？").setOtherTitles(new String[] {"保存并返回"}).setCancelTitle("直接退出").setOnItemClickListener2(new DialogItemClickListener(getActivity()) {
            @Override
            public void onDialogItemClick(Object tag, int position) {
            switch(position) {
            case -1:
                finish();
                break;
            case 0:
                tvAbnormalSave.setEnabled(false);
                presenter.save(orderId, abnormalProducts);
            }

        }
        }).build().setCancelable(true).show();
        return true;
    }

    @Override
    public void enableSaveButton() {
        tvAbnormalSave.setEnabled(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 9) {
            // Only an OK result with a non-empty list replaces the product's reasons;
            // notifyItemChanged then re-runs bindProduct for that single row.
            List abnormalReasons = (List) data.getExtras().getSerializable("abnormalReasons");
            if (CollectionUtil.isNotEmpty(abnormalReasons)) {
                selectedProduct.setAbnormalDetail(abnormalReasons);
                adapter.notifyItemChanged(selectedPosition);
            }
        }
    }
}
