/*
 * Binds NetToolsActivity's resultTv and urlEt fields and its two click handlers to views found
 * under a source view, which is the window's decor view when none is given. unbind may run only
 * once: it clears the target's fields and both listeners, and a second call throws
 * IllegalStateException.
 */
package com.velvafen.mobile.android.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class NetToolsActivity_ViewBinding implements Unbinder {
    private NetToolsActivity target;

    private View view2131755507;
    private View view2131755508;

    @UiThread
    public NetToolsActivity_ViewBinding(NetToolsActivity target) {
        // Searches the decor view, so the activity's content must already be set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NetToolsActivity_ViewBinding(final NetToolsActivity target, View source) {
        this.target = target;

        // The required-view lookups throw if the id is absent from the layout, naming the field or
        // method in the message.
        target.resultTv = Utils.findRequiredViewAsType(source, R.id.result_tv, "field 'resultTv'", TextView.class);
        target.urlEt = Utils.findRequiredViewAsType(source, R.id.web_site, "field 'urlEt'", EditText.class);
        view2131755507 = Utils.findRequiredView(source, R.id.do_net, "method 'doNetTest'");
        // The debouncing listener ignores a click that comes right after another, so a rapid
        // double tap runs doNetTest only once.
        view2131755507.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.doNetTest();
            }
        });
        view2131755508 = Utils.findRequiredView(source, R.id.do_upload, "method 'doUpload'");
        view2131755508.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.doUpload();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        NetToolsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // target is cleared first, so the null check above makes a repeated unbind fail.
        this.target = null;

        target.resultTv = null;
        target.urlEt = null;

        // Removing the listeners drops their references to target, so the views no longer hold the
        // activity.
        view2131755507.setOnClickListener(null);
        view2131755507 = null;
        view2131755508.setOnClickListener(null);
        view2131755508 = null;
    }
}
