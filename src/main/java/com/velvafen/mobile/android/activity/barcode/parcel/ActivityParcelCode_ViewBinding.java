/*
 * Connects ActivityParcelCode to its layout. The constructor looks up five views and attaches
 * three listeners. A ParcelCodeTextWatcher on the code field leads to afterTextChanged. Click
 * listeners on the input row and the Bluetooth notice lead to onInputClick and onNoticeClick. Each
 * view that carries a listener is kept in a field, so unbind can detach exactly the listener it
 * attached.
 */
package com.velvafen.mobile.android.activity.barcode.parcel;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class ActivityParcelCode_ViewBinding implements Unbinder {
    private ActivityParcelCode target;

    private View parcelCodeFinishView;
    private TextWatcher parcelCodeFinishTextWatcher;
    private View parcelCodeInputView;
    private View bluetoothPrintNoticeView;

    @UiThread
    public ActivityParcelCode_ViewBinding(final ActivityParcelCode target, View source) {
        this.target = target;

        View view;
        // The lookup fails at bind time if the layout has no such id; the view is then cast to
        // EditText for the field.
        view = Utils.findRequiredView(source, R.id.et_parcel_code_finish, "field 'etParcelCodeFinish' and method 'afterTextChanged'");
        target.etParcelCodeFinish = Utils.castView(view, R.id.et_parcel_code_finish, "field 'etParcelCodeFinish'", EditText.class);
        parcelCodeFinishView = view;
        // The watcher is kept because removeTextChangedListener needs the same instance when
        // unbinding.
        parcelCodeFinishTextWatcher = new ParcelCodeTextWatcher(this, target);
        ((TextView) view).addTextChangedListener(parcelCodeFinishTextWatcher);
        target.tvParcelCodePrompt = Utils.findRequiredViewAsType(source, R.id.tv_parcel_code_prompt, "field 'tvParcelCodePrompt'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_parcel_code_input, "field 'llParcelCodeInput' and method 'onInputClick'");
        target.llParcelCodeInput = Utils.castView(view, R.id.ll_parcel_code_input, "field 'llParcelCodeInput'", LinearLayout.class);
        parcelCodeInputView = view;
        view.setOnClickListener(new ParcelCodeInputClickListener(this, target));
        // The root view is stored only for the keyboard layout listener; no listener is attached
        // to it here.
        target.vParcelCodeRoot = Utils.findRequiredView(source, R.id.ll_parcel_code_root, "field 'vParcelCodeRoot'");
        view = Utils.findRequiredView(source, R.id.tv_bluetooth_print_notice, "field 'tvBluetoothPrintNotice' and method 'onNoticeClick'");
        target.tvBluetoothPrintNotice = Utils.castView(view, R.id.tv_bluetooth_print_notice, "field 'tvBluetoothPrintNotice'", TextView.class);
        bluetoothPrintNoticeView = view;
        view.setOnClickListener(new BluetoothNoticeClickListener(this, target));
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivityParcelCode target = this.target;
        // A second call throws, because target is cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the view fields stops the activity from holding views after unbinding.
        target.etParcelCodeFinish = null;
        target.tvParcelCodePrompt = null;
        target.llParcelCodeInput = null;
        target.vParcelCodeRoot = null;
        target.tvBluetoothPrintNotice = null;

        ((TextView) parcelCodeFinishView).removeTextChangedListener(parcelCodeFinishTextWatcher);
        parcelCodeFinishTextWatcher = null;
        parcelCodeFinishView = null;
        parcelCodeInputView.setOnClickListener(null);
        parcelCodeInputView = null;
        bluetoothPrintNoticeView.setOnClickListener(null);
        bluetoothPrintNoticeView = null;
    }
}
