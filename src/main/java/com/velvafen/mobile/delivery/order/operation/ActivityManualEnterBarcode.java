/*
 * Lets the user type a barcode by hand and return it to the caller as an activity result. onCreate
 * reads the intention from the extras and wires the keyboard Done action to onSubmit. For
 * intention 27 it also limits what can be typed and keeps submit disabled while the input
 * sanitizes to nothing. onSubmit logs the text and passes it with the intention to the presenter.
 * showCode, the CodeView callback, returns the launch extras plus the code under "result" with
 * RESULT_OK and closes the screen. Back presses and submits are each logged with one shared set of
 * context fields.
 */
package com.velvafen.mobile.delivery.order.operation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvafen.basic.module.applog.v3.AppLogSender;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.base.ImdadaActivity;
import com.velvafen.mobile.delivery.pojo.netty.Transporter;

import java.util.Map;

import app.util3.EventParams;
import app.util3.JsonUtil2;
import app.util3.KeyboardUtil;
import app.util3.RemoteConfig;
import delivery.medicinebox.MedicineBoxBinder;
import app.order.barcode.ManualBarcodePresenter;
import k.i.g.f.w.p.delivery.CodeView;
import app.common.permission.WorkModeUtils;

public class ActivityManualEnterBarcode
        extends ImdadaActivity
        implements CodeView {

    /**
     * Not assigned in this class; it has to be non-null before onSubmit runs.
     */
    public ManualBarcodePresenter presenter;
    @BindView(R.id.qr_code_input_et)
    public EditText codeEt;
    /**
     * Set by checkIntention; -1 means the extra was missing.
     */
    public int barcodeIntention;

    /**
     * Builds the extras this screen expects; checkIntention reads "barcodeIntention" back, with -1
     * as the fallback.
     */
    public static Bundle newArguments(int barcodeIntention, long deliveryId) {
        Bundle bundle = new Bundle();
        bundle.putInt("barcodeIntention", barcodeIntention);
        bundle.putLong("barcodeDeliveryId", deliveryId);
        return bundle;
    }

    @Override
    public boolean isBackBlocked() {
        // The event is logged on every back press, before the base class decides whether back is
        // blocked.
        sendAppLog(100009, "back press cancel input barcode", System.currentTimeMillis());
        return super.isBackBlocked();
    }

    @Override
    public void onLayoutReady() {
        getActivityComponent().openManualEnterBarcode(this);
    }

    /**
     * Static, so the remote value is fetched once per process and shared by all instances; -1
     * means not yet loaded, so a remote value of -1 would be fetched again on each call.
     */
    public static int scanConfig = -1;

    public final int getScanConfig() {
        if (scanConfig == -1) {
            scanConfig = RemoteConfig.getInt("use_default_scan_config", 0);
        }
        return scanConfig;
    }

    /**
     * Finishes the screen when no intention was passed; finish() does not return from onCreate, so
     * the later setup calls still run.
     */
    public final void checkIntention() {
        barcodeIntention = getExtras2().getInt(
                "barcodeIntention", -1);
        if (barcodeIntention == -1) {
            finish();
        }
    }

    public final void sendAppLog(int eventCode, String message, long recorLogTime) {
        Map map = EventParams.of("user_id", Transporter.getUserId())
                .put("work_model", WorkModeUtils.getCurrentWorkMode())
                .put("business_type", getIntent().getIntExtra("scan_business_type", 0))
                .put("scan_config", getScanConfig())
                .put("message", message)
                .put("record_log_time", recorLogTime)
                .getParams();
        // The scan log id is added only when the launching Intent carries one, so other logs
        // simply lack that key.
        if (getIntent().getStringExtra("scan_log_id") != null) {
            map.put("scan_log_id", getIntent().getStringExtra("scan_log_id"));
        }

        AppLogSender.sendLogNew(eventCode, JsonUtil2.toJson(map));
    }

    public final void initEditorAction() {
        codeEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // Done on the soft keyboard submits the same way as the button; other actions
                // return false and keep their default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    onSubmit();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public int getLayoutId() {
        // Reads the Intent directly instead of barcodeIntention, so the layout choice does not
        // depend on checkIntention having run.
        int intention = getIntent() != null
                ? getIntent().getIntExtra("barcodeIntention", -1)
                : -1;
        // intention 27 uses the medicine box layout
        if (intention == 27) {
            return R.layout.activity_medicine_box_manual_enter_barcode;
        }
        return R.layout.activity_manual_enter_barcode;
    }

    public final void setupMedicineBoxInput() {
        if (barcodeIntention != 27) {
            return;
        }
        setTitle(getString(R.string.medicine_box_input_title));
        // Visible-password text with no suggestions keeps the keyboard from predicting or
        // autocorrecting codes.
        codeEt.setInputType(InputType.TYPE_CLASS_TEXT
                | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        // Filters run in array order: sanitizing first, then the 30-character cap applies to what
        // it returns.
        codeEt.setFilters(new InputFilter[]{
                (source, start, end, dest, dstart, dend) -> {
                    CharSequence segment = source.subSequence(start, end);
                    String sanitized = MedicineBoxBinder.sanitizeCode(segment);
                    // Returning null keeps the typed segment as is; any other value replaces only
                    // the inserted segment, not the whole field.
                    if (TextUtils.equals(segment, sanitized)) {
                        return null;
                    }
                    return sanitized;
                },
                new InputFilter.LengthFilter(30)
        });
        // The button steps are skipped when the layout has no submit_btn.
        TextView submitBtn = findViewById(R.id.submit_btn);
        if (submitBtn != null) {
            submitBtn.setText(R.string.medicine_box_confirm_bind);
            submitBtn.setEnabled(false);
            codeEt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    String sanitized = MedicineBoxBinder.sanitizeCode(s);
                    // After every edit the whole field is sanitized again, and submit stays
                    // disabled until that result is non-empty.
                    submitBtn.setEnabled(!TextUtils.isEmpty(sanitized));
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the keyboard shows as soon as the window appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        super.onCreate(savedInstanceState);
        setTitle("输入条码");
        // checkIntention must run before setupMedicineBoxInput, which reads barcodeIntention.
        checkIntention();
        initEditorAction();
        setupMedicineBoxInput();
    }

    @OnClick(R.id.submit_btn)
    public void onSubmit() {
        // Only intention 27 rejects empty text here; other intentions send even an empty string to
        // the presenter.
        if (barcodeIntention == 27
                && TextUtils.isEmpty(String.valueOf(codeEt.getText()))) {
            return;
        }
        sendAppLog(100010, String.valueOf(codeEt.getText()), System.currentTimeMillis());
        presenter.validateAndSubmit(String.valueOf(codeEt.getText()), barcodeIntention);
        KeyboardUtil.hideKeyboard(codeEt);
    }

    @Override
    public void showCode(int barcodeIntention, String code) {
        Intent intent = new Intent();
        // The result starts from the launch extras, so the caller gets its own arguments back next
        // to "result".
        Bundle bundle = getExtras2();
        bundle.putString("result", code);
        intent.putExtras(bundle);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
