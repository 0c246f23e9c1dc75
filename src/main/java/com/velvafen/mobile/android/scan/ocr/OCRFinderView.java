/*
 * Draws the ID-card scanning overlay. It paints a mask around a finder rectangle, green corner
 * marks and a wrapped hint below the box. When detected card corners are set, it also draws them
 * as a quadrilateral scaled from preview to view coordinates. The rectangle is computed from the
 * view size on construction, on size change and lazily in getFinderRect; it stays null until the
 * view has a width. setDetectedPoints may be called off the UI thread, since it redraws through
 * postInvalidate, and setPreviewSize gives the scale for the points.
 */
package com.velvafen.mobile.android.scan.ocr;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.velvafen.mobile.android.R;
import com.pelbeza.commons.tools.DensityUtils;

import java.util.Arrays;

public class OCRFinderView extends View {

    /**
     * Horizontal margins in dp, converted to pixels when the rectangle is computed.
     */
    private int leftMargin;
    private int rightMargin;

    //扫描框的高度
    private int finderHeight;
    //四个边角的长和宽
    protected int cornerLength;
    protected int cornerWidth;
    //扫描框下方提示文本的大小和颜色
    private float textSize;
    private int textColor;

    protected String hintText = "将身份证有头像的一面放入扫描区域并对齐边框";

    //颜色
    private int maskColor;
    private int cornerColor;
    private int lineColor;

    //扫描框的坐标
    private Rect finderRect;

    //预览画面大小
    private float previewWidth;
    /**
     * These stay 0 until setPreviewSize is called; float division by them then gives infinite
     * scales rather than an exception.
     */
    private float previewHeight;

    private Paint paint = null;
    //身份证四个边角的坐标
    private int[] points = null;

    private boolean hasLocatedPoints = false;

    public OCRFinderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * points holds eight values, x0,y0 through x3,y3, in preview pixel coordinates; null removes
     * the quadrilateral. postInvalidate makes this callable from a worker thread.
     */
    public void setDetectedPoints(int[] points, boolean hasLocatedPoints) {
        this.points = points;
        this.hasLocatedPoints = hasLocatedPoints;
        postInvalidate();
    }

    private void initView() {
        leftMargin = 10;
        rightMargin = 10;

        finderHeight = 210;

        cornerLength = DensityUtils.dip2px(getContext(), 20);
        cornerWidth = DensityUtils.dip2px(getContext(), 3);

        textSize = DensityUtils.dip2px(getContext(), 12);
        textColor = Color.WHITE;

        maskColor = getResources().getColor(R.color.zxing_viewfinder_mask);
        cornerColor = Color.parseColor("#30BE71");
        lineColor = getResources().getColor(R.color.blue_text);
        paint = new Paint();

        // At construction the width is usually 0, so the rectangle stays null until onSizeChanged
        // computes it.
        updateFinderRect();
    }

    public Rect getFinderRect() {
        // A left edge of 0 is treated as not yet computed, since a computed rectangle starts
        // leftMargin dp in from the edge.
        if (finderRect == null || finderRect.left == 0) {
            updateFinderRect();
        }
        return finderRect;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateFinderRect();
    }

    private void updateFinderRect() {
        finderRect = new Rect();
        // Before layout the rectangle is null, so getFinderRect can return null in that state.
        if (getWidth() <= 0) {
            finderRect = null;
            return;
        }
        finderRect.left = DensityUtils.dip2px(getContext(), leftMargin);
        finderRect.right = this.getWidth() - DensityUtils.dip2px(getContext(), rightMargin);
        // The box is finderHeight dp tall and centred 40 dp above the view's middle. For example,
        // at 3 px/dp and 1920 px height: top = 960 − 315 − 120 = 525, bottom = 960 + 315 − 120 =
        // 1155.
        finderRect.top = this.getHeight()/2 - DensityUtils.dip2px(getContext(), finderHeight) / 2 - DensityUtils.dip2px(getContext(), 40);
        finderRect.bottom = this.getHeight()/2 + DensityUtils.dip2px(getContext(), finderHeight) / 2 - DensityUtils.dip2px(getContext(), 40);
    }

    @Override
    public void onDraw(Canvas canvas) {
        int scrW = canvas.getWidth();
        int scrH = canvas.getHeight();

        // 绘制遮罩区域
        paint.setColor(maskColor);
        // The mask is four rectangles: above the box, left of it, right of it and below it.
        canvas.drawRect(0, 0, scrW, getFinderRect().top, paint);
        canvas.drawRect(0, getFinderRect().top, getFinderRect().left, getFinderRect().bottom, paint);
        canvas.drawRect(getFinderRect().right, getFinderRect().top, scrW, getFinderRect().bottom, paint);
        canvas.drawRect(0, getFinderRect().bottom, scrW, scrH, paint);
        canvas.save();
        canvas.restore();

        //绘制扫描框四角
        paint.setColor(cornerColor);
        //左上角
        canvas.drawRect(getFinderRect().left, getFinderRect().top, getFinderRect().left + cornerLength,
                getFinderRect().top + cornerWidth, paint);
        // Each corner is an L made of two bars: one cornerLength long along the horizontal edge,
        // and this one the same length down the vertical edge, both cornerWidth thick.
        canvas.drawRect(getFinderRect().left, getFinderRect().top, getFinderRect().left + cornerWidth,
                getFinderRect().top + cornerLength, paint);
        //右上角
        canvas.drawRect(getFinderRect().right - cornerLength, getFinderRect().top, getFinderRect().right,
                getFinderRect().top + cornerWidth, paint);
        canvas.drawRect(getFinderRect().right - cornerWidth, getFinderRect().top, getFinderRect().right,
                getFinderRect().top + cornerLength, paint);
        //左下角
        canvas.drawRect(getFinderRect().left, getFinderRect().bottom - cornerWidth, getFinderRect().left + cornerLength,
                getFinderRect().bottom, paint);
        canvas.drawRect(getFinderRect().left, getFinderRect().bottom - cornerLength, getFinderRect().left + cornerWidth,
                getFinderRect().bottom, paint);
        //右下角
        canvas.drawRect(getFinderRect().right - cornerLength, getFinderRect().bottom - cornerWidth, getFinderRect().right,
                getFinderRect().bottom, paint);
        canvas.drawRect(getFinderRect().right - cornerWidth, getFinderRect().bottom - cornerLength, getFinderRect().right,
                getFinderRect().bottom, paint);
        canvas.save();
        canvas.restore();

        //绘制四边形
        if (points != null) {
            paint.setColor(lineColor);
            paint.setStrokeWidth(3f);
            // The scales map preview pixels to view pixels. For example, a view 1080 wide over a
            // preview 1920 wide gives 0.5625, so x = 800 is drawn at 450.
            float scaleX = (float) getWidth() / previewWidth;
            float scaleY = (float) getHeight() / previewHeight;
            // The edges join corners 0→1→2→3→0, which needs at least eight values in points.
            canvas.drawLine(points[0] * scaleX, points[1] * scaleY, points[2] * scaleX, points[3] * scaleY, paint);
            canvas.drawLine(points[2] * scaleX, points[3] * scaleY, points[4] * scaleX, points[5] * scaleY, paint);
            canvas.drawLine(points[4] * scaleX, points[5] * scaleY, points[6] * scaleX, points[7] * scaleY, paint);
            canvas.drawLine(points[6] * scaleX, points[7] * scaleY, points[0] * scaleX, points[1] * scaleY, paint);
            canvas.save();
            canvas.restore();
        }

        //绘制提示文字
        drawHint(canvas, getFinderRect().left, getFinderRect().bottom + DensityUtils.dip2px(getContext(), 10), paint, hintText);


    }

    /**
     * 绘制提示语句
     *
     * @param startX : 起始点的X坐标  (控件内)
     * @param startY : 起始点的Y坐标  (控件内)
     * @param hint   : 提示的信息
     */
    private void drawHint(Canvas canvas, int startX, int startY, Paint paint, String hint) {
        // This is subtracted from the width budget for each line; it is not used as vertical
        // spacing.
        int lineSpacing = 5;

        // 文字颜色
        paint.setColor(Color.WHITE);
        // 文字大小
        paint.setTextSize(textSize);
        paint.setAntiAlias(true);

        //获取文字的高度
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // 文字高度
        float mDisY = fontMetrics.descent - fontMetrics.ascent;
        // 文字间距
        float mDisY2 = fontMetrics.leading;

        // The first baseline sits one full text height below startY, so the top of the text lies
        // one descent below startY.
        float textY = startY + mDisY;

        // 换行显示文字
        for (String str : splitText(hint, paint, getWidth() - startX * 2 - lineSpacing)) {
            float textWidth = paint.measureText(str);//单行的显示的字符宽度
            // Each line is centred across the whole view width, whatever startX is.
            canvas.drawText(str, ((getWidth() - textWidth) / 2), textY, paint);
            // The baseline moves down by the text height plus the font's leading.
            textY += (mDisY + mDisY2);
        }
        canvas.save();
        canvas.restore();
    }

    /**
     * 文字分割
     *
     * @param oriText : 待分割的文字
     * @param paint   : 画笔
     * @param maxW    : 最大的宽度
     * @return String[] : 分割后的文字数组
     */
    private String[] splitText(String oriText, Paint paint, float maxW) {
        // Grows a window [start, end) one character at a time. When the window gets wider than
        // maxW, the line is cut before the last character, and the rest of the text starts a new
        // line.
        int len = oriText.length();
        float oriWidth = paint.measureText(oriText);
        int start = 0;
        int end = 1;

        // Text that already fits is returned as a single line.
        if (oriWidth <= maxW) {
            return new String[]{oriText};
        }

        // One slot per character at most; the unused slots are trimmed before returning.
        String[] textArr = new String[len + 1];
        int lineIndex = 0;

        while (start < len) {
            // 当前行超出宽度时换行
            if (paint.measureText(oriText, start, end) > maxW) {
                // The overflowing character starts the next line unless it is alone.
                int lineEnd = end - 1 > start ? end - 1 : end;
                // For example, if three characters fit: at end = 4 the window is too wide, so
                // "abc" is stored and the next line begins at index 3. A lone character that is
                // too wide still gets a line of its own.
                textArr[lineIndex] = (String) oriText.subSequence(start, lineEnd);
                start = lineEnd;
                lineIndex++;
            }
            if (end == len) {
                // Once end reaches the text length, whatever is left from start becomes the last
                // line.
                textArr[lineIndex] = (String) oriText.subSequence(start, end);
                break;
            }
            end++;
        }

        // Only the filled slots, lineIndex + 1 of them, are returned.
        return Arrays.copyOf(textArr, lineIndex + 1);
    }

    /**
     * The arguments are width then height, in the camera preview's pixel size.
     */
    public void setPreviewSize(int width, int height){
        previewHeight = height;
        previewWidth = width;
    }

}
