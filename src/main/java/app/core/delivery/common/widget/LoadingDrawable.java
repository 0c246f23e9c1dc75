package app.core.delivery.common.widget;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.animation.LinearInterpolator;

/**
 * A spinning arc while loading (start/stop), which turns into a check mark (showSuccess) or a
 * cross (showFailure). The constructor takes the stroke width in pixels; setColor sets the colour
 * of all three.
 */
public class LoadingDrawable extends Drawable implements Animatable {

    private static final int STATE_LOADING = 0;
    private static final int STATE_SUCCESS = 1;
    private static final int STATE_FAILURE = 2;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    private final Path path = new Path();
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 360f);
    private float rotation;
    private int state = STATE_LOADING;

    public LoadingDrawable(int strokeWidth) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(strokeWidth);
        animator.setDuration(1000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> {
            rotation = (float) animation.getAnimatedValue();
            invalidateSelf();
        });
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidateSelf();
    }

    /** Stops the spinner and shows a check mark. */
    public void showSuccess() {
        stop();
        state = STATE_SUCCESS;
        invalidateSelf();
    }

    /** Stops the spinner and shows a cross. */
    public void showFailure() {
        stop();
        state = STATE_FAILURE;
        invalidateSelf();
    }

    @Override
    public void start() {
        state = STATE_LOADING;
        if (!animator.isRunning()) {
            animator.start();
        }
    }

    @Override
    public void stop() {
        animator.cancel();
    }

    @Override
    public boolean isRunning() {
        return animator.isRunning();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        if (b.isEmpty()) {
            return;
        }
        float inset = paint.getStrokeWidth() / 2f;
        arcBounds.set(b.left + inset, b.top + inset, b.right - inset, b.bottom - inset);
        float w = arcBounds.width();
        float h = arcBounds.height();
        path.reset();
        switch (state) {
            case STATE_SUCCESS:
                path.moveTo(arcBounds.left + w * 0.15f, arcBounds.top + h * 0.5f);
                path.lineTo(arcBounds.left + w * 0.42f, arcBounds.top + h * 0.75f);
                path.lineTo(arcBounds.left + w * 0.85f, arcBounds.top + h * 0.28f);
                canvas.drawPath(path, paint);
                break;
            case STATE_FAILURE:
                path.moveTo(arcBounds.left + w * 0.2f, arcBounds.top + h * 0.2f);
                path.lineTo(arcBounds.right - w * 0.2f, arcBounds.bottom - h * 0.2f);
                path.moveTo(arcBounds.right - w * 0.2f, arcBounds.top + h * 0.2f);
                path.lineTo(arcBounds.left + w * 0.2f, arcBounds.bottom - h * 0.2f);
                canvas.drawPath(path, paint);
                break;
            default:
                canvas.drawArc(arcBounds, rotation, 270f, false, paint);
                break;
        }
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
