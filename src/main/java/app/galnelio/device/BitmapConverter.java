/*
 * Converts an Android Bitmap into raw bytes, either one bit per pixel or three bytes per pixel.
 * Each method reads all pixels with one getPixels call into a row-major int array whose stride
 * equals the width, then walks that array in order. The shared instance holds no state.
 */
package app.galnelio.device;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.jetbrains.annotations.NotNull;

public final class BitmapConverter {

    public static final BitmapConverter instance = new BitmapConverter();

    /**
     * Packs the bitmap into one bit per pixel, eight pixels per byte with the leftmost
     * pixel in the highest bit; a bit is set only for pure white pixels.
     */
    @NotNull
    public final byte[] toMonochromeBytes(@NotNull Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Rows are padded to whole bytes: a width of 10 gives (10 + 7) / 8 = 2 bytes, and the last
        // six bits of each row stay zero.
        int bytesPerRow = (width + 7) / 8;
        byte[] bytes = new byte[height * bytesPerRow];
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int y = 0;
        while (y < height) {
            int nextY = y + 1;
            int x = 0;
            while (x < width) {
                int nextX = x + 1;
                int pixel = pixels[(y * width) + x];
                int red = Color.red(pixel);
                int green = Color.green(pixel);
                int blue = Color.blue(pixel);
                // Alpha is ignored, and a pixel counts as white only if all three channels are
                // exactly 255, so a near-white channel of 254 leaves the bit zero.
                if (red == 255 && green == 255 && blue == 255) {
                    int index = (y * bytesPerRow) + (x / 8);
                    // For x = 10 the bit goes into byte 1 of the row with mask 1 << (7 - 2) =
                    // 0x20.
                    bytes[index] = (byte) (bytes[index] | (1 << (7 - (x % 8))));
                }
                x = nextX;
            }
            y = nextY;
        }
        return bytes;
    }

    /**
     * Writes three bytes per pixel in red, green, blue order.
     */
    @NotNull
    public final byte[] toRgbBytes(@NotNull Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        byte[] bytes = new byte[pixels.length * 3];
        int count = pixels.length;
        int pixelIndex = 0;
        int byteIndex = 0;
        while (pixelIndex < count) {
            int pixel = pixels[pixelIndex];
            pixelIndex++;
            int greenIndex = byteIndex + 1;
            // Alpha is dropped, and channel values above 127 become negative as signed bytes, so
            // 200 is stored as -56.
            bytes[byteIndex] = (byte) Color.red(pixel);
            int blueIndex = greenIndex + 1;
            bytes[greenIndex] = (byte) Color.green(pixel);
            bytes[blueIndex] = (byte) Color.blue(pixel);
            byteIndex = blueIndex + 1;
        }
        return bytes;
    }
}
