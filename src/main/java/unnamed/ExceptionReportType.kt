/*
 * Lists five report kinds, type_1 through type_5, each holding its matching integer code 1 through
 * 5.
 */
package unnamed

/**
 * 报错上报的类型
 */
enum class ExceptionReportType(val type: Int){
    type_1(1),
    type_2(2),
    type_3(3),
    type_4(4),
    type_5(5),
}
