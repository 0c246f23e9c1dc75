/*
 * Requests and opens a satisfaction survey for a web page, driven by JSON parameters from the
 * page. requestSurvey clears the previous state, parses the parameters into a view context, and
 * submits either the ticket-appeal survey or the H5 survey. Each request carries a sequence
 * number, so only the newest callback stores its result. updateCommitData then adds the page's
 * commit data, tries to open the survey once, and reports canShow back as JSON.
 */
package app.order.navi.satisfaction

import app.util3.EventParams
import app.util3.JsonUtil2
import com.velvafen.mobile.delivery.order.detail.view.pop.SatisfactionScene
import com.velvafen.mobile.delivery.order.detail.view.pop.SyroTiaUtil
import com.velvafen.mobile.delivery.pojo.feedback.ExitTicketAppealDetailSyroTiaRequest
import com.velvafen.mobile.delivery.pojo.feedback.FeedBackPopResult
import com.velvafen.mobile.delivery.pojo.feedback.SyroTiaPopViewContext
import com.pelbeza.commons.tools.DevUtil
import org.json.JSONObject

internal class WebViewSurveyHelper private constructor() {

    companion object {
        @JvmStatic
        fun create(): WebViewSurveyHelper? {
            if (!SyroTiaUtil.isExitPopEnabled()) {
                return null
            }
            return WebViewSurveyHelper()
        }
    }

    private var popViewContext: SyroTiaPopViewContext? = null
    private var popResult: FeedBackPopResult? = null
    private var surveyShown = false
    /**
     * Incremented on every request, and each callback compares the value it captured against it.
     */
    private var requestSeq = 0

    fun requestSurvey(paramsObj: JSONObject?) {
        if (!SyroTiaUtil.isExitPopEnabled()) return
        // Cleared before parsing so that a result from an earlier request can't be shown for this
        // one. If parsing fails, both fields stay null and nothing opens.
        popResult = null
        popViewContext = null
        requestSeq++
        paramsObj?.runCatching {
            val viewContext = parseViewContext(this)
            popViewContext = viewContext
            if (viewContext.popScene == SatisfactionScene.EXIT_TICKET_APPEAL_DETAIL) {
                if (!surveyShown) {
                    showExitTicketAppeal()
                }
            } else {
                if (!surveyShown) {
                    showH5Survey()
                }
            }
        }?.onFailure {
            DevUtil.e("WebViewSyroTiaHelper", "requestSyroTia:${it.message}")
        }
    }

    /**
     * Missing bizModel or popScene values read as 0 through optInt. requestData is kept only as
     * the JSON text of a non-empty array, otherwise null. The appeal scene keeps only orderId,
     * ticketRecordId and ticketStatus, with missing ones read as 0. Any other scene keeps the raw
     * numbers, the matched scene and the request data.
     */
    private fun parseViewContext(paramsObj: JSONObject): SyroTiaPopViewContext {
        val bizModelValue = paramsObj.optInt("bizModel")
        val popSceneValue = paramsObj.optInt("popScene")
        val requestDataJson = paramsObj.optJSONArray("requestData")?.takeIf { it.length() > 0 }?.toString()
        val scene = SatisfactionSceneMatcher.findScene(bizModelValue, popSceneValue)
        if (scene == SatisfactionScene.EXIT_TICKET_APPEAL_DETAIL) {
            val appealData = ExitTicketAppealDetailSyroTiaRequest(
                orderId = paramsObj.optLong("orderId"),
                ticketRecordId = paramsObj.optLong("ticketRecordId"),
                ticketStatus = paramsObj.optInt("ticketStatus")
            )
            return SyroTiaPopViewContext(
                popScene = SatisfactionScene.EXIT_TICKET_APPEAL_DETAIL,
                exitTicketAppealDetailData = appealData
            )
        }
        return SyroTiaPopViewContext(
            bizModelValue = bizModelValue,
            popSceneValue = popSceneValue,
            popScene = scene,
            h5RequestData = requestDataJson
        )
    }

    fun updateCommitData(paramsObj: JSONObject?): String? {
        // A missing key or a JSON null leaves the stored context as it was. Any other value is
        // stored as its string form, so an object becomes its JSON text.
        val commitData = paramsObj?.opt("commitData")
            ?.takeIf { it != JSONObject.NULL }
            ?.toString()
        if (commitData != null) {
            // If no request has set a context yet, this stays null.
            popViewContext = popViewContext?.copy(h5CommitData = commitData)
        }
        val canShow = showIfAvailable()
        return JsonUtil2.toJson(
            EventParams.add("canShow", canShow)
                .build()
        )
    }

    private fun showExitTicketAppeal() {
        val viewContext = popViewContext ?: return
        val appealData = viewContext.exitTicketAppealDetailData ?: return
        // Captured so that a late answer is ignored: after requests 1 and 2, a callback from
        // request 1 sees seq 1 against requestSeq 2 and stores nothing.
        val seq = requestSeq
        SyroTiaUtil.submitAppealSurvey(
            scene = SatisfactionScene.EXIT_TICKET_APPEAL_DETAIL,
            request = appealData,
            callback = object : SyroTiaUtil.SyroTiaCallback {
                override fun onSuccess(result: FeedBackPopResult) {
                    if (seq == requestSeq) popResult = result
                }

                override fun onFailure() {
                    if (seq == requestSeq) popResult = null
                }
            }
        )
    }

    private fun showH5Survey() {
        val viewContext = popViewContext ?: return
        val bizModel = viewContext.bizModelValue ?: return
        val popScene = viewContext.popSceneValue ?: return
        // Same staleness check as in the appeal path.
        val seq = requestSeq
        SyroTiaUtil.submitH5Survey(
            bizModel = bizModel,
            popScene = popScene,
            data = viewContext.h5RequestData,
            callback = object : SyroTiaUtil.SyroTiaCallback {
                override fun onSuccess(result: FeedBackPopResult) {
                    if (seq == requestSeq) popResult = result
                }

                override fun onFailure() {
                    if (seq == requestSeq) popResult = null
                }
            }
        )
    }

    private fun showIfAvailable(): Boolean {
        // Opens only when a result with boxShow true is held and nothing has been opened yet. Once
        // surveyShown is set, every later call returns false.
        val result = popResult ?: return false
        if (result.boxShow != true || surveyShown) return false
        val viewContext = popViewContext
        if (viewContext?.popScene == SatisfactionScene.EXIT_TICKET_APPEAL_DETAIL) {
            viewContext.exitTicketAppealDetailData?.let {
                SyroTiaUtil.navigateToAppealSurvey(
                    result = result,
                    scene = SatisfactionScene.EXIT_TICKET_APPEAL_DETAIL,
                    request = it
                )
            }
            surveyShown = true
            return true
        }
        // The H5 path needs both raw numbers from the context. The commit data passed along may
        // still be null.
        val bizModel = viewContext?.bizModelValue ?: return false
        val popScene = viewContext.popSceneValue ?: return false
        SyroTiaUtil.navigateToH5Survey(
            result = result,
            bizModel = bizModel,
            scene = popScene,
            h5Data = viewContext.h5CommitData
        )
        surveyShown = true
        return true
    }
}
