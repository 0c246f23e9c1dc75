package com.velvafen.chat.enums;

/**
 * 拓展工具栏选项枚举
 */
public enum ExtendMenuType {
    // 相机
    CAMERA,
    // 相册
    ALBUM,
    // 位置
    LOCATION
}
