/*
 * Contract for building the JDMA parameter objects that JDLogManager uploads, with one factory for
 * each event type. Each factory receives the action data and the page context. createApiLog
 * returns a click parameter because API events are uploaded through the click path.
 */
package com.velvafen.liblog.jd

import com.alibaba.fastjson.JSONObject
import com.weltetia.jdma.minterface.ClickInterfaceParam
import com.weltetia.jdma.minterface.ExposureInterfaceParam
import com.weltetia.jdma.minterface.PvInterfaceParam

interface JDLogAssembleInterface {

    fun createPvLog(
        actionData : JSONObject?,
        currentPageClass : Class<*>?,
        curPageName : String?,
        prePageName : String?,
    ): PvInterfaceParam

    fun createClickLog(
        actionId: String?,
        actionData : JSONObject?,
        currentPageClass : Class<*>?,
        curPageName : String?,
        prePageName : String?,
    ): ClickInterfaceParam

    fun createApiLog(
        actionId : String?,
        actionData : JSONObject?,
        currentPageClass : Class<*>?,
        curPageName : String?,
        prePageName : String?,
    ): ClickInterfaceParam

    fun createEpLog(
        actionId : String?,
        actionData : JSONObject?,
        currentPageClass : Class<*>?,
        curPageName : String?,
        prePageName : String?,
    ): ExposureInterfaceParam

}
