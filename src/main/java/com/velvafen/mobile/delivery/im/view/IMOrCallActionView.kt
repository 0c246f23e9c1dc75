package com.velvafen.mobile.delivery.im.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/**
 * The IM or call action of the order contact popup (`dialog_order_detail_contact_popup`), in one of three styles.
 */
class IMOrCallActionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    enum class ActionStyle { GRAY, GREEN, BLUE }
}
