/*
 * Builds tracking event objects for click, API, exposure and page-view logs from an action id, a
 * JSON payload and page names. Each public create method hands off to a private assembler. The
 * assembler first stamps the shared base fields through completeBaseInfo, then fills the fields
 * for its type, mostly with empty strings, and ends by attaching a custom map. Subclasses supply
 * the user pin, the location and that map. The payload is turned into text by parseClickPar, which
 * subclasses may override.
 */
package com.velvafen.liblog.jd

import com.alibaba.fastjson.JSONObject
import com.velvafen.liblog.base.entity.LocateLatLng
import com.velvafen.liblog.base.enumerate.LogType
import com.velvafen.liblog.base.utils.JsonUtil
import com.weltetia.jdma.minterface.BaseEvent
import com.weltetia.jdma.minterface.ClickInterfaceParam
import com.weltetia.jdma.minterface.ExposureInterfaceParam
import com.weltetia.jdma.minterface.PvInterfaceParam

import java.util.HashMap

abstract class SimpleJDLogAssemble : JDLogAssembleInterface {

    /**
     * API and click logs share this builder and get the same fields. isClick only decides whether
     * generatorCustomMap receives LogType.TYPE_CLICK or LogType.TYPE_API.
     */
    private fun assembleClickLog(isClick : Boolean, clickId: String?, clickPar: JSONObject?, currentPageClass : Class<*>?,
                                 curPageName : String?, prePageName : String?): ClickInterfaceParam {
        val logParam = ClickInterfaceParam();
        completeBaseInfo(logParam)
        logParam.event_id = clickId
        logParam.event_param = ""
        logParam.event_func = ""
        logParam.next_page_name = ""
        // page_name holds the fully qualified class name of the current page, or "" when no class
        // is given. page_id carries the caller's curPageName instead.
        logParam.page_name = currentPageClass?.name ?: ""
        logParam.page_param = null
        logParam.page_id = curPageName
        logParam.sku_tag = ""
        logParam.sku = ""
        logParam.ord = ""
        logParam.shop = ""
        logParam.jsonParam = parseClickPar(clickPar)
        logParam.map = generatorCustomMap(if(isClick) LogType.TYPE_CLICK else LogType.TYPE_API, clickId, clickPar, curPageName, prePageName)
        return logParam
    }

    /**
     * Exposure events use camelCase setters (eventId, orderId, shopId) where the click event uses
     * snake_case ones. The payload and custom map are filled the same way.
     */
    private fun assembleEpLog(clickId: String?, clickPar: JSONObject?, currentPageClass : Class<*>?,
                              curPageName : String?, prePageName : String?): ExposureInterfaceParam {
        val logParam = ExposureInterfaceParam()
        completeBaseInfo(logParam)
        logParam.eventId = clickId
        logParam.eventParam = ""
        logParam.page_name = currentPageClass?.name ?: ""
        logParam.page_param = null
        logParam.page_id = curPageName
        logParam.sku = ""
        logParam.orderId = ""
        logParam.shopId = ""
        logParam.jsonParam = parseClickPar(clickPar)
        logParam.map = generatorCustomMap(LogType.TYPE_EP,clickId, clickPar, curPageName, prePageName)
        return logParam
    }

    /**
     * For a page view, the serialized payload goes into page_param rather than jsonParam, and the
     * previous page name becomes lastPage.
     */
    private fun assemblePvParam(clickPar: JSONObject?, currentPageClass : Class<*>?,
                                curPageName : String?, prePageName : String?): PvInterfaceParam {
        val logParam = PvInterfaceParam()
        completeBaseInfo(logParam)
        logParam.lastPage = prePageName
        logParam.lastPage_param = null
        // loadTime is always reported as "0", whatever the real page load took.
        logParam.loadTime = "0"
        logParam.uct = ""
        logParam.page_name = currentPageClass?.name ?: ""
        logParam.page_param = parseClickPar(clickPar)
        logParam.page_id = curPageName

        logParam.sku_tag = ""
        logParam.click_url = ""
        logParam.shp = ""
        logParam.sku = ""
        logParam.ord = ""
        logParam.ref_event_id = ""
        logParam.ref_event_param = ""
        // A page view has no event id, so the custom map builder gets null for clickId.
        logParam.map = generatorCustomMap(LogType.TYPE_PV, null, clickPar, curPageName, prePageName)

        return logParam
    }

    /**
     * A missing pin becomes "" and a missing location or coordinate becomes "0". For example, a
     * lat of 31.2 is sent as "31.2". completeLatLg is called once per coordinate, so each value
     * comes from its own call.
     */
    private fun completeBaseInfo(baseEvent: BaseEvent) {
        baseEvent.pin = completePin() ?: ""
        baseEvent.lat = completeLatLg()?.lat?.toString() ?: "0"
        baseEvent.lon = completeLatLg()?.lng?.toString() ?: "0"
        // ctm is the current epoch time in milliseconds, rendered as a decimal string.
        baseEvent.ctm = System.currentTimeMillis().toString()
        baseEvent.scene = ""
    }

    override fun createApiLog(actionId: String?, actionData: JSONObject?, currentPageClass : Class<*>?,
                              curPageName : String?, prePageName : String?): ClickInterfaceParam {
        return assembleClickLog(false, actionId, actionData, currentPageClass, curPageName, prePageName)
    }

    override fun createClickLog(actionId: String?, actionData: JSONObject?, currentPageClass : Class<*>?,
                                curPageName : String?, prePageName : String?): ClickInterfaceParam {
        return assembleClickLog(true, actionId, actionData, currentPageClass, curPageName, prePageName)
    }

    override fun createEpLog(actionId: String?, actionData: JSONObject?, currentPageClass : Class<*>?,
                             curPageName : String?, prePageName : String?): ExposureInterfaceParam {
        return assembleEpLog(actionId, actionData, currentPageClass, curPageName, prePageName)
    }

    override fun createPvLog(actionData: JSONObject?, currentPageClass : Class<*>?,
                             curPageName : String?, prePageName : String?): PvInterfaceParam {
        return assemblePvParam(actionData, currentPageClass, curPageName, prePageName)
    }


    abstract fun completePin(): String?

    abstract fun completeLatLg(): LocateLatLng?

    open fun parseClickPar(clickPar: JSONObject?): String? {
        // A null payload returns null rather than "", so jsonParam and page_param stay null.
        return clickPar?.let { JsonUtil.toJsonString(it) }
    }

    /**
     * This is called last in every assembler, after the base and type fields are set. The returned
     * map is stored on the event as is.
     */
    abstract fun generatorCustomMap(logType: LogType, clickId: String?, clickPar: JSONObject?, curPageName : String?, prePageName : String?):
            HashMap<String, String>;

}
