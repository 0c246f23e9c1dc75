/*
 * Carries a list position and the item's View, both as public fields.
 */
package com.velvafen.mobile.android.event;

import android.view.View;

public class ViewPhotoDetailEvent {
    public int position;
    public View itemView;
}
