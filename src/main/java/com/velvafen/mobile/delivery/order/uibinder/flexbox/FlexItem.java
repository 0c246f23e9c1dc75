/*
 * Describes one child of a flex layout: its order, grow and shrink factors, self alignment, basis
 * percent, size limits, wrap flag, direction, and plain and measured sizes; only order and min
 * width can be set.
 */
package com.velvafen.mobile.delivery.order.uibinder.flexbox;

import android.os.Parcelable;

public interface FlexItem extends Parcelable {

    void setOrder(int order);

    int getOrder();

    float getFlexGrow();

    float getFlexShrink();

    int getAlignSelf();

    float getFlexBasisPercent();

    int getMinWidth();

    void setMinWidth(int minWidth);

    int getMinHeight();

    int getMaxWidth();

    int getMaxHeight();

    boolean isWrapBefore();

    int getFlexDirection();

    int getWidth();

    int getHeight();

    int getMeasuredWidth();

    int getMeasuredHeight();
}
