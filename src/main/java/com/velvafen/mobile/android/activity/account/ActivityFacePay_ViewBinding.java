package com.velvafen.mobile.android.activity.account;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

/**
 * Written by hand from ActivityFacePay$$ViewInjector (ButterKnife 6), which the served ButterKnife 10
 * does not read: the six views, the amount's text watcher and the two clicks.
 */
public class ActivityFacePay_ViewBinding implements Unbinder {
    private ActivityFacePay target;

    public ActivityFacePay_ViewBinding(final ActivityFacePay target, View source) {
        this.target = target;
        target.tvValue = Utils.findRequiredViewAsType(source, R.id.tv_value, "field 'tvValue'", TextView.class);
        target.edtValue = Utils.findRequiredViewAsType(source, R.id.edt_value, "field 'edtValue'", EditText.class);
        target.edtValue.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                target.onTextChanged((Editable) text);
            }

            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
            }

            public void afterTextChanged(Editable editable) {
            }
        });
        target.btnPay = Utils.findRequiredViewAsType(source, R.id.btn_pay, "field 'btnPay'", Button.class);
        target.btnPay.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                target.onPayClick();
            }
        });
        target.ivQRCode = Utils.findRequiredViewAsType(source, R.id.iv_qr_code, "field 'ivQRCode'", ImageView.class);
        target.rlayEdit = Utils.findRequiredViewAsType(source, R.id.rlay_value_edit, "field 'rlayEdit'", RelativeLayout.class);
        target.rlayEdit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                target.onEditClick();
            }
        });
        target.rlayText = Utils.findRequiredViewAsType(source, R.id.rlay_value_text, "field 'rlayText'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        ActivityFacePay target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.tvValue = null;
        target.edtValue = null;
        target.btnPay = null;
        target.ivQRCode = null;
        target.rlayEdit = null;
        target.rlayText = null;
    }
}
