package com.velvafen.mobile.land.pojo

/**
 * 开工后的活动弹窗：顶部横幅、活动列表，关闭按钮在倒计时结束后可用
 */
data class ActivityDialogResult(
    var bannerLink: String? = null,
    var redirect: String? = null,
    var countdownSeconds: Int = 0,
    var activityList: MutableList<ActivityListBean> = arrayListOf()
) {
    /**
     * 一个活动：isAttend 表示已报名
     */
    data class ActivityListBean(
        var acId: Long = 0,
        var title: String? = null,
        var timeRange: String? = null,
        var link: String? = null,
        var isAttend: Boolean = false,
        var tag: TagBean? = null
    )

    /**
     * 活动标签的文字和颜色（颜色为 #RRGGBB 字符串）
     */
    data class TagBean(
        var tagName: String? = null,
        var tagNameColor: String? = null,
        var tagBackGroundColor: String? = null
    )
}
