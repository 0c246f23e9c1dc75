package com.velvafen.mobile.delivery.pojo.exception

/**
 *
 * @describe: 异常上报提交图片
 */
data class ExceptionReportSubmitImageModel(
    //最终的图片列表，枚举值：取餐码、订单码，以英文逗号隔开
    var imgList: List<String>? = null,
    // 文本描述
    var desc:String? = null,
    // 可识图场景，0-取餐码，1-地址店铺码，2-包裹ID码
    var availableScene:String? = null,
    // 待上传的原始图片
    var wait2UploadImgList: List<String>? = null,

    var imgInfoList:List<SinglePhotoSceneImageInfo>? = null
)
