/*
 * Screen where a barcode is typed by hand and sent to ManualBarcodePresenter together with the
 * intention and the delivery id from the launching extras. A submit starts from the button or from
 * the keyboard's done action. finishWithResult replies RESULT_OK with the value and closes, and
 * onCloseClicked2 clears the field.
 */
package com.velvafen.mobile.android.order.operation;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.common.base.ImdadaActivity;
import com.velvafen.mobile.android.order.operation.contract.ManualBarcodeView;
import com.velvafen.mobile.android.order.operation.presenter.ManualBarcodePresenter;
import com.velvafen.mobile.android.order.process.IDeliveryProcess;

public class ActivityManualEnterBarcode extends ImdadaActivity implements ManualBarcodeView {
    private int barcodeIntention;
    private long barcodeDeliveryId;
    private IDeliveryProcess deliveryProcess;
    @BindView(R.id.qr_code_input_et)
    EditText codeEt;
    /**
     * Created with this view as the field is initialised, so it exists before onCreate runs.
     */
    ManualBarcodePresenter presenter = new ManualBarcodePresenter(this);

    @Override
    public int getLayoutId() {
        return R.layout.activity_manual_enter_barcode;
    }

    /**
     * Builds the extras that onCloseClicked reads, so the keys here must stay in step with the
     * ones read there.
     */
    public static Bundle createArguments(int intention, long deliveryId) {
        Bundle intent = new Bundle();
        intent.putInt("barcodeIntention", intention);
        intent.putLong("barcodeDeliveryId", deliveryId);
        return intent;
    }

    @Override
    protected void initView() {
        getActivityComponent().inject(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("输入条码");
        onCloseClicked();
        onBackClicked();
    }

    private void onCloseClicked() {
        this.barcodeIntention = getIntentExtras().getInt("barcodeIntention", -1);
        // -1 marks a missing intention, and the screen closes without reading the other extras.
        if (this.barcodeIntention == -1) {
            finish();
            return;
        }
        this.barcodeDeliveryId = getIntentExtras().getLong("barcodeDeliveryId", 0);
        // barcodeProcessInfo is not set by createArguments, so it is null unless the caller adds
        // it.
        this.deliveryProcess = (IDeliveryProcess) getIntentExtras().getSerializable("barcodeProcessInfo");
    }

    private void onBackClicked() {
        // Pressing done on the keyboard submits the same way as the button; any other action
        // returns false and keeps its default handling.
        this.codeEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 6 is the "done" IME action
                if (actionId != 6) {
                    return false;
                }
                ActivityManualEnterBarcode.this.onSubmit();
                return true;
            }
        });
    }

    @OnClick({R.id.submit_btn})
    void onSubmit() {
        // String.valueOf turns the editable into its text, which goes to the presenter with the
        // intention and delivery id unchanged.
        this.presenter.submitBarcode(String.valueOf(this.codeEt.getText()), this.barcodeIntention, this.barcodeDeliveryId);
    }

    @Override
    public void finishWithResult(int intention, String data) {
        Intent intent = new Intent();
        // The reply carries the launching extras plus result, so the caller gets its intention and
        // delivery id back along with the data.
        Bundle bundle = getIntentExtras();
        bundle.putString("result", data);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onCloseClicked2() {
        // Empties the field so a new barcode can be typed.
        this.codeEt.setText("");
    }
}
