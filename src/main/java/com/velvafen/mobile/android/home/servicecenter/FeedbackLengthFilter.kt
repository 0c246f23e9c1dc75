/*
 * Applies the same 240-character cap as AppealLengthFilter with an identical body, for the
 * feedback dialog. A null dest or an empty source returns null, which Android treats as keeping
 * the edit unchanged. Otherwise the input is cut to MAX_LENGTH minus the kept length.
 */
package com.velvafen.mobile.android.home.servicecenter

import android.text.InputFilter
import android.text.Spanned

internal object FeedbackLengthFilter : InputFilter {
    override fun filter(
        source: CharSequence?, start: Int, end: Int, dest: Spanned?,
        dstart: Int, dend: Int
    ): CharSequence? {
        // 保留的原有长度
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
