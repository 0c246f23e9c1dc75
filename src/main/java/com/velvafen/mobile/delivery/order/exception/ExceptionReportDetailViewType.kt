/*
 * Lists the sections of an exception report detail screen and maps each one to a view id, so code
 * holding a section type can find its component view.
 */
package com.velvafen.mobile.delivery.order.exception

import com.velvafen.mobile.delivery.R

enum class ExceptionReportDetailViewType {
    TITLE, CONTACT, MAP, ACTION, LACK, CODE;

    fun getResId(): Int {
        // The when covers all six constants, so a new constant fails to compile until it gets an
        // id here.
        return when (this) {
            TITLE -> {
                R.id.component_title
            }
            CONTACT -> {
                R.id.component_contact
            }
            MAP -> {
                R.id.component_map
            }
            ACTION -> {
                R.id.component_action
            }
            LACK -> {
                R.id.component_lack
            }
            CODE -> {
                R.id.component_code
            }
        }
    }
}
