/*
 * Connects ActivityChangPhoneEntry to its layout. The constructor looks up the two labels and the
 * change-phone button in the source view, keeps the button, and sends its clicks through a
 * DebouncingOnClickListener to onChangePhoneClick. unbind undoes this and can succeed only once
 * per binding.
 */
package com.velvafen.mobile.android.user.phone;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class ActivityChangPhoneEntry_ViewBinding implements Unbinder {
    private ActivityChangPhoneEntry target;

    private View viewBtnChangePhone;

    @UiThread
    public ActivityChangPhoneEntry_ViewBinding(final ActivityChangPhoneEntry target, View source) {
        this.target = target;

        View view;
        target.txtCurPhone = Utils.findRequiredViewAsType(source, R.id.txtCurPhone, "field 'txtCurPhone'", TextView.class);
        target.txtChangePhoneNotice = Utils.findRequiredViewAsType(source, R.id.txtChangePhoneNotice, "field 'txtChangePhoneNotice'", TextView.class);
        // The button is kept only here, because the activity has no field for it, and unbind needs
        // it to detach the listener.
        view = Utils.findRequiredView(source, R.id.btnChangePhone, "method 'onChangePhoneClick'");
        viewBtnChangePhone = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onChangePhoneClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivityChangPhoneEntry target = this.target;
        // A second unbind finds target already null and throws instead of clearing twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.txtCurPhone = null;
        target.txtChangePhoneNotice = null;

        viewBtnChangePhone.setOnClickListener(null);
        viewBtnChangePhone = null;
    }
}
