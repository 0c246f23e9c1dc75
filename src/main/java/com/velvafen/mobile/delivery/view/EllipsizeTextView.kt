package com.velvafen.mobile.delivery.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * A text view that ends overlong text with "…" on its last allowed line, also when several lines
 * are allowed (setMaxLines), as the address rows use it.
 */
class EllipsizeTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    init {
        ellipsize = TextUtils.TruncateAt.END
    }

    override fun setMaxLines(maxLines: Int) {
        super.setMaxLines(maxLines)
        ellipsize = TextUtils.TruncateAt.END
    }
}
