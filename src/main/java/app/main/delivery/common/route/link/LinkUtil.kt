package app.main.delivery.common.route.link

import app.util3.EventParams

/**
 * The report fields of the link that led the courier into in-shop work; the resident home adds them
 * to its start-work log (1002019). Null while no such link was followed.
 */
object LinkUtil {
    var inshopReportInfo: EventParams? = null
}
