/*
 * Binds ActivitySuggestion's views by id and wires three click handlers: the photo image calls
 * takePhoto, the clear icon calls clearPhoto and the submit button calls submitClick. Each handler
 * is a ButterKnife DebouncingOnClickListener, which drops extra clicks arriving in quick
 * succession. The clicked views are kept in fields so unbind can detach their listeners. unbind
 * works once: it clears target, nulls each bound field and removes the three listeners, and a
 * second call throws IllegalStateException.
 */
package com.velvafen.mobile.delivery.home.generalsetting;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.delivery.R;

public class ActivitySuggestion_ViewBinding implements Unbinder {
    private ActivitySuggestion target;

    private View photoView;
    private View clearView;
    private View submitView;

    public ActivitySuggestion_ViewBinding(final ActivitySuggestion target, View source) {
        this.target = target;

        target.etSuggestionMsg = Utils.findRequiredViewAsType(source, R.id.et_suggestion_msg, "field 'etSuggestionMsg'", EditText.class);
        target.tvSuggestionCount = Utils.findRequiredViewAsType(source, R.id.tv_suggestion_count, "field 'tvSuggestionCount'", TextView.class);
        // One lookup serves both the field and the click handler; castView checks the type, and
        // the description names both uses for any error message.
        View view = Utils.findRequiredView(source, R.id.iv_photo, "field 'ivPhoto' and method 'takePhoto'");
        target.ivPhoto = Utils.castView(view, R.id.iv_photo, "field 'ivPhoto'", ImageView.class);
        photoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.takePhoto();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_clear, "field 'ivClear' and method 'clearPhoto'");
        target.ivClear = Utils.castView(view, R.id.iv_clear, "field 'ivClear'", ImageView.class);
        clearView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clearPhoto();
            }
        });
        target.rcSuggestion = Utils.findRequiredViewAsType(source, R.id.rc_suggestion, "field 'rcSuggestion'", RecyclerView.class);
        target.vPhotoTitle = Utils.findRequiredView(source, R.id.tv_photo_title, "field 'vPhotoTitle'");
        target.vPhotoLayout = Utils.findRequiredView(source, R.id.fl_photo, "field 'vPhotoLayout'");
        // The submit button has no field in the activity; it is bound only for its click, so
        // submitView is its sole holder here.
        view = Utils.findRequiredView(source, R.id.tv_submit_suggestion, "method 'submitClick'");
        submitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.submitClick();
            }
        });
    }

    @Override
    public void unbind() {
        ActivitySuggestion target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first means a repeated unbind reaches the exception above.
        this.target = null;

        target.etSuggestionMsg = null;
        target.tvSuggestionCount = null;
        target.ivPhoto = null;
        target.ivClear = null;
        target.rcSuggestion = null;
        target.vPhotoTitle = null;
        target.vPhotoLayout = null;

        // Removing the listeners drops their hold on the activity through target.
        photoView.setOnClickListener(null);
        photoView = null;
        clearView.setOnClickListener(null);
        clearView = null;
        submitView.setOnClickListener(null);
        submitView = null;
    }
}
