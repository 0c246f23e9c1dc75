/*
 * Fills an ActivityNewWelcome's view fields from a source view and routes taps on the skip text to
 * its clickSkipAd method, and unbind later clears those fields and that listener. The constructor
 * must run before unbind, and unbind can succeed only once.
 */
package com.velvafen.mobile.delivery.home.splash;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.velvafen.mobile.delivery.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ActivityNewWelcome_ViewBinding implements Unbinder {
    public ActivityNewWelcome target;

    /**
     * Kept so unbind can remove the listener after the target's fields are nulled.
     */
    public View skipView;

    public ActivityNewWelcome_ViewBinding(final ActivityNewWelcome target, View source) {
        this.target = target;

        View view;
        // Each required lookup fails with an exception if the id is absent from source.
        target.ivAd = Utils.findRequiredViewAsType(source, R.id.iv_ad, "field 'ivAd'", ImageView.class);
        // Looked up once and reused for both the cast and the click listener.
        view = Utils.findRequiredView(source, R.id.tv_skip, "field 'tvSkip' and method 'clickSkipAd'");
        target.tvSkip = Utils.castView(view, R.id.tv_skip, "field 'tvSkip'", TextView.class);
        skipView = view;
        // Debounced, so rapid repeat taps do not each trigger clickSkipAd.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickSkipAd();
            }
        });
        target.btAD = Utils.findRequiredViewAsType(source, R.id.btAD, "field 'btAD'", TextView.class);
        target.tvAd = Utils.findRequiredViewAsType(source, R.id.tvAd, "field 'tvAd'", TextView.class);
        target.constraintLayout = Utils.findRequiredViewAsType(source, R.id.wel_splash_layout, "field 'constraintLayout'", ConstraintLayout.class);
        target.viewStub = Utils.findRequiredViewAsType(source, R.id.vs_privacy_guide, "field 'viewStub'", ViewStub.class);
    }

    @Override
    public void unbind() {
        ActivityNewWelcome target = this.target;
        // A second call fails here because the first call nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivAd = null;
        target.tvSkip = null;
        target.btAD = null;
        target.tvAd = null;
        target.constraintLayout = null;
        target.viewStub = null;

        // Detaching the listener releases the anonymous listener's reference to the old target.
        skipView.setOnClickListener(null);
        skipView = null;
    }
}
