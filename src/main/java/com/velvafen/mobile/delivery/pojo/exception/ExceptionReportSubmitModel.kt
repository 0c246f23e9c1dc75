package com.velvafen.mobile.delivery.pojo.exception

/**这些数据是在app上传异常信息的时候传给后端的*/
data class ExceptionReportSubmitModel (
    val orderId: Long,
    val reasonId: Long,
    var imageTextInfo: ExceptionReportSubmitImageModel? = null,// 图片和输入框内容描述(可选)
    var lackCount: Int? = null,//缺货上报时，上传的缺货数量
    var locationRevise: ExceptionReportSubmitLocationModel? = null,//地址纠错相关(可选).在地址纠错的时候存在
    var isSimplifyProcess: Boolean = false,// 是否是简易流程
    var breakageCargoList : List<BreakageCargoInfo>?=null// 损坏商品选择
)
