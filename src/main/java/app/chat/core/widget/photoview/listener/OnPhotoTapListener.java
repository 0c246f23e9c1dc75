package app.chat.core.widget.photoview.listener;

import android.view.View;

/** A tap on the photo, at x and y as fractions of its size. */
public interface OnPhotoTapListener {
    void onPhotoTap(View view, float x, float y);
}
