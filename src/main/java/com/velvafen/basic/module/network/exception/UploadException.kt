package com.velvafen.basic.module.network.exception

/**
 * 上传和谐网关的过程中可能会出现的异常
 * @param code 错误编码
 * @param message 错误文案
 * @param extra 一些特殊的额外信息
 */
class UploadException(val code: String, message: String? = "", val extra: Any? = null) :
    Throwable(message) {

    /**
     * Prints code and message only, so extra never shows up in logs built from toString.
     */
    override fun toString(): String {
        return "UploadException(code=$code, message=$message)"
    }
}
