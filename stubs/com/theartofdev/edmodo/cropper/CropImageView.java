/** Stand-in for the Android Image Cropper library's CropImageView, which no registry serves here: only the members this app calls. */
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Shows the bitmap; there is no crop window to drag, so the crop is the whole image, or its
 * largest centred square when a fixed aspect ratio is set.
 */
public class CropImageView extends ImageView {

    private Bitmap bitmap;
    private boolean fixedAspectRatio;

    public CropImageView(Context context) {
        super(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFixedAspectRatio(boolean fixedAspectRatio) {
        this.fixedAspectRatio = fixedAspectRatio;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        this.bitmap = bm;
        super.setImageBitmap(bm);
    }

    public Bitmap getCroppedImage() {
        if (bitmap == null) {
            return null;
        }
        if (!fixedAspectRatio) {
            return bitmap;
        }
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        return Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
    }
}
