/*
 * Renders text onto photos and saves bitmaps to files. Each draw method decodes the file, turns
 * the picture upright using its EXIF orientation through getExifMatrix, makes a mutable copy, and
 * draws StaticLayout text on a Canvas; it returns null when input is missing or drawing fails. The
 * two list-based methods size the text from the image width and stack the lines upward from a
 * bottom margin, one left-aligned and one right-aligned. saveBitmap recreates the target file with
 * ensureFile and ensureDirectory before compressing into it.
 */
package com.velvafen.mobile.delivery.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.velvafen.basic.module.applog.v3.AppLogSender;

import app.util3.AppContextHolder;
import app.util3.CollectionUtils;
import app.util3.DisplayUtils;
import app.util3.EventParams;

import androidx.exifinterface.media.ExifInterface;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;

/**
 * 水印类
 */

public class WaterMarkUtil {

    /**
     * 绘制文字水印
     *
     * @param filePath          原始文件路径
     * @param color             字体颜色
     * @param paddingLeftDp     左边距 dp
     * @param paddingBottomDp   距离底边距 dp
     * @param textList          文字列表
     */
    public static Bitmap drawWatermark(File filePath, int color, Float paddingLeftDp, Float paddingBottomDp, List<String> textList) {
        // A divider of 20 makes the text one twentieth of the image width, so a 1080 px wide photo
        // gets 54 px text.
        int textRatio = 20; // 字号为图片宽度的20分之一
        return drawTextWatermark(filePath, textRatio, color, paddingLeftDp, paddingBottomDp, textList);
    }

    /**
     * Works like drawTextWatermark, but right-aligns each line in a box inset by paddingLeftDp on
     * both sides, and on failure writes a reason under "errorMsg" into errorCollector, if one is
     * given, instead of logging an event.
     */
    public static Bitmap drawRightAlignedWatermark(File filePath, float fontSizeDivider, int color, Float paddingLeftDp, Float paddingBottomDp,
                                                   List<String> textList, HashMap<String,Object> errorCollector) {
        // A null file or an empty list returns null before any decoding.
        if (null == filePath || CollectionUtils.isEmpty(textList)) {
            if (null != errorCollector) {
                errorCollector.put("errorMsg","原始数据为空");
            }
            return null;
        }
        Bitmap originBitmap = decodeBitmap(filePath.getAbsoluteFile());
        if (isEmptyBitmap(originBitmap)) {
            if (null != errorCollector) {
                errorCollector.put("errorMsg","原始图片文件生成Bitmap失败");
            }
            return null;
        }
        try {
            // 图片旋转修复
            ExifInterface exif = new ExifInterface(filePath.getAbsoluteFile());
            // Orientation 1, which is also the default when the tag is absent, means upright and
            // skips the extra bitmap.
            int exifOrientation = exif.getAttributeInt("Orientation", 1);
            if (exifOrientation != 1) {
                originBitmap = Bitmap.createBitmap(originBitmap, 0, 0, originBitmap.getWidth(), originBitmap.getHeight(), getExifMatrix(exifOrientation), true);
            }
            // 初始化画笔
            int bottomPadding = originBitmap.getHeight() - DisplayUtils.dp2px(AppContextHolder.getContext(), paddingBottomDp); // 底部基线位置
            int leftPadding = DisplayUtils.dp2px(AppContextHolder.getContext(), paddingLeftDp); // 文字距左距离
            int textLineSpace = DisplayUtils.dp2px(AppContextHolder.getContext(), 4.0F); // 行间距

            // Decoded bitmaps are not mutable, so drawing needs a mutable copy; the paddings above
            // are computed after rotation, so they use the upright size.
            Bitmap drawBitmap = originBitmap.copy(originBitmap.getConfig(), true);
            Canvas canvasBitmap = new Canvas(drawBitmap);
            TextPaint textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
            textPaint.setStyle(Paint.Style.FILL);
            // Text size scales with the image width, so the watermark keeps the same proportion at
            // any resolution.
            textPaint.setTextSize((float) drawBitmap.getWidth() / fontSizeDivider);
            textPaint.setColor(color);
            textPaint.setShadowLayer(2, 2, 2, Color.BLACK);
            int lineHeight = 0;
            for (String text : textList) {
                // 文字排版
                StaticLayout myStaticLayout = new StaticLayout(
                        text,
                        textPaint,
                        originBitmap.getWidth() - leftPadding - leftPadding,
                        Layout.Alignment.ALIGN_OPPOSITE,
                        1.0F,
                        0, false);
                // 去绘画
                canvasBitmap.save();
                // The offset grows before each draw, so the first string sits lowest and later
                // ones stack above it; with bottomPadding 970, a 50 px layout and 12 px spacing,
                // the first line's top is at 908 and its bottom at 958.
                lineHeight += myStaticLayout.getHeight() + textLineSpace;
                canvasBitmap.translate(leftPadding, bottomPadding - lineHeight);
                myStaticLayout.draw(canvasBitmap);
                canvasBitmap.restore();
            }
            return drawBitmap;
        } catch (Exception e) {
            e.printStackTrace();
            // The exception message goes under the same "errorMsg" key as the early failures, so
            // callers read a single key.
            if (null != errorCollector) {
                errorCollector.put("errorMsg",e.getMessage());
            }
            return null;
        }
    }

    /**
     * 绘制文字水印
     *
     * @param filePath          原始文件路径
     * @param fontSizeDivider   字号比
     * @param color             字体颜色
     * @param paddingLeftDp     左边距 dp
     * @param paddingBottomDp   距离底边距 dp
     * @param textList          文字列表
     */
    public static Bitmap drawTextWatermark(File filePath, float fontSizeDivider, int color, Float paddingLeftDp, Float paddingBottomDp, List<String> textList) {
        // Same early exits as the right-aligned version, but without an error map.
        if (null == filePath || CollectionUtils.isEmpty(textList)) {
            return null;
        }
        Bitmap originBitmap = decodeBitmap(filePath.getAbsoluteFile());
        if (isEmptyBitmap(originBitmap)) {
            return null;
        }
        try {
            // 图片旋转修复
            ExifInterface exif = new ExifInterface(filePath.getAbsoluteFile());
            int exifOrientation = exif.getAttributeInt("Orientation", 1);
            if (exifOrientation != 1) {
                originBitmap = Bitmap.createBitmap(originBitmap, 0, 0, originBitmap.getWidth(), originBitmap.getHeight(), getExifMatrix(exifOrientation), true);
            }
            // 初始化画笔
            int bottomPadding = originBitmap.getHeight() - DisplayUtils.dp2px(AppContextHolder.getContext(), paddingBottomDp); // 底部基线位置
            int leftPadding = DisplayUtils.dp2px(AppContextHolder.getContext(), paddingLeftDp); // 文字距左距离
            int textLineSpace = DisplayUtils.dp2px(AppContextHolder.getContext(), 4.0F); // 行间距
            Bitmap drawBitmap = originBitmap.copy(originBitmap.getConfig(), true);
            Canvas canvasBitmap = new Canvas(drawBitmap);
            TextPaint textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
            textPaint.setStyle(Paint.Style.FILL);
            // drawWatermark passes 20 here; a larger divider gives smaller text.
            textPaint.setTextSize((float) drawBitmap.getWidth() / fontSizeDivider);
            textPaint.setColor(color);
            textPaint.setShadowLayer(2, 2, 2, Color.BLACK);
            int lineHeight = 0;
            for (String text : textList) {
                // 文字排版
                StaticLayout myStaticLayout = new StaticLayout(
                        text,
                        textPaint,
                        originBitmap.getWidth() - leftPadding,
                        Layout.Alignment.ALIGN_NORMAL,
                        1.0F,
                        0, false);
                // 去绘画
                canvasBitmap.save();
                // Lines stack upward in list order, each separated by 4 dp.
                lineHeight += myStaticLayout.getHeight() + textLineSpace;
                canvasBitmap.translate(leftPadding, bottomPadding - lineHeight);
                myStaticLayout.draw(canvasBitmap);
                canvasBitmap.restore();
            }
            return drawBitmap;
        } catch (Throwable t) {
            t.printStackTrace();
            // 打点
            AppLogSender.sendLogNew(
                    1106488,
                    EventParams.of("errorMsg", t.getMessage()).getParams());
        }
        // Reached only after a Throwable, which includes out-of-memory errors from the bitmap
        // copies.
        return null;
    }

    /**
     * 绘制两行文字水印
     *
     * @param filePath  原始文件路径
     * @param lineTitle 第一行
     * @param lineBody  第二行
     * @return  水印
     */
    public static Bitmap drawTwoLineWatermark(File filePath, String lineTitle, String lineBody, int color) {
        // Only lineBody is checked here; an exception raised while laying out the title is caught
        // below, so the method returns null.
        if (null == filePath || null == lineBody) {
            return null;
        }
        Bitmap originBitmap = decodeBitmap(filePath.getAbsoluteFile());
        if (isEmptyBitmap(originBitmap)) {
            return null;
        }
        try {
            // 图片旋转修复
            ExifInterface exif = new ExifInterface(filePath.getAbsoluteFile());
            int exifOrientation = exif.getAttributeInt("Orientation", 1);
            if (exifOrientation != 1) {
                originBitmap = Bitmap.createBitmap(originBitmap, 0, 0, originBitmap.getWidth(), originBitmap.getHeight(), getExifMatrix(exifOrientation), true);
            }
            // 初始化笔墨
            Bitmap bitmap = originBitmap.copy(originBitmap.getConfig(), true);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            Canvas canvas = new Canvas(bitmap);
            paint.setColor(color);
            Rect textBound = new Rect();
            TextPaint txtPaint = new TextPaint();
            // Sizes scale with the image width: at 1200 px the margin is 60 px, the title 40 px
            // and the body 30 px.
            txtPaint.setTextSize((float) originBitmap.getWidth() / 30);
            txtPaint.setColor(color);

            int pandingLeft = originBitmap.getWidth() / 20;
            StaticLayout myStaticLayout = new StaticLayout(lineTitle,
                    txtPaint,
                    originBitmap.getWidth() - pandingLeft,
                    Layout.Alignment.ALIGN_NORMAL,
                    1.0F,
                    0, false
            );
            canvas.save();
            canvas.translate(pandingLeft, pandingLeft);
            myStaticLayout.draw(canvas);
            canvas.restore();

            // The body baseline goes below the title layout by one more title-glyph height, so
            // body text does not overlap the title.
            txtPaint.getTextBounds(lineTitle, 0, lineTitle.length(), textBound);
            paint.setTextSize((float) originBitmap.getWidth() / 40);
            canvas.drawText(lineBody, pandingLeft, pandingLeft + myStaticLayout.getHeight() + textBound.height(), paint);

            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 确保文件存在（已存在则删除后重建）
     */
    public static boolean ensureFile(final File f) {
        // Deletes an existing file and creates a new empty one, so any old content is discarded.
        if (f == null) {
            return false;
        }

        if (f.exists()) {
            if (!f.delete()) {
                return false;
            }
        }

        // A path with no parent, such as a bare file name, gives a null parent, so this returns
        // false.
        if (!ensureDirectory(f.getParentFile())) {
            return false;
        }
        try {
            // Returns false if the file could not be created as well as when it throws.
            return f.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 确保目录，不存在就创建
     */
    public static boolean ensureDirectory(final File fd) {
        // An existing path counts only if it is a directory; otherwise mkdirs creates any missing
        // parents.
        return fd != null && (fd.exists() ? fd.isDirectory() : fd.mkdirs());
    }

    /**
     * 矩阵处理，翻转，镜像
     *
     * @param exifOrientation EXIF数据
     * @return 矩阵
     */
    public static Matrix getExifMatrix(int exifOrientation) {
        Matrix matrix = new Matrix();
        // postScale is applied before postRotate, so the mirrored cases flip first and then
        // rotate; 1 and unknown values give the identity matrix.
        switch (exifOrientation) {
            case 2:  // left right reversed mirror
                matrix.postScale(-1, 1);
                break;
            case 3:  // upside down
                matrix.postRotate(180);
                break;
            case 4:  // upside down mirror
                matrix.postScale(1, -1);
                break;
            case 5:  // flipped about top-left <--> bottom-right axis
                matrix.postScale(-1, 1);
                matrix.postRotate(270);  // rotate to counter clockwise vertical
                break;
            case 6:  // rotate 90 cw to right it
                matrix.postRotate(90);
                break;
            case 7:  // flipped about top-right <--> bottom-left axis
                matrix.postScale(-1, 1);
                matrix.postRotate(90);  // rotate to clockwise vertical
                break;
            case 8:  // rotate 270 to right it
                matrix.postRotate(270);
                break;
            default:
                break;
        }
        return matrix;
    }

    public static Bitmap decodeBitmap(File filePath) {
        if (null == filePath) {
            return null;
        }
        // BitmapFactory returns null when the file cannot be decoded, and callers check this with
        // isEmptyBitmap.
        return BitmapFactory.decodeFile(filePath.getAbsolutePath());
    }

    public static File toFile(String filePath) {
        // Null, empty or whitespace-only paths give null, which saveBitmap then treats as failure
        // through ensureFile.
        return isBlank(filePath) ? null : new File(filePath);
    }

    public static boolean isEmptyBitmap(Bitmap bitmap) {
        // Treats a zero-width or zero-height bitmap the same as a missing one.
        return bitmap == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0;
    }

    public static boolean isBlank(String cs) {
        if (cs == null) {
            return true;
        }
        final int len = cs.length();
        for (int index = 0; index < len; index++) {
            if (!Character.isWhitespace(cs.charAt(index))) {
                return false;
            }
        }
        return true;
    }

    /**
     * 保存Bitmap到文件
     *
     * @param bitmap   位图
     * @param file     文件
     * @param format   格式
     * @param quality  0~100
     * @param isRecycle 未使用
     * @return true成功，false失败
     */
    public static boolean saveBitmap(
            final Bitmap bitmap
            , final File file
            , final Bitmap.CompressFormat format
            , final int quality
            , final boolean isRecycle
    ) {
        if (isEmptyBitmap(bitmap)) {
            return false;
        }

        // A recycled bitmap cannot be compressed, so it is rejected before the file is touched.
        if (bitmap.isRecycled()) {
            return false;
        }

        // This runs before writing, so any existing file at the path is deleted even if
        // compression later fails.
        if (!ensureFile(file)) {
            String message = "create or delete file <" + file + "> failed.";
            return false;
        }

        OutputStream os = null;
        boolean imageSaved = false;

        try {
            os = new BufferedOutputStream(new FileOutputStream(file));
            // The result is compress's own success flag; lossless formats such as PNG ignore
            // quality.
            imageSaved = bitmap.compress(format, quality, os);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing flushes the buffered stream; a close error is printed, and the compress
            // result is still returned.
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return imageSaved;
    }


    /**
     * Save bitmap to the specified path.
     *
     * @param bitmap   The bitmap.
     * @param pathName 路径
     * @param format   格式
     * @param quality  质量
     * @param isRecycle 未使用
     * @return {@code true}: success<br>{@code false}: fail
     */
    public static boolean saveBitmapToPath(Bitmap bitmap, String pathName, Bitmap.CompressFormat format, int quality, boolean isRecycle) {
        // A blank path becomes null and returns false.
        return saveBitmap(bitmap, toFile(pathName), format, quality, isRecycle);
    }

    public enum WaterMarkType {
        BOTTOM_LEFT, BOTTOM_RIGHT
    }
}
