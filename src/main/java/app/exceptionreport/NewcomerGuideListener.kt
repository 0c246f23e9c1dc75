package app.exceptionreport

import com.velvafen.mobile.delivery.pojo.NewcomerLeadingInfo

/**
 * Told when the courier taps the newcomer guide (its dialog buttons or its floating banner).
 */
interface NewcomerGuideListener {
    fun onLeadingClick(leadingInfo: NewcomerLeadingInfo)
}
