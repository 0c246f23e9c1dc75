package com.velvafen.mobile.library.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Picture;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.WebView;
import android.widget.ImageView;

import com.pelbeza.commons.tools.DevUtil;

import app.util3.IoUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

@SuppressWarnings("deprecation")
public class ImageUtil {

    public static final int MAX_SIZE = 800;


    /**
     * Decodes the file at path so that its longer side lands near maxSize, or returns null when
     * the file cannot be read or its bounds are zero. The stream is opened twice because the first
     * decode only reads the header.
     */
    public static Bitmap getBitmapTransform(String path, int maxSize) {
        Bitmap btp = null;
        // 手动转换图片，先获取图片编码
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeStream allocates no pixels and only fills outWidth
        // and outHeight, so a large photo costs no memory here.
        options.inJustDecodeBounds = true;
        BufferedInputStream bis = null;
        try {
            bis = new BufferedInputStream(new FileInputStream(path));
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        }

        BitmapFactory.decodeStream(bis, null, options);
        IoUtil.close(bis);
        DevUtil.d("zqt", "1-" + options.outWidth + "-" + options.outHeight);
        // 判断图片获取是否成功
        if (options.outWidth == 0 || options.outHeight == 0) {
            return null;
        }
        // This must be cleared before the second decode, or that decode would again return no
        // bitmap.
        options.inJustDecodeBounds = false;
        options.inSampleSize = calculateSampleSize(options.outWidth,
                options.outHeight, maxSize, maxSize);
        // The first stream has already been consumed by the bounds pass, so a fresh stream is
        // opened from the start of the file.
        try {
            bis = new BufferedInputStream(new FileInputStream(path));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        btp = BitmapFactory.decodeStream(bis, null, options);
        IoUtil.close(bis);

        return btp;
    }

    /**
     * Returns the integer downscale factor taken along the side that limits the fit. For example,
     * 4000x3000 into 800x800 compares 1.33 with 1.0 and uses the width, giving 4000/800 = 5. The
     * result is 0 when the image is smaller than the request, and the decoder treats that like 1.
     */
    public static int calculateSampleSize(int width, int height, int reqWidth,
            int reqHeight) {
        float wh = (float) width / height;
        float rh = (float) reqWidth / reqHeight;
        if (wh > rh) {
            return width / reqWidth;
        } else {
            return height / reqHeight;
        }
    }

    /**
     * size is raised to 800 unless it is already above MAX_SIZE, so the longest side is never
     * capped below 800. When the file cannot be decoded, the intent's "data" extra is used as a
     * fallback.
     */
    public static Bitmap getBitmapFromCamera(Context context,
            String path, Intent intent, int size) {
        if (size > MAX_SIZE)
            ;
        else
            size = 800;
        Bitmap bitmap = getBitmapTransform(path, size);
        if ((bitmap == null) && (intent.getExtras() != null))
            bitmap = (Bitmap) intent.getExtras().get("data");
        if (bitmap == null)
            return null;

        return getPerfectBitmap(bitmap,size);
    }

    /**
     * Same as getBitmapFromCamera, but the result is scaled to half of its own longest side
     * instead of to a fixed size.
     */
    public static Bitmap getHalfBitmapFromCamera(Context context,
            String path, Intent intent) {
        Bitmap bitmap = getBitmapTransform(path, 800);
        if ((bitmap == null) && (intent.getExtras() != null))
            bitmap = (Bitmap) intent.getExtras().get("data");
        if (bitmap == null)
            return null;

        return getHalfPerfectBitmap(bitmap);
    }

    /**
     * Scales bitmap down so its longest side equals size while keeping the aspect ratio. For
     * example, 1600x1200 with size 800 gives x = 2 and a result of 800x600. The input is recycled
     * when a new bitmap replaces it, so callers must not use it afterwards. A bitmap that already
     * fits is returned as it is.
     */
    static Bitmap getPerfectBitmap(Bitmap bitmap, int size) {
        int maxSize = size;
        DevUtil.d("zqt",
                "2-" + bitmap.getWidth() + "-" + bitmap.getHeight());
        // //判断图片是否过大
        if ((bitmap.getWidth() > maxSize) || (bitmap.getHeight() > maxSize)) {
            Bitmap bitmapNew = null;
            // 调整图片大小，使最长边等于maxSize
            if (bitmap.getWidth() >= bitmap.getHeight()) {
                float x = (float) bitmap.getWidth() / (float) maxSize;
                bitmapNew = ThumbnailUtils.extractThumbnail(bitmap, maxSize,
                        (int) ((float) bitmap.getHeight() / x));
            } else {
                float x = (float) bitmap.getHeight() / (float) maxSize;
                bitmapNew = ThumbnailUtils.extractThumbnail(bitmap,
                        (int) ((float) bitmap.getWidth() / x), maxSize);
            }
            // The source is recycled only after extractThumbnail has copied its pixels.
            if ((bitmap != null) && (!bitmap.isRecycled())) {
                bitmap.recycle();
            }
            bitmap = bitmapNew;
        }
        DevUtil.d("zqt",
                "3-" + bitmap.getWidth() + "-" + bitmap.getHeight());

        return bitmap;
    }

    /**
     * The limit is half of the longest side, so the size check below always passes for any bitmap
     * of at least 2 px. For example, 1600x1200 gives maxSize 800 and a result of 800x600. The
     * input is recycled.
     */
    static Bitmap getHalfPerfectBitmap(Bitmap bitmap) {
        int maxSize;
        DevUtil.d("zqt",
                "2-" + bitmap.getWidth() + "-" + bitmap.getHeight());
        //计算图片缩放最大边长
        if (bitmap.getWidth() >= bitmap.getHeight()) {
            maxSize = bitmap.getWidth() / 2;
        } else {
            maxSize = bitmap.getHeight() / 2;
        }
        // //判断图片是否过大
        if ((bitmap.getWidth() > maxSize) || (bitmap.getHeight() > maxSize)) {
            Bitmap bitmapNew = null;
            // 调整图片大小，使最长边等于maxSize
            if (bitmap.getWidth() >= bitmap.getHeight()) {
                float x = (float) bitmap.getWidth() / (float) maxSize;
                bitmapNew = ThumbnailUtils.extractThumbnail(bitmap, maxSize,
                        (int) ((float) bitmap.getHeight() / x));
            } else {
                float x = (float) bitmap.getHeight() / (float) maxSize;
                bitmapNew = ThumbnailUtils.extractThumbnail(bitmap,
                        (int) ((float) bitmap.getWidth() / x), maxSize);
            }
            if ((bitmap != null) && (!bitmap.isRecycled())) {
                bitmap.recycle();
            }
            bitmap = bitmapNew;
        }
        DevUtil.d("zqt",
                "3-" + bitmap.getWidth() + "-" + bitmap.getHeight());

        return bitmap;
    }

    /**
     * The file-path decode is tried first. The MediaStore full decode runs only when that returns
     * null, because the full decode loads the image at full resolution before scaling.
     */
    public static Bitmap getBitmapFromAlbum(Context context,
            Intent intent, int size) {
        if (size > MAX_SIZE)
            ;
        else
            size = 800;
        int maxSize = size;
        Bitmap bitmap = null;
        bitmap = getBitmapFromAlbumByFilePath(context, intent, size);
        if(bitmap == null){
        	   try {
                   // A null intent data makes this throw or return null. getPerfectBitmap would
                   // then fail on a null bitmap, and that failure is not caught here.
                   bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(),
                           intent.getData());
                   bitmap = getPerfectBitmap(bitmap, maxSize);
               } catch (FileNotFoundException e) {
                   e.printStackTrace();
               } catch (IOException e) {
                   e.printStackTrace();
               }
               if (bitmap != null) {
                   DevUtil.d("zqt", bitmap.getWidth() + "-1-" + bitmap.getHeight());
               }
        }
        return bitmap;
    }

    /**
     * The file path is decoded at MAX_SIZE and returned without halving. Only the MediaStore
     * fallback is halved.
     */
    public static Bitmap getHalfBitmapFromAlbum(Context context,
            Intent intent) {
        Bitmap bitmap = null;
        bitmap = getBitmapFromAlbumByFilePath(context, intent);
        if (bitmap == null) {
            try {
                bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(),
                        intent.getData());
                bitmap = getHalfPerfectBitmap(bitmap);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (bitmap != null) {
                DevUtil.d("zqt", bitmap.getWidth() + "-1-" + bitmap.getHeight());
            }
        }

        return bitmap;
    }

    /**
     * Returns the ORIENTATION column for imageUri, or 0 when there is no row or the query fails.
     */
    public static int getImageOrientation(Context context, Uri imageUri) {
        final String[] orientationColumn = {android.provider.MediaStore.Images.Media.ORIENTATION};
        int mOrientation = 0;
        Cursor cur = null;
        try {
            cur = context.getContentResolver().query(imageUri, orientationColumn, null, null, null);
            if (cur != null && cur.moveToFirst() != false) {

                mOrientation = cur.getInt(0);
            }
        } catch (Exception e) {
            mOrientation = 0;
        } finally {
            if (cur != null)
                cur.close();
        }
        return mOrientation;
    }

    public static Bitmap getBitmapFromAlbumByFilePath(Context context,
            Intent intent) {
        return getBitmapFromAlbumByFilePath(context, intent, MAX_SIZE);
    }

    /**
     * Resolves the album intent's URI to a file path through the DATA column and decodes it with a
     * maxSize cap. It returns null when there is no URI, no row, or no path.
     */
    public static Bitmap getBitmapFromAlbumByFilePath(Context context,
            Intent intent, int size) {
        int maxSize = size;
        Bitmap btp = null;
        Uri uri = intent.getData();
        ContentResolver resolver = context.getContentResolver();
        String column = MediaStore.Images.ImageColumns.DATA;
        if ((resolver == null) || (uri == null))
            return null;

        @SuppressWarnings("deprecation")
        Cursor curson = resolver.query(uri, null, null, null, null);
        if ((curson != null) && (curson.getCount() > 0)) {
            curson.moveToFirst();
            int columnIndex = curson.getColumnIndex(column);
            // Some document-provider URIs have no DATA column. Their DOCUMENT_ID value of the form
            // "image:<id>" is mapped onto the media-store URI for that id and queried again.
            if (columnIndex < 0) {
                // 没有文件路径时，通过document_id重新查询媒体库
                String idStr = "" + curson.getString(curson.getColumnIndex(MediaStore.Images.ImageColumns.DOCUMENT_ID));
                curson.close();
                if (idStr.contains("image:")) {
                    uri = Uri.parse("content://media/external/images/media/" + idStr.substring("image:".length()));
                    resolver = context.getContentResolver();
                    if ((resolver == null) || (uri == null))
                        return null;

                    @SuppressWarnings("deprecation")
                    Cursor curson2 = resolver.query(uri, null, null, null, null);
                    if ((curson2 == null) || (curson2.getCount() <= 0)) {
                        if (curson2 != null)
                            curson2.close();
                        return null;
                    }

                    curson2.moveToFirst();
                    columnIndex = curson2.getColumnIndex(column);
                    if (columnIndex < 0) {
                        DevUtil.d("zqt", "column=" + columnIndex);
                        curson2.close();
                        return null;
                    }
                    curson = curson2;
                } else {
                    return null;
                }
            }
            String path = curson.getString(columnIndex);

            btp = getBitmapTransform(path, maxSize);
            if (btp != null) {
                btp = getPerfectBitmap(btp,maxSize);
            }
        }
        if (curson != null)
            curson.close();
        return btp;
    }

    /**
     * Reads the whole resource into memory, then decodes it at a quarter of its width and height.
     * It returns null on an empty url, an I/O error, or data that cannot be decoded.
     */
    public static Bitmap GetLocalOrNetBitmap(String url) {
        Bitmap bitmap = null;
        InputStream in = null;
        BufferedOutputStream out = null;
        if (!TextUtils.isEmpty(url)) {
            try {
                in = new BufferedInputStream(new URL(url).openStream(), 512);
                final ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
                out = new BufferedOutputStream(dataStream, 512);
                copy(in, out);
                out.flush();
                final byte[] data = dataStream.toByteArray();
                BitmapFactory.Options options = new BitmapFactory.Options();
                // A sample size of 4 cuts each side by 4, so the decode uses about 1/16 of the
                // full pixel memory.
                options.inSampleSize = 4;

                bitmap = BitmapFactory.decodeByteArray(data, 0, data.length,
                        options);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                IoUtil.close(in);
            }
        }
        return bitmap;
    }

    private static void copy(InputStream in, OutputStream out)
            throws IOException {
        byte[] b = new byte[512];
        int read;
        while ((read = in.read(b)) != -1) {
            out.write(b, 0, read);
        }
    }

    public static String bitmap2Base64String(Bitmap bt) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument 0 has no effect on the output.
        bt.compress(Bitmap.CompressFormat.PNG, 0, stream);
        byte[] bytes = stream.toByteArray();
        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }

    public static Bitmap rotate(Bitmap bitmap, int degree) {
        Matrix matrix = new Matrix();
        matrix.setRotate(degree);
        // A new bitmap is always returned and the input is left unrecycled. Degrees outside
        // multiples of 90 enlarge the bounds to fit the rotated corners.
        Bitmap rotaBitmap = Bitmap.createBitmap(bitmap, 0, 0,bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        return rotaBitmap;
    }

    /**
     * Recycles the bitmap shown in imageView. The view still holds that drawable, so it must not
     * be drawn again until a new image is set.
     */
    public static void releaseImageViewResouce(ImageView imageView) {
        if (imageView == null)
            return;
        Drawable drawable = imageView.getDrawable();
        if (drawable != null && drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            Bitmap bitmap = bitmapDrawable.getBitmap();
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        System.gc();
    }

    /**
     * 截取WebView的内容
     **/
    public static Bitmap captureWebView(WebView webView) {
        Picture snapShot = webView.capturePicture();

        Bitmap bmp = Bitmap.createBitmap(snapShot.getWidth(),
                snapShot.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        snapShot.draw(canvas);
        return bmp;
    }

    /**
     * 将图片按比例缩放
     */
    public static Bitmap zoomBitmap(Bitmap bitmap, float scale) {
        int height = bitmap.getHeight();
        int width = bitmap.getWidth();
 
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        Bitmap zoomedBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height,
                matrix, true);
        return zoomedBitmap;
    }

    /************************************************************************
     获取一个圆角的gradientdrable对象
     strokeWidth 描边宽度
     cornr 圆角半径
     strokeColor 描边颜色
     color drawable颜色
     *************************************************************************/
    public static Drawable getShapDrawble(int strokeWidth, int cornr, 
            int strokeColor,int color ) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(cornr);
        drawable.setStroke(strokeWidth, strokeColor);
        return drawable;
    }

}
