/*
 * Resizes a bitmap to fit inside a target box with its aspect ratio kept, then fills the remaining
 * area with gray. computeLetterbox derives the scale, the resized size and the padding.
 * letterboxPadding and letterbox both call it with upscaling and centering on: the first returns
 * the numbers, and the second draws the padded bitmap. The shared INSTANCE holds no state.
 */
package app.letterbox;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import kotlin.Triple;
import kotlin.math.MathKt;
import kotlin.ranges.RangesKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * LetterBox图片缩放工具
 */
public final class LetterboxHelper {
    public static final LetterboxHelper INSTANCE = new LetterboxHelper();

    /**
     * Uses the smaller of the height and width ratios so the whole image fits. For 640x480 into
     * 320x320, the scale is 0.5, the resized size is 320x240, padX is 0 and padY is 40.
     */
    public final LetterboxHelper.LetterboxParams computeLetterbox(int srcW, int srcH, int dstW, int dstH, boolean scaleUp, boolean center) {
        float scaleBest = Math.min((float)dstH / (float)srcH, (float)dstW / (float)srcW);
        float scale = scaleBest;
        // 不允许放大时缩放比例不超过 1
        if (scaleUp ^ true) {
            scale = Math.min(scaleBest, 1.0F);
        }

        // Rounded sizes are clamped to the range 1 to the target size, so rounding cannot
        // overshoot the box or produce a zero-sized bitmap. The differences below are floored at 0
        // for the same reason.
        int resizedW = RangesKt.coerceIn(MathKt.roundToInt((float)srcW * scale), 1, dstW);
        int resizedH = RangesKt.coerceIn(MathKt.roundToInt((float)srcH * scale), 1, dstH);
        float dw = RangesKt.coerceAtLeast((float)dstW - (float)resizedW, 0.0F);
        float dh = RangesKt.coerceAtLeast((float)dstH - (float)resizedH, 0.0F);
        // Without centering, all padding lands on the right and bottom, and the image sits at the
        // origin.
        float padX = center ? dw / (float)2 : 0.0F;
        float padY = center ? dh / (float)2 : 0.0F;
        return new LetterboxHelper.LetterboxParams(scale, padX, padY, resizedW, resizedH);
    }

    @NotNull
    public final Triple<Float, Float, Float> letterboxPadding(int srcW, int srcH, int dstW, int dstH) {
        // Returns scale, padX and padY in that order as boxed floats, using the same upscale and
        // center settings as letterbox.
        LetterboxHelper.LetterboxParams p = this.computeLetterbox(srcW, srcH, dstW, dstH, true, true);
        return new Triple(p.getScale(), p.getPadX(), p.getPadY());
    }

    @Nullable
    public final Bitmap letterbox(@NotNull Bitmap bitmap, int targetW, int targetH) {
        Bitmap letterboxBitmap = null;
        // A bitmap already at the target size is returned as is, not copied, so the caller gets
        // back the same object it passed in.
        if (bitmap.getWidth() == targetW && bitmap.getHeight() == targetH) {
            letterboxBitmap = bitmap;
        } else {

            try {
                // 目标大小建议是32倍数
                if (targetW % 32 != 0 || targetH % 32 != 0) {
                    // This is only a warning: sizes that are not multiples of 32 are still
                    // processed.
                    TfLog.warn$default(TfLog.INSTANCE, "LetterBox目标尺寸建议为32倍数，当前=" + targetW + 'x' + targetH, null, 2, null);
                }

                LetterboxParams letterboxParams =
                        computeLetterbox(bitmap.getWidth(), bitmap.getHeight(), targetW, targetH, true, true);

                Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap,
                        letterboxParams.getResizedWidth(), letterboxParams.getResizedHeight(), true);
                Bitmap retBitmap = Bitmap.createBitmap(targetW, targetH, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(retBitmap);
                // Gray 114 fills the padding area before the scaled image is drawn over it.
                canvas.drawColor(Color.rgb(114, 114, 114));
                canvas.drawBitmap(scaledBitmap, letterboxParams.getPadX(), letterboxParams.getPadY(), null);

                // createScaledBitmap 在尺寸不变时可能返回原图，此时不能回收
                if (scaledBitmap != null && scaledBitmap != bitmap) {
                    if (!scaledBitmap.isRecycled()) {
                        scaledBitmap.recycle();
                    }
                }
                // Any exception during scaling or drawing leaves the result null after a debug
                // log, so callers must handle a null bitmap.
                letterboxBitmap = retBitmap;
            } catch (Throwable error) {
                TfLog.debug$default(TfLog.INSTANCE, "图片处理失败: " + error.getMessage(), null, 2, null);
            }
        }
        return letterboxBitmap;
    }

    /**
     * Holds one computeLetterbox result. Instances are immutable, and equality and hashing cover
     * all five fields.
     */
    public static final class LetterboxParams {
        public final float scale;
        public final float padX;
        public final float padY;
        public final int resizedWidth;
        public final int resizedHeight;

        public LetterboxParams(float scale, float padX, float padY, int resizedWidth, int resizedHeight) {
            this.scale = scale;
            this.padX = padX;
            this.padY = padY;
            this.resizedWidth = resizedWidth;
            this.resizedHeight = resizedHeight;
        }

        public final float getScale() {
            return this.scale;
        }

        public final float getPadX() {
            return this.padX;
        }

        public final float getPadY() {
            return this.padY;
        }

        public final int getResizedWidth() {
            return this.resizedWidth;
        }

        public final int getResizedHeight() {
            return this.resizedHeight;
        }

        @Override
        @NotNull
        public String toString() {
            return "LetterboxParams(scale=" + this.scale + ", padX=" + this.padX + ", padY=" + this.padY + ", resizedWidth=" + this.resizedWidth + ", resizedHeight=" + this.resizedHeight + ')';
        }

        @Override
        public boolean equals(@Nullable Object other) {
            if (this != other) {
                if (other instanceof LetterboxHelper.LetterboxParams) {
                    LetterboxHelper.LetterboxParams params = (LetterboxHelper.LetterboxParams) other;
                    // Float.compare treats NaN as equal to NaN and 0.0 as different from -0.0,
                    // which matches floatToIntBits in hashCode.
                    if (Float.compare(this.scale, params.scale) == 0 && Float.compare(this.padX, params.padX) == 0
                            && Float.compare(this.padY, params.padY) == 0
                            && this.resizedWidth == params.resizedWidth && this.resizedHeight == params.resizedHeight) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            return (((Float.floatToIntBits(this.scale) * 31 + Float.floatToIntBits(this.padX)) * 31 + Float.floatToIntBits(this.padY)) * 31 + this.resizedWidth) * 31 + this.resizedHeight;
        }
    }
}
