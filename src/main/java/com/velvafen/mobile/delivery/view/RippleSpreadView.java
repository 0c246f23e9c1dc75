package com.velvafen.mobile.delivery.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round progress: a ring filled by progress out of size, the percent (or a title) in the middle,
 * and rings spreading outwards while startSpread runs.
 */
public class RippleSpreadView extends View {

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ripplePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    private int size = 100;
    private int progress;
    private String title;
    private boolean spreading;
    private float spreadPhase;

    public RippleSpreadView(Context context) {
        this(context, null);
    }

    public RippleSpreadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(6 * density);
        ringPaint.setColor(0x55FFFFFF);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(6 * density);
        arcPaint.setColor(Color.WHITE);
        ripplePaint.setStyle(Paint.Style.STROKE);
        ripplePaint.setStrokeWidth(2 * density);
        ripplePaint.setColor(Color.WHITE);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(24 * density);
    }

    public void setSize(int size) {
        this.size = size <= 0 ? 1 : size;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(progress, size));
        invalidate();
    }

    public void setTitle(String title) {
        this.title = title;
        invalidate();
    }

    public void startSpread() {
        spreading = true;
        invalidate();
    }

    public void stopSpread() {
        spreading = false;
        spreadPhase = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float outer = Math.min(cx, cy) - ringPaint.getStrokeWidth();
        float radius = outer * 0.7f;
        if (spreading) {
            for (int i = 0; i < 3; i++) {
                float phase = (spreadPhase + i / 3f) % 1f;
                ripplePaint.setAlpha((int) (255 * (1 - phase)));
                canvas.drawCircle(cx, cy, radius + (outer - radius) * phase, ripplePaint);
            }
            spreadPhase = (spreadPhase + 0.01f) % 1f;
            postInvalidateOnAnimation();
        }
        canvas.drawCircle(cx, cy, radius, ringPaint);
        arcRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        canvas.drawArc(arcRect, -90, 360f * progress / size, false, arcPaint);
        String text = title != null ? title : (progress * 100 / size) + "%";
        canvas.drawText(text, cx, cy - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
    }
}
