/*
 * Connects ActivityNewWelcome's ad image and skip text to the layout and routes skip clicks to
 * clickSkipAd. The constructor looks up both views by id and assigns them to the activity, and
 * unbind clears them and the click listener. unbind may be called only once.
 */
package com.velvafen.mobile.android.home.splash;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class ActivityNewWelcome_ViewBinding implements Unbinder {
    private ActivityNewWelcome target;

    private View viewSkip;

    @UiThread
    public ActivityNewWelcome_ViewBinding(final ActivityNewWelcome target, View source) {
        this.target = target;

        View view;
        target.ivAd = Utils.findRequiredViewAsType(source, R.id.iv_ad, "field 'ivAd'", ImageView.class);
        // A missing or wrongly typed tv_skip view throws during binding instead of failing later
        // on a null field.
        view = Utils.findRequiredView(source, R.id.tv_skip, "field 'tvSkip' and method 'clickSkipAd'");
        target.tvSkip = Utils.castView(view, R.id.tv_skip, "field 'tvSkip'", TextView.class);
        viewSkip = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickSkipAd();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivityNewWelcome target = this.target;
        // A repeated unbind throws, since the first call nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivAd = null;
        target.tvSkip = null;

        // Detaching the listener releases its captured reference to the activity.
        viewSkip.setOnClickListener(null);
        viewSkip = null;
    }
}
