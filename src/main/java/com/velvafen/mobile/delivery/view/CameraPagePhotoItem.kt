/*
 * Inflates the photo item layout as a child of this frame and exposes its binding so callers can
 * fill it in.
 */
package com.velvafen.mobile.delivery.view

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.ui.binding.PhotoItemBinding

class CameraPagePhotoItem(context: Context) : FrameLayout(context) {

    val binding: PhotoItemBinding = PhotoItemBinding.inflate(LayoutInflater.from(context), this, true)

}
