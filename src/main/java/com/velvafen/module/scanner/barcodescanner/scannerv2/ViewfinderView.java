/*
 * Holds the settings for a view drawn over the camera preview. The XML constructor reads colors,
 * text, text size, padding and text location from styled attributes, and falls back to resource
 * colors and fixed dp or sp sizes for any attribute that is absent. The drawing settings are final
 * after construction. Finder text and the result-point flag can change later. drawViewfinder and
 * setFinderText request a redraw through invalidate. onDraw draws nothing while cameraManager is
 * null.
 */
package com.velvafen.module.scanner.barcodescanner.scannerv2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.velvafen.module.scanner.R;
import com.google.zxing.ResultPoint;

import java.util.ArrayList;
import java.util.List;

import com.velvafen.module.scanner.barcodescanner.scannerv2.camera.CameraManager;

/**
 * This view is overlaid on top of the camera preview.
 */
public final class ViewfinderView extends View {

  /**
   * onDraw returns without drawing while this is null. It is a public field that can be assigned
   * directly.
   */
  public CameraManager cameraManager;
  public final Paint paint;
  public final TextPaint textPaint;
  public final int maskColor;
  public final int frameColor;
  public final int cornerColor;
  public final int laserColor;
  public final int resultPointColor;
  public final int finderTextColor;
  public final float finderTextSize;
  public final float textPadding;
  public String finderText;
  public TextLocation textLocation;
  /**
   * This table and the two counters below are static, so every instance of the view shares one
   * index and step.
   */
  public static final int[] laserAlphaTable = {0, 64, 128, 192, 255, 192, 128, 64};
  public static int laserAlphaIndex = 0;
  public static int laserAnimationStep = 0;
  public int scanLine;
  public List<ResultPoint> possibleResultPoints;
  public List<ResultPoint> lastPossibleResultPoints;
  public boolean showResultPoint;

  /**
   * Each constant carries the integer that the textLocation XML attribute holds for it.
   */
  public enum TextLocation {

    TOP(0),
    BOTTOM(1);

    private int mValue;

    TextLocation(int value) {
      mValue = value;
    }

    /**
     * Searches values() in order and falls back to TOP when nothing matches. For example, 1 gives
     * BOTTOM and 5 gives TOP.
     */
    private static TextLocation getFromInt(int value) {
      for (TextLocation location : values()) {
        if (location.mValue == value) {
          return location;
        }
      }
      return TOP;
    }
  }

  // This constructor is used when the class is built from an XML resource.
  public ViewfinderView(Context context, AttributeSet attrs) {
    super(context, attrs);

    TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ViewfinderView);
    maskColor = ta.getColor(R.styleable.ViewfinderView_maskColor, ContextCompat.getColor(context, R.color.scan_zxing_60000000));
    frameColor = ta.getColor(R.styleable.ViewfinderView_frameColor, ContextCompat.getColor(context, R.color.scan_color_7F1FB3E2));
    cornerColor = ta.getColor(R.styleable.ViewfinderView_cornerColor, ContextCompat.getColor(context, R.color.scan_color_FF1FB3E2));
    laserColor = ta.getColor(R.styleable.ViewfinderView_laserColor, ContextCompat.getColor(context, R.color.scan_color_FF1FB3E2));
    resultPointColor = ta.getColor(R.styleable.ViewfinderView_resultPointColor, ContextCompat.getColor(context, R.color.scan_color_C0FFBD21));
    // getString returns null when the attribute is not set, so finderText stays null until
    // setFinderText is called.
    finderText = ta.getString(R.styleable.ViewfinderView_finderText);
    finderTextColor = ta.getColor(R.styleable.ViewfinderView_finderTextColor, ContextCompat.getColor(context, R.color.scan_color_FFC0C0C0));
    // The default of 14 sp is converted to pixels with the display metrics. At a scaled density of
    // 3.0 it becomes 42 px.
    finderTextSize = ta.getDimension(R.styleable.ViewfinderView_finderTextSize, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
    // The default of 24 dp is scaled by the screen density. At a density of 2.0 it becomes 48 px.
    textPadding = ta.getDimension(R.styleable.ViewfinderView_textPadding, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
    // A missing attribute yields 0, which getFromInt maps to TOP.
    textLocation = TextLocation.getFromInt(ta.getInt(R.styleable.ViewfinderView_textLocation, 0));
    paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    scanLine=0;
    // The initial capacity is 5, but the list grows past that if more points are added.
    possibleResultPoints = new ArrayList<>(5);
    lastPossibleResultPoints = null;
  }

  public void setCameraManager(CameraManager cameraManager) {

  }

  @SuppressLint("DrawAllocation")
  @Override
  public void onDraw(Canvas canvas) {
    if (cameraManager == null) {
      return; // not ready yet, early draw before done configuring
    }
    throw null;
  }

  /**
   * invalidate only schedules a redraw, and it has to be called on the UI thread.
   */
  public void drawViewfinder() {
    invalidate();
  }

  /**
   * The text is stored before invalidate so that the scheduled draw picks up the new value.
   */
  public void setFinderText(String text) {
    finderText = text;
    invalidate();
  }

  /**
   * Unlike setFinderText this does not invalidate, so the change shows only on the next redraw.
   */
  public void setShowResultPoint(boolean showResultPoint) {
    this.showResultPoint=showResultPoint;
  }
}
