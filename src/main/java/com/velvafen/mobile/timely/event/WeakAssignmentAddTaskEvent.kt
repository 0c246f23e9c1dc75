/*
 * Mutable holder whose fields all default to null: a record id, a task list, a weak-assign status,
 * a dot bundle and a raw fastjson object, with nothing checking that they are set together.
 */
package com.velvafen.mobile.timely.event

import com.alibaba.fastjson.JSONObject
import com.velvafen.mobile.delivery.pojo.DotBundle
import com.velvafen.mobile.delivery.pojo.WeakAssignStatusResult
import com.velvafen.mobile.delivery.pojo.v2.Task

class WeakAssignmentAddTaskEvent {
    var weakAssignRecordId: String? = null
    var tasks: List<Task>? = null
    var weakAssignmentStatus: WeakAssignStatusResult? = null
    var dot: DotBundle? = null
    var data: JSONObject? = null
}
