/*
 * Holds one reason option: its label, button text, a filming flag and photo types.
 */
package com.velvafen.mobile.delivery.pojo.v2

import java.io.Serializable

data class NoHelpfulReasonItem(
        var canFilming: Boolean? = null,
        var reasonName: String? = null,
        var buttonName: String? = null,
        var photoTypes: List<PhotoItem>? = null
): Serializable
