/*
 * Names the three states that decide what the whole photo container shows.
 */
package com.velvafen.mobile.delivery.order.exception.view

/**
 * 控制整个图片容器显示哪个内容的状态
 */
enum class PhotoState {
    TAKEN,
    /*
     * 显示示例列表
     */
    DISPLAY,
    /*
     * 审核中
     */
    AUDIT,
}
