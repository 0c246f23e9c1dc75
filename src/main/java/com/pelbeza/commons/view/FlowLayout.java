package com.pelbeza.commons.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The flow layout that layouts and bindings name in this package: children left to right, new line
 * when the next one does not fit; the layout work is done by the tag flow layout it extends.
 */
public class FlowLayout extends com.velvafen.mobile.delivery.view.tagflowlayout.FlowLayout {

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
