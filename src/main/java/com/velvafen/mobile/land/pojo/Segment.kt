package com.velvafen.mobile.land.pojo

/**
 * Function:段落
 */

data class Segment(

    var id : Int ? = null,

    var name: String? = null,

    var desc: String? = null,

    var status: Int? = null,//*段落状态: 1-待开始，2-进行中，3-已完成，4-已迟到4-已早退，6-待做考试，7-考试完成 10-申诉中 11-未申诉*/

    var statusName: String? = null,

    var isCanPass:Int? = null,

    var detail: List<Detail>? = null
)
