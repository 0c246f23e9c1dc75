/*
 * Follows the same content-deduplicating flow as the clothes agent, but for the meal-box screen.
 * Brand texts and a duration are stored, and a changed payload resets the agent and starts it with
 * the SOCKET trigger. sendData passes the brands to sendProgramListWithImages.
 */
package app.galnelio.slot

import app.log.DebugLogger
import com.velvafen.mobile.delivery.blueflexsrceen.agent.PerSlotConnectController
import com.velvafen.mobile.delivery.blueflexsrceen.agent.SlotAgent
import com.velvafen.mobile.delivery.blueflexsrceen.monitor.GalneLioTraceContext
import com.velvafen.mobile.delivery.pojo.blueflexscreen.GalneLioType

internal class MealBoxSlotAgent : SlotAgent(GalneLioType.MEAL_BOX, "MealBoxAgent") {

    @Volatile
    private var pendingTexts: List<String>? = null

    @Volatile
    private var lastPayload: String? = null

    private var displaySeconds: Int = 5

    override fun hasPendingData(): Boolean = !pendingTexts.isNullOrEmpty()

    /**
     * Equal brand lists with an equal duration give an equal session id. It is empty before any
     * accepted update.
     */
    override val sessionId: String
        get() = lastPayload ?: ""

    /**
     * Example: ["x"] for 10 seconds gives "BRAND|10|x". A second identical call is ignored, while
     * a change of either the list or the seconds counts as new content.
     */
    fun updateTexts(texts: List<String>, seconds: Int) {
        val copy = texts.toList()
        val payload = buildPayload(copy, seconds)
        if (payload == lastPayload) {
            DebugLogger.report(logTag, "餐箱屏内容没变，直接忽略这次刷新")
            return
        }
        reset()
        pendingTexts = copy
        displaySeconds = seconds
        lastPayload = payload
        DebugLogger.report(
            logTag,
            "餐箱屏收到新内容，共 ${copy.size} 个品牌，展示时长=${seconds}秒",
        )
        start(GalneLioTraceContext.Trigger.SOCKET)
    }

    /**
     * Uses one read of pendingTexts for both the empty check and the send.
     */
    override fun sendData(controller: PerSlotConnectController, sessionId: String) {
        val texts = pendingTexts
        if (texts.isNullOrEmpty()) {
            DebugLogger.report(logTag, "餐箱屏没有待发送品牌，本次不下发")
            return
        }
        controller.sendProgramListWithImages(texts, displaySeconds)
    }

    /**
     * The "BRAND" prefix keeps these payloads apart from the clothes agent's "TEXT" ones.
     */
    fun buildPayload(texts: List<String>, seconds: Int): String = "BRAND|$seconds|${texts.joinToString("\u0001")}"
}
