package com.scwang.smartrefresh.layout.constant;

/** Stand-in for the SmartRefreshLayout 1.x library, which no registry serves: only the members this app calls. */
public enum SpinnerStyle {
    /** Moves with the content. */
    Translate,
    /** Stays behind the content, which slides over it. */
    FixedBehind,
    /** Stays in front of the content. */
    FixedFront,
    /** Stretches with the drag. */
    Scale,
    /** Fills the whole layout. */
    MatchLayout
}
