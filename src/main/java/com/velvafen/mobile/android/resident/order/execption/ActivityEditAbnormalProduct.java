/*
 * Edits the abnormal reasons for one product and returns them to the caller. onCreate reads the
 * product quantity and the reasons list from the intent and closes the screen if either is
 * unusable, then shows the list. The confirm tap hands the quantity and reasons to the injected
 * presenter. The callback onCloseClicked2 returns the same reasons list under "abnormalReasons"
 * with RESULT_OK and closes the screen.
 */
package com.velvafen.mobile.android.resident.order.execption;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.DadaApplication;
import com.velvafen.mobile.android.common.base.ImdadaActivity;
import com.velvafen.mobile.delivery.pojo.resident.AbnormalDeliveryDetail;
import com.velvafen.mobile.android.resident.order.execption.adapter.EditAbnormalProductAdapter;
import com.velvafen.mobile.android.resident.order.execption.contract.EditAbnormalProductView;
import com.velvafen.mobile.android.resident.order.execption.presenter.EditAbnormalProductPresenter;
import com.velvafen.mobile.android.view.recyclerview.DividerItemDecoration;
import com.pelbeza.commons.tools.CollectionUtils;
import com.pelbeza.commons.tools.DensityUtils;

import java.io.Serializable;
import java.util.List;

import javax.inject.Inject;

public class ActivityEditAbnormalProduct extends ImdadaActivity implements EditAbnormalProductView {
    @BindView(R.id.rc_abnormal_reasons) RecyclerView rcAbnormalReaons;
    private int productQuantity;
    private List<AbnormalDeliveryDetail> reasons;
    private EditAbnormalProductAdapter adapter;
    @Inject EditAbnormalProductPresenter presenter;

    @Override
    protected void initView() {
        DadaApplication.getInstance().getActivityComponent().injectEditAbnormalProduct(this);
    }

    /**
     * The extra keys set here must match those read in onCreate; "abnormalReasons" is also the key
     * used for the result.
     */
    public static Intent newIntent(Activity activity, int productQuantity,
            List<AbnormalDeliveryDetail> reasons) {
        Intent intent = new Intent(activity, ActivityEditAbnormalProduct.class);
        intent.putExtra("productQuantity", productQuantity).putExtra("abnormalReasons",
                (Serializable) reasons);
        return intent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_abnormal_product;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("标记异常妥投");
        // A missing quantity reads as 0; a quantity of 0 or less, or an empty reasons list, closes
        // the screen before the adapter is built.
        productQuantity = getIntentExtras().getInt("productQuantity", 0);
        reasons = (List<AbnormalDeliveryDetail>) getIntentExtras().getSerializable("abnormalReasons");
        if (productQuantity <= 0 || CollectionUtils.isEmpty(reasons)) {
            finish();
            return;
        }
        // The adapter gets the quantity along with the list that is later returned as the result.
        adapter = new EditAbnormalProductAdapter(productQuantity, reasons);
        // Sets up the RecyclerView and attaches the adapter built just above.
        onCloseClicked();
    }

    private void onCloseClicked() {
        rcAbnormalReaons.setLayoutManager(new LinearLayoutManager(this));
        rcAbnormalReaons.setHasFixedSize(false);
        DividerItemDecoration itemDecoration =
                new DividerItemDecoration.Builder(this, 1, 1).setNewDividerColor().setInheritLeftPadding(true)
                        .setDividerStartInset(DensityUtils.dpToPx(getActivity(), 16.0f)).setShowLastDivider(false).build();
        rcAbnormalReaons.addItemDecoration(itemDecoration);
        rcAbnormalReaons.setAdapter(adapter);
    }

    @OnClick public void onAbnormalSureClick() {
        // Nothing is returned here; the result is sent only when the presenter calls back through
        // onCloseClicked2.
        presenter.confirmReasons(productQuantity, reasons);
    }

    @Override public void onCloseClicked2() {
        // ActivityAbnormalDelivery reads this key in onActivityResult and ignores the result if
        // the list is empty.
        setResult(RESULT_OK, new Intent().putExtra("abnormalReasons", (Serializable) reasons));
        finish();
    }

    public void setPresenter(EditAbnormalProductPresenter presenter) {
        this.presenter = presenter;
    }
}
