/*
 * Edits the abnormal reasons for one product and returns them to the caller. onCreate takes the
 * product quantity and reason list from the intent, closes on a non-positive quantity or an empty
 * list, and shows the list through an adapter. The confirm click asks the presenter to validate
 * the quantity against the reasons. onValidated, the view callback, then sends the list back with
 * RESULT_OK and closes.
 */
package com.velvafen.mobile.resident.order.execption;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.velvafen.mobile.delivery.common.base.ImdadaActivity;
import com.velvafen.mobile.delivery.pojo.resident.AbnormalDeliveryDetail;
import com.velvafen.mobile.resident.R;
import com.velvafen.mobile.resident.order.execption.adapter.EditAbnormalProductAdapter;

import java.io.Serializable;
import java.util.List;

import app.ui.recycler.divider.DividerDecoration;
import app.abnormal.view.AbnormalReasonView;
import app.abnormal.presenter.AbnormalReasonPresenter;
import app.util3.CollectionUtils;
import app.util3.DisplayUtils;

@Route(path = "/resident/exception/activityEditAbnormalProduct")
public class ActivityEditAbnormalProduct extends ImdadaActivity implements AbnormalReasonView {


    @BindView(R.id.rc_abnormal_reasons)
    public RecyclerView rcAbnormalReaons;

    public int productQuantity;
    public List<AbnormalDeliveryDetail> abnormalReasons;

    public AbnormalReasonPresenter presenter;
    public EditAbnormalProductAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_abnormal_product;
    }

    @Override
    public void onLayoutReady() {
        presenter = new AbnormalReasonPresenter();
        presenter.attachView(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("标记异常妥投");
        productQuantity = getIntentExtras().getInt("productQuantity", 0);
        abnormalReasons = (List<AbnormalDeliveryDetail>) getIntentExtras().getSerializable("abnormalReasons");
        // A missing "productQuantity" extra defaults to 0 and so also closes the screen.
        if (productQuantity <= 0 || CollectionUtils.isEmpty(abnormalReasons)) {
            finish();
            return;
        }
        // The list passed here is the same reference that is later validated and returned in
        // onValidated.
        adapter = new EditAbnormalProductAdapter(productQuantity, abnormalReasons);
        setupRecyclerView();
    }

    public final void setupRecyclerView() {
        rcAbnormalReaons.setLayoutManager(new LinearLayoutManager(this));
        rcAbnormalReaons.setHasFixedSize(false);
        //add divider
        DividerDecoration itemDecoration = new DividerDecoration.Builder(this, 1, 1)
                .setGrayDivider()
                .setDrawLast(true)
                .setLeftOffset(DisplayUtils.dip2px(getActivity(), 16.0f))
                .setDrawFirst(true)
                .build();
        rcAbnormalReaons.addItemDecoration(itemDecoration);
        rcAbnormalReaons.setAdapter(adapter);
    }

    @OnClick
    public void onAbnormalSureClick() {
        // Nothing is returned to the caller here; the result is sent only from onValidated.
        presenter.validateQuantity(productQuantity, abnormalReasons);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }

    @Override
    public void onValidated() {
        // The extra key "abnormalReasons" is the one ActivityAbnormalDelivery reads for request
        // code 9. The cast to Serializable selects the Serializable overload of putExtra.
        setResult(Activity.RESULT_OK, new Intent().putExtra("abnormalReasons", (Serializable) abnormalReasons));
        finish();
    }
}
