/*
 * Two public fields and no constructor, so itemView starts null and position 0 until assigned.
 */
package com.velvafen.mobile.delivery.event;

import android.view.View;

public class ViewPhotoDetailEvent {

    public View itemView;
    public int position;
}
