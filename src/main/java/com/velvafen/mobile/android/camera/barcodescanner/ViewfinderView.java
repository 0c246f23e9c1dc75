/*
 * Draws the scanning overlay over a BarcodeSurfaceView. It takes its framing rectangles from the
 * attached preview on every draw. Around the frame it paints a mask. Inside it draws either a
 * result bitmap or animated corners, a pulsing laser line, recent result points and tip text.
 * addPossibleResultPoint collects points between frames. Each onDraw hands the current batch over
 * as the faded "last" batch and starts a new list, so each point is drawn twice and then dropped.
 */
package com.velvafen.mobile.android.camera.barcodescanner;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.velvafen.mobile.android.R;
import com.google.zxing.ResultPoint;

import java.util.ArrayList;
import java.util.List;

public class ViewfinderView extends View {

	protected static final String TAG = ViewfinderView.class.getSimpleName();

	/**
	 * Full opacity for current points; last points are drawn at half of it (0x50).
	 */
	private static final int CURRENT_POINT_OPACITY = 0xA0;
	/**
	 * Cap on buffered points; addPossibleResultPoint trims back to half of it.
	 */
	private static final int MAX_RESULT_POINTS = 20;
	/**
	 * Delay in milliseconds before the frame region is redrawn, which drives the animation.
	 */
	private static final long ANIMATION_DELAY = 80L;
	/**
	 * Eight alpha steps that fade the laser up and down, one step per frame.
	 */
	private static final int[] SCANNER_ALPHA = { 0, 64, 128, 192, 255, 192,
			128, 64 };
	/**
	 * The 6 is replaced by a dimension resource in the constructor.
	 */
	private int cornerWidth = 6;
	private int cornerLength;
	/**
	 * Static, so all instances share the values loaded by the most recent constructor.
	 */
	private static int tipPadding;
	private static int tipTextSize;

	/**
	 * Default tip lines, replaceable through the setters; the second line is skipped when empty.
	 */
	private String tipText1 = "\u5c06\u6761\u7801/\u4e8c\u7ef4\u7801\u653e\u5165\u6846\u5185\uFF0C\u5c06\u81ea\u52a8\u626b\u7801";
	private String tipText2 = "\u626b\u7801\u6210\u529f\u5373\u53ef\u67e5\u770b\u8be6\u60c5";

	private final Paint paint;
	private Bitmap resultBitmap;
	private final int maskColor;
	private final int resultColor;
	private final int laserColor;
	private int scannerAlphaIndex;
	private final int pointColor;
	/**
	 * Filled by addPossibleResultPoint and replaced with a new list by onDraw each time it holds
	 * points.
	 */
	private List<ResultPoint> possibleResultPoints;
	private List<ResultPoint> lastPossibleResultPoints;

	private BarcodeSurfaceView cameraPreview;
	private Rect framingRect;
	private Rect previewFramingRect;

	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);

		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		Resources resources = getResources();

		// Each color falls back to an app color resource when the attribute is absent; the
		// TypedArray is recycled once read.
		TypedArray ta = getContext().obtainStyledAttributes(attrs,
				R.styleable.zxing_finder);
		maskColor = ta.getColor(R.styleable.zxing_finder_zxing_viewfinder_mask,
				resources.getColor(R.color.zxing_viewfinder_mask));
		resultColor = ta.getColor(
				R.styleable.zxing_finder_zxing_result_view,
				resources.getColor(R.color.zxing_result_view));
		laserColor = ta.getColor(
				R.styleable.zxing_finder_zxing_viewfinder_laser,
				resources.getColor(R.color.zxing_viewfinder_laser));
		pointColor = ta.getColor(
				R.styleable.zxing_finder_zxing_possible_result_points,
				resources.getColor(R.color.zxing_possible_result_points));
		ta.recycle();

		cornerWidth = resources
				.getDimensionPixelSize(R.dimen.qr_corner_width);
		tipPadding = resources.getDimensionPixelSize(R.dimen.qr_tip_padding);
		tipTextSize = resources
				.getDimensionPixelSize(R.dimen.qr_capture_text_size);
		cornerLength = resources
				.getDimensionPixelSize(R.dimen.qr_corner_length);

		scannerAlphaIndex = 0;
		possibleResultPoints = new ArrayList<>(5);
		lastPossibleResultPoints = null;
	}

	public void setCameraPreview(BarcodeSurfaceView view) {
		this.cameraPreview = view;
		// Registers a PreviewCallbackHandler on the preview with this view, in addition to storing
		// the preview for updateFramingRects.
		view.addStateListener(new PreviewCallbackHandler(this));
	}

	public void setTipText2(String tip) {
		this.tipText2 = tip;
	}

	public void setTipText1(String tip) {
		this.tipText1 = tip;
	}

	final void updateFramingRects() {
		if (cameraPreview != null) {
			Rect framingRect = cameraPreview.getFramingRect();
			Rect previewFramingRect = cameraPreview.getPreviewFramingRect();

			// If either rectangle is not ready, the previously stored pair is kept unchanged.
			if (framingRect == null || previewFramingRect == null) {
				return;
			}

			this.framingRect = framingRect;
			this.previewFramingRect = previewFramingRect;
		}
	}

	@SuppressLint("DrawAllocation")
	@Override
	public void onDraw(Canvas canvas) {
		updateFramingRects();
		// Nothing is drawn until both rectangles are known, including the mask.
		if (framingRect == null || previewFramingRect == null) {
			return;
		}
		Rect frame = framingRect;
		Rect previewFrame = previewFramingRect;
		int width = canvas.getWidth();
		int height = canvas.getHeight();
		// 画入框
		paint.setColor(resultBitmap != null ? resultColor : maskColor);
		// Four rectangles cover everything outside the frame. For example, a 1080-wide canvas with
		// frame top 400 gets a top strip from y 0 to 400 across the full width.
		canvas.drawRect(0, 0, width, frame.top, paint);
		canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
		canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
		canvas.drawRect(0, frame.bottom, width, height, paint);

		if (resultBitmap != null) {
			// Draw the result bitmap over the scanning rectangle
			paint.setAlpha(CURRENT_POINT_OPACITY);
			// With a result bitmap set, the corners, laser, points, tips and redraw scheduling are
			// all skipped, so the animation stops.
			canvas.drawBitmap(resultBitmap, null, frame, paint);
		} else {
			// 画四周边角
			paint.setColor(laserColor);
			// Each corner is two rectangles, cornerLength long and cornerWidth thick, forming an L
			// along both edges.
			canvas.drawRect(frame.left, frame.top, frame.left + cornerLength,
					frame.top + cornerWidth, paint);
			canvas.drawRect(frame.left, frame.top, frame.left + cornerWidth,
					frame.top + cornerLength, paint);
			canvas.drawRect(frame.right - cornerLength, frame.top, frame.right,
					frame.top + cornerWidth, paint);
			canvas.drawRect(frame.right - cornerWidth, frame.top, frame.right,
					frame.top + cornerLength, paint);
			canvas.drawRect(frame.left, frame.bottom - cornerWidth, frame.left
					+ cornerLength, frame.bottom, paint);
			canvas.drawRect(frame.left, frame.bottom - cornerLength, frame.left
					+ cornerWidth, frame.bottom, paint);
			canvas.drawRect(frame.right - cornerLength, frame.bottom
					- cornerWidth, frame.right, frame.bottom, paint);
			canvas.drawRect(frame.right - cornerWidth, frame.bottom
					- cornerLength, frame.right, frame.bottom, paint);

			// 扫描线
			paint.setAlpha(SCANNER_ALPHA[scannerAlphaIndex]);
			// The index wraps after the eighth step (7 + 1 = 8, 8 % 8 = 0), so the laser pulses
			// continuously.
			scannerAlphaIndex = (scannerAlphaIndex + 1) % SCANNER_ALPHA.length;
			int middle = frame.height() / 2 + frame.top;
			// A 3-pixel-tall line across the vertical middle, inset by the corner length so it
			// stays between the corners.
			canvas.drawRect(frame.left + 2 + cornerLength, middle - 1,
					frame.right - 1 - cornerLength, middle + 2, paint);

			// These factors map preview coordinates onto the frame. With a frame 600 wide and a
			// preview frame 300 wide, scaleX is 2, so a point at x 50 is drawn at frame.left +
			// 100.
			float scaleX = frame.width() / (float) previewFrame.width();
			float scaleY = frame.height() / (float) previewFrame.height();

			// 扫描到的条形码上面的点
			List<ResultPoint> currentPossible = possibleResultPoints;
			List<ResultPoint> currentLast = lastPossibleResultPoints;
			int frameLeft = frame.left;
			int frameTop = frame.top;
			// With no new points, the old batch is dropped. Otherwise the new batch becomes the
			// last batch, and a fresh list collects points for the next frame.
			if (currentPossible.isEmpty()) {
				lastPossibleResultPoints = null;
			} else {
				possibleResultPoints = new ArrayList<>(5);
				lastPossibleResultPoints = currentPossible;
				paint.setAlpha(CURRENT_POINT_OPACITY);
				paint.setColor(pointColor);
				for (ResultPoint point : currentPossible) {
					canvas.drawCircle(
							frameLeft + (int) (point.getX() * scaleX), frameTop
									+ (int) (point.getY() * scaleY), 6.0f, paint);
				}
			}
			if (currentLast != null) {
				paint.setAlpha(CURRENT_POINT_OPACITY / 2);
				paint.setColor(pointColor);
				for (ResultPoint point : currentLast) {
					canvas.drawCircle(
							frameLeft + (int) (point.getX() * scaleX), frameTop
									+ (int) (point.getY() * scaleY), 3.0f, paint);
				}
			}

			// 上下左右扩大6
			postInvalidateDelayed(ANIMATION_DELAY, frame.left - 6, frame.top
							- 6, frame.right + 6, frame.bottom + 6);

			paint.setTextSize(tipTextSize);
			paint.setColor(ContextCompat.getColor(getContext(), R.color.brand_white));
			// Each line is centered with x = (width - text width) / 2. The baselines fall one and
			// two text sizes below frame.bottom + tipPadding.
			float tip1XPos = paint.measureText(tipText1);
			canvas.drawText(tipText1, (width - tip1XPos) / 2, frame.bottom
					+ tipPadding + tipTextSize, paint);

			if(!TextUtils.isEmpty(tipText2)) {
				float tip2XPos = paint.measureText(tipText2);
				canvas.drawText(tipText2, (width - tip2XPos) / 2, frame.bottom
						+ tipPadding + tipTextSize * 2, paint);
			}
		}
	}

	public void addPossibleResultPoint(ResultPoint point) {
		List<ResultPoint> points = possibleResultPoints;
		points.add(point);
		int size = points.size();

		// When a 21st point arrives, 21 - 10 = 11 of the oldest are removed, so the 10 newest
		// remain.
		if (size > MAX_RESULT_POINTS) {
			// trim it
			points.subList(0, size - MAX_RESULT_POINTS / 2).clear();
		}
	}
}
