package com.velvafen.mobile.delivery.pojo.contact

import android.annotation.SuppressLint
import java.io.Serializable

/**
 * Serializable lets this travel in a Bundle or Intent; every field must stay serializable. The
 * flags are nullable Booleans, so callers must handle null besides true and false.
 */
@SuppressLint("NormalApiUseDetector")
data class ReduceContactReceiverTip(
    val needTip: Boolean?,
    val isIMTip: Boolean?, //是否是IM弹框
    val tipNormalDesc: String?, //normal 文字描述
    val leftNormalButton: String?, //normal 左按钮
    val rightNormalButton: String?, //normal 右按钮
    val tipImDesc: String?, //im 文字描述
    val leftImButton: String?, //im 左按钮
    val rightImButton: String?, //im 右按钮
    val lowCreditNeedTip: Boolean?, //低信用是否需要弹框
    val mainTipIMDesc:String?, //列表顶部文案
) : Serializable
