/*
 * Shows a receipt name and number pair in a header, and hides the whole view when either one is
 * missing.
 */
package com.velvafen.mobile.delivery.view.taskcard.views.headers

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding.TaskCardHeaderReceiptBinding

class TaskCardHeaderReceiptView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs) {

    val binding = TaskCardHeaderReceiptBinding.inflate(LayoutInflater.from(context), this)

    fun setReceiptInfo(receiptName: String?, receiptNo: String?) {
        // Both values are needed: a name without a number, or the reverse, sets the view to GONE
        // and leaves the old texts in place.
        if (TextUtils.isEmpty(receiptName) || TextUtils.isEmpty(receiptNo)) {
            this.visibility = View.GONE
            return
        }
        this.visibility = View.VISIBLE
        binding.receiptName.text = receiptName
        binding.receiptNo.text = receiptNo
    }
}
