/*
 * Lets other code read the card window rectangle and get the overlay as a View.
 */
package com.jd.aips.verify.idcard.widget;

import android.graphics.RectF;
import android.view.View;

import common.annotation.ClassMarker;

@ClassMarker
public interface MaskViewImpl {
    @ClassMarker
    RectF getMaskRect();

    @ClassMarker
    View getMaskView();
}
