package com.velvafen.mobile.freight.home

/**
 * Maps brand business IDs to enum constants; value holds the numeric ID.
 */
enum class BrandType(val value: Int) {

    // 品牌业务ID

    BRAND_TYPE_JD(1),

    BRAND_TYPE_DEPPON(4),

    BRAND_TYPE_COURIER(10243),

    // 驾驶员
    BRAND_TYPE_DRIVER(10245),

    BRAND_TYPE_JD_EXPRESS_NEW(10248),
}
