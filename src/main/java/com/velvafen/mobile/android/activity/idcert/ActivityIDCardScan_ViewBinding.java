/*
 * Looks up the ID card scan screen's views in a source view tree, stores them into the target
 * activity's fields, and undoes this on unbind. The constructor fills every field and attaches
 * click listeners to three of the views. It keeps its own references to those three views so that
 * unbind can still detach their listeners after the activity's fields are cleared. A binding can
 * be unbound once; a second call throws because the target is already null.
 */
package com.velvafen.mobile.android.activity.idcert;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.TextureView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.view.faceUI.IDCardIndicator;
import com.velvafen.mobile.android.view.faceUI.IDCardNewIndicator;

public class ActivityIDCardScan_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which also marks that the bindings have been cleared.
     */
    private ActivityIDCardScan target;

    /**
     * These three are held apart from the target's fields so unbind can still reach the views and
     * remove their listeners after it nulls the target's references.
     */
    private View surfaceView;
    private View newIndicatorView;
    private View indicatorView;

    @UiThread
    public ActivityIDCardScan_ViewBinding(ActivityIDCardScan target, View source) {
        this.target = target;


        // A required lookup throws an IllegalStateException naming this field if the id is missing
        // from the layout. castView also throws if the view is not a TextureView, so a layout
        // change fails here at bind time rather than later.
        View textureView = Utils.findRequiredView(source, R.id.idcardscan_layout_surface, "field 'textureView' and method 'onBgClick'");
        target.textureView = Utils.castView(textureView, R.id.idcardscan_layout_surface, "field 'textureView'", TextureView.class);
        surfaceView = textureView;
        // Each listener gets both this binding and the target activity.
        textureView.setOnClickListener(new IDCardScanSurfaceClickListener(this, target));
        View mNewIndicatorView = Utils.findRequiredView(source, R.id.idcardscan_layout_newIndicator, "field 'mNewIndicatorView' and method 'onBgClick'");
        target.mNewIndicatorView = Utils.castView(mNewIndicatorView, R.id.idcardscan_layout_newIndicator, "field 'mNewIndicatorView'", IDCardNewIndicator.class);
        newIndicatorView = mNewIndicatorView;
        mNewIndicatorView.setOnClickListener(new IDCardScanNewIndicatorClickListener(this, target));
        View mIdCardIndicator = Utils.findRequiredView(source, R.id.idcardscan_layout_indicator, "field 'mIdCardIndicator' and method 'onBgClick'");
        target.mIdCardIndicator = Utils.castView(mIdCardIndicator, R.id.idcardscan_layout_indicator, "field 'mIdCardIndicator'", IDCardIndicator.class);
        indicatorView = mIdCardIndicator;
        mIdCardIndicator.setOnClickListener(new IDCardScanIndicatorClickListener(this, target));
        // Views that need no listener are looked up and cast in one call, with no local reference
        // kept.
        target.fps = Utils.findRequiredViewAsType(source, R.id.idcardscan_layout_fps, "field 'fps'", TextView.class);
        target.errorType = Utils.findRequiredViewAsType(source, R.id.idcardscan_layout_error_type, "field 'errorType'", TextView.class);
        target.horizontalTitle = Utils.findRequiredViewAsType(source, R.id.idcardscan_layout_horizontalTitle, "field 'horizontalTitle'", TextView.class);
        target.verticalTitle = Utils.findRequiredViewAsType(source, R.id.idcardscan_layout_verticalTitle, "field 'verticalTitle'", TextView.class);
        target.logInfo = Utils.findRequiredViewAsType(source, R.id.text_debug_info, "field 'logInfo'", TextView.class);
        // Bound as a plain View, so any view class at this id is accepted.
        target.debugRectangle = Utils.findRequiredView(source, R.id.debugRectangle, "field 'debugRectangle'");
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivityIDCardScan target = this.target;
        // Guards against double unbinding; the target is read into a local first so the field can
        // be nulled before the clearing starts.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.textureView = null;
        target.mNewIndicatorView = null;
        target.mIdCardIndicator = null;

        target.fps = null;
        target.errorType = null;
        target.horizontalTitle = null;
        target.verticalTitle = null;
        target.logInfo = null;
        target.debugRectangle = null;

        // The listeners are removed through the binding's own references, because the matching
        // fields on the target were already nulled above.
        surfaceView.setOnClickListener(null);
        surfaceView = null;
        newIndicatorView.setOnClickListener(null);
        newIndicatorView = null;
        indicatorView.setOnClickListener(null);
        indicatorView = null;
    }
}
