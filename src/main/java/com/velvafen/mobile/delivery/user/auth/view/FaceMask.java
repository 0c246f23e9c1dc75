/*
 * Outlines a detected face with a 5-px blue stroke over a preview. setFaceInfo stores the RectF
 * taken from a liveness DetectionFrame and schedules a redraw; a null frame clears the outline.
 * onDraw treats the rectangle's edges as fractions of the view's size and mirrors it horizontally
 * when frontal is set.
 */
package com.velvafen.mobile.delivery.user.auth.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.megvii.livenessdetection.DetectionFrame;

public class FaceMask extends View {

    Paint paint = null;
    RectF faceRect = new RectF();
    RectF maskRect = null;

    private int paintColor = 0xff00b4ff;
    private int alertColor = 0xffff0000;
    private boolean frontal = true;

    public FaceMask(Context context, AttributeSet attrs) {
        super(context, attrs);
        maskRect = new RectF();
        paint = new Paint();
        paint.setColor(paintColor);
        paint.setStrokeWidth(5);
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setFaceInfo(DetectionFrame fr) {
        if (fr != null) {
            faceRect = fr.e();
        } else {
            faceRect = null;
        }
        // postInvalidate, rather than invalidate, lets this be called from off the UI thread.
        postInvalidate();
    }

    public void setFrontal(boolean f) {
        frontal = f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Copied to a local so a concurrent setFaceInfo cannot swap it to null partway through the
        // draw.
        RectF faceRect = this.faceRect;
        if (faceRect == null)
            return;
        float px1, px2;
        // mirror horizontally for the front camera
        if (frontal) {
            // On a 1000-px-wide view, left 0.2 and right 0.5 mirror to 500..800; swapping the
            // edges keeps px1 below px2.
            px1 = (1 - faceRect.right) * getWidth();
            px2 = (1 - faceRect.left) * getWidth();
        } else {
            px1 = faceRect.left * getWidth();
            px2 = faceRect.right * getWidth();
        }

        // Vertical edges scale by the view height and are never mirrored.
        maskRect.set(px1,
                faceRect.top * getHeight(),
                px2,
                faceRect.bottom * getHeight());

        canvas.drawRect(maskRect, paint);
    }

}
