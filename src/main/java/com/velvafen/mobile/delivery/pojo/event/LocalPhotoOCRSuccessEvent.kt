package com.velvafen.mobile.delivery.pojo.event

/**
 * OCR原始照片识别
 */
class LocalPhotoOCRSuccessEvent(

)
