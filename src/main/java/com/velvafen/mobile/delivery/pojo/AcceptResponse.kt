/*
 * Mutable holder of example entries, link, show flag and tip, all nullable.
 */
package com.velvafen.mobile.delivery.pojo

data class AcceptResponse(
        var exampleInfo: List<ExampleInfo>? = null,
        var jumpLink: String? = null,
        var show: Boolean? = null,
        var tip: String? = null
)
