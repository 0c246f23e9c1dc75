/*
 * Serializable settings for one precondition: titles, a checkbox flag, photo requirements and link
 * designation configs. Permission to skip taking a photo is not stored; it is derived from
 * photoStrategy.
 */
package com.velvafen.mobile.delivery.pojo

import java.io.Serializable

class PreCondition : Serializable {
    /**
     * conditionCode : conditionCode
     * mainTitle : mainTitle
     * subTitle : subTitle
     * checkBox : true
     * photoCondition : {"hasTake":true,"photoCount":1}
     */
    var conditionCode : String ?= ""
    var mainTitle : String? = null
    var subTitle : String ?= null
    var checkBox : Boolean ?= false
    var photoCondition : PhotoCondition? = null
    var photoModuleType : Int = 0
    /**
     * Defaults to -1. Only the value 1 makes isSupportNotTakePhoto true, so the default or any
     * other value gives false.
     */
    var photoStrategy = -1
    //是否支持不能拍照
    val isSupportNotTakePhoto: Boolean
        get() = photoStrategy == 1

    var useLinkDesignation : Boolean ?= false
    //链接点的滞留时长配置
    var designationCustomConfig : List<DesignationCustomConfig>? = null
    var designations : List<DesignationCondition>? = null
    var matchExceptionGuideContent :String? = ""

    /**
     * Lists every stored field except matchExceptionGuideContent; the derived
     * isSupportNotTakePhoto is not printed.
     */
    override fun toString(): String {
        return "PreCondition(conditionCode=$conditionCode, mainTitle=$mainTitle, subTitle=$subTitle" +
                ", checkBox=$checkBox, photoCondition=$photoCondition, designations=$designations" +
                ", photoModuleType=$photoModuleType, photoStrategy=$photoStrategy" +
                ", useLinkDesignation=$useLinkDesignation, designationCustomConfig=$designationCustomConfig)"
    }
}
