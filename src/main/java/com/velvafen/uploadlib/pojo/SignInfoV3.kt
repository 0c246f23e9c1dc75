package com.velvafen.uploadlib.pojo

class SignInfoV3 {
    var useful: Int? = null

    /**
     * OSS type, see [OSSType]
     */
    var usingOss: Int? = null

    var qiniu: QiniuBean? = null

    var jd: JDBean? = null


    var chubaofs: ChuBaoBeam? = null

    /**
     * 1:需要在上传失败后 自动重新上传 其他：不需要在失败后重新上传
     */
    var retryOnFailed: Int? = 1

    //是否需要在上传失败后 自动重新上传
    fun needRetryWhenUploadFailed(): Boolean {
        // Only exactly 1 enables retry. Null or any other value disables it, though the field
        // defaults to 1.
        return retryOnFailed != null && retryOnFailed == 1
    }

}
