package com.velvafen.mobile.android.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.pelbeza.commons.tools.DensityUtils;

import java.util.Map;

/**
 * Barcode bitmaps for the face-order sticker: a CODE_128 barcode on white, and its rotation; and a
 * code of any format drawn black on white.
 */
public class BarcodeBitmapUtil {

    /**
     * A width x height white bitmap with the code's barcode inside it, paddingY dp from the top
     * and bottom and marginX dp from the sides.
     */
    public static Bitmap createBarcode(Context context, String content, int width, int height, int paddingY, int marginX) {
        int padY = DensityUtils.dip2px(context, paddingY);
        int padX = DensityUtils.dip2px(context, marginX);
        BitMatrix matrix;
        try {
            matrix = new MultiFormatWriter().encode(content, BarcodeFormat.CODE_128,
                    Math.max(1, width - 2 * padX), Math.max(1, height - 2 * padY));
        } catch (WriterException e) {
            return null;
        }
        int w = matrix.getWidth();
        int h = matrix.getHeight();
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(width, w), Math.max(height, h), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888),
                (bitmap.getWidth() - w) / 2f, (bitmap.getHeight() - h) / 2f, null);
        return bitmap;
    }

    /**
     * The contents encoded in the format at width x height pixels (a QR code keeps its square),
     * black on white; null when the contents can't be encoded.
     */
    public static Bitmap encodeAsBitmap(String contents, BarcodeFormat format, int width, int height,
                                        Map<EncodeHintType, ?> hints) {
        BitMatrix matrix;
        try {
            matrix = new MultiFormatWriter().encode(contents, format, width, height, hints);
        } catch (WriterException | IllegalArgumentException e) {
            return null;
        }
        int w = matrix.getWidth();
        int h = matrix.getHeight();
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }

    /** The bitmap turned by degrees about its centre. */
    public static Bitmap rotateBitmap(int degrees, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.setRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
