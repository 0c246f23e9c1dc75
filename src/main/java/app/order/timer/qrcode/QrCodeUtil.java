/*
 * Turns a string into a QR code Bitmap with ZXing. Optional hints for charset, error correction
 * and margin feed QRCodeWriter, and the resulting bit matrix is painted pixel by pixel into an
 * ARGB_8888 bitmap in two chosen colours. createDefaultQrBitmap fixes those options, and addLogo
 * can then stamp a centred logo onto a copy of the result.
 */
package app.order.timer.qrcode;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

public class QrCodeUtil {

    public static Bitmap createQrBitmap(String content, int width, int height,
                                        String character_set, String error_correction, String margin,
                                        int color_black, int color_white) {
        // 字符串内容判空
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        // 宽和高>=0
        if (width < 0 || height < 0) {
            return null;
        }
        try {
            /** 1.设置二维码相关配置 */
            Hashtable<EncodeHintType, String> hst = new Hashtable<>();
            //设置字符集编码
            if (!TextUtils.isEmpty(character_set)) {
                hst.put(EncodeHintType.CHARACTER_SET, character_set);
            }
            //设置错误修正等级
            if (!TextUtils.isEmpty(error_correction)) {
                hst.put(EncodeHintType.ERROR_CORRECTION, error_correction);
            }
            //设置空白边距的宽度
            if (!TextUtils.isEmpty(margin)) {
                hst.put(EncodeHintType.MARGIN, margin); //default is 4
            }

            /** 2.将配置参数传入到QRCodeWriter的encode方法生成BitMatrix(位矩阵)对象 */
            QRCodeWriter writer = new QRCodeWriter();
            // Only WriterException is caught below; any other exception thrown while encoding or
            // building the bitmap reaches the caller.
            BitMatrix matrix = writer.encode(content, BarcodeFormat.QR_CODE, width, height, hst);

            /** 3.创建像素数组,并根据BitMatrix(位矩阵)对象为数组元素赋颜色值 */
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    //判断是否为黑块,true为黑块，false为白块
                    boolean isBlack = matrix.get(x, y);
                    int color;
                    if (isBlack) {
                        color = color_black;//黑色色块像素设置
                    } else {
                        color = color_white;// 白色色块像素设置
                    }
                    // The array is row-major with stride width: for width 200, the module at x=5,
                    // y=2 lands at index 2*200+5 = 405.
                    pixels[y * width + x] = color;
                }
            }

            /** 4.创建Bitmap对象,根据像素数组设置Bitmap每个像素点的颜色值 */
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // Offset 0 and stride width match the layout used to fill the array.
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 生成二维码
     *
     * @param content 字符串内容
     * @param width   二维码宽度
     * @param height  二维码高度
     * @return 二维码对象
     */
    public static Bitmap createDefaultQrBitmap(String content, int width, int height) {
        // Uses UTF-8 text, error level H, no blank margin, and opaque black on opaque white.
        return createQrBitmap(content, width, height, "UTF-8", "H", "0", 0xff000000, 0xffffffff);
    }

    /** Draws the logo over the centre of the code, at a fifth of its width; a null code or logo returns the code as it is. */
    public static Bitmap addLogo(Bitmap qr, Bitmap logo) {
        if (qr == null || logo == null || logo.getWidth() == 0 || logo.getHeight() == 0) {
            return qr;
        }
        // Draws on a mutable copy, so the caller's bitmap is left unchanged; a zero-sized logo
        // also returns the original.
        Bitmap out = qr.copy(Bitmap.Config.ARGB_8888, true);
        int w = out.getWidth() / 5;
        // Keeps the logo's aspect ratio with integer division: a code 500 wide and a logo 100×50
        // give w=100 and h=50, then left=200 and, for height 500, top=225.
        int h = w * logo.getHeight() / logo.getWidth();
        int left = (out.getWidth() - w) / 2, top = (out.getHeight() - h) / 2;
        // A null source rect draws the whole logo, scaled into the destination rect.
        new android.graphics.Canvas(out).drawBitmap(logo, null, new android.graphics.Rect(left, top, left + w, top + h), null);
        return out;
    }
}
