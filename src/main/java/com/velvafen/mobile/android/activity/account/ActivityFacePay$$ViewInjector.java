/*
 * Binds the views of ActivityFacePay's layout to the activity's fields and connects three
 * listeners. Text changes on the amount field go to onTextChanged, clicks on the pay button go to
 * onPayClick, and clicks on the edit row go to onEditClick. inject looks up every id in source, so
 * the layout must already be inflated there. reset clears the six view fields afterwards.
 */
package com.velvafen.mobile.android.activity.account;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velvafen.mobile.android.R;

public class ActivityFacePay$$ViewInjector {

    public static void inject(ButterKnife.Finder finder, final ActivityFacePay target, Object source) {
        target.tvValue = ((TextView) finder.findRequiredView(source, R.id.tv_value, "field 'tvValue'"));

        // The description names both the field and the handler method, because findRequiredView
        // quotes it when the id is absent from the layout.
        View editView = finder.findRequiredView(source, R.id.edt_value, "field 'edtValue' and method 'onTextChanged'");

        target.edtValue = ((EditText) editView);

        ((TextView) editView).addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                // The cast works because an EditText's text is an Editable, which lets the
                // activity trim the live buffer in place.
                target.onTextChanged((Editable) text);
            }

            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
            }

            public void afterTextChanged(Editable editable) {
            }
        });
        View payView = finder.findRequiredView(source, R.id.btn_pay, "field 'btnPay' and method 'onPayClick'");

        target.btnPay = ((Button) payView);

        payView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                target.onPayClick();
            }
        });
        target.ivQRCode = ((ImageView) finder.findRequiredView(source, R.id.iv_qr_code, "field 'ivQRCode'"));

        View editLayoutView = finder.findRequiredView(source, R.id.rlay_value_edit, "field 'rlayEdit' and method 'onEditClick'");

        target.rlayEdit = ((RelativeLayout) editLayoutView);

        editLayoutView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                target.onEditClick();
            }
        });
        target.rlayText = ((RelativeLayout) finder.findRequiredView(source,
                R.id.rlay_value_text, "field 'rlayText'"));
    }

    /**
     * Only the fields are cleared; the listeners added in inject stay attached to the views.
     */
    public static void reset(ActivityFacePay target) {
        target.tvValue = null;
        target.edtValue = null;
        target.btnPay = null;
        target.ivQRCode = null;
        target.rlayEdit = null;
        target.rlayText = null;
    }
}
