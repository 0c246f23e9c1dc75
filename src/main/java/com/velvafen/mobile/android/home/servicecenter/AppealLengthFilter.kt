/*
 * Caps an EditText at ActivityFeedbackBottom.MAX_LENGTH by cutting incoming text to the room left.
 * For example, with 238 kept and 5 pasted, needIndex is 2, so 2 characters go in. With 240 kept,
 * needIndex is 0, so nothing is inserted.
 */
package com.velvafen.mobile.android.home.servicecenter

import android.text.InputFilter
import android.text.Spanned

internal object AppealLengthFilter : InputFilter {
    override fun filter(
        source: CharSequence?, start: Int, end: Int, dest: Spanned?,
        dstart: Int, dend: Int
    ): CharSequence? {
        // 原有长度（不含被替换部分）
        val dindex = (dest?.length ?: return null) - (dend - dstart)
        // 准备添加的长度
        val sindex = end - start
        if (dindex + sindex >= ActivityFeedbackBottom.MAX_LENGTH) {
            // 需要截取的长度
            val needIndex = ActivityFeedbackBottom.MAX_LENGTH - dindex
            if (source?.isNotEmpty() == true) {
                return source.subSequence(start, start + needIndex)
            }

        }
        return null
    }
}
