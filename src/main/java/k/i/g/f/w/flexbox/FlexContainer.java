/*
 * Host side of a flexbox layout. Code that builds flex lines reads direction, alignment, padding
 * and item count from it and measures children through it. It records each finished FlexLine with
 * addFlexLine, and getReorderedChildAt returns children by a reordered index.
 */
package k.i.g.f.w.flexbox;

import android.view.View;

import java.util.List;

public interface FlexContainer {
    void addFlexLine(FlexLine flexLine);

    void addViewAt(int i, View view);

    int getAlignContent();

    int getAlignItems();

    int getChildrenMeasureSpec(int i, int i2, int i3);

    int getDecorationLength(View view);

    int getFlexDirection();

    int getFlexItemCount();

    List<FlexLine> getFlexLines();

    int getLargestMainSize();

    int getPaddingBottom();

    int getPaddingEnd();

    int getPaddingLeft();

    int getPaddingRight();

    int getPaddingStart();

    int getPaddingTop();

    View getReorderedChildAt(int index);

    int getSumOfCrossSize();

    int getViewMeasuredSize(View view, int widthMeasureSpec, int heightMeasureSpec);

    boolean isMainAxisHorizontal();

    void layoutSingleChild(View child, int widthMeasureSpec, int heightMeasureSpec, FlexLine flexLine);

    int measureMainSize(int index, int widthMeasureSpec, int heightMeasureSpec);
}
