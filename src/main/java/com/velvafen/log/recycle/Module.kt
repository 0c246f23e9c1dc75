package com.velvafen.log.recycle

/**
 * 日志所属的模块
 */
enum class Module(var value: String) {
    /**
     * The value strings, not the enum names, are written to log entries, so renaming a value
     * changes the stored data.
     */
    LOGIN("login"),                   // 登录
    NETWORK("network"),               // 网络
    MAIN_PROCESS("main_process"),     // 主流程
    MQTT("mqtt"),                     // mqtt信令
    PUSH("push"),                     // push
    MAP("map"),                       // 地图相关
    LOCATION("location"),             // 定位相关
    PHOTO("photo"),                   // 照片相关
    FILE_UPLOAD("file_upload"),       // 文件上传
    IM("im"),                         // 即时通讯
    FACE("face"),                     // 人脸识别
    OCR("ocr"),                       // ocr识别
    WEBVIEW("webview"),               // webview混合开发
    WEAK_DISPATCH("weak_dispatch"),   // 弱调度
    SCAN("scan"),                     // 扫一扫
    START_WORK("start_work"),         // 点开工
    PV("pv"),                         // 页面曝光（pv）
    OTHER("other"),                   // 其他模块

    LOG("log"),                       // 日志模块
    DEV_LOG("dev_log"),               // 开发模式日志打点
    DIALOG("dialog"),                 // 弹窗

    /**
     * Used for entries that belong to no single module, such as file headers.
     */
    ALL("all")                        // 所有模块使用
}
