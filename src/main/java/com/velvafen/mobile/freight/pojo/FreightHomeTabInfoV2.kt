/*
 * Holds one business line's home tab: its names, selected and unselected images, default-selection
 * flag, nested V3 content entries and an H5 URL, all nullable with defaults.
 */
package com.velvafen.mobile.freight.pojo

import android.annotation.SuppressLint
import java.io.Serializable

@SuppressLint("NormalApiUseDetector")
data class FreightHomeTabInfoV2(
    var businessType: Int? = 0,     //业务线
    var tabName: String? = "",      //tab 名称
    var tabTitleName: String? = "",  //标题名称
    var selectedImgUrl: String? = "",    //选中图片
    var unSelectedImgUrl: String? = "", //未选中图片
    var defaultSelect: Boolean? = false,    //是否默认选中
    var tabInfoOutputList: List<FreightHomeTabInfoV3>? = listOf(),   //首页tab内容
    var h5homepageUrl: String? = ""
) : Serializable {
    companion object {
        /**
         * Fixed ID for Java serialization; changing it makes previously serialized instances fail
         * to deserialize.
         */
        private const val serialVersionUID = 8606895045515723413L
    }
}
