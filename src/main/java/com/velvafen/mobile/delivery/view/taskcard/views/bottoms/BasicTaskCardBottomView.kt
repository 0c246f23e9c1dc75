/*
 * An empty LinearLayout subclass with only the context and optional attributes constructors.
 */
package com.velvafen.mobile.delivery.view.taskcard.views.bottoms

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

class BasicTaskCardBottomView @kotlin.jvm.JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
}
