/*
 * Carries one price as a double in a public, mutable field.
 */
package com.velvafen.mobile.android.event;

/**
 * 评论价格
 */
public class SetCommentPriceEvent {

    public double price;

    public SetCommentPriceEvent(double price) {
        this.price = price;
    }
}
