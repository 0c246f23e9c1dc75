/*
 * Mutable, nullable holder of a page class plus current and previous page names.
 */
package com.velvafen.liblog.base.entity

data class PageNameWrapper(
    var currentPageClass: Class<out Any>? = null,
    var curPageName: String?,
    var prePageName: String?
)
