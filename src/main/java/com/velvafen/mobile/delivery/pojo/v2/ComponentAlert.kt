/*
 * Mutable serializable alert content with texts, button label, image and nested extra data.
 */
package com.velvafen.mobile.delivery.pojo.v2

import java.io.Serializable

/**
 * Every field starts null.
 */
data class ComponentAlert(
        var cornerTip: String? = null,
        var title: String? = null,
        var desc: String? = null,
        var btn_text: String? = null,
        var image: String? = null,
        var extra: ComponentAlertExtra? = null) : Serializable
