/*
 * Mutable holder for a guide popup's text, image and acknowledged flag; acked starts false.
 */
package com.velvafen.mobile.delivery.pojo.reservation

/**
 * 描述：电子围栏接单抽屉里的引导弹窗
 * */
class PopupGuideVO {
    //标题
    var title: String? = null
    //描述
    var desc:String? = null
    //按钮文案
    var butTxt: String? = null
    // 角标tip
    var cornerTip: String? = null
    //图片
    var image: String? = null
    //是否已确认知晓
    var acked = false

    /**
     * Defaults to null, and both ids inside Extra are nullable too.
     */
    var extra: Extra? = null

    class Extra {
        //骑士在接单节点
        var deliveryNode: Long? = null
        //接单标准id
        var ruleId: Long? = null
    }
}
