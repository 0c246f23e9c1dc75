/*
 * Immutable serializable data for a tag popup: two ids, a main title and a list of guide entries.
 */
package com.velvafen.mobile.delivery.pojo.v2

import java.io.Serializable

/**
 * 常用标签弹窗数据
 */
data class CommonLabelPopupContent(
        /** 标签id */
        val tagId: String? = null,
        /** 任务类型标签id */
        val taskTypeTagId: String? = null,
        /** 标签主标题 */
        val mainTitle: String? = null,
        /** 指导 */
        val guide: List<Guide>? = null) : Serializable {

    /**
     * One guide entry; every field is optional and null by default.
     */
    data class Guide(

            val title: String? = null,

            val content: String? = null,

            val imgUrl: String? = null) : Serializable
}
