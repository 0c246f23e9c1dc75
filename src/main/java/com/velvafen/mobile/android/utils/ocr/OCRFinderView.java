/*
 * Draws the scanning overlay: a mask outside a finder rectangle, corner marks on that rectangle,
 * the quadrilateral last given to showBorder, and a tip text wrapped and centred below the box.
 * The finder rect is rebuilt from the view size in onSizeChanged and lazily in getFinderRect, and
 * stays null while the view has no width. showBorder only stores its values and calls
 * postInvalidate, so it can be called off the UI thread. Border points are in preview-image pixels
 * and are scaled by the view-to-preview ratio, so setPreviewSize must be called before a border is
 * shown.
 */
package com.velvafen.mobile.android.utils.ocr;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.velvafen.mobile.android.R;
import com.pelbeza.commons.tools.ScreenUtils;

import java.util.Arrays;

public class OCRFinderView extends View {
    protected int CORNER_WIDTH;
    private int borderTop;
    private int borderBottom;
    private int borderHeight;
    private int borderRight;
    private int borderLeft;
    protected int cornerLength;
    private int cornerColor;
    private int borderColor;
    private int maskColor;
    private int tipColor;
    private float tipSize;
    /**
     * Set by setPreviewSize; onDraw divides the view size by these values to scale border points.
     */
    private float previewWidth;//相机预览图宽*
    private float previewHeight;//相机预览图高*
    private Paint paint = null;
    /**
     * Eight ints holding four x,y points in preview pixels, joined in the order 0-1-2-3 and back
     * to 0; null means no quadrilateral is drawn.
     */
    private int[] border = null;
    private Rect finderRect;

    /**
     * 提示文本
     */
    protected String tipStr = "将身份证有头像的一面放入扫描区域并对齐边框";
    private boolean match = false;

    public OCRFinderView(Context context) {
        super(context);
        init();
    }

    public OCRFinderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void showBorder(int[] border, boolean match) {
        this.border = border;
        this.match = match;
        postInvalidate();
    }


    private void init() {
        // Margins and box height are in dp; initFinderRect converts them with ScreenUtils.dip2px.
        borderLeft = 10;
        borderRight = 10;
        borderHeight = 210;

        cornerLength = ScreenUtils.dip2px(
                getContext(), 20);
        CORNER_WIDTH = ScreenUtils.dip2px(
                getContext(), 3);
        tipSize = (float) ScreenUtils.dip2px(
                getContext(), 12);
        tipColor = Color.WHITE;
        maskColor = this.getResources()
                .getColor(R.color.zxing_viewfinder_mask);
        cornerColor = Color.parseColor("#30BE71");
        borderColor = this.getResources()
                .getColor(R.color.blue_text);

        paint = new Paint();
        // During construction the view has no width yet, so this normally leaves finderRect null
        // until layout.
        initFinderRect();
    }

    public Rect getFinderRect() {
        // A rect built from a real width has its left edge at the 10 dp margin, so a left of 0
        // means it was never laid out; if the width is still 0, the rebuild yields null again.
        if (finderRect == null || finderRect.left == 0) {
            initFinderRect();
        }

        return finderRect;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        initFinderRect();
    }

    private void initFinderRect() {
        finderRect = new Rect();

        // Null tells getFinderRect to try again once the view has a size.
        if (getWidth() <= 0) {
            finderRect = null;

        } else {
            finderRect.left = ScreenUtils.dip2px(getContext(), borderLeft);
            finderRect.right = getWidth() - ScreenUtils.dip2px(getContext(), borderRight);
            // The box is centred vertically and then lifted by 40 dp. If the height is 1920 and
            // dip2px gives 630 for 210 and 120 for 40, then top = 960 - 315 - 120 = 525 and bottom
            // = 960 + 315 - 120 = 1155.
            finderRect.top = getHeight() / 2 - ScreenUtils.dip2px(getContext(), borderHeight) / 2 - ScreenUtils.dip2px(getContext(), 40);
            finderRect.bottom = getHeight() / 2 + ScreenUtils.dip2px(getContext(), borderHeight) / 2 - ScreenUtils.dip2px(getContext(), 40);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        // 绘制扫描区域外的阴影
        paint.setColor(maskColor);
        // 不是圆形，而是矩形区域
        // top
        canvas.drawRect(0, 0, width, getFinderRect().top, paint);
        // left
        canvas.drawRect(0, getFinderRect().top, getFinderRect().left, getFinderRect().bottom, paint);
        // right
        canvas.drawRect(getFinderRect().right, getFinderRect().top, width, getFinderRect().bottom, paint);
        // bottom
        canvas.drawRect(0, getFinderRect().bottom, width, height, paint);

        canvas.save();
        canvas.restore();

        // 设置画笔颜色
        paint.setColor(cornerColor);

        // 左上角越角
        canvas.drawRect(getFinderRect().left, getFinderRect().top, getFinderRect().left + cornerLength, getFinderRect().top + CORNER_WIDTH, paint);
        // Each corner pairs a horizontal bar, cornerLength long and CORNER_WIDTH thick, with this
        // vertical bar, both drawn inward from the finder edges; the other three corners mirror
        // this by subtracting from right or bottom.
        canvas.drawRect(getFinderRect().left, getFinderRect().top, getFinderRect().left + CORNER_WIDTH, getFinderRect().top + cornerLength, paint);

        // 右上角越角
        canvas.drawRect(getFinderRect().right - cornerLength, getFinderRect().top, getFinderRect().right, getFinderRect().top
                + CORNER_WIDTH, paint);
        canvas.drawRect(getFinderRect().right - CORNER_WIDTH, getFinderRect().top, getFinderRect().right, getFinderRect().top
                + cornerLength, paint);

        // 左下角越角
        canvas.drawRect(getFinderRect().left, getFinderRect().bottom - CORNER_WIDTH, getFinderRect().left + cornerLength, getFinderRect().bottom,
                paint);
        canvas.drawRect(getFinderRect().left, getFinderRect().bottom - cornerLength, getFinderRect().left + CORNER_WIDTH,
                getFinderRect().bottom, paint);

        // 右下角越角
        canvas.drawRect(getFinderRect().right - cornerLength, getFinderRect().bottom - CORNER_WIDTH, getFinderRect().right, getFinderRect().bottom,
                paint);
        canvas.drawRect(getFinderRect().right - CORNER_WIDTH, getFinderRect().bottom - cornerLength, getFinderRect().right, getFinderRect().bottom,
                paint);

        canvas.save();
        canvas.restore();

        // 边框
        if (border != null) {
            paint.setColor(borderColor);
            paint.setStrokeWidth(3);
            // Maps preview pixels to view pixels; a 1080-wide view over a 720-wide preview gives
            // 1.5, so a point at x=100 is drawn at 150.
            float widthScale = ((float) getWidth()) / previewWidth;
            float heightScale = ((float) getHeight()) / previewHeight;
            canvas.drawLine(border[0] * widthScale, border[1] * heightScale, border[2] * widthScale, border[3] * heightScale, paint);
            canvas.drawLine(border[2] * widthScale, border[3] * heightScale, border[4] * widthScale, border[5] * heightScale, paint);
            canvas.drawLine(border[4] * widthScale, border[5] * heightScale, border[6] * widthScale, border[7] * heightScale, paint);
            canvas.drawLine(border[6] * widthScale, border[7] * heightScale, border[0] * widthScale, border[1] * heightScale, paint);

            canvas.save();
            canvas.restore();
        }
        // 绘制提示文本
        drawText(canvas, getFinderRect().left, getFinderRect().bottom + ScreenUtils.dip2px(getContext(), 10), paint, tipStr);
    }

    private void drawText(Canvas canvas, int textLeftMargin, int textTopMargin, Paint paint, String str) {// 换行文字，字符串过长，超过边框，换行显示
        paint.setColor(Color.WHITE);
        paint.setTextSize(tipSize);
        paint.setAntiAlias(true);
        Paint.FontMetrics fm = paint.getFontMetrics();
        float textHeight = fm.descent - fm.ascent;
        // The first baseline sits one full text height below textTopMargin, so the top of the
        // first line lands at about the margin.
        float lastBaseline = textTopMargin + textHeight;
        float curLineWidth;

        // The wrap width leaves the left margin free on both sides, plus 5 px more.
        int lineWidth = getWidth() - textLeftMargin * 2 - 5;
        String splittedStr[] = autoSplit(str, paint, lineWidth);

        for (String splitted : splittedStr) {
            curLineWidth = paint.measureText(splitted);
            float offsetX = (getWidth() - curLineWidth) / 2;
            canvas.drawText(splitted, offsetX, lastBaseline, paint);
            // Each line advances by the text height plus the font's extra leading.
            lastBaseline += (textHeight + fm.leading);
        }

        canvas.save();
        canvas.restore();
    }

    /**
     * 根据当前可用绘制宽度，自动拆分字符串。用于多行文本绘制的宽度自适应
     *
     * @param content 要拆分的字符串
     * @param paint   用于测量字符串的 Paint 对象
     * @param maxLen  最大宽度
     * @return 自动拆分后的字符串数组
     */
    private String[] autoSplit(final String content,

                               final Paint paint, final float maxLen) {
        final int length = content.length();
        float textWidth = paint.measureText(content);
        // Text that fits is returned whole, skipping the scan one character at a time.
        if (textWidth <= maxLen)
            return new String[]{content};

        // start is the first character of the current line, end is the exclusive end being
        // measured, and i is the next free slot.
        int start = 0, end = 1, i = 0;
        // One line per character at most; the unused entries are trimmed before returning.
        final String[] lineTexts = new String[length + 1];
        while (start < length) {
            // A line is cut before the first character that makes it exceed maxLen; that character
            // starts the next line unless it is alone.
            if (paint.measureText(content, start, end) > maxLen) { // 文本宽度超出控件宽度时的处理
                // Example: "abcd" where only two characters fit. The check fails at end=3 ("abc"),
                // so "ab" is stored and start becomes 2. Then end reaches 4, "cd" fits, and the
                // tail branch stores it, which gives two entries.
                int lineEnd = end - 1 > start ? end - 1 : end;
                lineTexts[i++] = (String) content.subSequence(start, lineEnd);
                start = lineEnd;
            }
            // The tail is stored at slot i without incrementing i, which is why the copy below
            // keeps i + 1 entries.
            if (end == length) { // 不足一行的文本直接添加
                lineTexts[i] = (String) content.subSequence(start, end);
                break;
            }
            end += 1;
        }
        return Arrays.copyOf(lineTexts, i + 1);
    }

    public void setPreviewSize(int width, int height) {
        previewHeight = height;
        previewWidth = width;
    }
}
