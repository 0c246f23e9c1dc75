package com.velvafen.mobile.delivery.view.stickyfoldablelist;

/**
 * Debug log of the foldable list, under one tag per list (StickyFoldableAdapter keeps one).
 */
public class FoldableLogger {

    private final String tag;

    public FoldableLogger(String tag) {
        this.tag = tag;
    }
}
