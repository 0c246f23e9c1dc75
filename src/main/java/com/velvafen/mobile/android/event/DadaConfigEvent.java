package com.velvafen.mobile.android.event;

/**
 * 客户端配置
 */
public class DadaConfigEvent extends CommonEvent {
}
