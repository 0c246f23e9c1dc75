/*
 * A mutable holder that groups a local file path, original text, a message bean and a list of
 * subtask types for one chat message task.
 */
package com.velvafen.mobile.delivery.pojo.im

import com.velvafen.mobile.delivery.im.util.ChatMsgSubTaskType
import jd.jszt.chatmodel.bean.BaseMsgBean
import jd.jszt.chatmodel.task.TaskResult

class ChatMsgTask {
    var localFilePath: String? = null
    var subTaskList: List<ChatMsgSubTaskType>? = null
    var originText: String? = null
    var baseMsgBean: BaseMsgBean? = null
    /**
     * The only field created non-null, so callers can read it without a null check.
     */
    var taskResult = TaskResult()
}
