/*
 * Keeps the latest clothes-screen texts and display duration for one slot and skips any update
 * whose content matches the last accepted one. When the base SlotAgent calls sendData, it hands
 * the texts to the slot controller as a program list.
 */
package app.galnelio.slot

import app.log.DebugLogger
import com.velvafen.mobile.delivery.blueflexsrceen.agent.PerSlotConnectController
import com.velvafen.mobile.delivery.blueflexsrceen.agent.SlotAgent
import com.velvafen.mobile.delivery.blueflexsrceen.monitor.GalneLioTraceContext
import com.velvafen.mobile.delivery.pojo.blueflexscreen.GalneLioType

internal class ClothesSlotAgent : SlotAgent(GalneLioType.CLOTHES, "ClothesAgent") {

    @Volatile
    private var pendingTexts: List<String>? = null
    private var displaySeconds: Int = 5

    @Volatile
    private var lastPayload: String? = null

    override fun hasPendingData(): Boolean = !pendingTexts.isNullOrEmpty()

    /**
     * Derived from the content, so equal content gives an equal session id. Before the first
     * accepted update it is empty.
     */
    override val sessionId: String
        get() = lastPayload ?: ""

    fun updateTexts(texts: List<String>, seconds: Int) {
        val copy = texts.toList()
        val payload = buildPayload(copy, seconds)
        if (payload == lastPayload) {
            DebugLogger.report(logTag, "衣服屏内容没变，直接忽略这次刷新")
            return
        }
        reset()
        pendingTexts = copy
        displaySeconds = seconds
        lastPayload = payload
        DebugLogger.report(
            logTag,
            "衣服屏收到新内容，共 ${copy.size} 条，展示时长=${seconds}秒",
        )
        start(GalneLioTraceContext.Trigger.SOCKET)
    }

    /**
     * Reads pendingTexts once into a local, so the null/empty check and the send use the same
     * list.
     */
    override fun sendData(controller: PerSlotConnectController, sessionId: String) {
        val texts = pendingTexts
        if (texts.isNullOrEmpty()) {
            DebugLogger.report(logTag, "衣服屏没有待发送文本，本次不下发")
            return
        }
        controller.sendProgramListWithTexts(texts, displaySeconds)
    }

    fun buildPayload(texts: List<String>, seconds: Int): String = "TEXT|$seconds|${texts.joinToString("\u0001")}"
}
