/*
 * Lets the user type a barcode by hand and hands it, with the intention and delivery id the
 * activity was launched with, to an EnterBarcodePresenter. Callers build the launch extras with
 * one of the two static builders, and onCreate reads them back through initToolbar. The presenter
 * answers through the EnterBarcodeView callbacks. clearInput empties the field, and
 * finishWithResult returns the launch extras plus a "result" string. onScanResult either confirms
 * with a toast and submits the scan result, or shows a result dialog.
 */
package com.velvafen.mobile.android.activity.barcode.manual;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.barcode.scanner.ScanResultDialogHelper;
import com.velvafen.mobile.android.activity.basemvp.BaseMvpActivity;
import com.velvafen.mobile.android.orderprocess.IDeliveryProcess;
import com.pelbeza.commons.tools.SoftInputUtil;
import com.pelbeza.commons.tools.ToastUtil;

public class ActivityManualEnterBarcode extends BaseMvpActivity<EnterBarcodePresenter>
        implements EnterBarcodeView {

    @BindView(R.id.qr_code_input_et)
    EditText codeEt;
    /**
     * Holds -1 when the launch extras carry no intention; that value makes initToolbar finish the
     * activity.
     */
    private int intention;
    long deliveryId;
    IDeliveryProcess deliveryProcess;

    /**
     * Keys written here must match those read in initToolbar; the process-info key is absent, so
     * deliveryProcess ends up null.
     */
    public static Bundle buildArguments(int intention, long deliveryId) {
        Bundle arg = new Bundle();
        arg.putInt("barcodeIntention", intention);
        arg.putLong("barcodeDeliveryId", deliveryId);

        return arg;
    }

    /**
     * Same keys as buildArguments, plus a Serializable process object that is later passed to
     * submitScanResult.
     */
    public static Bundle buildArgumentsWithProcess(int intention, long deliveryId, IDeliveryProcess processInfo) {
        Bundle arg = new Bundle();
        arg.putInt("barcodeIntention", intention);
        arg.putLong("barcodeDeliveryId", deliveryId);
        arg.putSerializable("barcodeProcessInfo", processInfo);

        return arg;
    }

    @Override
    protected void initViews() {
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
        initToolbar();
        bindEditorAction();
    }

    private void initToolbar() {
        // A missing intention falls back to -1 and closes the screen, while a missing delivery id
        // falls back to 0 and is accepted.
        intention = getIntentExtras().getInt("barcodeIntention", -1);
        if (intention == -1) {
            finish();
        } else {
            deliveryId = getIntentExtras().getLong("barcodeDeliveryId", 0);
            deliveryProcess = (IDeliveryProcess) getIntentExtras().getSerializable("barcodeProcessInfo");
        }
    }

    private void bindEditorAction() {
        codeEt.setOnEditorActionListener(new BarcodeEditorActionListener(this));
    }

    /**
     * The submit button in the binding class routes its clicks here.
     */
    @OnClick
    void onSubmit() {
        // The raw field text goes out without trimming or checks, together with the intention and
        // delivery id read at start-up.
        presenter.submitCode(String.valueOf(codeEt.getText()), intention, deliveryId);
    }

    @Override
    public void finishWithResult(int resultCode, String result) {
        Intent intent = new Intent();
        // The launch extras are reused, so the caller gets its own intention and delivery id back
        // beside "result"; RESULT_OK is sent whatever resultCode holds.
        Bundle bundle = getIntentExtras();
        bundle.putString("result", result);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void clearInput() {
        codeEt.setText("");
    }

    @Override
    public void onScanResult(SpannableStringBuilder contentStr, int intention, boolean isShowDialog) {
        // The keyboard is hidden first so that neither the toast nor the dialog sits under it.
        SoftInputUtil.hideSoftInput(codeEt);
        // Without a dialog, the intention passed to this callback, not the field, goes to
        // submitScanResult along with the stored delivery id and process.
        if (!isShowDialog) {
            ToastUtil.show("揽收成功");
            presenter.submitScanResult(intention, deliveryId, deliveryProcess);
        } else {
            // The dialog can be dismissed by the user; its listener receives this activity twice
            // and the callback's intention.
            ScanResultDialogHelper.createDialogBuilder(getActivity(), contentStr)
                    .setDialogClickListener(new EnterBarcodeDialogListener(this, this, intention))
                    .create().setCancelable(true).show();
        }
    }
}
