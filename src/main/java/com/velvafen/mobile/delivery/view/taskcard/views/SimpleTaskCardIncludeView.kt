/*
 * A task card variant with no default bottom view; its false radius flag makes the base init set
 * the card corners to zero.
 */
package com.velvafen.mobile.delivery.view.taskcard.views

import android.content.Context
import android.util.AttributeSet
import android.view.View

class SimpleTaskCardIncludeView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null) :
        BasicTaskCardView<View>(context, attrs) {

    protected override val isCardRadiusEnabled: Boolean
        get() = false
}
