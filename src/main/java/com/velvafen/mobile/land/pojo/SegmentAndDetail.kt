package com.velvafen.mobile.land.pojo

/**
 * function : 段落或任务节点
 */

data class SegmentAndDetail(

    var id: Int? = null,//段落id / 考试id

    var name: String? = null,

    var desc: String? = null,

    var status: Int? = null,//*段落状态: 1-待开始，2-进行中，3-已完成，4-已迟到4-已早退，6-待做考试，7-考试完成 10-申诉中 11-未申诉*/

    var statusName: String? = null,

    var btnName: String? = null,

    var url: String? = null,

    var type: Int = 0,//0:段落; 1:考试 2-监考

    var hasChild: Boolean = false,

    var lastChild:Boolean = false
)
