package com.velvafen.mobile.delivery.pojo

import java.io.Serializable

/**
 * Description: 行程反馈异常发送数据
 */
data class MeetProblemsResultItem(
        /**
         * 点选内容
         */
        var key: String? = null,

        /**
         * 用户input
         */
        var value: String? = null
) : Serializable
