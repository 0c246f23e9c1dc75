/*
 * Describes one content entry inside a V2 home tab, with order source, images, scene id, nested
 * brand content and an expiry tip.
 */
package com.velvafen.mobile.freight.pojo

import android.annotation.SuppressLint
import java.io.Serializable

/**
 * Unlike V2, selectedImgUrl and unSelectedImgUrl have no defaults, so every construction must
 * supply them and no no-argument constructor is generated.
 */
@SuppressLint("NormalApiUseDetector")
data class FreightHomeTabInfoV3(
    var orderSource: Int? = 1,      //订单来源
    var tabName: String? = "",      //tab 名称
    var tabImgUrl: String? = "",     //tab 图片
    var tabBgImgUrl: String? = "",   //背景图片
    var selectedImgUrl: String?,     //选中图片
    var unSelectedImgUrl: String?,   //未选中图片
    var defaultSelect: Boolean? = false, //是否默认选中
    var sceneId: Int? = 0,         //场景 id
    var content: FreightHomeTabInfoBrand? = null, //首页视觉内容
    var expireTips: String? = "",    //过期提示
) : Serializable {
    companion object {
        /**
         * Fixed ID for Java serialization, kept distinct from V2's.
         */
        private const val serialVersionUID = 6851009007558554093L
    }
}
