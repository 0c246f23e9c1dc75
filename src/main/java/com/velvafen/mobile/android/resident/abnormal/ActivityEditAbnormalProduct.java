/*
 * Lets the user set, for each abnormal reason, how many units of one product it affects.
 * createIntent passes the product quantity and the reason list. onCreate closes the screen when
 * the quantity is not positive or the list is empty; otherwise it shows the reasons in an
 * EditAbnormalProductAdapter capped at that quantity. The adapter writes counter changes straight
 * into the reason objects, so confirming passes that same list to the presenter. returnResult then
 * sends the list back with RESULT_OK under "abnormalReasons", the key ActivityAbnormalDelivery
 * reads.
 */
package com.velvafen.mobile.android.resident.abnormal;

import android.app.Activity;
import android.content.Context;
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
import com.velvafen.mobile.android.view.recyclerview.DividerItemDecoration;
import com.pelbeza.commons.tools.CollectionUtil;
import com.pelbeza.commons.tools.DensityUtil;

import java.io.Serializable;
import java.util.List;

import javax.inject.Inject;

public class ActivityEditAbnormalProduct extends ImdadaActivity implements EditAbnormalProductView {

    @BindView(R.id.rc_abnormal_reasons)
    RecyclerView rcAbnormalReaons;

    @Inject
    EditAbnormalProductPresenter presenter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_abnormal_product;
    }

    @Override
    protected void injectDependencies() {
        DadaApplication.getInstance().getActivityComponent().inject(this);
    }

    private int productQuantity;
    private List<AbnormalDeliveryDetail> abnormalReasons;
    private EditAbnormalProductAdapter adapter;

    public static Intent createIntent(Activity activity, int productQuantity, List<AbnormalDeliveryDetail> abnormalReasons) {
        Intent i = new Intent(activity, ActivityEditAbnormalProduct.class);
        i.putExtra("productQuantity", productQuantity).putExtra("abnormalReasons", (Serializable) abnormalReasons);
        return i;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("标记异常妥投");
        // A missing extra reads as 0, which fails the check below and closes the screen.
        productQuantity = getIntentExtras().getInt("productQuantity", 0);
        abnormalReasons = (List) getIntentExtras().getSerializable("abnormalReasons");
        if (productQuantity <= 0 || CollectionUtil.isEmpty(abnormalReasons)) {
            finish();
        } else {
            // productQuantity becomes each counter's maximum, so a product of 5 units lets every
            // reason go up to 5.
            adapter = new EditAbnormalProductAdapter(productQuantity, abnormalReasons);
            initRecyclerView();
        }
    }

    private void initRecyclerView() {
        rcAbnormalReaons.setLayoutManager(new LinearLayoutManager(this));
        rcAbnormalReaons.setHasFixedSize(false);
        DividerItemDecoration itemDecoration = new DividerItemDecoration.Builder(this, 1, 1).setNewDividerColor().setInheritLeftPadding(true).setDividerStartInset(DensityUtil.dp2px((Context) getActivity(), 16.0F)).setShowLastDivider(true).build();
        rcAbnormalReaons.addItemDecoration(itemDecoration);
        rcAbnormalReaons.setAdapter(adapter);
    }

    @OnClick
    public void onAbnormalSureClick() {
        // Nothing is returned here; returnResult, called through EditAbnormalProductView, is what
        // sends the list back and closes the screen.
        presenter.save(productQuantity, abnormalReasons);
    }

    @Override
    public void returnResult() {
        // The key must match the one ActivityAbnormalDelivery.onActivityResult reads, or the
        // caller sees no reasons and keeps the old ones.
        setResult(Activity.RESULT_OK, new Intent().putExtra("abnormalReasons", (Serializable) abnormalReasons));
        finish();
    }
}
