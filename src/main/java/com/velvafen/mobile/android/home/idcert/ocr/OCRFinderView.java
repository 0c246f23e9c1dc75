/*
 * Draws the overlay above the camera preview: a mask over everything outside a finder rectangle, a
 * bracket at each of its four corners, an optional outline of the detected card, and a hint text
 * centred below the finder and wrapped to fit. The finder rectangle is rebuilt on every size
 * change from dp margins and a dp height, then moved 40dp up from the vertical centre. Detection
 * data comes in through setPreviewSize and setResultPoints, and the outline uses the preview size
 * to scale camera coordinates to view pixels. onDraw needs a laid-out view, since the finder
 * rectangle is null while the width is zero.
 */
package com.velvafen.mobile.android.home.idcert.ocr;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.velvafen.mobile.android.R;
import com.pelbeza.commons.tools.DensityUtil;

import java.util.Arrays;

public class OCRFinderView extends View {

    /**
     * These three values are in dp and are converted to pixels each time the rectangle is rebuilt.
     */
    private int marginLeft, marginRight;
    private int finderHeight;
    protected int cornerLength, cornerThickness;
    protected String hintText = "将身份证有头像的一面放入扫描区域并对齐边框";
    private float hintTextSize;
    private int textColor;
    private int maskColor,cornerColor, lineColor;
    private Paint paint = null;
    private Rect finderRect;
    /**
     * Eight ints, the x,y pairs of four corners in preview coordinates, drawn as a closed outline;
     * null means no outline.
     */
    private int[] resultPoints = null;
    private boolean hasResult = false;  //是否已经获得结果，完成识别工作
    /**
     * Set only by setPreviewSize and used as the divisors that map resultPoints onto this view.
     */
    private float previewWidth, previewHeight;  //预览大小

    public OCRFinderView(Context context) {
        super(context);
        initDefaults();
    }

    public OCRFinderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initDefaults();
    }

    public void setResultPoints(int[] resultPoints, boolean hasResult) {
        this.resultPoints = resultPoints;
        this.hasResult = hasResult;
        // postInvalidate may be called off the UI thread and asks for a redraw on the next frame.
        postInvalidate();
    }

    private void initDefaults() {
        marginLeft = 10;
        marginRight = 10;
        finderHeight = 210;
        cornerLength = DensityUtil.dp2px(getContext(), 20);
        cornerThickness = DensityUtil.dp2px(getContext(), 3);
        hintTextSize = DensityUtil.dp2px(getContext(), 12);
        textColor = 0xFFFFFFFF;
        maskColor = getResources().getColor(R.color.zxing_viewfinder_mask);

        cornerColor = Color.parseColor("#30BE71");
        lineColor = getResources().getColor(R.color.blue_text);
        paint = new Paint();
        // At construction the width is still zero, so this leaves finderRect null until
        // onSizeChanged runs.
        updateFinderRect();
    }

    /**
     * Null until the view is first laid out; onSizeChanged rebuilds it on every size change.
     */
    public Rect getFinderRect() {
        return finderRect;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateFinderRect();
    }

    /**
     * Example at density 3 on a 1080x1920 view: left 30, right 1050, the 210dp height is 630px,
     * and 40dp is 120, so top = 960 - 315 - 120 = 525 and bottom = 960 + 315 - 120 = 1155.
     */
    private void updateFinderRect() {
        finderRect = new Rect();
        if (getWidth() <= 0) {
            finderRect = null;
        } else {
            finderRect.left = DensityUtil.dp2px(getContext(), marginLeft);
            finderRect.right = getWidth() - DensityUtil.dp2px(getContext(), marginRight);
            finderRect.top =
                    getHeight() / 2 - DensityUtil.dp2px(getContext(), finderHeight) / 2
                            - DensityUtil.dp2px(getContext(), 40);
            finderRect.bottom =
                    getHeight() / 2 + DensityUtil.dp2px(getContext(), finderHeight) / 2
                            - DensityUtil.dp2px(getContext(), 40);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Four mask bands are drawn: a full-width band above the finder, bands to its left and
        // right at its height, and a full-width band below it, which leaves the finder area clear.
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        paint.setColor(maskColor);
        canvas.drawRect(0, 0, width, getFinderRect().top, paint);
        canvas.drawRect(
                0, getFinderRect().top, getFinderRect().left, getFinderRect().bottom,
                paint
        );
        canvas.drawRect(
                getFinderRect().right, getFinderRect().top, width, getFinderRect().bottom,
                paint
        );
        canvas.drawRect(0, getFinderRect().bottom, width, height, paint);
        canvas.save();
        canvas.restore();
        // Each corner is two filled rectangles anchored at that corner, a horizontal arm
        // cornerLength wide and cornerThickness tall, plus a vertical arm of the opposite size.
        paint.setColor(cornerColor);
        // 左上角
        canvas.drawRect(
                getFinderRect().left, getFinderRect().top, getFinderRect().left + cornerLength,
                getFinderRect().top + cornerThickness, paint
        );
        canvas.drawRect(
                getFinderRect().left, getFinderRect().top, getFinderRect().left + cornerThickness,
                getFinderRect().top + cornerLength, paint
        );
        // 右上角
        canvas.drawRect(
                getFinderRect().right - cornerLength, getFinderRect().top, getFinderRect().right,
                getFinderRect().top + cornerThickness, paint
        );
        canvas.drawRect(
                getFinderRect().right - cornerThickness, getFinderRect().top,
                getFinderRect().right, getFinderRect().top + cornerLength, paint
        );
        // 左下角
        canvas.drawRect(
                getFinderRect().left, getFinderRect().bottom - cornerThickness,
                getFinderRect().left + cornerLength, getFinderRect().bottom, paint
        );
        canvas.drawRect(
                getFinderRect().left, getFinderRect().bottom - cornerLength,
                getFinderRect().left + cornerThickness, getFinderRect().bottom, paint
        );
        // 右下角
        canvas.drawRect(
                getFinderRect().right - cornerLength, getFinderRect().bottom - cornerThickness,
                getFinderRect().right, getFinderRect().bottom, paint
        );
        canvas.drawRect(
                getFinderRect().right - cornerThickness, getFinderRect().bottom - cornerLength,
                getFinderRect().right, getFinderRect().bottom, paint
        );
        canvas.save();
        canvas.restore();
        //对扫描结果的画线处理
        if (resultPoints != null) {
            paint.setColor(lineColor);
            paint.setStrokeWidth(3);
            // Preview coordinates are scaled to view pixels; with a 1920-wide preview on a
            // 1080-wide view, scaleX is 0.5625, so x = 960 is drawn at 540.
            float scaleX = getWidth() / previewWidth;
            float scaleY = getHeight() / previewHeight;
            // The lines join point 0 to 1, 1 to 2, 2 to 3 and 3 back to 0, closing the
            // quadrilateral.
            canvas.drawLine(resultPoints[0] * scaleX, resultPoints[1] * scaleY,
                    resultPoints[2] * scaleX, resultPoints[3] * scaleY, paint);
            canvas.drawLine(resultPoints[2] * scaleX, resultPoints[3] * scaleY,
                    resultPoints[4] * scaleX, resultPoints[5] * scaleY, paint);
            canvas.drawLine(resultPoints[4] * scaleX, resultPoints[5] * scaleY,
                    resultPoints[6] * scaleX, resultPoints[7] * scaleY, paint);
            canvas.drawLine(resultPoints[6] * scaleX, resultPoints[7] * scaleY,
                    resultPoints[0] * scaleX, resultPoints[1] * scaleY, paint);
            canvas.save();
            canvas.restore();
        }
        // The hint starts 10dp below the finder. The finder's left edge is passed only to work out
        // the wrap width, because every line is centred on the whole view.
        drawHint(
                canvas, getFinderRect().left, getFinderRect().bottom + DensityUtil.dp2px(getContext(), 10), paint,
                hintText
        );
    }

    /**
     * 扫码框下方的提示字，位于中心，超出长度会自动换行
     */
    private void drawHint(Canvas canvas, int left, int top, Paint paint, String hintText) {
        paint.setColor(textColor);
        paint.setTextSize(hintTextSize);
        paint.setAntiAlias(true);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        float fontHeight = fontMetrics.descent - fontMetrics.ascent;
        // The first baseline sits one full font height (descent minus ascent) below top, and each
        // later line moves down by leading plus that height.
        float baseLine = top + fontHeight;
        // The wrap width is the view width minus the left margin on both sides minus 5px; on a
        // 1080 view with left 30 that gives 1015px.
        String[] texts = splitText(hintText, paint, getWidth() - left * 2 - 5);
        float width;
        for (String text : texts) {
            width = paint.measureText(text);
            // Each line is centred on its own measured width, so lines of different lengths stay
            // centred.
            canvas.drawText(text, (getWidth() - width) / 2, baseLine, paint);
            baseLine += fontMetrics.leading + fontHeight;
        }
        canvas.save();
        canvas.restore();
    }

    /**
     * 文字超出边界后自动换行
     *
     * @param text 需要操作的内容
     * @param paint 画笔
     * @param locWidth 允许显示的区域长度
     * @return 换行处理后的字符串数组
     */
    private String[] splitText(String text, Paint paint, float locWidth) {
        String[] texts;
        int textLength = text.length();
        float textWidth = paint.measureText(text);
        if (textWidth <= locWidth) {
            texts = new String[1];
            texts[0] = text;
            return texts;
        }
        // The row count is an upper bound from the character count; the unused rows are trimmed
        // before returning.
        int rows = textLength + 1;
        texts = new String[rows];
        int rowCount = 0;
        // The candidate line is text[start, end), and it grows one character per pass.
        int start = 0, end = 1;
        while (start < textLength) {
            // A line is closed as soon as adding the next character overflows it; that overflowing
            // character starts the next line unless it is the only character of the line.
            if (paint.measureText(text, start, end) > locWidth) {
                int lineEnd = end - 1 > start ? end - 1 : end;
                texts[rowCount] = (String)text.subSequence(start, lineEnd);
                rowCount++;
                start = lineEnd;
            }
            // Once end reaches the text length, the rest is stored as the last row without raising
            // rowCount, which is why the copy keeps rowCount + 1 rows. Example: "abcd" where two
            // characters fit; "abc" overflows and gives row "ab", then end reaches 4 and gives row
            // "cd", so two rows are returned.
            if (end == textLength) {
                texts[rowCount] = (String)text.subSequence(start, end);
                break;
            }
            end += 1;
        }
        return Arrays.copyOf(texts, rowCount + 1);
    }

    /**
     * These values must be in the same coordinate space as the points passed to setResultPoints.
     */
    public void setPreviewSize(int width, int height) {
        previewHeight = height;
        previewWidth = width;
    }
}
