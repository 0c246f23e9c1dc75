/*
 * Forwards flexible-screen long-link pushes to a clothing-screen agent and a meal-box agent, but
 * only once FlexAgreementManager reports the agreement signed. Each push either updates or clears
 * each agent's pending data, and brands are narrowed to the locally supported ones first. Trace
 * reports record empty or unsupported input as well as parse and H5 scan failures, and reset
 * clears both agents and the agreement state.
 */
package k.i.g.f.galnelio

import app.config.ConfigKeys
import app.galnelio.slot.ClothesSlotAgent
import app.galnelio.slot.MealBoxSlotAgent
import app.log.DebugLogger
import app.log.GalneLioTraceReporter
import com.velvafen.mobile.delivery.blueflexsrceen.agent.PerSlotConnectController
import com.velvafen.mobile.delivery.pojo.blueflexscreen.GalneLioData

/**
 * 柔性屏编排器：
 * 接收柔性屏长链推送后把数据分发给各屏幕 Agent 处理展示
 * 同时转发 H5 扫描回调失败和长链解析失败的上报
 */
object GalneLioOrchestrator {

    private const val TAG = "GalneLioOrchestrator"
    private const val DEFAULT_DISPLAY_SECOND = 5

    private val clothingScreen = ClothesSlotAgent()
    private val mealBoxScreen = MealBoxSlotAgent()

    /**
     * 处理长链下发的柔性屏数据
     * @param data 自定义的长链消息体
     */
    fun handleScreenData(data: GalneLioData) {

        // While the agreement is unsigned, the whole push is dropped and neither agent is updated
        // or cleared.
        if (!FlexAgreementManager.isSigned) {
            DebugLogger.report(TAG, "协议还没签署，先不处理这次柔性屏数据")
            return
        }
        DebugLogger.report(TAG, "收到柔性屏长链数据：衣服屏=${data.displayDesc}，餐箱屏=${data.brandName}，展示时长=${data.displaySecond}秒")

        // A null displaySecond falls back to 5 seconds for both screens.
        val displaySecond = data.displaySecond ?: DEFAULT_DISPLAY_SECOND
        // This case is only reported; processing continues, and both screens are cleared below.
        if (data.displayDesc.isEmpty() && data.brandName.isEmpty()) {
            GalneLioTraceReporter.reportSocketReason("displayDesc and brandName both empty")
        }
        if (data.displayDesc.isNotEmpty()) {
            // If the clothing screen switch is off, non-empty text neither updates nor clears that
            // agent.
            if (ConfigKeys.isOpenClothingScreen()) {
                clothingScreen.updateTexts(data.displayDesc, displaySecond)
            }
        } else {
            DebugLogger.report(TAG, "衣服屏这次没有内容，清掉衣服屏待发送数据")
            clothingScreen.clearPendingData("displayDesc is null or empty")
        }

        // 餐箱屏用 brandName 列表批量展示，过滤出本地白名单支持的品牌
        val brandList = if (data.brandName.isNotEmpty()) {
            val supported = PerSlotConnectController.filterSupportedBrands(data.brandName)
            // Example: for three brands where filterSupportedBrands returns two, the one that
            // fails isSupportedBrand is logged and reported with a null first argument.
            if (supported.size != data.brandName.size) {
                val filtered = data.brandName.filter {
                    !PerSlotConnectController.isSupportedBrand(it)
                }
                DebugLogger.report(TAG, "餐箱屏有些品牌不支持，已过滤掉：$filtered")
                filtered.forEach { brand ->
                    GalneLioTraceReporter.reportBrandName(null, brand)
                }
            }
            supported
        } else {
            emptyList()
        }
        if (brandList.isNotEmpty()) {
            mealBoxScreen.updateTexts(brandList, displaySecond)
        } else {
            // The reason tells an empty brand list apart from one that the whitelist filter
            // emptied.
            val reason = if (data.brandName.isEmpty()) {
                "brandName is null or empty"
            } else {
                "brandName all filtered by local whitelist"
            }
            DebugLogger.report(TAG, "餐箱屏这次没有可展示内容，清掉餐箱屏待发送数据")
            mealBoxScreen.clearPendingData(reason)
        }
    }

    /**
     * H5 扫描回调失败时上报
     */
    @JvmStatic
    fun reportH5ScanFailure(errorMsg: String?) {
        DebugLogger.report(TAG, "H5 扫描回调失败：$errorMsg")
        GalneLioTraceReporter.reportH5Scene2Error(errorMsg)
    }

    @JvmStatic
    fun reportLongLinkParseFailure(rawContent: String?, errorMsg: String?) {
        DebugLogger.report(TAG, "柔性屏长链解析失败：$rawContent")
        GalneLioTraceReporter.reportOriginData(rawContent, errorMsg)
    }

    /** 重置各屏幕 Agent 的状态和协议状态 */
    fun reset() {
        clothingScreen.reset()
        mealBoxScreen.reset()
        // Resetting the agreement sets signed to false, so later pushes are dropped until a new
        // query succeeds.
        FlexAgreementManager.reset()
    }
}
