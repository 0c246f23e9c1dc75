/*
 * Holds mutable count and focus state for one cargo entry, with curCount, min and max all
 * defaulting to 1.
 */
package app.exception.report.count

data class ExceptionReportAddAndSubCountBean(
    var isSelected: Boolean = false,
    var isEdtHasFocus: Boolean = false,
    var curCount: Int = 1,
    var min: Int = 1,
    var max: Int = 1,
    val cargoName: String? = null,
    val srcProductNo: String? = null
)
