/*
 * Draws a step progress bar: a row of labels along the bottom edge, an icon above each label, and
 * bars joining the icons, coloured by how far currentStep has got. The constructors read the XML
 * attributes once through initAttributes, and updateSteps and setStep change the state and request
 * a redraw. Each onDraw runs drawTexts, which places the labels and collects one icon position per
 * label. It hands these to drawConnectors, which draws each bar and then the icon over it through
 * drawIndicator. Labels and bars share linePaint, so its colour is set before every use, and the
 * two measuring helpers share textPaint.
 */
package com.velvafen.mobile.delivery.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.velvafen.mobile.delivery.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 水平进度条
 */
public class HorizontalIndicator extends View {

    public List<String> indicatorTexts;
    public int currentStep;
    public boolean currentFinished;

    public int drawablePadding;
    public float indicatorSize;
    public int lineHeight;

    public Drawable finishedDrawable;
    public Drawable ongoingDrawable;
    public Drawable unfinishedDrawable;

    public int finishedColor;
    public int unfinishedColor;

    /**
     * Both constructors overwrite this with the XML textSize, or with 24 px when that attribute is
     * absent.
     */
    public float textSize = 27;

    public Paint linePaint;

    public void updateSteps(List<String> indicatorTexts, int currentStep, boolean currentFinished) {
        this.indicatorTexts = indicatorTexts;
        this.currentStep = currentStep;
        this.currentFinished = currentFinished;

        postInvalidate();
    }

    /**
     * Rounds to the nearest pixel: 1 dp at density 1.5 gives 1.5 + 0.5 = 2.
     */
    public final int dpToPx(float dp) {
        float density = getContext().getResources().getDisplayMetrics().density;
        return (int) ((dp * density) + 0.5f);
    }

    public TextPaint textPaint;

    public final void drawTexts(Canvas canvas) {
        if (indicatorTexts == null) {
            return;
        }

        float textsWidth = getTextsWidth();

        float remainWidth = getMeasuredWidth() - textsWidth;
        int remainTextSection = indicatorTexts.size() - 1;
        // The first label starts at x 0 and the leftover width is split evenly between the labels,
        // so the last label ends at the right edge. A width of 600 with three labels 300 wide in
        // total gives gaps of 150. An empty list skips the loop. With one label the divisor is 0,
        // but the result is only added after that label has been drawn.
        float remainMargin = remainWidth / remainTextSection;

        float left = 0;
        float bottom = getMeasuredHeight();
        int fontHeight = getFontHeight(textSize);
        // The baseline sits one font height above the bottom edge.
        float y = bottom - fontHeight;

        List<float[]> indicatorIconPoints = new ArrayList<>();

        for (int i = 0; i < indicatorTexts.size(); i++) {
            // Labels up to and including currentStep take finishedColor.
            linePaint.setColor(currentStep >= i ? finishedColor : unfinishedColor);
            String text = indicatorTexts.get(i);

            canvas.drawText(text, left, y, linePaint);

            //小圆点的位置
            float textWidth = measureTextWidth(text, textSize);
            // Centres the icon horizontally over its label.
            float indicatorX = (textWidth - indicatorSize) / 2 + left;
            // The icon top sits above the baseline by 1.3 font heights (truncated), the icon size
            // and the padding. Baseline 150, font height 20, size 32 and padding 8 give 150 - 26 -
            // 32 - 8 = 84. Every icon therefore shares one y.
            float indicatorY = y - (int) (fontHeight * 1.3) - indicatorSize - drawablePadding;
            float[] coordinate = new float[]{indicatorX, indicatorY};
            indicatorIconPoints.add(coordinate);

            //文字左边位置更新
            left += textWidth + remainMargin;
        }

        // Bars are drawn after all the labels because each bar needs the position of the next
        // icon.
        drawConnectors(canvas, indicatorIconPoints);
    }

    /**
     * Steps before currentStep are finished and steps after it are unfinished. The current step
     * depends on currentFinished. A missing XML attribute leaves the chosen drawable null, and
     * then no icon is drawn.
     */
    public final void drawIndicator(Canvas canvas, int index, float left, float top) {
        Drawable drawable;
        if (currentStep > index) {
            drawable = finishedDrawable;
        } else if (currentStep == index) {
            drawable = currentFinished ? finishedDrawable : ongoingDrawable;
        } else {
            drawable = unfinishedDrawable;
        }

        if (drawable == null) {
            return;
        }
        drawable.setBounds(0, 0, (int) indicatorSize, (int) indicatorSize);
        canvas.save();
        canvas.translate(left, top);
        drawable.draw(canvas);
        canvas.restore();
    }

    /**
     * Each pass draws the bar from icon i to icon i + 1, centred on both icons, and then draws
     * icon i, so every icon covers the ends of both bars that meet it. The bar leaving step i is
     * finished only when i < currentStep. Labels differ: they also count currentStep itself as
     * finished.
     */
    public final void drawConnectors(Canvas canvas, List<float[]> points) {
        for (int i = 0; i < points.size(); i++) {
            int lineColor = currentStep > i ? finishedColor : unfinishedColor;
            float[] cur = points.get(i);
            float[] next = null;
            if (i < points.size() - 1) {
                next = points.get(i + 1);
            }
            if (next != null) {
                drawLine(canvas, cur[0] + indicatorSize / 2, cur[1] + (indicatorSize - lineHeight) / 2, next[0] + indicatorSize / 2, next[1] + (indicatorSize - lineHeight) / 2, lineColor);
            }
            drawIndicator(canvas, i, cur[0], cur[1]);
        }

    }

    public final void drawLine(Canvas canvas, float x1, float y1, float x2, float y2, int lineColor) {
        linePaint.setColor(lineColor);
        // The rect runs from the first centre to the second and is lineHeight tall. It relies on
        // both points sharing one y, as drawTexts gives them.
        canvas.drawRect(x1, y1, x2, y2 + lineHeight, linePaint);
    }

    public final int getFontHeight(float fontSize) {
        // textPaint is created lazily and shared with measureTextWidth. Each call sets the text
        // size itself, so the order of calls does not matter.
        if (textPaint == null) {
            textPaint = new TextPaint();
        }
        textPaint.setTextSize(fontSize);
        Paint.FontMetricsInt metricsInt = textPaint.getFontMetricsInt();
        // top is negative and bottom is positive, so this is the ascent minus the descent: top -22
        // and bottom 6 give 16.
        return -(metricsInt.bottom + metricsInt.top);
    }


    public final float measureTextWidth(CharSequence text, float textSize) {
        if (textPaint == null) {
            textPaint = new TextPaint();
        }
        // Null or empty text measures as 0.
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        textPaint.setTextSize(textSize);
        return textPaint.measureText(text.toString());
    }

    public final void initAttributes(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.HorizontalIndicator);

        finishedDrawable = typedArray.getDrawable(R.styleable.HorizontalIndicator_finishedDrawable);
        ongoingDrawable = typedArray.getDrawable(R.styleable.HorizontalIndicator_ongoingDrawable);
        unfinishedDrawable = typedArray.getDrawable(R.styleable.HorizontalIndicator_unfinishedDrawable);
        unfinishedColor = typedArray.getColor(R.styleable.HorizontalIndicator_unfinishedColor, Color.BLUE);
        finishedColor = typedArray.getColor(R.styleable.HorizontalIndicator_finishedColor, Color.BLUE);
        // These defaults are raw pixels, not dp.
        indicatorSize = typedArray.getDimensionPixelOffset(R.styleable.HorizontalIndicator_indicatorSize, 32);
        lineHeight = typedArray.getDimensionPixelOffset(R.styleable.HorizontalIndicator_lineHeight, 3);
        currentStep = typedArray.getInteger(R.styleable.HorizontalIndicator_currentStep, 0);
        // Without the attribute, the current step is shown as finished.
        currentFinished = typedArray.getBoolean(R.styleable.HorizontalIndicator_isCurrentFinished, true);
        drawablePadding = typedArray.getDimensionPixelSize(R.styleable.HorizontalIndicator_android_drawablePadding, 0);

        textSize = typedArray.getDimensionPixelSize(R.styleable.HorizontalIndicator_android_textSize, 24);

        String stringTexts = typedArray.getString(R.styleable.HorizontalIndicator_indicatorString);
        if (!TextUtils.isEmpty(stringTexts)) {
            // The labels come from one comma-separated string. A string of only commas splits into
            // an empty array, which leaves indicatorTexts null.
            String[] texts = stringTexts.split(",");
            if (texts.length > 0) {
                // Arrays.asList gives a fixed-size list backed by the array.
                indicatorTexts = Arrays.asList(texts);
            }
        }

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // linePaint also draws the labels, so it carries the text size.
        linePaint.setTextSize(textSize);
        typedArray.recycle();
    }

    public final float getTextsWidth() {
        float textsWidth = 0;
        if (indicatorTexts == null) {
            return textsWidth;
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (String indicatorText : indicatorTexts) {
            stringBuilder.append(indicatorText);
        }
        // Measures the labels joined into one string, so "Ab" and "cd" are measured as "Abcd".
        // Null texts give 0.
        textsWidth = measureTextWidth(stringBuilder.toString(), textSize);
        return textsWidth;
    }

    public HorizontalIndicator(Context context) {
        // With null attrs, every attribute takes its default.
        this(context, null);
    }

    public HorizontalIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawTexts(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // Only an exact spec is honoured. Any other mode, AT_MOST included, gives 200 dp by 72 dp.
        int selfWidth = widthMode == MeasureSpec.EXACTLY ? width : dpToPx(200);
        int selfHeight = heightMode == MeasureSpec.EXACTLY ? height : dpToPx(72);
        setMeasuredDimension(selfWidth, selfHeight);
    }

    public void setStep(int currentStep, boolean currentFinished) {
        this.currentStep = currentStep;
        this.currentFinished = currentFinished;

        // postInvalidate may be called from any thread. The labels are kept as they are.
        postInvalidate();
    }
}
