/*
 * Holds whether a feedback box shows and what the box contains, and both are null until set.
 */
package com.velvafen.mobile.delivery.pojo.feedback

data class FeedBackPopResult(
        var boxShow: Boolean? = null,
        var transportInvestigatingFeedbackBox: TransportInvestigatingFeedbackBox? = null
)
