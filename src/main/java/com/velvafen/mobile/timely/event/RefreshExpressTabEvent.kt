package com.velvafen.mobile.timely.event

/**
 * @param immediatelyRefresh 是否立即刷新
 */
class RefreshExpressTabEvent(val immediatelyRefresh: Boolean = false)
