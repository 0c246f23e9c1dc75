/*
 * Binds ActivityIMAX's image field and its close handler to views under the given root: iv_imax
 * becomes ivImax, and taps on iv_close_imax call close through a debouncing listener. unbind
 * clears both and throws IllegalStateException if it is called a second time.
 */
package com.velvafen.mobile.android.home.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class ActivityIMAX_ViewBinding implements Unbinder {
    private ActivityIMAX target;
    private View closeView;

    @UiThread
    public ActivityIMAX_ViewBinding(final ActivityIMAX target, View source) {
        this.target = target;

        // Fails at once if iv_imax is missing or is not an ImageView.
        target.ivImax = Utils.findRequiredViewAsType(source, R.id.iv_imax, "field 'ivImax'", ImageView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.iv_close_imax, "method 'close'");
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.close();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivityIMAX target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.ivImax = null;

        // Removing the listener drops the close view's path back to the activity.
        closeView.setOnClickListener(null);
        closeView = null;
    }
}
