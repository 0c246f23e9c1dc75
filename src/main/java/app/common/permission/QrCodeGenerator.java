package app.common.permission;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.Map;

/**
 * 二维码/条码生成工具类
 */
public class QrCodeGenerator {
    /**
     * 生成二维码Bitmap
     *
     * @param content 二维码内容
     * @param format 二维码格式
     * @param width 宽度
     * @param height 高度
     * @param hints 编码提示
     * @return 生成的二维码Bitmap
     */
    public static Bitmap encodeBitmap(String content, BarcodeFormat format, int width, int height,
                                     Map<EncodeHintType, ?> hints) {
        MultiFormatWriter writer = new MultiFormatWriter();
        BitMatrix matrix = null;
        try {
            // If encoding throws, the failure is passed on to the caller with its cause.
            matrix = writer.encode(content, format, width, height, hints);
        } catch (WriterException e) {
            throw new IllegalArgumentException(e);
        }
        // Sizes come from the matrix, which may be bigger than the width and height asked for.
        int w = matrix.getWidth();
        int h = matrix.getHeight();
        int[] data = new int[w * h];

        for (int y = 0; y < h; y++) {
            int offset = y * w;
            for (int x = 0; x < w; x++) {
                // Set bits become black pixels and clear bits white, stored row by row as index y
                // * w + x.
                data[offset + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(data, 0, w, 0, 0, w, h);
        return bitmap;
    }
}
