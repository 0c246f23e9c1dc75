/*
 * Wires the suggestion screen's views into an ActivitySuggestion and routes three taps to its
 * methods: the photo image to takePhoto, the clear icon to clearPhoto and the submit text to
 * submitClick. The constructor finds each view in source by id and fills the activity's fields,
 * and unbind undoes all of it. The three clicked views are also kept in this object's own fields
 * so unbind can detach their listeners. The submit view has no activity field and is reachable
 * only from here.
 */
package com.velvafen.mobile.android.home.feekback;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class ActivitySuggestion_ViewBinding implements Unbinder {
    private ActivitySuggestion target;
    private View ivPhotoView;
    private View ivClearView;
    private View submitView;

    @UiThread
    public ActivitySuggestion_ViewBinding(final ActivitySuggestion activity, View source) {
        this.target = activity;
        // If the layout lacks the id, each required lookup throws with the quoted description, so
        // a renamed id breaks binding at this point rather than leaving a null field to fail
        // later.
        activity.etSuggestionMsg = Utils.findRequiredViewAsType(source, R.id.et_suggestion_msg, "field 'etSuggestionMsg'", EditText.class);
        activity.tvSuggestionCount = Utils.findRequiredViewAsType(source, R.id.tv_suggestion_count, "field 'tvSuggestionCount'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.iv_photo, "field 'ivPhoto' and method 'takePhoto'");
        activity.ivPhoto = Utils.castView(view, R.id.iv_photo, "field 'ivPhoto'", ImageView.class);
        this.ivPhotoView = view;
        // The debouncing listener ignores taps that arrive before the previous tap's reset is
        // posted back to the main thread, so a fast double tap calls takePhoto once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.takePhoto();
            }
        });
        View view2 = Utils.findRequiredView(source, R.id.iv_clear, "field 'ivClear' and method 'clearPhoto'");
        activity.ivClear = Utils.castView(view2, R.id.iv_clear, "field 'ivClear'", ImageView.class);
        this.ivClearView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.clearPhoto();
            }
        });
        activity.rcSuggestion = Utils.findRequiredViewAsType(source, R.id.rc_suggestion, "field 'rcSuggestion'", RecyclerView.class);
        activity.vPhotoTitle = Utils.findRequiredView(source, R.id.tv_photo_title, "field 'vPhotoTitle'");
        activity.vPhotoLayout = Utils.findRequiredView(source, R.id.fl_photo, "field 'vPhotoLayout'");
        View view3 = Utils.findRequiredView(source, R.id.tv_submit_suggestion, "method 'submitClick'");
        this.submitView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.submitClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivitySuggestion target = this.target;
        if (target == null) {
            // A second call is a lifecycle error: target is nulled just below, so this check
            // catches any call after the first.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.etSuggestionMsg = null;
        target.tvSuggestionCount = null;
        target.ivPhoto = null;
        target.ivClear = null;
        target.rcSuggestion = null;
        target.vPhotoTitle = null;
        target.vPhotoLayout = null;
        // Removing the listeners ends the anonymous classes' hold on the activity, so views that
        // outlive it can no longer call into a finished screen.
        this.ivPhotoView.setOnClickListener(null);
        this.ivPhotoView = null;
        this.ivClearView.setOnClickListener(null);
        this.ivClearView = null;
        this.submitView.setOnClickListener(null);
        this.submitView = null;
    }
}
