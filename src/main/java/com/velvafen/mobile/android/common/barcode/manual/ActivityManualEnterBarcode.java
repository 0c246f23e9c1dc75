/*
 * Screen for typing a barcode by hand. onCreate reads the intention and delivery id from the
 * intent extras, and finishes at once when no intention was given. The typed text goes to the
 * presenter when the keyboard's Done action fires or the submit button is clicked, together with
 * the stored intention and delivery id. Through the view interface, returnResult hands the code
 * back to the caller as RESULT_OK and closes the screen, while clearInput empties the field.
 */
package com.velvafen.mobile.android.common.barcode.manual;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.common.base.ImdadaActivity;
import com.velvafen.mobile.android.orderprocess.IDeliveryProcess;

public class ActivityManualEnterBarcode extends ImdadaActivity implements EnterBarcodeView {

    @BindView(R.id.qr_code_input_et)
    EditText codeEt;

    private int intention;

    private long deliveryId;

    private IDeliveryProcess processInfo;

    /**
     * Built when the field is initialised, with this activity as its view.
     */
    EnterBarcodePresenter presenter = new EnterBarcodePresenter(this);

    /**
     * The keys must match those read in readIntentExtras. "barcodeProcessInfo" is not set here, so
     * a caller using only this bundle leaves processInfo null.
     */
    public static Bundle buildArguments(int intention, long deliveryId) {
        Bundle bundle = new Bundle();
        bundle.putInt("barcodeIntention", intention);
        bundle.putLong("barcodeDeliveryId", deliveryId);
        return bundle;
    }

    @Override
    protected void injectDependencies() {
        getActivityComponent().inject(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_manual_enter_barcode;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("输入条码");
        readIntentExtras();
        bindEditorAction();
    }

    private void readIntentExtras() {
        // -1 is the default used to detect a missing intention. A missing delivery id falls back
        // to 0 instead.
        intention = getIntentExtras().getInt("barcodeIntention", -1);
        if (intention == -1) {
            finish();
        } else {
            deliveryId = getIntentExtras().getLong("barcodeDeliveryId", 0);
            processInfo = (IDeliveryProcess) getIntentExtras().getSerializable("barcodeProcessInfo");
        }
    }

    private void bindEditorAction() {
        codeEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only Done submits, and returning true consumes it. Any other action returns
                // false, so default handling continues.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    onSubmit();
                    return true;
                }
                return false;
            }
        });
    }


    @OnClick
    void onSubmit() {
        // The text is passed on without any check here. Empty input still reaches the presenter.
        presenter.submitBarcode(String.valueOf(codeEt.getText()), intention, deliveryId);
    }


    @Override
    public void returnResult(int intention, String resultCode) {
        Intent intent = new Intent();
        // The incoming extras bundle is reused, so the caller gets back its original keys plus
        // "result".
        Bundle bundle = getIntentExtras();
        bundle.putString("result", resultCode);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void clearInput() {
        codeEt.setText("");
    }
}
