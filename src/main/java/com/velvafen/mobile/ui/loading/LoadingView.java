/*
 * Draws a spinning progress ring, optionally with an icon centered inside, and redraws itself
 * every frame while running is true. readAttributes reads colors, arc length, stroke width, speed,
 * auto-start and icon settings from XML, then builds the paints. onSizeChanged sets the ring
 * bounds, and each onDraw calls drawLoading, which advances startAngle by speed, then requests
 * another frame. startManually and stopManually act only when autoStart is false, while
 * stopAnimation always ends the loop.
 */
package com.velvafen.mobile.ui.loading;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.velvafen.mobile.ui.R;

import app.common.toggle.resource.ResourceUtils;

public class LoadingView extends View {

  public boolean running;
  public Paint bgPaint;
  public Paint arcPaint;
  public int strokeWidth;
  public int loadingColor;
  public int bgColor;
  public RectF arcRect;
  public float arcDegree;
  public int speed;
  public Bitmap icon;
  public float iconScale;
  public Paint iconPaint;
  public boolean autoStart = true;
  /**
   * Current start of the moving arc in degrees, advanced by speed on every frame.
   */
  public int startAngle = 10;


  public LoadingView(Context context) {
    super(context);
    readAttributes(context, null);
  }

  public LoadingView(Context context, AttributeSet attrs) {
    super(context, attrs);
    readAttributes(context, attrs);
  }

  public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    readAttributes(context, attrs);
  }

  public final void readAttributes(Context context, AttributeSet attrs) {
    // With null attrs, as from the one-argument constructor, every value below falls back to its
    // default.
    TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.loadingView);
    loadingColor = a.getColor(R.styleable.loadingView_view_color, Color.parseColor("#008CFF"));
    bgColor = a.getColor(R.styleable.loadingView_view_bg_color, Color.parseColor("#DDE2EB"));
    arcDegree = a.getInt(R.styleable.loadingView_view_arc_degree, 315);
    strokeWidth = a.getDimensionPixelSize(R.styleable.loadingView_view_width, ResourceUtils.dp2px(context, 2f));
    speed = a.getInt(R.styleable.loadingView_view_speed, 5);
    autoStart = a.getBoolean(R.styleable.loadingView_view_auto, true);
    // Auto-start views begin drawing at once; otherwise the ring stays blank until startManually.
    running = autoStart;
    boolean hasIcon = a.getBoolean(R.styleable.loadingView_view_has_icon, true);
    if (hasIcon) {
      Drawable drawable = a.getDrawable(R.styleable.loadingView_view_icon);
      if (drawable != null) {
        icon = ResourceUtils.drawableToBitmap(drawable);
      } else {
        drawable = context.getResources().getDrawable(R.drawable.dada_loading_icon_bule);
        if (drawable != null) {
          icon = ResourceUtils.drawableToBitmap(drawable);
        }
      }
      // iconScale is read only when an icon is enabled, so with view_has_icon false it keeps the
      // field default of 0.
      iconScale = a.getFloat(R.styleable.loadingView_view_icon_scale, 0.5f);
    }
    a.recycle();
    initPaints();
  }

  public final void initPaints() {
    bgPaint = new Paint();
    bgPaint.setColor(bgColor);
    bgPaint.setAntiAlias(true);
    bgPaint.setStyle(Paint.Style.STROKE);
    bgPaint.setStrokeWidth(strokeWidth);
    arcPaint = new Paint();
    arcPaint.setColor(loadingColor);
    arcPaint.setAntiAlias(true);
    arcPaint.setStyle(Paint.Style.STROKE);
    arcPaint.setStrokeWidth(strokeWidth);
    iconPaint = new Paint();
    iconPaint.setColor(loadingColor);
    iconPaint.setAntiAlias(true);
    iconPaint.setFilterBitmap(true);
    iconPaint.setStyle(Paint.Style.STROKE);
    iconPaint.setStrokeCap(Paint.Cap.ROUND);
  }


  @Override public void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    if (!running) return;
    drawLoading(canvas);
    // Invalidating from onDraw schedules the next frame, so the animation runs until running turns
    // false.
    invalidate();
  }

  @Override public void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    // The bounds are inset by twice the stroke width on each side so the stroke is not clipped.
    // For example, a 100 by 100 view with a 4 px stroke gets the rectangle 8, 8, 92, 92.
    arcRect = new RectF(strokeWidth * 2, strokeWidth * 2, w - strokeWidth * 2, h - strokeWidth * 2);
  }


  public final void drawLoading(Canvas canvas) {
    if (icon != null) {
      // The icon is drawn first, so the rings are painted over it.
      canvas.drawBitmap(icon, null, computeIconRect(icon), iconPaint);
    }
    canvas.drawArc(arcRect, 0, 360, false, bgPaint);
    canvas.drawArc(arcRect, startAngle, arcDegree, false, arcPaint);
    startAngle += speed;
    // The angle wraps only above 360. For example, 358 plus a speed of 5 gives 363, which becomes
    // 3.
    if (startAngle > 360) {
      startAngle = startAngle - 360;
    }
  }

  public RectF computeIconRect(Bitmap icon) {
    // Wide icons fill the view width and tall icons fill the view height, keeping the aspect
    // ratio. The result is then scaled by iconScale and centered. For example, a 200 by 100 icon
    // in a 100 by 100 view gives 100 by 50, scaled by 0.5 to 50 by 25, so the rectangle is 25,
    // 37.5, 75, 62.5.
    float iconRatio = icon.getWidth() / (icon.getHeight() * 1.0f);
    float W, H;
    if (iconRatio >= 1) {
      W = getWidth();
      H = W / iconRatio;
    } else {
      H = getHeight();
      W = H * iconRatio;
    }
    float left = (getWidth() - W * iconScale) / 2;
    float top = (getHeight() - H * iconScale) / 2;
    float right = getWidth() - left;
    float bottom = getHeight() - top;
    RectF src = new RectF(left, top, right, bottom);
    return src;
  }

  public LoadingView setArcDegree(float arcDegree) {
    // No invalidate here; the new value shows on the next frame while the animation is running.
    this.arcDegree = arcDegree;
    return this;
  }

  public LoadingView setIconScale(float iconScale) {
    this.iconScale = iconScale;
    return this;
  }

  public float getIconScale() {
    return iconScale;
  }

  public int getLoadingColor() {
    return this.loadingColor;
  }

  public final void stopAnimation() {
    running = false;
    // The extra frame draws nothing because running is false, which clears the ring and stops the
    // redraw loop.
    invalidate();
  }

  public void startManually() {
    if (!autoStart) {
      running = true;
      invalidate();
    }
  }

  public void stopManually() {
    if (!autoStart) {
      stopAnimation();
    }
  }
}
