/*
 * Paints a color over its whole bounds with a rounded rectangle cut out and left transparent, so
 * it can mask the corners of the content below. Both paints are built once in the constructor, and
 * alpha and color filter change only the fill paint.
 */
package app.taskcard.orderview;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RoundRectMaskDrawable extends Drawable {
    public final RectF bounds;
    public final int color;
    public final Paint clearPaint;
    public final Paint fillPaint;
    public final float radius;

    public RoundRectMaskDrawable(int color, @NotNull RectF bounds, float radius) {
        this.color = color;
        this.bounds = bounds;
        this.radius = radius;
        Paint fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(this.color);
        this.fillPaint = fillPaint;
        Paint clearPaint = new Paint();
        clearPaint.setAntiAlias(true);
        clearPaint.setColor(0);
        // CLEAR mode makes the covered pixels transparent whatever the paint's color.
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        this.clearPaint = clearPaint;
    }

    @Override
    public void draw(@NotNull Canvas canvas) {
        // Drawing goes to an offscreen layer so CLEAR erases only the fill just drawn and not what
        // is already on the canvas; restoreToCount then composites the layer.
        int saveLayer = canvas.saveLayer(getBounds().left, getBounds().top, getBounds().right, getBounds().bottom, null);
        canvas.drawRect(getBounds(), this.fillPaint);
        // The cut-out uses the rect given to the constructor, not getBounds, so it stays fixed
        // when the drawable's bounds change.
        canvas.drawRoundRect(this.bounds, this.radius, this.radius, this.clearPaint);
        canvas.restoreToCount(saveLayer);
    }

    /**
     * 半透明（PixelFormat.TRANSLUCENT）
     */
    @Override
    public int getOpacity() {
        return -3;
    }

    @Override
    public void setAlpha(int i) {
        this.fillPaint.setAlpha(i);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        this.fillPaint.setColorFilter(colorFilter);
    }
}
