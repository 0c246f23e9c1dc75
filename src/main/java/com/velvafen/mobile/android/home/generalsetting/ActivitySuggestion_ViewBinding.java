/*
 * Binds ActivitySuggestion's seven view fields from a source view. It also attaches debounced
 * click routes for the photo, clear and submit views; the submit view gets a listener only, with
 * no field. unbind nulls the fields, detaches the three listeners and fails if it is called twice.
 */
package com.velvafen.mobile.android.home.generalsetting;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class ActivitySuggestion_ViewBinding implements Unbinder {
    private ActivitySuggestion target;
    private View clearView;
    private View photoView;
    private View submitView;

    @UiThread
    public ActivitySuggestion_ViewBinding(final ActivitySuggestion target, View source) {
        this.target = target;
        target.etSuggestionMsg = Utils.findRequiredViewAsType(source, 2131296574, "field 'etSuggestionMsg'", EditText.class);
        target.tvSuggestionCount = Utils.findRequiredViewAsType(source, 2131298094, "field 'tvSuggestionCount'", TextView.class);
        // One lookup serves both the ivPhoto field and the takePhoto click route.
        View photo = Utils.findRequiredView(source, R.id.iv_photo, "field 'ivPhoto' and method 'takePhoto'");
        target.ivPhoto = Utils.castView(photo, R.id.iv_photo, "field 'ivPhoto'", ImageView.class);
        photoView = photo;
        // ButterKnife's DebouncingOnClickListener drops a click that arrives before the previous
        // one's reset is posted, so a quick double tap runs the handler once.
        photo.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.takePhoto();
            }
        });
        View clear = Utils.findRequiredView(source, R.id.iv_clear, "field 'ivClear' and method 'clearPhoto'");
        target.ivClear = Utils.castView(clear, R.id.iv_clear, "field 'ivClear'", ImageView.class);
        clearView = clear;
        clear.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clearPhoto();
            }
        });
        target.rcSuggestion = Utils.findRequiredViewAsType(source, R.id.rc_suggestion, "field 'rcSuggestion'", RecyclerView.class);
        target.vPhotoTitle = Utils.findRequiredView(source, R.id.tv_photo_title, "field 'vPhotoTitle'");
        target.vPhotoLayout = Utils.findRequiredView(source, R.id.fl_photo, "field 'vPhotoLayout'");
        // The submit view is kept only for its listener, so it is stored here and nowhere on the
        // activity.
        View submit = Utils.findRequiredView(source, R.id.tv_submit_suggestion, "method 'submitClick'");
        this.submitView = submit;
        submit.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.submitClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivitySuggestion target = this.target;
        // Nulling target right after this check makes any later call fail here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.etSuggestionMsg = null;
        target.tvSuggestionCount = null;
        target.ivPhoto = null;
        target.ivClear = null;
        target.rcSuggestion = null;
        target.vPhotoTitle = null;
        target.vPhotoLayout = null;
        // The three listeners are detached so the views stop referencing the activity through the
        // anonymous classes.
        this.photoView.setOnClickListener(null);
        this.photoView = null;
        this.clearView.setOnClickListener(null);
        this.clearView = null;
        this.submitView.setOnClickListener(null);
        this.submitView = null;
    }
}
