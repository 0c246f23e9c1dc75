/*
 * Data class holding a text and a url, both null by default.
 */
package com.velvafen.mobile.android.pojo

data class Activity (
        var text: String? = null,
        var url: String? = null
)
