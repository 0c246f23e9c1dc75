/*
 * Draws the scanner overlay above the camera preview. Framing rectangles come from the
 * CameraPreview set with setCameraPreview and are refreshed when the preview is sized and on every
 * draw; until both exist, nothing is drawn. Outside the frame the view is dimmed; inside it shows
 * either the result bitmap or corner brackets, a pulsing laser line, candidate result points and
 * up to two tip lines. Points added with addPossibleResultPoint are shown large for one frame and
 * small for the next, and each animated frame schedules the next redraw of the frame area 80 ms
 * later.
 */
package com.velvafen.mobile.android.scan.barcodescanner;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.velvafen.mobile.android.R;
import com.google.zxing.ResultPoint;

import java.util.ArrayList;
import java.util.List;

public class ViewfinderView extends View {
    protected static final String TAG = "ViewfinderView";
    /**
     * Laser alpha per frame, rising to opaque and falling back over 8 frames; at one frame per 80
     * ms a cycle takes 640 ms.
     */
    private static final int[] LASER_ALPHAS
            = new int[]{0, 64, 128, 192, 255, 192, 128, 64};
    /**
     * Static, so the dimensions from the last constructed instance apply to every instance.
     */
    private static int tipTextSize;
    private static int tipPadding;
    private final Paint paint;
    private final int maskColor;
    private final int resultColor;
    private final int laserColor;
    private final int possibleResultColor;
    private CameraPreview cameraPreview;
    private Rect framingRect;
    private Rect previewFramingRect;
    private Bitmap resultBitmap;
    /**
     * Position in LASER_ALPHAS for the next frame.
     */
    private int scannerAlphaIndex;
    /**
     * Points collected since the last drawn frame; onDraw swaps in a new list when this one is not
     * empty.
     */
    private List<ResultPoint> possibleResultPoints;
    /**
     * Batch drawn in the previous frame and shown again faintly; null when that frame had none.
     */
    private List<ResultPoint> lastPossibleResultPoints;
    private int cornerLength;
    /**
     * The default is replaced by a dimension resource in the constructor.
     */
    private int cornerWidth = 6;
    private String tipText2 = "扫码成功即可查看详情";
    private String tipText1 = "将条码/二维码放入框内，将自动扫码";

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Resources resources = this.getResources();
        // Colors are read by index from the zxing_finder attributes, each falling back to a color
        // resource when unset.
        TypedArray typedArray = this.getContext().obtainStyledAttributes(attrs, R.styleable.zxing_finder);
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.maskColor = typedArray.getColor(3,
                resources.getColor(R.color.zxing_viewfinder_mask));
        this.resultColor = typedArray.getColor(1,
                resources.getColor(R.color.zxing_result_view));
        this.laserColor = typedArray.getColor(2,
                resources.getColor(R.color.zxing_viewfinder_laser));
        this.possibleResultColor = typedArray.getColor(0,
                resources.getColor(R.color.zxing_possible_result_points));
        typedArray.recycle();
        this.cornerWidth = resources.getDimensionPixelSize(R.dimen.qr_corner_width);
        this.tipPadding = resources.getDimensionPixelSize(R.dimen.qr_tip_padding);
        this.tipTextSize = resources.getDimensionPixelSize(R.dimen.qr_capture_text_size);
        this.cornerLength = resources.getDimensionPixelSize(R.dimen.qr_corner_length);
        this.scannerAlphaIndex = 0;
        this.possibleResultPoints = new ArrayList<>(5);
        this.lastPossibleResultPoints = null;
    }

    public void setCameraPreview(CameraPreview cameraPreview) {
        this.cameraPreview = cameraPreview;
        // Only a size change matters: it refreshes the rectangles and redraws, and the other
        // preview events are ignored.
        cameraPreview.addStateListener(new CameraPreview.PreviewStateListener() {
            @Override
            public void onPreviewSized() {
                ViewfinderView.this.updateFramingRects();
                ViewfinderView.this.invalidate();
            }

            @Override
            public void onPreviewStarted() {
            }

            @Override
            public void onPreviewStopped() {
            }

            @Override
            public void onCameraClosed() {
            }

            @Override
            public void onCameraError(Exception e) {
            }
        });
    }

    public void setTipText2(String tipText2) {
        this.tipText2 = tipText2;
    }

    public void setTipText1(String tipText1) {
        this.tipText1 = tipText1;
    }

    private void updateFramingRects() {
        if (this.cameraPreview == null) {
            return;
        }
        Rect framingRect = this.cameraPreview.getFramingRect();
        Rect previewFramingRect = this.cameraPreview.getPreviewFramingRect();
        // Rectangles are replaced only as a pair, so an earlier pair survives while the preview
        // has none.
        if (framingRect != null && previewFramingRect != null) {
            this.framingRect = framingRect;
            this.previewFramingRect = previewFramingRect;
        }
    }

    @Override
    @SuppressLint({"DrawAllocation"})
    public void onDraw(Canvas canvas) {
        this.updateFramingRects();
        if (this.framingRect != null && this.previewFramingRect != null) {
            int width = canvas.getWidth();
            int height = canvas.getHeight();
            // The dim color switches to the result color once a result bitmap is present.
            this.paint.setColor(this.resultBitmap != null ? this.resultColor : this.maskColor);
            // Four strips cover everything outside the frame: a 1080×1920 canvas with frame
            // (240,660)-(840,1260) gives a full-width top band down to y 660, side strips at x
            // 0–240 and 840–1080 between y 660 and 1260, and a full-width bottom band from y 1260.
            canvas.drawRect(0.0F, 0.0F, (float) width, (float) this.framingRect.top, this.paint);
            canvas.drawRect(0.0F, (float) this.framingRect.top, (float) this.framingRect.left, (float) (this
                    .framingRect.bottom), this.paint);
            canvas.drawRect((float) (this.framingRect.right), (float) this.framingRect.top, (float) width, (float) (this
                    .framingRect.bottom), this.paint);
            canvas.drawRect(0.0F, (float) (this.framingRect.bottom), (float) width, (float) height, this.paint);
            if (this.resultBitmap != null) {
                // setColor resets alpha, so the alpha is set after the color.
                this.paint.setAlpha(160);
                canvas.drawBitmap(this.resultBitmap, null, this.framingRect, this.paint);
            } else {
                this.paint.setColor(this.laserColor);
                // Each corner is an L of two bars: a horizontal cornerLength by cornerWidth bar
                // and a vertical cornerWidth by cornerLength bar.
                canvas.drawRect(this.framingRect.left, this.framingRect.top, this.framingRect.left + cornerLength,
                        this.framingRect.top + cornerWidth, paint);
                canvas.drawRect(this.framingRect.left, this.framingRect.top, this.framingRect.left + cornerWidth,
                        this.framingRect.top + cornerLength, paint);

                canvas.drawRect(this.framingRect.right - cornerLength, this.framingRect.top,
                        this.framingRect.right, this.framingRect.top + cornerWidth, paint);
                canvas.drawRect(this.framingRect.right - cornerWidth, this.framingRect.top,
                        this.framingRect.right, this.framingRect.top + cornerLength, paint);

                canvas.drawRect(this.framingRect.left, this.framingRect.bottom - cornerWidth,
                        this.framingRect.left + cornerLength, this.framingRect.bottom, paint);
                canvas.drawRect(this.framingRect.left, this.framingRect.bottom - cornerLength,
                        this.framingRect.left + cornerWidth, this.framingRect.bottom, paint);

                canvas.drawRect(this.framingRect.right - cornerLength, this.framingRect.bottom - cornerWidth,
                        this.framingRect.right, this.framingRect.bottom, paint);
                canvas.drawRect(this.framingRect.right - cornerWidth, this.framingRect.bottom - cornerLength,
                        this.framingRect.right, this.framingRect.bottom, paint);

                // The index wraps modulo 8: from 7 it returns to 0, restarting the fade.
                this.paint.setAlpha(LASER_ALPHAS[this.scannerAlphaIndex]);
                this.scannerAlphaIndex = (this.scannerAlphaIndex + 1) % LASER_ALPHAS.length;
                // The laser is a 3-pixel band from centerY-1 to centerY+2, inset past the corner
                // arms; a frame with top 660 and height 600 gives centerY 960.
                int centerY = this.framingRect.height() / 2 + this.framingRect.top;
                canvas.drawRect(this.framingRect.left + cornerLength + 2, (float) (centerY - 1),
                        this.framingRect.right - 1 - cornerLength, (float) (centerY + 2), this.paint);
                // Point coordinates are treated as relative to the preview frame, then scaled to
                // the on-screen frame and offset by its corner: with widths 600 and 480, scaleX is
                // 1.25, so x 100 lands at 240 + 125 = 365.
                float scaleX = (float) this.framingRect.width() / (float) (this.previewFramingRect.width());
                float scaleY = (float) this.framingRect.height() / (float) (this.previewFramingRect.height());
                // Both lists are captured before the fields are swapped below.
                List<ResultPoint> currentPossible = this.possibleResultPoints;
                List<ResultPoint> currentLast = this.lastPossibleResultPoints;
                int frameLeft = this.framingRect.left;
                int frameTop = this.framingRect.top;
                // With no new points, the old batch is cleared, so the faint batch drawn below is
                // its last showing.
                if (currentPossible.isEmpty()) {
                    this.lastPossibleResultPoints = null;
                } else {
                    // New points go into a fresh list, and this batch becomes the faint one in the
                    // next frame.
                    this.possibleResultPoints = new ArrayList<>(5);
                    this.lastPossibleResultPoints = currentPossible;
                    this.paint.setAlpha(160);
                    this.paint.setColor(this.possibleResultColor);

                    for (ResultPoint resultPoint : currentPossible) {
                        canvas.drawCircle((float) ((int) (resultPoint.getX() * scaleX) + frameLeft),
                                (float) ((int) (resultPoint.getY() * scaleY) + frameTop), 6.0F, this.paint);
                    }
                }

                // The previous batch is drawn smaller and fainter: radius 3 at alpha 80.
                if (currentLast != null) {
                    this.paint.setAlpha(80);
                    this.paint.setColor(this.possibleResultColor);

                    for (ResultPoint resultPoint : currentLast) {
                        canvas.drawCircle((float) ((int) (resultPoint.getX() * scaleX) + frameLeft),
                                (float) ((int) (resultPoint.getY() * scaleY) + frameTop), 3.0F, this.paint);
                    }
                }

                // Redraw loop: only the frame plus a 6-pixel margin, which covers the radius-6
                // points at its edges, is invalidated 80 ms later, and the loop runs only when
                // there is no result bitmap.
                this.postInvalidateDelayed(80L, this.framingRect.left - 6, this.framingRect.top - 6,
                        this.framingRect.right + 6, this.framingRect.bottom + 6);
                this.paint.setTextSize((float) tipTextSize);
                this.paint.setColor(ContextCompat.getColor(getContext(), R.color.brand_white));
                // The text is centred: with canvas width 1080 and text width 600 it starts at x
                // 240, its baseline one padding plus one text size below the frame.
                float width2 = this.paint.measureText(this.tipText1);
                canvas.drawText(this.tipText1, ((float) width - width2) / 2.0F, (float) (this.framingRect.bottom +
                        tipPadding + tipTextSize), this.paint);
                // The second tip is optional and sits one text size lower.
                if (!TextUtils.isEmpty(this.tipText2)) {
                    float width1 = this.paint.measureText(this.tipText2);
                    canvas.drawText(this.tipText2, ((float) width - width1) / 2.0F, (float) (this.framingRect
                            .bottom + tipPadding + tipTextSize * 2), this.paint);
                }
            }

        }
    }

    public void addPossibleResultPoint(ResultPoint point) {
        List<ResultPoint> points = this.possibleResultPoints;
        points.add(point);
        int size = points.size();
        // Past 20 points, the oldest are dropped down to the newest 10: with 21 points, subList(0,
        // 11) is cleared, leaving 10.
        if (size > 20) {
            points.subList(0, size - 10).clear();
        }

    }
}
