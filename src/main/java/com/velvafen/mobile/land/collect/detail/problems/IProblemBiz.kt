/*
 * Contract for a selectable problem entry: icon, optional URL and title, plus a click action. It
 * is Serializable so it can pass through Intent extras. The constants name the three action types.
 */
package com.velvafen.mobile.land.collect.detail.problems

import android.app.Activity
import java.io.Serializable

/**
 * Fetch module's 问题类型
 */
interface IProblemBiz: Serializable {

    fun getLogoSrc(): Int

    fun getLogoUrl(): String?

    fun getTitle(): String?

    /**
     * 点击该行item
     */
    fun onClick(host: Activity)

    companion object {
        const val TYPE_TO_H5 = 1

        const val TYPE_CUSTOMER_SERVICE = 2

        const val TYPE_RETURN_STATION = 3
    }

}
