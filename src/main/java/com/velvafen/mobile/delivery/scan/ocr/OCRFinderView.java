/*
 * Draws the ID-card scanning overlay. It darkens everything outside a finder rectangle, marks the
 * rectangle's four corners, outlines the recognised card as a quadrilateral scaled from preview
 * coordinates to view coordinates, and writes a wrapped, centred hint below the rectangle. The
 * rectangle depends on the view's size. It is rebuilt on every size change and read back through
 * getFinderRect. setResultPoints and setPreviewSize feed the outline, and setResultPoints asks for
 * a redraw from any thread through postInvalidate.
 */
package com.velvafen.mobile.delivery.scan.ocr;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.velvafen.mobile.delivery.R;
import com.pelbeza.commons.tools.ScreenUtils;

import java.util.Arrays;

public class OCRFinderView extends View {

    private Paint paint = null;
    // 提示文字信息
    protected String hintText = "将身份证有头像的一面放入扫描区域并对齐边框";
    private float hintTextSize;
    private int unusedInt;
    protected int cornerLength;
    protected int cornerThickness;
    /**
     * Four x,y pairs in preview pixels, read as indices 0 to 7; when it is null, no outline is
     * drawn.
     */
    private int[] resultPoints = null;
    private int maskColor;
    private int cornerColor;
    private int lineColor;
    private boolean hasResultPoints = false;
    /**
     * Size of the camera preview that resultPoints are measured in, set through setPreviewSize.
     */
    private float previewWidth;
    private float previewHeight;
    /**
     * These three sizes are in dp and are converted to pixels each time the rectangle is rebuilt.
     */
    private int marginLeftDp;
    private int marginRightDp;
    private int finderHeightDp;
    private Rect finderRect;

    public OCRFinderView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.initDimensions();
    }

    public void setResultPoints(int[] resultPoints, boolean hasResultPoints) {
        this.resultPoints = resultPoints;
        this.hasResultPoints = hasResultPoints;
        this.postInvalidate();
    }

    /**
     * This runs from the constructor, before layout, while the width is still 0, so
     * updateFinderRect leaves finderRect null until onSizeChanged runs.
     */
    private void initDimensions() {
        this.marginLeftDp = 10;
        this.marginRightDp = 10;
        this.finderHeightDp = 210;
        this.cornerLength = ScreenUtils.dpToPx(this.getContext(), 20.0F);
        this.cornerThickness = ScreenUtils.dpToPx(this.getContext(), 3.0F);
        this.hintTextSize = ScreenUtils.dpToPx(this.getContext(), 12.0F);
        this.unusedInt = -1;
        this.maskColor = this.getResources().getColor(R.color.zxing_viewfinder_mask);
        // The corner colour is a fixed hex string rather than a resource.
        this.cornerColor = Color.parseColor("#30BE71");
        this.lineColor = this.getResources().getColor(R.color.blue_text);
        this.paint = new Paint();
        this.updateFinderRect();
    }

    public Rect getFinderRect() {
        return this.finderRect;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.updateFinderRect();
    }

    /**
     * The rectangle spans the width less the side margins and is finderHeightDp tall, centred
     * vertically and then raised by 40 dp. For example, at 3 px per dp on a 1080x1920 view: left
     * 30, right 1050, top 960-315-120=525, bottom 960+315-120=1155. A width of 0 or less sets it
     * to null.
     */
    private void updateFinderRect() {
        this.finderRect = new Rect();
        if (this.getWidth() <= 0) {
            this.finderRect = null;
        } else {
            finderRect.left = ScreenUtils.dpToPx(this.getContext(), (float) this.marginLeftDp);
            finderRect.right = getWidth() - ScreenUtils.dpToPx(this.getContext(), (float) this.marginRightDp);
            finderRect.top = getHeight() / 2 - ScreenUtils.dpToPx(this.getContext(), (float) this.finderHeightDp) / 2 - ScreenUtils.dpToPx(this.getContext(), 40.0F);
            finderRect.bottom = getHeight() / 2 + ScreenUtils.dpToPx(this.getContext(), (float) this.finderHeightDp) / 2 - ScreenUtils.dpToPx(this.getContext(), 40.0F);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The canvas size is used for the mask, while the outline scaling below uses the view
        // size.
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        // 绘制遮幕
        this.paint.setColor(this.maskColor);
        // Four bands (top, left, right and bottom) cover everything outside the finder rectangle
        // and leave its interior unmasked.
        canvas.drawRect(0.0F, 0.0F, (float) width, (float) this.getFinderRect().top, this.paint);
        canvas.drawRect(0.0F, (float) this.getFinderRect().top, (float) this.getFinderRect().left, (float) this.getFinderRect().bottom, this.paint);
        canvas.drawRect((float) this.getFinderRect().right, (float) this.getFinderRect().top, (float) width, (float) this.getFinderRect().bottom, this.paint);
        canvas.drawRect(0.0F, (float) this.getFinderRect().bottom, (float) width, (float) height, this.paint);
        canvas.save();
        canvas.restore();

        // 绘制边框
        this.paint.setColor(this.cornerColor);
        // Each corner takes two rectangles, one cornerLength wide and cornerThickness tall and one
        // the other way round, which together form an L in that corner.
        canvas.drawRect((float) this.getFinderRect().left, (float) this.getFinderRect().top, (float) (this.getFinderRect().left + this.cornerLength), (float) (this.getFinderRect().top + this.cornerThickness), this.paint);
        canvas.drawRect((float) this.getFinderRect().left, (float) this.getFinderRect().top, (float) (this.getFinderRect().left + this.cornerThickness), (float) (this.getFinderRect().top + this.cornerLength), this.paint);
        canvas.drawRect((float) (this.getFinderRect().right - this.cornerLength), (float) this.getFinderRect().top, (float) this.getFinderRect().right, (float) (this.getFinderRect().top + this.cornerThickness), this.paint);
        canvas.drawRect((float) (this.getFinderRect().right - this.cornerThickness), (float) this.getFinderRect().top, (float) this.getFinderRect().right, (float) (this.getFinderRect().top + this.cornerLength), this.paint);
        canvas.drawRect((float) this.getFinderRect().left, (float) (this.getFinderRect().bottom - this.cornerThickness), (float) (this.getFinderRect().left + this.cornerLength), (float) this.getFinderRect().bottom, this.paint);
        canvas.drawRect((float) this.getFinderRect().left, (float) (this.getFinderRect().bottom - this.cornerLength), (float) (this.getFinderRect().left + this.cornerThickness), (float) this.getFinderRect().bottom, this.paint);
        canvas.drawRect((float) (this.getFinderRect().right - this.cornerLength), (float) (this.getFinderRect().bottom - this.cornerThickness), (float) this.getFinderRect().right, (float) this.getFinderRect().bottom, this.paint);
        canvas.drawRect((float) (this.getFinderRect().right - this.cornerThickness), (float) (this.getFinderRect().bottom - this.cornerLength), (float) this.getFinderRect().right, (float) this.getFinderRect().bottom, this.paint);
        canvas.save();
        canvas.restore();
        float resultPointWidthScale;

        // 绘制识别点
        if (this.resultPoints != null) {
            this.paint.setColor(this.lineColor);
            this.paint.setStrokeWidth(3.0F);
            // Preview coordinates are scaled to view coordinates on each axis. For example, a
            // 1280-wide preview in a 1080-wide view gives 0.84375, so x=640 is drawn at 540.
            // setPreviewSize must have been called first, or the scales divide by zero.
            resultPointWidthScale = (float) this.getWidth() / previewWidth;
            float resultPointHeightScale = (float) this.getHeight() / previewHeight;
            int[] points = this.resultPoints;
            // The four lines join point 0 to 1, 1 to 2, 2 to 3 and 3 back to 0, which closes the
            // quadrilateral.
            canvas.drawLine(points[0] * resultPointWidthScale, points[1] * resultPointHeightScale, points[2] * resultPointWidthScale, points[3] * resultPointHeightScale, this.paint);
            points = this.resultPoints;
            canvas.drawLine(points[2] * resultPointWidthScale, points[3] * resultPointHeightScale, points[4] * resultPointWidthScale, points[5] * resultPointHeightScale, this.paint);
            points = this.resultPoints;
            canvas.drawLine(points[4] * resultPointWidthScale, points[5] * resultPointHeightScale, points[6] * resultPointWidthScale, points[7] * resultPointHeightScale, this.paint);
            points = this.resultPoints;
            canvas.drawLine(points[6] * resultPointWidthScale, points[7] * resultPointHeightScale, points[0] * resultPointWidthScale, points[1] * resultPointHeightScale, this.paint);
            canvas.save();
            canvas.restore();
        }

        // 绘制提示文字
        this.drawHint(canvas, this.getFinderRect().left, this.getFinderRect().bottom + ScreenUtils.dpToPx(this.getContext(), 10.0F), this.paint, this.hintText);
    }

    /**
     * This changes the shared paint's colour, text size and anti-aliasing. onDraw resets only the
     * colour before the next mask, so the text settings persist between frames.
     */
    private void drawHint(Canvas canvas, int left, int top, Paint paint, String text) {
        paint.setColor(Color.WHITE);
        paint.setTextSize(this.hintTextSize);
        paint.setAntiAlias(true);
        // 取得每一行文字的高度和行间距
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        float paragraphHeight = fontMetrics.descent - fontMetrics.ascent;
        // Despite its name, this is the baseline y of the current line: the first baseline sits
        // one line height below top.
        float firstLineX = (float) top + paragraphHeight;
        // The wrap width mirrors the left margin on both sides, less 5 px; each line is then
        // centred across the full view width.
        String[] lines = this.splitText(text, paint, (float) (this.getWidth() - 2 * left - 5));
        String[] allLines = lines;
        int lineCount = lines.length;

        for (int index = 0; index < lineCount; ++index) {
            String line = allLines[index];
            float lineWidth = paint.measureText(line);
            float lineX = ((float) this.getWidth() - lineWidth) / 2.0F;
            canvas.drawText(line, lineX, firstLineX, paint);
            // Each baseline moves down by the glyph height (descent minus ascent) plus the font's
            // leading.
            firstLineX += paragraphHeight + fontMetrics.leading;
        }

        canvas.save();
        canvas.restore();
    }

    /**
     * Wraps text greedily by measured width. For example, with "abcdefg" and room for 3.5 equal
     * characters, measuring 0..4 overflows and gives "abc". Measuring 3..7 overflows and gives
     * "def". The end of the text then adds "g", and the array is trimmed to 3 entries.
     */
    private String[] splitText(String text, Paint paint, float maxLineWidth) {
        int totalCharCount = text.length();
        float totalTextWidth = paint.measureText(text);
        if (totalTextWidth <= maxLineWidth) {
            return new String[]{text};
        } else {
            // One row per character at most; the unused rows are trimmed before returning.
            String[] lines = new String[totalCharCount + 1];
            int i = 0;
            int chIndex = 1;
            int start = 0;

            while (start < totalCharCount) {
                // The width from start to chIndex is measured each time chIndex advances, so a
                // break happens at the first character that makes the line too wide.
                if (paint.measureText(text, start, chIndex) > maxLineWidth) {
                    // The overflowing character starts the next line unless it is alone.
                    int lineEnd = chIndex - 1 > start ? chIndex - 1 : chIndex;
                    lines[i] = text.subSequence(start, lineEnd).toString();
                    start = lineEnd;
                    i++;
                }

                // Once chIndex reaches the end, the rest of the text from start becomes the last
                // line.
                if (chIndex == totalCharCount) {
                    lines[i] = text.subSequence(start, chIndex).toString();
                    break;
                }
                chIndex++;
            }

            // i is the index of the last filled line, so i + 1 entries are kept.
            return Arrays.copyOf(lines, i + 1);
        }
    }

    public void setPreviewSize(int width, int height) {
        this.previewHeight = (float) height;
        this.previewWidth = (float) width;
    }
}
