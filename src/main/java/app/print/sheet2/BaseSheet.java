/*
 * Base class for a printable sheet: it holds the scaled page size and the entity, and offers
 * drawing helpers that turn float coordinates into the integer calls of the barcode command set.
 * printSheet sets the position, lets the subclass feed paper, lets it draw its content, then
 * flushes with setOffset(1, 1) and reports to the callback. Each helper catches and logs its own
 * exceptions, so a single bad element is skipped without failing the sheet. Only exceptions thrown
 * straight from the printSheet steps or from a subclass reach onResult.
 */
package app.print.sheet2;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.text.TextUtils;

import com.snbc.sdk.barcode.enumeration.BarCodeType;
import com.snbc.sdk.barcode.enumeration.HRIPosition;
import com.snbc.sdk.barcode.enumeration.Rotation;
import com.pelbeza.commons.tools.DevUtil;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import app.btprinter.callback.ResultCallback;
import app.printer.command.Instruction;
import printer.command.BarcodeCommands;

public abstract class BaseSheet<T> {

    /**
     * Page size after scaling, truncated to int; subclasses may change height after construction.
     */
    int width;
    int height;

    float scaleX = 1f;
    float scaleY = 1f;

    T entity;

    protected abstract void drawContent(Instruction instruction, T data);

    protected abstract void feedPaper(BarcodeCommands commands) throws IOException, InterruptedException;

    /**
     * Scale factors multiply the given size and the result is truncated, e.g. 8f, 9f with 76 by 87
     * gives 608 by 783, and 1f with 600 by 780 stays 600 by 780.
     */
    public BaseSheet(float scaleX, float scaleY, int width, int height, T entity) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.width = (int) (width * scaleX);
        this.height = (int) (height * scaleY);
        this.entity = entity;
    }

    /**
     * A new SimpleDateFormat is created per call, using the default locale.
     */
    String formatDate(Date date, String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        return sdf.format(date);
    }

    /**
     * Draws a Code128 barcode unrotated; the value is encoded as GB18030 bytes before it is sent.
     * An empty or null value draws nothing.
     */
    void drawBarcode(BarcodeCommands commands, String value, float x, float y, float height, HRIPosition hriPosition, int nNarrowWidth, int nWidthBarCode) {
        if (TextUtils.isEmpty(value)) return;
        try {
            if (!TextUtils.isEmpty(value)) {
                byte[] bytes = value.getBytes("GB18030");
                commands.printBarCodeWithType((int) x, (int) y, BarCodeType.Code128, Rotation.Rotation0, bytes, (int) height, hriPosition, nNarrowWidth, nWidthBarCode);
            }
        } catch (Exception e) {
            DevUtil.e("BaseSheet", e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Any errorLevel other than these letters makes indexOf return -1, and that value is passed on
     * unchanged.
     */
    void drawQrCode(BarcodeCommands commands, float x, float y, String data, String errorLevel, int cellWidth, int codeSize) {
        if (TextUtils.isEmpty(data)) return;
        try {
            // The error-correction level L, M, Q or H goes to the printer as 0 to 3.
            commands.printQrCode((int) x, (int) y, data, cellWidth, "LMQH".indexOf(errorLevel), codeSize, false, false, 0);
        } catch (Exception e) {
            DevUtil.e("BaseSheet", e.getMessage());
            e.printStackTrace();
        }
    }

    void drawBitmap(BarcodeCommands commands, float x, float y, Bitmap bitmap) {
        if (bitmap == null) return;
        int x0 = (int) x;
        int y0 = (int) y;
        try {
            commands.printBitmap(x0, y0, bitmap);
        } catch (Exception e) {
            DevUtil.e("BaseSheet", e.getMessage());
            e.printStackTrace();
        }
    }

    void drawLine(BarcodeCommands commands, float x, float y, float x1, float y1, int lineWidth) {
        int startX = (int) x;
        int startY = (int) y;
        int endX = (int) x1;
        int endY = (int) y1;
        try {
            commands.setPrintArea(startX, startY, endX, endY, lineWidth);
        } catch (Exception e) {
            DevUtil.e("BaseSheet", e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Unlike the other text helpers, this one has no empty-text check and sends both strings as
     * given.
     */
    void drawTextPair(BarcodeCommands commands, float x, float y, String text1, String text2, int nWidthTimes, int nHeigthTimes) {
        int x0 = (int) x;
        int y0 = (int) y;
        try {
            commands.printTextLine(x0, y0, Rotation.Rotation0, text1, text2, nWidthTimes, nHeigthTimes);
        } catch (Exception e) {
            DevUtil.e("BaseSheet", e.getMessage());
            e.printStackTrace();
        }
    }

    void drawText(BarcodeCommands commands, float x, float y, String font, String text, int nWidthTimes, int nHeigthTimes, int nInterval, int mutipleLine) {
        if (TextUtils.isEmpty(text)) return;
        int x0 = (int) x;
        int y0 = (int) y;
        try {
            commands.printBarCodeExtended(x0, y0, font, text, Rotation.Rotation0, nWidthTimes, nHeigthTimes, nInterval, mutipleLine);
        } catch (Exception e) {
            DevUtil.e("BaseSheet", e.getMessage());
            e.printStackTrace();
        }
    }

    void drawNumberedText(BarcodeCommands commands, float x, float y, String font, int number, String text, int nWidthTimes, int nHeigthTimes, int nInterval) {
        if (TextUtils.isEmpty(text)) return;
        int x0 = (int) x;
        int y0 = (int) y;
        try {
            commands.printBarCodeWithText(x0, y0, font, number, text, nWidthTimes, nHeigthTimes, nInterval);
        } catch (Exception e) {
            e.printStackTrace();
            DevUtil.e("BaseSheet", e.getMessage());
        }
    }

    void drawPlainText(BarcodeCommands commands, float x, float y, String font, String text, int nWidthTimes, int nHeigthTimes, int nInterval) {
        if (TextUtils.isEmpty(text)) return;
        int x0 = (int) x;
        int y0 = (int) y;
        try {
            commands.printBarCode(x0, y0, font, text, Rotation.Rotation0, nWidthTimes, nHeigthTimes, nInterval);
        } catch (Exception e) {
            DevUtil.e("BaseSheet", e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Passes a text, a box size, a row-height value, an alignment flag, a bold flag and a
     * line-count value straight to the command method called below.
     */
    void drawTextBox(BarcodeCommands commands, float x, float y, String text, float width, float height, int rowerHeight, boolean alignRight, boolean bold, int mutipleLine) {
        if (TextUtils.isEmpty(text)) return;
        int x0 = (int) x;
        int y0 = (int) y;
        int width0 = (int) width;
        int height0 = (int) height;
        try {
            commands.printQrCode(x0, y0, text, width0, height0, rowerHeight, alignRight, bold, mutipleLine);
        } catch (Exception e) {
            DevUtil.e("BaseSheet", e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Same as drawText except that the text is rotated 270 degrees.
     */
    void drawRotatedText(BarcodeCommands commands, float x, float y, String font, String text, int nWidthTimes, int nHeigthTimes, int nInterval, int mutipleLine) {
        if (TextUtils.isEmpty(text)) return;
        int x0 = (int) x;
        int y0 = (int) y;
        try {
            commands.printBarCodeExtended(x0, y0, font, text, Rotation.Rotation270, nWidthTimes, nHeigthTimes, nInterval, mutipleLine);
        } catch (Exception e) {
            DevUtil.e("BaseSheet", e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * The flush at setOffset(1, 1) comes after drawContent so that everything drawn is printed
     * before onSuccess is reported. Any exception thrown in these steps skips onSuccess and calls
     * onResult with the exception's message instead.
     */
    public void printSheet(Instruction instruction, ResultCallback<T> callback) {
        try {
            BarcodeCommands commands = instruction.getCommands();
            commands.setPosition(1, 0);
            feedPaper(commands);
            drawContent(instruction, entity);
            instruction.getExecutor().setOffset(1, 1);
            if (callback != null) {
                callback.onSuccess(entity);
            }
        } catch (Exception e) {
            DevUtil.e("BaseSheet", "printer exception: " + e.getMessage());
            e.printStackTrace();
            if (callback != null) {
                callback.onResult(entity, e.getMessage());
            }
        }
    }

    /**
     * Scales both axes by newHeight / height, keeping the aspect ratio: a 200 by 60 bitmap with
     * newHeight 120 gets factor 2 and becomes 400 by 120. Filtering is on for smoother output.
     */
    Bitmap scaleBitmap(Bitmap bitmap, int newHeight) {
        if (bitmap == null) return null;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float scaleWidth, scaleHeight;
        scaleWidth = scaleHeight = (float) newHeight / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }

    /**
     * Keeps the literal text "null" out of printed lines when a field is missing.
     */
    String nullToEmpty(String value) {
        return value == null ? "" : value;
    }

}
