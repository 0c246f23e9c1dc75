/*
 * Wires the welcome screen's views into ActivityNewWelcomeV1 and undoes that wiring later. The
 * constructor finds each required view in the given root, casts it and stores it on the activity.
 * It also connects the skip text to clickSkipAd. unbind then nulls every stored reference and
 * detaches the listener, so it may run only once after binding.
 */
package com.velvafen.mobile.delivery.home.splash;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.delivery.R;

public class ActivityNewWelcomeV1_ViewBinding implements Unbinder {
    public ActivityNewWelcomeV1 target;
    /**
     * Kept only so that unbind can remove the click listener from the skip view.
     */
    public View viewSkip;

    public ActivityNewWelcomeV1_ViewBinding(final ActivityNewWelcomeV1 activityNewWelcomeV1, View view) {
        this.target = activityNewWelcomeV1;
        activityNewWelcomeV1.ivAd = Utils.findRequiredViewAsType(view, R.id.iv_ad, "field 'ivAd'", ImageView.class);
        // One lookup serves as both the tvSkip field and the click source, so a missing or wrongly
        // typed tv_skip fails binding before any listener is set.
        View view2 = Utils.findRequiredView(view, R.id.tv_skip, "field 'tvSkip' and method 'clickSkipAd'");
        activityNewWelcomeV1.tvSkip = Utils.castView(view2, R.id.tv_skip, "field 'tvSkip'", TextView.class);
        this.viewSkip = view2;
        // The debouncing listener drops a tap that arrives before the previous one was handled, so
        // a double tap does not run clickSkipAd twice.
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                activityNewWelcomeV1.clickSkipAd();
            }
        });
        activityNewWelcomeV1.btAD = Utils.findRequiredViewAsType(view, R.id.btAD, "field 'btAD'", TextView.class);
        activityNewWelcomeV1.tvAd = Utils.findRequiredViewAsType(view, R.id.tvAd, "field 'tvAd'", TextView.class);
        activityNewWelcomeV1.constraintLayout = Utils.findRequiredViewAsType(view, R.id.wel_splash_layout, "field 'constraintLayout'", ConstraintLayout.class);
        activityNewWelcomeV1.viewStub = Utils.findRequiredViewAsType(view, R.id.vs_privacy_guide, "field 'viewStub'", ViewStub.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        ActivityNewWelcomeV1 activityNewWelcomeV1 = this.target;
        if (activityNewWelcomeV1 != null) {
            this.target = null;
            activityNewWelcomeV1.ivAd = null;
            activityNewWelcomeV1.tvSkip = null;
            activityNewWelcomeV1.btAD = null;
            activityNewWelcomeV1.tvAd = null;
            activityNewWelcomeV1.constraintLayout = null;
            activityNewWelcomeV1.viewStub = null;
            this.viewSkip.setOnClickListener(null);
            this.viewSkip = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
