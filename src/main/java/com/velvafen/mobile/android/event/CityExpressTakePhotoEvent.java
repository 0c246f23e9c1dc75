package com.velvafen.mobile.android.event;

/**
 * 同城急送拍照事件
 *
 */
public class CityExpressTakePhotoEvent {
}
