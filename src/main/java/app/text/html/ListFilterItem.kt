package app.text.html

/**
 * @Description 列表筛选项
 */
data class ListFilterItem(val key: String, val showText: String)
