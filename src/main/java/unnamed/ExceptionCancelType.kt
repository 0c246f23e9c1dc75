/*
 * Lists one cancel trigger, type_1, whose type field holds the integer code 1.
 */
package unnamed

/**
 * 取消报错的触发类型
 */
enum class ExceptionCancelType (val type: Int) {
    type_1(1)
}
