/*
 * Measures, downsamples, re-encodes, rotates and saves local images, and sizes them for display
 * against the screen. init must run before the sizing methods, because it fills the static screen
 * and reference sizes that fitCompress, formatShowSize and formatSizeToScreen read, and these stay
 * zero until then. fitCompress reads the EXIF rotation and the pixel bounds through
 * getBitmapDegree and getBtimapWidthAndHeight, picks a bounded target, and hands off to compress,
 * which samples by powers of two and writes a JPEG or PNG copy. Separate helpers rewrite remote
 * URLs containing a "jfs" segment into sized variants and detect formats from file headers or
 * extensions.
 */
package jd.jszt.jimtraffic.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import jd.jszt.jimcommonsdk.log.LogProxy;
import jd.jszt.jimcommonsdk.utils.FileManageUtils;
import jd.jszt.jimcommonsdk.utils.FileUtils;

public class ImageUtils {

    /**
     * A quarter of the screen size, set by init; formatShowSize builds thumbnail sides from these.
     */
    public static int sReferenceWidth = 0;
    public static int sReferenceHeight = 0;

    /**
     * Display size in pixels from init; zero until init has run, which makes fitCompress treat
     * almost any image as larger than the screen.
     */
    public static int sScreenWidth = 0;
    public static int sScreenHeight = 0;

    /**
     * Pixel budget of 100 MiB, checked by formatSizeToScreen at 4 bytes per pixel.
     */
    private final static int DEFAULT_MAX_BITMAP_SIZE = 100 * 1024 * 1024;

    /**
     * Baseline bound for fitCompress; images within 1080x1920 are returned uncompressed, and
     * larger screens raise the bound to the screen size.
     */
    private final static int COMMON_WIDTH = 1080;
    private final static int COMMON_HEIGHT = 1920;

    private static String TAG = "ImageUtils";

    /**
     * Doubles the sample size until both halved sides fit, so the result is a power of two and the
     * decoded image may end up well under the limits; e.g. 4000x3000 into 1080x1920 goes
     * 2000x1500, then 1000x750, giving 4.
     */
    private static int calculateSmallerInSampleSize(BitmapFactory.Options options, int maxWidth, int maxHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        while (height > maxHeight || width > maxWidth) {
            inSampleSize *= 2;
            width /= 2;
            height /= 2;
        }
        return inSampleSize;
    }

    public static void compress(String originalFile, String compressFile, int targetWidth, int targetHeight, int quality) {
        Bitmap bitmap = null;

        boolean isPng = false;
        // PNG input keeps an alpha-capable config and PNG output; any other extension is decoded
        // as RGB_565 and written as JPEG.
        Bitmap.Config config = Bitmap.Config.RGB_565;
        Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
        if (originalFile.toLowerCase().endsWith(".png")) {
            isPng = true;
            config = Bitmap.Config.ARGB_8888;
            format = Bitmap.CompressFormat.PNG;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode reads only the bounds into options so the sample size can be chosen
        // before any pixels are allocated.
        options.inJustDecodeBounds = true;
        options.inPreferredConfig = config;
        BitmapFactory.decodeFile(originalFile, options);
        options.inSampleSize = calculateSmallerInSampleSize(options, targetWidth, targetHeight);
        options.inJustDecodeBounds = false;
        bitmap = BitmapFactory.decodeFile(originalFile, options);

        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(compressFile);
            // If the decode failed, bitmap is null and the exception from this call is caught
            // below, leaving the output file empty; fitCompress relies on that length check to
            // fall back to the original.
            bitmap.compress(format, quality, outputStream);
            // Bitmap.compress writes pixels only, so for JPEG the source's EXIF orientation is
            // copied onto the new file to keep it displaying the same way.
            if (!isPng) {
                ExifInterface originalExif = new ExifInterface(originalFile);
                int orientation = originalExif.getAttributeInt(
                        ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

                ExifInterface compressExif = new ExifInterface(compressFile);
                compressExif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
                compressExif.saveAttributes();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The decoded bitmap is recycled after writing; it is never returned to the caller.
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns either the original path or the path of a compressed copy. Example on a 1080x2340
     * screen with a 3000x4000 image: the bound becomes 1080x2340, the taller side is capped to
     * 2340 and the width scaled to 1755, and compress then samples by 2 to 1500x2000.
     */
    public static String fitCompress(String originalPath) {

        int degree = getBitmapDegree(originalPath);
        // For 90 or 270 degrees the stored sides are swapped, so the checks below use the width
        // and height as displayed.
        boolean isRotate = (degree == 90 || degree == 270);

        int[] size = getBtimapWidthAndHeight(originalPath);
        int originWidth = 0, originHeight = 0;
        // A missing file leaves both sides at zero, which never exceeds the screen, so the
        // original path is returned.
        if (size != null) {
            if (isRotate) {
                originWidth = size[1];
                originHeight = size[0];
            } else {
                originWidth = size[0];
                originHeight = size[1];
            }
        }

        if (originWidth > sScreenWidth || originHeight > sScreenHeight) {
            if (originWidth <= COMMON_WIDTH && originHeight <= COMMON_HEIGHT) {
                return originalPath;
            }
            int tailWidth = COMMON_WIDTH;
            int tailHeight = COMMON_HEIGHT;
            if (tailWidth < sScreenWidth) {
                tailWidth = sScreenWidth;
            }
            if (tailHeight < sScreenHeight) {
                tailHeight = sScreenHeight;
            }
            // Only the longer side is capped and the other is scaled to keep the aspect ratio; a
            // square image goes to the height branch.
            if (originWidth > originHeight) {
                if (originWidth > tailWidth) {
                    originHeight = (int) ((originHeight / (float)originWidth) * tailWidth);
                    originWidth = tailWidth;
                }
            } else {
                if (originHeight > tailHeight) {
                    originWidth = (int) ((originWidth / (float)originHeight) * tailHeight);
                    originHeight = tailHeight;
                }
            }

            String extName = FileManageUtils.getExtName(originalPath);
            // The output name comes from the path's hash, so compressing the same path again
            // writes to the same file.
            String baseName = String.valueOf(originalPath.hashCode());

            String imageDirPath = FileUtils.getImageDir();
            FileManageUtils.mkdirs(imageDirPath);
            String compressPath = imageDirPath + baseName + extName;

            // Quality 100; the reduction comes from the sample size rather than from lossy
            // settings.
            compress(originalPath, compressPath, originWidth, originHeight, 100);
            if (new File(compressPath).length() <= 0) {
                return originalPath;
            }
            return compressPath;
        }
        return originalPath;
    }

    /**
     * Must run before the sizing methods; it reads the default display's pixel metrics, so e.g. a
     * 1080x2340 display gives reference sizes of 270x585.
     */
    public static void init(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
                .getMetrics(dm);
        sScreenWidth = dm.widthPixels;
        sScreenHeight = dm.heightPixels;

        sReferenceWidth = sScreenWidth / 4;
        sReferenceHeight = sScreenHeight / 4;
    }

    /**
     * Maps the aspect ratio to a thumbnail size built from the reference sizes, clamping extremes:
     * below 0.4 the box is reference width by twice that, at 2.5 or above twice the reference
     * width by reference width. E.g. with references 270x585, 600x800 (ratio 0.75) gives 438x585
     * and 1.5 gives 405x270.
     */
    public static int[] formatShowSize(int width, int height) {
        float mWidth, mHeight;
        float dis = (float) width / (float) height;
        if (dis < 0.4) {
            mWidth = sReferenceWidth;
            mHeight = mWidth * 2;
        } else if (dis >= 0.4 && dis <= 0.5) {
            mWidth = sReferenceWidth;
            mHeight = mWidth / dis;
        } else if (dis > 0.5 && dis < 1.0f) {
            mHeight = sReferenceHeight;
            mWidth = dis * mHeight;
        } else if (dis >= 1.0f && dis < 2.0f) {
            mHeight = sReferenceWidth;
            mWidth = dis * mHeight;
        } else if (dis >= 2.0f && dis < 2.5) {
            mHeight = sReferenceWidth;
            mWidth = dis * mHeight;
        } else if (dis >= 2.5) {
            mHeight = sReferenceWidth;
            mWidth = mHeight * 2;
        } else {
            mWidth = mHeight = 0;
        }
        return new int[]{(int) mWidth, (int) mHeight};
    }

    /**
     * Same mapping as the int version, applied to the file's bounds after swapping sides for a 90
     * or 270 degree EXIF rotation; a missing file yields 0/0 and so a zero size.
     */
    public static int[] formatShowSize(String path) {
        int degree = getBitmapDegree(path);
        int[] size = getBtimapWidthAndHeight(path);

        int width = 0;
        int height = 0;

        if (size != null) {
            width = size[0];
            height = size[1];
            if (degree == 90 || degree == 270) {
                width = size[1];
                height = size[0];
            }
        }
        float mWidth, mHeight;
        float dis = (float) width / (float) height;
        if (dis < 0.4) {
            mWidth = sReferenceWidth;
            mHeight = mWidth * 2;
        } else if (dis >= 0.4 && dis <= 0.5) {
            mWidth = sReferenceWidth;
            mHeight = mWidth / dis;
        } else if (dis > 0.5 && dis < 1.0f) {
            mHeight = sReferenceHeight;
            mWidth = dis * mHeight;
        } else if (dis >= 1.0f && dis < 2.0f) {
            mHeight = sReferenceWidth;
            mWidth = dis * mHeight;
        } else if (dis >= 2.0f && dis < 2.5) {
            mHeight = sReferenceWidth;
            mWidth = dis * mHeight;
        } else if (dis >= 2.5) {
            mHeight = sReferenceWidth;
            mWidth = mHeight * 2;
        } else {
            mWidth = mHeight = 0;
        }
        return new int[]{(int) mWidth, (int) mHeight};
    }

    /**
     * Fits a size inside the screen scaled by scale, keeping the aspect ratio. E.g. on a 1080x2340
     * screen with scale 1, 2000x3000 gives ratios 1.85 and 1.28, so the width is capped at 1080
     * and the height becomes 1620.
     */
    public static int[] formatSizeToScreen(int width, int height, float scale) {

        int maxWidth = (int) (sScreenWidth * scale);
        int maxHeight = (int) (sScreenHeight * scale);

        int area = maxWidth * maxHeight;
        // Shrinks the box by 10% per pass until its 4-byte-per-pixel size fits the budget; the int
        // multiply truncates each side.
        while (area * 4 > DEFAULT_MAX_BITMAP_SIZE) {
            maxWidth *= 0.9;
            maxHeight *= 0.9;
            area = maxWidth * maxHeight;
        }

        int[] sizeResult = new int[2];
        // Only sizes strictly smaller on both sides pass unchanged; a side equal to the maximum
        // goes through the scaling below.
        if (width < maxWidth && height < maxHeight) {
            sizeResult[0] = width;
            sizeResult[1] = height;
            return sizeResult;
        }
        float dis = (float) width / maxWidth;
        float target = (float) height / maxHeight;
        // The side that exceeds its maximum by the larger factor is pinned, and the other is
        // divided by that same factor.
        if (dis > target) {
            sizeResult[0] = maxWidth;
            sizeResult[1] = (int) (height / dis);
        } else {
            sizeResult[0] = (int) (width / target);
            sizeResult[1] = maxHeight;
        }
        return sizeResult;
    }

    /**
     * Returns 0, 90, 180 or 270; any other orientation tag, a missing file or a read error gives
     * 0.
     */
    public static int getBitmapDegree(String path) {
        int degree = 0;
        try {
            if (FileManageUtils.isFileExist(path)) {
                ExifInterface exifInterface = new ExifInterface(path);
                int orientation = exifInterface.getAttributeInt(
                        ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        degree = 90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        degree = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        degree = 270;
                        break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    /**
     * From KitKat on, the allocation size is reported, which can exceed the pixel bytes when a
     * bitmap's memory is reused.
     */
    public static int getBitmapSize(Bitmap bitmap) {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return bitmap.getAllocationByteCount();
        }
        return bitmap.getByteCount();
    }

    /**
     * Decodes bounds only, so no pixels are allocated; returns null for a missing file, otherwise
     * whatever BitmapFactory left in the out fields, which the callers guard by treating
     * non-positive sides as invalid.
     */
    public static int[] getBtimapWidthAndHeight(String path) {
        if (!FileManageUtils.isFileExist(path)) {
            return null;
        }
        int[] wh = new int[2];
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        wh[0] = options.outWidth;
        wh[1] = options.outHeight;
        return wh;
    }

    /**
     * Classifies a file from its first bytes as "jpg", "bmp" or "png", or null; a short file
     * leaves the unread bytes at zero, and any read failure returns null.
     */
    public static String getImageType(String path) {
        if (!FileManageUtils.isFileExist(path)) {
            return null;
        }
        File file = new File(path);
        byte[] head = new byte[]{
                (byte) 0x89, 0x50, 0x4E, 0x47, 0x0D, 0x0A, 0x1A, 0x0A, 0x00
        };
        byte[] b = new byte[9];

        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            in.read(b, 0, 9);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }

        b[8] = (byte) 0x00;

        // Only three leading bytes can lead to a type; anything else is rejected at once.
        switch (b[0]) {
            case (byte) 0x89:
            case (byte) 0xFF:
            case (byte) 0x42:
                break;
            default:
                return null;
        }

        if (b[0] == (byte) 0xFF) {
            if (b[1] == (byte) 0xD8) {
                return "jpg";
            }
        }

        // Reached with a leading byte of 0xFF or 0x42, since 0x89 is excluded here.
        if (b[0] != (byte) 0x89 && b[1] == (byte) 0x4D) {
            return "bmp";
        }

        // Bytes 1 through 7 are compared with the head table; byte 0 already passed the switch
        // above.
        if (
                (b[1] == head[1])
                        && (b[2] == head[2])
                        && (b[3] == head[3])
                        && (b[4] == head[4])
                        && (b[5] == head[5])
                        && (b[6] == head[6])
                        && (b[7] == head[7])) {
            return "png";
        }
        return null;
    }

    /**
     * Estimates decoded memory at 4 bytes per pixel; e.g. 12000x12000 gives exactly 576000000,
     * which is not greater, so it returns false. Missing files and non-positive bounds also return
     * false.
     */
    public static boolean imageTooLarge(String path) {

        int[] size = getBtimapWidthAndHeight(path);
        int width = 0;
        int height = 0;
        if (size != null) {
            width = size[0];
            height = size[1];
        } else {
            return false;
        }

        if (width <= 0 || height <= 0) {
            return false;
        }

        int memorySize = width * height * 4;
        if (memorySize > 576000000) {
            return true;
        }
        return false;
    }

    /**
     * Judges only the extension, case-insensitively; the content is not read.
     */
    public static boolean isGifImg(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        if (url.toLowerCase().endsWith(".gif")) {
            return true;
        }
        return false;
    }

    /**
     * True only when the text starts with "jfs", in any case.
     */
    private static boolean isTailUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            if (url.toLowerCase().startsWith("jfs")) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Decodes a file into a bitmap, or null on an empty path or any failure. A non-positive limit
     * decodes at full size; otherwise a bounds pass picks a sample size.
     */
    public static Bitmap loadBitmapFromPath(String uri, int maxShortSideLength,
                                            int maxLongSideLength) {
        if (TextUtils.isEmpty(uri)) {
            return null;
        }

        if (maxShortSideLength <= 0 || maxLongSideLength <= 0) {
            InputStream imageStream = null;
            Bitmap bitmap = null;
            try {
                imageStream = new BufferedInputStream(new FileInputStream(uri), 8192);
                bitmap = BitmapFactory.decodeStream(imageStream, null, null);
            } catch (FileNotFoundException e) {
                return null;
            } catch (IOException e) {
                return null;
            } catch (Exception e) {
                return null;
            } finally {
                if (imageStream != null) {
                    try {
                        imageStream.close();
                    } catch (IOException e) {
                    }
                }
            }
            return bitmap;
        } else {
            InputStream imageStream = null;

            try {
                BitmapFactory.Options options = null;
                options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                imageStream = new BufferedInputStream(new FileInputStream(uri), 8192);
                Bitmap bm = BitmapFactory.decodeStream(imageStream, null, options);
                imageStream.close();
                imageStream = null;

                if (options.outWidth > maxShortSideLength
                        || options.outHeight > maxLongSideLength) {
                    // both sides are scaled against the larger of the two limits
                    int longSide = maxLongSideLength > maxShortSideLength ? maxLongSideLength : maxShortSideLength;

                    // Each side is divided by the larger limit and rounded, and the bigger ratio
                    // wins; e.g. 4000x3000 with limits 1080 and 1920 gives round(2.08) and
                    // round(1.56), so 2. A ratio that rounds to 0 is taken by BitmapFactory as no
                    // sampling.
                    int heightRatio = Math.round(options.outHeight / (float) longSide);
                    int widthRatio = Math.round(options.outWidth / (float) longSide);
                    options.inSampleSize = heightRatio <= widthRatio ? widthRatio : heightRatio;

                }

                options.inJustDecodeBounds = false;
                // The first stream was consumed by the bounds pass, so the file is opened again
                // for the real decode.
                imageStream = new BufferedInputStream(new FileInputStream(uri), 8192);
                bm = BitmapFactory.decodeStream(imageStream, null, options);
                return bm;
            } catch (FileNotFoundException e) {
                return null;
            } catch (IOException e) {
                return null;
            } catch (Exception e) {
                return null;
            } finally {
                if (imageStream != null) {
                    try {
                        imageStream.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
    }

    /**
     * Builds the prefix before "jfs", then "s", width, "x", height, "_", then the tail, adding
     * "!q" and the quality unless quality is -1; e.g. 200, 100, 80 give prefix + "s200x100_" +
     * tail + "!q80". A side of 10 or less returns the URL unchanged.
     */
    private static String makeUrl(String originUrl, int width, int height, int quality, String tail) {
        if (width > 10 && height > 10) {
            String head = splitPrefix(originUrl);
            if (quality == -1) {
                originUrl = String.format("%ss%dx%d_%s", head, width, height, tail);
            } else {
                originUrl = String.format("%ss%dx%d_%s!q%d", head, width, height, tail, quality);
            }
        }
        return originUrl;
    }

    /**
     * Keeps the part before the first "jfs" of an http or https URL; other input is returned as
     * given.
     */
    private static String splitPrefix(String image_url) {
        if (!TextUtils.isEmpty(image_url)) {
            String lowerImgUrl = image_url.toLowerCase();
            if (lowerImgUrl.startsWith("http://") || lowerImgUrl.startsWith("https://")) {
                int jfsIdx = lowerImgUrl.indexOf("jfs");
                if (jfsIdx > 0) {
                    image_url = image_url.substring(0, jfsIdx);
                }
            }
        }
        return image_url;
    }

    /**
     * Keeps the part from the first "jfs" onward of an http or https URL; other input is returned
     * as given.
     */
    private static String splitTail(String image_url) {
        if (!TextUtils.isEmpty(image_url)) {
            String lowerImgUrl = image_url.toLowerCase();
            if (lowerImgUrl.startsWith("http://") || lowerImgUrl.startsWith("https://")) {
                int jfsIdx = lowerImgUrl.indexOf("jfs");
                if (jfsIdx > 0) {
                    image_url = image_url.substring(jfsIdx, image_url.length());
                }
            }
        }
        return image_url;
    }

    /**
     * Rewrites the URL only when the tail found by splitTail starts with "jfs"; otherwise it
     * returns the input as given.
     */
    public static String splitUrl(String imgUrl, int width, int height, int quality) {
        if (!TextUtils.isEmpty(imgUrl)) {
            String sub = splitTail(imgUrl);
            if (isTailUrl(sub)) {
                imgUrl = makeUrl(imgUrl, width, height, quality, sub);
            }
        }
        return imgUrl;
    }

    /**
     * True when the file is under 50 KiB, or when both sides are smaller than the given screen
     * size; a non-positive size skips the file-size test.
     */
    public static boolean canOrigin(int size, int width, int height, int screenWidth, int screenHeight) {
        if (size <= 0) {
            if (width < screenWidth && height < screenHeight) {
                return true;
            }
        } else {
            if (size < 1024 * 50) {
                return true;
            } else if (width < screenWidth && height < screenHeight) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns a new rotated bitmap with filtering on; on OutOfMemoryError the original is returned
     * unrotated, and the source is not recycled here in either case.
     */
    private static Bitmap rotateBitmap(int degree, Bitmap bitmap) {
        Matrix m = new Matrix();
        m.postRotate(degree);
        try {
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap
                    .getWidth(), bitmap.getHeight(), m, true);
            return bitmap;
        } catch (OutOfMemoryError ex) {
            LogProxy.e(TAG, "---rotate oom----");
        }

        return bitmap;
    }

    /**
     * Returns true only when the copy completes; any exception returns false and may leave a
     * partly written file at path.
     */
    public static boolean saveGifFile(String path, InputStream is) {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(path);
            int len = 0;
            // The whole stream is copied to the file. Both streams are closed when the copy ends.
            byte[] buf = new byte[1444];
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
            }
            is.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }
        return false;
    }

    /**
     * Writes JPEG at quality 100 and returns true on success; null arguments return false, and an
     * IOException deletes the partial file.
     */
    public static boolean saveJPEGBitmap(File dstFile, Bitmap originBmp) {
        boolean rst = false;

        if (dstFile != null && originBmp != null) {
            BufferedOutputStream bos = null;
            try {
                bos = new BufferedOutputStream(
                        new FileOutputStream(dstFile));
                originBmp.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                bos.flush();
                bos.close();
                rst = true;
            } catch (IOException e) {
                if (dstFile.exists()) {
                    dstFile.delete();
                }
            } finally {
                if (bos != null) {
                    try {
                        bos.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
        return rst;
    }

    /**
     * Rotates only when the image's orientation differs from the screen's: a portrait image on a
     * landscape screen, or a landscape image on a portrait screen. E.g. a 4000x3000 bitmap on a
     * 1080x2340 screen is rotated.
     */
    public static Bitmap processRotateBitmap(Bitmap originBmp, int orientation, int screenWidth, int screenHeight) {
        if (originBmp == null) {
            return null;
        }
        boolean isLandscape = false;

        if (screenWidth > screenHeight) {
            isLandscape = true;
        } else {
            isLandscape = false;
        }

        boolean isImgLandscape = false;

        int imgWidth = originBmp.getWidth();
        int imgHeight = originBmp.getHeight();

        if (imgWidth > imgHeight) {
            isImgLandscape = true;
        } else {
            isImgLandscape = false;
        }

        // a square screen or a square image never triggers a rotation
        boolean needRotate = isLandscape
                ? imgWidth < imgHeight
                : (screenWidth < screenHeight && isImgLandscape);

        if (needRotate) {
            // The orientation argument is used directly as the rotation angle in degrees.
            originBmp = rotateBitmap(orientation, originBmp);
        }

        return originBmp;
    }
}
