package com.velvafen.mobile.land.event

/**
 * 该事件用于判断重新开始人脸识别
 **/
class RestartFaceRecognizeEvent
