/*
 * Lets the user mark abnormal reasons for one product of known quantity. createIntent packs the
 * quantity and the reason list, and onCreate reads them back, closing the screen if the quantity
 * is not positive or the list is empty. The adapter receives the same list object this activity
 * returns. The confirm click asks the presenter to verify the quantity against the reasons.
 * finishWithResult, called through the EditAbnormalProductView contract, sends the list back with
 * RESULT_OK.
 */
package com.velvafen.mobile.delivery.resident.order.execption;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.DadaApplication;
import com.velvafen.mobile.delivery.common.base.BaseActivity;
import com.velvafen.mobile.delivery.pojo.resident.AbnormalDeliveryDetail;
import com.velvafen.mobile.delivery.resident.order.execption.contract.EditAbnormalProductView;
import com.velvafen.mobile.delivery.resident.order.execption.adapter.EditAbnormalProductAdapter;
import com.velvafen.mobile.delivery.resident.order.execption.presenter.EditAbnormalProductPresenter;
import com.velvafen.mobile.delivery.view.recyclerview.DividerDecoration;
import com.pelbeza.commons.tools.ListUtils;
import com.pelbeza.commons.tools.ScreenUtils;

import java.io.Serializable;
import java.util.List;

import javax.inject.Inject;

public class ActivityEditAbnormalProduct extends BaseActivity implements EditAbnormalProductView {
    @BindView(R.id.rc_abnormal_reasons) RecyclerView rcAbnormalReaons;

    @Inject EditAbnormalProductPresenter editPresenter;
    private EditAbnormalProductAdapter editAdapter;
    private int productQuantity;//数量
    private List<AbnormalDeliveryDetail> reasons;//异常原因

    @Override protected int getLayoutId() {
        return R.layout.activity_edit_abnormal_product;
    }

    @Override protected void injectDependencies() {
        DadaApplication.getInstance().getAppComponent().inject(this);
    }

    public static Intent createIntent(Activity activity, int productQuantity,
            List<AbnormalDeliveryDetail> reasons) {
        Intent intent = new Intent(activity, ActivityEditAbnormalProduct.class);
        // The keys "productQuantity" and "abnormalReasons" must match those read in onCreate. The
        // list must be Serializable at runtime, or the cast throws.
        intent.putExtra("productQuantity", productQuantity)
                .putExtra("abnormalReasons", (Serializable) reasons);
        return intent;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("标记异常妥投");
        // The default of 0 fails the check below. For example, a quantity of 3 with a null or
        // empty reason list also closes the screen without setting up the adapter.
        productQuantity = getIntentExtras().getInt("productQuantity", 0);
        reasons = (List<AbnormalDeliveryDetail>) getIntentExtras().getSerializable("abnormalReasons");
        if (productQuantity <= 0 || ListUtils.isEmpty(reasons)) {
            finish();
        } else {
            // The adapter is handed the same list reference that finishWithResult returns. Any
            // change the adapter makes to that list is what the caller receives.
            editAdapter = new EditAbnormalProductAdapter(productQuantity, reasons);
            setupRecyclerView();
        }
    }

    private void setupRecyclerView() {
        rcAbnormalReaons.setLayoutManager(new LinearLayoutManager(this));
        rcAbnormalReaons.setHasFixedSize(false);
        int spaceSize = ScreenUtils.dp2px(getActivity(), 16.0f);
        DividerDecoration dividerDecoration =
                new DividerDecoration.DividerBuilder(this, 1, 1).withDefaultStyle()
                        .showLastDivider(true).leftMargin(spaceSize).showFirstDivider(true).build();
        rcAbnormalReaons.addItemDecoration(dividerDecoration);
        rcAbnormalReaons.setAdapter(editAdapter);
    }

    @OnClick public void onAbnormalSureClick() {
        // No result is set here. The screen closes only if verification leads to finishWithResult.
        editPresenter.verifyAbnormalReasons(productQuantity, reasons);
    }

    @Override public void finishWithResult() {
        // The result key "abnormalReasons" is the one ActivityAbnormalDelivery reads when handling
        // request code 9.
        Intent intent =
                new Intent().putExtra("abnormalReasons", (Serializable) reasons);
        // The result is set before finish(), so the caller's onActivityResult gets RESULT_OK
        // together with the list.
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
