/*
 * Loads the UI template for a process action and gives it to a TemplateView, either from the
 * backend or, in offline mode, from a JSON asset chosen by mode type. The offline branch parses
 * the asset into an ActionTemplateBean. For the three photo-based mode types, it then rewrites the
 * required photo scenes and hint text by action node before showing the template. The online
 * branch sends the identifying fields as request parameters and shows the response. Either way,
 * the view ends with showTemplate or hideTemplate.
 */
package app.process

import app.base.mvp.BasePresenter
import app.net.api.ApiContainer
import app.net.subscriber.DadaProgressSubscriber
import app.process.view.TemplateView
import app.util3.EventParams
import app.util3.FileUtil
import com.alibaba.fastjson.JSON
import com.velvafen.basic.module.pojo.network.ApiResponse
import com.velvafen.mobile.delivery.newprocess.MainProcessManager
import com.velvafen.mobile.delivery.newprocess.view.ProcessActionType
import com.velvafen.mobile.delivery.pojo.newprocess.ActionTemplateBean
import com.velvafen.mobile.delivery.pojo.newprocess.PhotoScene

class ActionTemplateLoader : BasePresenter<TemplateView>() {

    /**
     * orderId, actionLogId, actionType and modeId are used only by the online request; the offline
     * branch reads only modeType and actionNode.
     */
    fun loadTemplate(
        orderId: Long,
        actionLogId: Long,
        actionType: Int,
        actionNode: Int,
        modeId: Int,
        modeType: String,
        offline: Boolean = false
    ) {
        // The offline path makes no network call; any failure is caught by runCatching and
        // hides the template.
        if (offline) {
            // Offline: use the bundled template for the mode type
            val fileName = when {
                modeType == ProcessActionType.POSITION.toString() -> "main_process_offline_template_location.json"
                modeType == ProcessActionType.IMAGE_TEXT.toString() -> "main_process_offline_template_photo_text.json"
                modeType == ProcessActionType.IMAGE_CODE.toString() -> "main_process_offline_template_photo_code.json"
                modeType == ProcessActionType.DESIGNATION.toString() -> "main_process_offline_template_designation.json"
                modeType == ProcessActionType.FINISH_CODE.toString() -> "main_process_offline_template_fetch_code.json"
                else -> ""
            }

            // Covers an unknown mode type, which yields an empty file name, and missing or
            // unparsable assets; in those cases the view is told to hide the template.
            runCatching {
                val json = FileUtil.readAssetText(fileName)
                val result = JSON.parseObject(json, ActionTemplateBean::class.java)
                // Only these three mode types get their scenes and hint text overridden; POSITION
                // and FINISH_CODE templates are shown as parsed from the asset.
                val types = listOf(
                    ProcessActionType.IMAGE_TEXT.toString(),
                    ProcessActionType.IMAGE_CODE.toString(),
                    ProcessActionType.DESIGNATION.toString()
                )

                if (modeType in types) {
                    var scenes: List<PhotoScene> = emptyList()
                    var desc = ""

                    // Photo scenes and hint text depend on the action node
                    when (actionNode) {
                        // A node other than 1, 2 or 3 matches no branch, so scenes and desc keep
                        // their empty initial values, and those values still overwrite the parsed
                        // template below.
                        1 -> {
                            scenes = listOf(
                                PhotoScene(4, ""),
                                PhotoScene(5, "")
                            )
                            desc = "门头/门牌/商户logo照任意一张，若以上均无可拍摄带logo的店内环境、小票代替"
                        }
                        2 -> {
                            scenes = listOf(PhotoScene(1, ""))
                            desc = "商品照"
                        }
                        3 -> {
                            scenes = listOf(PhotoScene(7, ""))
                            desc = "收货地址门头/门牌任意一张"
                        }
                    }

                    // DESIGNATION writes into moduleRequire.designation, while IMAGE_TEXT and
                    // IMAGE_CODE both write into moduleRequire.imageTextCode. For example,
                    // DESIGNATION with actionNode 2 ends with a single PhotoScene(1, "") there.
                    // Each safe call silently skips the write when an intermediate object is null.
                    if (modeType == ProcessActionType.DESIGNATION.toString()) {
                        result.moduleRequire?.designation?.photoScenes = scenes
                        result.showTemplate?.operatorRegion?.desc = desc
                    } else {
                        result.moduleRequire?.imageTextCode?.photoScenes = scenes
                        result.showTemplate?.operatorRegion?.desc = desc
                    }
                }

                view.showTemplate(result)
            }.onFailure { view.hideTemplate() }
        } else {
            val params = EventParams.getFactory()
                .of("orderId", orderId)
                .put("actionLogId", actionLogId)
                .put("actionType", actionType)
                .put("actionNode", actionNode)
                .put("modeId", modeId)
                .put("modeType", modeType)
                .params

            // The view serves as both the subscription owner and the progress host for this
            // request.
            ApiContainer.getInstance()
                .deliveryApi
                .getActionTemplate(params)
                .subscribeWith(view, object : DadaProgressSubscriber<ActionTemplateBean>(view) {
                    override fun onDadaSuccess(data: ActionTemplateBean?) {
                        // A null body counts as no template and hides it.
                        data?.let { view.showTemplate(it) } ?: view.hideTemplate()
                    }

                    override fun onDadaError(e: Throwable?) {
                        super.onDadaError(e)
                        view.hideTemplate()
                    }

                    override fun onDadaFailure(response: ApiResponse<*>?) {
                        super.onDadaFailure(response)
                        view.hideTemplate()
                        // A business failure also opens the demotion dialog with the error code,
                        // as in ActionSubmitPresenter.
                        MainProcessManager.instance
                            .showDemotionDialog(response?.errorCode ?: "")
                    }
                })
        }
    }
}
