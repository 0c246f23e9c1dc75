/*
 * Draws a row cell whose content is painted straight onto the canvas, on top of any child views:
 * an optional start icon, a main text that wraps up to maxLines with each line shortened to fit,
 * an icon placed after that text, a right-aligned end text, an end icon, and optional top and
 * bottom dividers. Attributes are read once in the constructor into public fields, which measuring
 * and drawing then read. The setters update those fields and ask for a redraw or relayout. The
 * draw methods write resolved icon sizes back into the width and height fields, so later measures
 * and text offsets use those sizes.
 */
package com.velvafen.mobile.delivery.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;

import com.velvafen.mobile.delivery.R;

import java.util.LinkedList;
import java.util.List;

import app.util3.DisplayUtils;
import app.drawable.CircleDrawable;

public class GroupCell extends FrameLayout {

    public CharSequence text;
    public CharSequence textEnd;
    public Drawable startDrawable;
    public Drawable endDrawable;
    public Drawable textEndDrawable;
    /**
     * Icon sizes are in pixels; a value of 0 or less makes the draw methods fall back to the
     * drawable's intrinsic size.
     */
    public int startWidth;
    public int startHeight;
    public int endWidth;
    public int endHeight;
    public int textEndWidth;
    public int textEndHeight;
    public int drawablePadding;

    public int textColor;
    public int textColorEnd;
    public float textSize;
    public float textSizeEnd;
    public boolean textBold;
    public boolean endBold;

    public Drawable dividerDrawable;
    /**
     * Bit flags read by drawDividers: 2 draws the top divider and 4 the bottom one, so 6 draws
     * both and 0 draws neither.
     */
    public int dividerMode;
    public int dividerTopPadding;
    public int dividerBottomPadding;
    public int dividerHeight;

    /**
     * One paint is shared by drawText and drawTextEnd; each call sets size, colour and boldness
     * again before use, so neither depends on what the other left behind.
     */
    public TextPaint textPaint;
    /**
     * Upper bound on the lines that splitLines emits; lines past it are dropped, not merged.
     */
    public int maxLines;
    public int lineSpacing;
    /**
     * Chooses which divider edge ignores its inset: 4 makes the divider start at the left edge and
     * 2 makes it run to the right edge; any other value insets both ends.
     */
    public int dividerPaddingGravity;
    public int startBubbleStyle;

    public GroupCell(Context context) {
        this(context, null);
    }

    public GroupCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes must be read here, before the first measure, because readAttributes also
        // creates the paint and runs an initial measure.
        readAttributes(attrs);
    }

    /**
     * Shift that recentres painted content when top and bottom padding differ, using half their
     * difference; for example a top padding of 20 and a bottom padding of 8 move content down by
     * 6.
     */
    private int getDrawYOffSet() {
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();
        return paddingTop == paddingBottom ? 0 : (paddingTop - paddingBottom) / 2;
    }

    /**
     * Width left for the main text once start padding, start icon plus gap, end text, end icon
     * plus gap and end padding are taken away. For example, width 400, start padding 16 with a
     * 40-wide icon and a gap of 8, end text 60, and end padding 16 with a 20-wide icon give 400 -
     * (16+28+60) - 64 = 232. It relies on getMeasuredWidth, so it is only meaningful after a
     * measure pass.
     */
    private int getTextRange() {
        int width = getMeasuredWidth(), textRange;
        int paddingStart = getPaddingStart() + (startDrawable == null ? 0 : startWidth + drawablePadding);
        int textEndWidth = TextUtils.isEmpty(textEnd) ? 0 : measureTextWidth(textEnd, textSizeEnd);
        int paddingEnd = getPaddingEnd() + (endDrawable == null ? 0 : endWidth + drawablePadding);
        textRange = (width - (paddingEnd + textEndWidth)) - paddingStart;
        return textRange;
    }

    /**
     * Order matters only where icons overlap: the text-end icon is painted last, over the other
     * two.
     */
    public final void drawIcons(Canvas canvas) {
        drawStartDrawable(canvas);
        drawEndDrawable(canvas);
        drawTextEndDrawable(canvas);
    }

    public final void drawText(Canvas canvas) {
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
        textPaint.setFakeBoldText(textBold);

        // Text starts after the start padding and, when a start icon exists, after its width plus
        // the gap; this matches the start side of getTextRange.
        int offset = getPaddingStart() + (startDrawable == null ? 0 : startWidth + drawablePadding);
        int textRange = getTextRange();

        // layoutLines wraps the text to the range and gives each line its baseline, and every line
        // is then cut down again to the same range before painting.
        List<TextLine> textLines = layoutLines(getText(), textRange, offset, textPaint);
        for (TextLine line : textLines) {
            drawEllipsizedText(canvas, line.left, line.top, line.text.toString(), textRange, textPaint);
        }
    }

    public final void drawTextEnd(Canvas canvas) {
        textPaint.setTextSize(textSizeEnd);
        textPaint.setColor(textColorEnd);
        textPaint.setFakeBoldText(endBold);

        // The end text is right-aligned against the end padding, the drawable gap and the end icon
        // width; the gap is subtracted even when there is no end icon.
        int left = getWidth()
                - getPaddingEnd()
                - drawablePadding
                - (endDrawable == null ? 0 : endWidth)
                - (int) textPaint.measureText(getTextEnd());
        Paint.FontMetricsInt fontMetrics = textPaint.getFontMetricsInt();
        // Baseline that centres the glyph box vertically: with top -30 and bottom 8 the term
        // (bottom+top)/2 is -11, so the baseline lands 11 pixels below the middle, plus the
        // padding offset.
        int y = getHeight() / 2 - (fontMetrics.bottom + fontMetrics.top) / 2 + getDrawYOffSet();

        canvas.drawText(getTextEnd(), left, y, textPaint);
    }

    public final void drawDividers(Canvas canvas) {
        // Nothing is drawn without a drawable or with no flag set; the zero check on dividerMode
        // returns early before the two flag tests.
        if (dividerDrawable == null) return;
        if (dividerMode == 0) return;

        // flag 2: divider at the top
        if ((dividerMode & 2) == 2) {
            int l, r;
            // gravity 4 drops the start padding, gravity 2 drops the end padding
            l = dividerPaddingGravity == 4 ? 0 : dividerTopPadding;
            // Right edge is measured from the view width; with width 300, padding 16 and gravity 0
            // the divider spans 16 to 284.
            r = getWidth() - (dividerPaddingGravity == 2 ? 0 : dividerTopPadding);
            dividerDrawable.setBounds(l, 0, r, dividerHeight);
            drawDrawable(canvas, dividerDrawable, 0, 0);
        }

        // flag 4: divider at the bottom
        if ((dividerMode & 4) == 4) {
            int l, r;
            l = dividerPaddingGravity == 4 ? 0 : dividerBottomPadding;
            r = getWidth() - (dividerPaddingGravity == 2 ? 0 : dividerBottomPadding);
            // Bounds start at y 0, and the translate in drawDrawable moves the divider to the
            // bottom, so its last row touches the view's bottom edge.
            dividerDrawable.setBounds(l, 0, r, dividerHeight);
            drawDrawable(canvas, dividerDrawable, 0, getHeight() - dividerHeight);
        }
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // Children are painted first, so the painted text, icons and dividers always appear over
        // any child view; dividers come last and sit on top of everything.
        super.dispatchDraw(canvas);
        drawText(canvas);
        drawTextEnd(canvas);
        drawIcons(canvas);
        drawDividers(canvas);
    }

    public final void drawDrawable(Canvas canvas, Drawable drawable, int left, int top) {
        // Save and restore keep the translation local, so each drawable can keep bounds at the
        // origin and be placed only by left and top.
        canvas.save();
        canvas.translate(left, top);
        drawable.draw(canvas);
        canvas.restore();
    }

    public final void drawEndDrawable(Canvas canvas) {
        if (endDrawable == null) return;

        int w = endWidth > 0 ? endWidth : endDrawable.getIntrinsicWidth();
        int h = endHeight > 0 ? endHeight : endDrawable.getIntrinsicHeight();
        endDrawable.setBounds(0, 0, w, h);

        int offset = getDrawYOffSet();
        // The left edge uses the endWidth field as it stood before this call, while the bounds use
        // w; the two agree once the write-back below has run.
        int left = getMeasuredWidth() - getPaddingEnd() - endWidth;
        int top = getMeasuredHeight() / 2 - h / 2 + offset;
        drawDrawable(canvas, endDrawable, left, top);

        // Write the resolved size back, so a 0 width set from code becomes the intrinsic width
        // that getTextRange and measureWidth then subtract.
        endWidth = w;
        endHeight = h;
    }

    public final void drawStartDrawable(Canvas canvas) {
        if (startDrawable == null) return;

        int w = startWidth > 0 ? startWidth : startDrawable.getIntrinsicWidth();
        int h = startHeight > 0 ? startHeight : startDrawable.getIntrinsicHeight();
        startDrawable.setBounds(0, 0, w, h);

        int offset = getDrawYOffSet();
        int left = getPaddingStart();
        // Centred vertically within the measured height, for example a height of 100 and an icon
        // of 40 give top 30, before the padding offset is added.
        int top = getMeasuredHeight() / 2 - h / 2 + offset;
        drawDrawable(canvas, startDrawable, left, top);

        startWidth = w;
        startHeight = h;

        // bubble style 2: a small dot centred on the drawable's top-end corner
        if (startBubbleStyle == 2) {
            int d = DisplayUtils.dip2px(getContext(), 6.0F);
            CircleDrawable bubble = new CircleDrawable(0xFFFF594E, d);
            left += w - d / 2;
            top -= d / 2;
            drawDrawable(canvas, bubble, left, top);
        }
    }

    public int getCompoundDrawablePadding() {
        return drawablePadding;
    }

    public Drawable[] getCompoundDrawables() {
        // Only the start and end icons are returned; the text-end icon is not part of this array.
        return new Drawable[]{startDrawable, endDrawable};
    }

    public int getDividerBottomTopPadding() {
        return dividerBottomPadding;
    }

    public Drawable getDividerDrawable() {
        return dividerDrawable;
    }

    public int getDividerTopPadding() {
        return dividerTopPadding;
    }

    /**
     * Null text reads as an empty string, so the layout and measure code never needs a null check.
     */
    public String getText() {
        return text == null ? "" : text.toString();
    }

    /**
     * Index 0 is the main text colour and index 1 the end text colour; getTextSize uses the same
     * order.
     */
    public int[] getTextColor() {
        return new int[]{textColor, textColorEnd};
    }

    public String getTextEnd() {
        return textEnd == null ? "" : textEnd.toString();
    }

    public float[] getTextSize() {
        return new float[]{textSize, textSizeEnd};
    }

    public final void drawEllipsizedText(Canvas canvas, float x, float y, String text, int width, TextPaint textPaint) {
        // Cuts text that is too wide by keeping a character count in proportion to the available
        // width. For example, 20 characters measuring 250 in a width of 100 give len2 = 8; the
        // string is cut to 7 characters and "..." is added. This assumes characters of similar
        // width, so the result can still be a little wider or narrower than the width.
        float total = textPaint.measureText(text);
        if (exceedsWidth(text, width, textPaint)) {
            int len = text.length();
            int len2 = (int) (len * ((float) width / total));
            // When the ratio gives 0, the text is left whole and "..." is still appended to it.
            if (len2 > 0) text = text.substring(0, len2 - 1);
            text = text + "...";
        }
        canvas.drawText(text, x, y, textPaint);
    }

    public final void drawTextEndDrawable(Canvas canvas) {
        if (textEndDrawable == null) return;

        int w = textEndWidth > 0 ? textEndWidth : textEndDrawable.getIntrinsicWidth();
        int h = textEndHeight > 0 ? textEndHeight : textEndDrawable.getIntrinsicHeight();
        textEndDrawable.setBounds(0, 0, w, h);

        int offset = getDrawYOffSet();
        // The icon is placed after the full main text measured as a single run at textSize, plus
        // the start icon and a gap on each side.
        int left = (startDrawable == null ? 0 : startWidth + drawablePadding)
                + getPaddingStart()
                + measureTextWidth(getText(), textSize)
                + drawablePadding;
        int top = getMeasuredHeight() / 2 - h / 2 + offset;
        drawDrawable(canvas, textEndDrawable, left, top);

        textEndWidth = w;
        textEndHeight = h;
    }

    public final int measureHeight(int widthMeasureSpec, int heightMeasureSpec) {
        int maxChildHeight = 0;
        int drawableHeight = 0;
        int childState = 0;

        // A fresh paint is used here so measuring never changes the shared textPaint that the draw
        // methods use.
        final TextPaint textPaint = new TextPaint();
        final int count = getChildCount();
        for (int i = 0; i < count; ++i) {
            final View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                // Children are measured with the same specs as the cell itself and no used space,
                // so each child may take the full space on offer; only the tallest child plus its
                // vertical margins is kept.
                measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
                final LayoutParams lp = (LayoutParams) child.getLayoutParams();
                maxChildHeight = Math.max(maxChildHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
                childState = combineMeasuredStates(childState, child.getMeasuredState());
            }
        }

        // The taller of the two side icons is the floor for the content height; the text-end icon
        // is not counted.
        drawableHeight = startHeight > endHeight ? startHeight : endHeight;

        textPaint.setTextSize(textSize);
        int availableWidth = getTextRange();
        List<TextLine> lines = splitLines(getText(), availableWidth, textPaint);
        int textHeight = 0;
        if (lines.size() > 0) {
            // Height of the wrapped block: one line plus the line height and spacing for each
            // further line. For example, a line height of 22, two lines and spacing 10 give 22 +
            // 32 = 54. The result is then raised to at least one end-text line.
            textHeight = getLineHeight(textSize) + (lines.size() - 1) * (getLineHeight(textSize) + lineSpacing);
            textHeight = textHeight > getLineHeight(textSizeEnd) ? textHeight : getLineHeight(textSizeEnd);
        }

        int contentHeight = maxChildHeight;
        contentHeight = contentHeight > drawableHeight ? contentHeight : drawableHeight;
        contentHeight = contentHeight > textHeight ? contentHeight : textHeight;
        // Content height is the largest of the child, icon and text heights, plus vertical
        // padding.
        contentHeight += getPaddingTop() + getPaddingBottom();

        return contentHeight;
    }

    public final int measureWidth(int widthMeasureSpec, int heightMeasureSpec) {
        int maxChildWidth = 0;
        int drawableWidth = 0;
        int childState = 0;

        final int count = getChildCount();
        for (int i = 0; i < count; ++i) {
            final View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
                final LayoutParams lp = (LayoutParams) child.getLayoutParams();
                maxChildWidth = Math.max(maxChildWidth, child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
                childState = combineMeasuredStates(childState, child.getMeasuredState());
            }
        }

        // Width is the sum of the start icon and gap, the unwrapped main text, the end text and
        // the end icon and gap; the main text is not wrapped here, so the cell asks for room to
        // show it on one line.
        drawableWidth += startDrawable == null ? 0 : startWidth + drawablePadding;
        drawableWidth += measureTextWidth(getText(), textSize);
        drawableWidth += measureTextWidth(getTextEnd(), textSizeEnd);
        drawableWidth += endDrawable == null ? 0 : endWidth + drawablePadding;

        int contentWidth = maxChildWidth > drawableWidth
                ? maxChildWidth
                : drawableWidth;
        contentWidth += getPaddingStart() + getPaddingEnd();
        return contentWidth;

    }

    /**
     * Breaks text into at most maxLines lines. Explicit newlines split first; any segment that is
     * too wide is cut using the same width-to-length ratio as the ellipsizing code, while more
     * than one line is still allowed. For example, 20 characters measuring 250 in a width of 100
     * give chunks of 8 characters. With a width of 0, exceedsWidth is always false and only
     * newlines split the text.
     */
    public final List<TextLine> splitLines(String text, int width, TextPaint textPaint) {
        int m = maxLines;
        List<TextLine> textLines = new LinkedList<>();
        int index;
        String s;
        while (text.contains("\n")) {
            index = text.indexOf("\n");
            if (index == -1) {
                break;
            }
            s = text.substring(0, index);
            // The m > 1 test keeps one slot free, so the rest of a too-wide segment is added below
            // as one line, which drawEllipsizedText then shortens.
            while (exceedsWidth(s, width, textPaint)
                    && m > 1) {
                float total = textPaint.measureText(s);
                int len = s.length();
                int idx = (int) (len * ((float) width / total));
                // A zero-length cut would loop forever, so the loop stops and keeps the segment
                // whole.
                if (idx <= 0) break;
                --m;
                textLines.add(new TextLine(s.substring(0, idx)));
                s = s.substring(idx, s.length());
            }
            // Once the line budget is used up, the remaining segments after this newline are
            // dropped.
            if (m <= 0) {
                break;
            }
            --m;
            textLines.add(new TextLine(s));
            // Removes the processed segment; the leftover text starts with the newline at index,
            // which replaceFirst then strips.
            text = text.substring(index, text.length()).replaceFirst("\n", "");
        }

        while (exceedsWidth(text, width, textPaint)
                && m > 1) {
            float total = textPaint.measureText(text);
            int len = text.length();
            int idx = (int) (len * ((float) width / total));
            if (idx <= 0) break;
            s = text.substring(0, idx);
            text = text.substring(idx, text.length());
            textLines.add(new TextLine(s));
            --m;
        }

        // The last piece is added only while the budget allows; when maxLines is 0 or less, the
        // list may stay empty.
        if (m > 0) textLines.add(new TextLine(text));
        return textLines;
    }

    /**
     * Gives each line its x and baseline y so the block is centred vertically. With a line height
     * of 22, three lines and spacing 10, the block is 86 tall; in a 120-high view the first y is
     * 17, and the baselines fall at 39, 71 and 103.
     */
    public final List<TextLine> layoutLines(String s, int width, int offset, TextPaint textPaint) {
        List<TextLine> lines = splitLines(s, width, textPaint);
        if (lines.size() == 0) return lines;
        Paint.FontMetricsInt fontMetrics = textPaint.getFontMetricsInt();
        // Line height is taken as -(bottom + top) of the font metrics, the same formula
        // getLineHeight uses, so measuring and drawing agree.
        int baseY = -(fontMetrics.bottom + fontMetrics.top);
        int textBlockHeight = baseY * lines.size() + (lines.size() - 1) * lineSpacing;
        int y = (getHeight() - textBlockHeight) / 2 + getDrawYOffSet();
        for (TextLine line : lines) {
            y += baseY;
            line.setPosition(offset, y);
            y += lineSpacing;
        }
        return lines;
    }

    /**
     * Uses a fresh paint at the given size, so the result depends only on the size, not on the
     * shared paint's boldness.
     */
    public final int getLineHeight(float textSize) {
        TextPaint textPaint = new TextPaint();
        textPaint.setTextSize(textSize);
        Paint.FontMetricsInt fontMetrics = textPaint.getFontMetricsInt();
        return -(fontMetrics.bottom + fontMetrics.top);
    }

    /**
     * Builds a throwaway paint for each call, so results ignore boldness; empty or null text
     * measures as 0, and the float width is truncated to an int.
     */
    public final int measureTextWidth(CharSequence text, float textSize) {
        return TextUtils.isEmpty(text)
                ? 0
                : (int) new TextPaint() {{
            setTextSize(textSize);
        }}.measureText(text.toString());
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The base measure still runs first, and its size is then replaced: a dimension given
        // EXACTLY is kept, and any other mode uses the content size, even when that exceeds an
        // AT_MOST limit.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        final int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        final int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        final int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(
                widthSpecMode == MeasureSpec.EXACTLY ? widthSpecSize : measureWidth(widthMeasureSpec, heightMeasureSpec),
                heightSpecMode == MeasureSpec.EXACTLY ? heightSpecSize : measureHeight(widthMeasureSpec, heightMeasureSpec)
        );
    }

    public final void readAttributes(AttributeSet attrs) {
        final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.GroupCell);

        startDrawable = a.getDrawable(R.styleable.GroupCell_android_drawableStart);
        // Explicit size attributes win; otherwise the icon's intrinsic size is used, or 0 when
        // there is no icon.
        startWidth = a.getDimensionPixelOffset(R.styleable.GroupCell_drawableStartWidth, startDrawable == null ? 0 : startDrawable.getIntrinsicWidth());
        startHeight = a.getDimensionPixelOffset(R.styleable.GroupCell_drawableStartHeight, startDrawable == null ? 0 : startDrawable.getIntrinsicHeight());
        endDrawable = a.getDrawable(R.styleable.GroupCell_android_drawableEnd);
        endWidth = a.getDimensionPixelOffset(R.styleable.GroupCell_drawableEndWidth, endDrawable == null ? 0 : endDrawable.getIntrinsicWidth());
        endHeight = a.getDimensionPixelOffset(R.styleable.GroupCell_drawableEndHeight, endDrawable == null ? 0 : endDrawable.getIntrinsicHeight());

        // These calls overwrite the end sizes read just above, with 20 pixels as the fallback
        // instead of the intrinsic size.
        endWidth = a.getDimensionPixelOffset(R.styleable.GroupCell_drawableEndWidth, 20);
        endHeight = a.getDimensionPixelOffset(R.styleable.GroupCell_drawableEndHeight, 20);

        textEndDrawable = a.getDrawable(R.styleable.GroupCell_textEndDrawable);
        textEndWidth = a.getDimensionPixelOffset(R.styleable.GroupCell_textEndDrawableWidth, textEndDrawable == null ? 0 : textEndDrawable.getIntrinsicWidth());
        textEndHeight = a.getDimensionPixelOffset(R.styleable.GroupCell_textEndDrawableHeight, textEndDrawable == null ? 0 : textEndDrawable.getIntrinsicHeight());

        drawablePadding = a.getDimensionPixelSize(R.styleable.GroupCell_android_drawablePadding, 0);

        startBubbleStyle = a.getInt(R.styleable.GroupCell_drawableStartBubble, 0);

        dividerMode = a.getInt(R.styleable.GroupCell_showDivider, 0);
        dividerPaddingGravity = a.getInt(R.styleable.GroupCell_dividerPaddingGravity, 0);
        dividerTopPadding = a.getDimensionPixelOffset(R.styleable.GroupCell_dividerTopPadding, 0);
        dividerBottomPadding = a.getDimensionPixelOffset(R.styleable.GroupCell_dividerBottomPadding, 0);
        dividerHeight = a.getDimensionPixelOffset(R.styleable.GroupCell_android_dividerHeight, 0);
        // Going through the setter means a divider that is not a ColorDrawable takes its intrinsic
        // height in place of the dividerHeight attribute read just above.
        setDividerDrawable(a.getDrawable(R.styleable.GroupCell_android_divider));

        text = a.getText(R.styleable.GroupCell_android_text);
        // The fallback size of 24 is in pixels, unlike setTextSize, which converts from sp.
        textSize = a.getDimensionPixelSize(R.styleable.GroupCell_android_textSize, 24);
        textColor = a.getColor(R.styleable.GroupCell_android_textColor, 0xFF000000);

        textEnd = a.getString(R.styleable.GroupCell_textEnd);
        textSizeEnd = a.getDimensionPixelSize(R.styleable.GroupCell_textSizeEnd, 24);
        textColorEnd = a.getColor(R.styleable.GroupCell_textColorEnd, 0xFF000000);

        textBold = a.getBoolean(R.styleable.GroupCell_isTextBold, false);
        endBold = a.getBoolean(R.styleable.GroupCell_isEndTextBold, false);

        // Two lines by default; splitLines uses this as its line budget.
        maxLines = a.getInt(R.styleable.GroupCell_android_maxLines, 2);

        lineSpacing = a.getDimensionPixelOffset(R.styleable.GroupCell_android_lineSpacingExtra, 10);

        a.recycle();
        // The paint must exist before any draw. measure(0, 0) then passes UNSPECIFIED specs, so
        // onMeasure sizes the cell from its content and getMeasuredWidth has a value before the
        // first real layout.
        initPaint();
        measure(0, 0);
    }

    public final void initPaint() {
        // Repeated calls keep the existing paint, so its settings persist.
        if (textPaint != null) {
            return;
        }
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        // The paint density is set from the display, which text measurement may use for scaling.
        textPaint.density = getResources().getDisplayMetrics().density;
    }

    public final boolean exceedsWidth(String str, int width, TextPaint textPaint) {
        // A width of 0 means no limit: nothing is treated as too wide, so neither wrapping nor
        // ellipsizing happens.
        return width == 0 ? false : textPaint.measureText(str) > width;
    }

    public void setDividerBottomPadding(int dividerBottomPadding) {
        if (this.dividerBottomPadding == dividerBottomPadding) {
            return;
        }
        this.dividerBottomPadding = dividerBottomPadding;
        postInvalidate();
    }

    public void setDividerDrawable(Drawable dividerDrawable) {
        if (dividerDrawable == this.dividerDrawable) {
            return;
        }
        this.dividerDrawable = dividerDrawable;
        if (dividerDrawable != null) {
            // A ColorDrawable keeps the current dividerHeight; other drawables take their
            // intrinsic height. Removing the divider resets the height to 0.
            if (!(dividerDrawable instanceof ColorDrawable)) {
                dividerHeight = this.dividerDrawable.getIntrinsicHeight();
            }
        } else {
            dividerHeight = 0;
        }
        postInvalidate();
    }

    public void setDividerPaddingGravity(int dividerPaddingGravity) {
        // The redraw is posted before the field changes, but it runs later on the UI thread, so it
        // still sees the new value.
        if (this.dividerPaddingGravity != dividerPaddingGravity) {
            postInvalidate();
        }
        this.dividerPaddingGravity = dividerPaddingGravity;
    }

    public void setDividerTopPadding(int dividerTopPadding) {
        if (this.dividerTopPadding == dividerTopPadding) {
            return;
        }
        this.dividerTopPadding = dividerTopPadding;
        postInvalidate();
    }

    public void setDrawableEnd(Drawable drawable) {
        setDrawableEnd(drawable, 0, 0);
    }

    public void setDrawablePadding(int drawablePadding) {
        if (this.drawablePadding == drawablePadding) {
            return;
        }
        this.drawablePadding = drawablePadding;
        postInvalidate();
    }

    public void setDrawableStart(Drawable drawable) {
        setDrawableStart(drawable, 0, 0);
    }

    public void setDrawableStartBubbleStyle(int bubbleStyle) {
        if (startBubbleStyle == bubbleStyle) {
            return;
        }
        this.startBubbleStyle = bubbleStyle;
        postInvalidate();
    }

    public void setDrawableEnd(Drawable endDrawable, int endWidth, int endHeight) {
        if (this.endDrawable == endDrawable) {
            return;
        }
        this.endDrawable = endDrawable;
        if (endDrawable != null) {
            // A custom size is used only when both dimensions are positive; otherwise both come
            // from the drawable's intrinsic size, and removing the drawable sets both to 0.
            // Passing the same drawable again returns early without applying new sizes.
            boolean p = endWidth > 0 && endHeight > 0;
            this.endWidth = p ? endWidth : this.endDrawable.getIntrinsicWidth();
            this.endHeight = p ? endHeight : this.endDrawable.getIntrinsicHeight();
        } else {
            this.endWidth = 0;
            this.endHeight = 0;
        }
        postInvalidate();
    }

    public void setDrawableStart(Drawable startDrawable, int startWidth, int startHeight) {
        if (this.startDrawable == startDrawable) {
            return;
        }
        this.startDrawable = startDrawable;
        if (startDrawable != null) {
            boolean p = startWidth > 0 && startHeight > 0;
            this.startWidth = p ? startWidth : this.startDrawable.getIntrinsicWidth();
            this.startHeight = p ? startHeight : this.startDrawable.getIntrinsicHeight();
        } else {
            this.startWidth = 0;
            this.startHeight = 0;
        }
        postInvalidate();
    }

    public void setTextEndDrawable(Drawable textEndDrawable, int textEndWidth, int textEndHeight) {
        if (this.textEndDrawable == textEndDrawable) {
            return;
        }
        this.textEndDrawable = textEndDrawable;
        if (textEndDrawable != null) {
            boolean p = textEndWidth > 0 && textEndHeight > 0;
            this.textEndWidth = p ? textEndWidth : this.textEndDrawable.getIntrinsicWidth();
            this.textEndHeight = p ? textEndHeight : this.textEndDrawable.getIntrinsicHeight();
        } else {
            this.textEndWidth = 0;
            this.textEndHeight = 0;
        }
        postInvalidate();
    }

    public void setLineSpacing(int spacing) {
        // Spacing changes line positions and the measured height, so this calls both a relayout
        // and a redraw.
        if (lineSpacing != spacing) {
            lineSpacing = spacing;
            requestLayout();
            invalidate();
        }
    }

    public void setMaxLines(int maxLines) {
        // Applied without an equality check, so it always triggers a relayout and a redraw.
        this.maxLines = maxLines;
        requestLayout();
        invalidate();
    }

    public void setShowDividers(int showDividers) {
        if (showDividers != dividerMode) {
            postInvalidate();
        }
        dividerMode = showDividers;
    }

    public void setText(CharSequence text) {
        // Null or empty text is stored as an empty string; this always asks for a relayout, since
        // the text changes both the wrapped height and the width.
        this.text = TextUtils.isEmpty(text) ? "" : text;
        invalidate();
        requestLayout();
    }

    public void setTextBold(boolean isBold) {
        if (textBold == isBold) {
            return;
        }
        textBold = isBold;
        postInvalidate();
    }

    public void setTextColor(int textColor) {
        if (this.textColor == textColor) {
            return;
        }
        this.textColor = textColor;
        postInvalidate();
    }

    public void setTextColorEnd(int textColorEnd) {
        if (this.textColorEnd == textColorEnd) {
            return;
        }
        this.textColorEnd = textColorEnd;
        postInvalidate();
    }

    public void setTextEnd(CharSequence textEnd) {
        // Changing the end text only redraws, yet its width is part of getTextRange and
        // measureWidth, so the cell keeps its current measured size until something else requests
        // layout.
        this.textEnd = TextUtils.isEmpty(textEnd) ? "" : textEnd;
        postInvalidate();
    }

    public void setTextEndDrawable(Drawable textEndDrawable) {
        setTextEndDrawable(textEndDrawable, 0, 0);
    }

    public void setTextSize(float textSize) {
        // The argument is in sp and is converted to pixels with the display metrics before it is
        // compared; for example 14sp at a scaled density of 2 becomes 28 pixels.
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, getResources().getDisplayMetrics());
        if (this.textSize == textSize) {
            return;
        }
        this.textSize = textSize;
        requestLayout();
    }

    public void setTextSizeEnd(float textSizeEnd) {
        // The value is converted from sp like setTextSize, but a change here only posts a redraw
        // instead of a relayout.
        textSizeEnd = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSizeEnd, getResources().getDisplayMetrics());
        if (this.textSizeEnd == textSizeEnd) {
            return;
        }
        this.textSizeEnd = textSizeEnd;
        postInvalidate();
    }

    /**
     * A non-static inner class: each instance holds a reference to its GroupCell. It holds one
     * wrapped line and the position that layoutLines assigns, where left is the x start and top is
     * the baseline y passed to drawText.
     */
    public class TextLine {
        public CharSequence text;
        public int left, top;

        public TextLine(CharSequence text) {
            this.text = text;
        }

        public void setPosition(int left, int top) {
            this.left = left;
            this.top = top;
        }
    }
}
