/*
 * Upload kinds for chat media: IMAGE, VOICE and VIDEO.
 */
package com.velvafen.chat.enums;

/**
 * 上传类型
 */
public enum UploadType {
    IMAGE, // 图片
    VOICE,
    VIDEO,
}
