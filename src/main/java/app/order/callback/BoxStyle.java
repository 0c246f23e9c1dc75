/*
 * Holds the drawing parameters for a bordered text box as public fields with matching getters:
 * edge positions, margin, text size, line spacing, line limit, text color, horizontal text offset,
 * padding between border and text, and stroke width and color. The class does no drawing and no
 * validation.
 */
package app.order.callback;

/**
 * <pre>业务数据框</pre>
 * 
 *
 */
public class BoxStyle
{
    /**
     * Edges and sizes are stored as given, with no check on their ranges or on left against right.
     */
    public int left;
    public int top;
    public int right;
    public int bottom;
    
    public int margin;
    
    public int textSize;
    public int lineSpacing;
    public int maxLines;
    public int color;
    public int offset;// 水平文本偏移量
    public int padding;// 边框距文本的距离
    /**
     * No constructor parameter sets this; it starts at 0 and changes only by writing the public
     * field.
     */
    public int radius;
    public int strokeWidth;
    public int strokeColor;
    
    /**
     * Parameter order differs from field order: margin comes second, between left and right, and
     * top and bottom follow right. A caller passing left, top, right and bottom in that order
     * would fill the wrong fields.
     */
    public BoxStyle(int left, int margin, int right, int top, int bottom,
            int textSize, int lineSpacing, int maxLines, int color, int offset,
            int padding, int strokeWidth, int strokeColor)
    {
        super();
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.margin = margin;
        this.textSize = textSize;
        this.lineSpacing = lineSpacing;
        this.maxLines = maxLines;
        this.color = color;
        this.offset = offset;
        this.padding = padding;
        this.radius = 0;
        this.strokeWidth = strokeWidth;
        this.strokeColor = strokeColor;
    }
    /**
     * @return the left
     */
    public int getLeft()
    {
        return left;
    }
    /**
     * @return the top
     */
    public int getTop()
    {
        return top;
    }
    /**
     * @return the right
     */
    public int getRight()
    {
        return right;
    }
    /**
     * @return the bottom
     */
    public int getBottom()
    {
        return bottom;
    }
    /**
     * @return the margin
     */
    public int getMargin()
    {
        return margin;
    }
    /**
     * @return the lineSpacing
     */
    public int getLineSpacing()
    {
        return lineSpacing;
    }
    /**
     * @return the maxLines
     */
    public int getMaxLines()
    {
        return maxLines;
    }
    /**
     * @return the textSize
     */
    public int getTextSize()
    {
        return textSize;
    }
    /**
     * @return the color
     */
    public int getColor()
    {
        return color;
    }
    /**
     * @return the offset
     */
    public int getOffset()
    {
        return offset;
    }
    /**
     * @return the padding
     */
    public int getPadding()
    {
        return padding;
    }
    /**
     * @return the strokeColor
     */
    public int getStrokeColor()
    {
        return strokeColor;
    }
    /**
     * @return the strokeWidth
     */
    public int getStrokeWidth()
    {
        return strokeWidth;
    }
    /**
     * @return the radius
     */
    public int getRadius()
    {
        return radius;
    }
    
    
}
