package com.velvafen.mobile.freight.home

/**
 * 品牌更新来源
 */
enum class BrandUpdateSource(val value: Int) {
    /**
     * 底部刷新按钮
     */
    SOURCE_BOTTOM_REFRESH_BTN(1),
    /**
     * 异常页重新加载按钮
     */
    SOURCE_ERROR_PAGE_REFRESH_BTN(2),
    /**
     * 取消报名成功刷新
     */
    SOURCE_CANCEL_SIGN_UP_SUCCESS(3),
    /**
     * 切换品牌tab刷新
     */
    SOURCE_SWITCH_BRAND_TAB(4),
    /**
     * 品牌页页面重新显示刷新
     */
    SOURCE_BRAND_PAGE_RESHOW(5)
}
