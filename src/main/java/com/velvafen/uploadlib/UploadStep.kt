package com.velvafen.uploadlib

/**
 * value is a string code, not the ordinal. Declaration order is not step order, since TASK_END
 * comes before the CHUBAO steps.
 */
enum class UploadStep(val value: String) {
    TASK_START("1206012"),//开始

    SIGNATURE_START("1206013"),//获取签名信息开始
    SIGNATURE_END("1206014"),//获取签名信息结束

    JD_UPLOAD_START("1206015"),//京东上传开始
    JD_UPLOAD_END("1206016"),//京东上传结束

    QINIU_UPLOAD_START("1206017"),//接口获取的流程结束，开始上传七牛
    QINIU_UPLOAD_END("1206018"),//七牛上传结束

    TASK_END("1206021"),//整个链路结束

    //初宝文件系统（嵌入手机）上传流程
    CHUBAO_UPLOAD_START("1206035"),//开始上传初宝文件系统
    CHUBAO_UPLOAD_END("1206036"),//初宝文件系统上传结束
}
