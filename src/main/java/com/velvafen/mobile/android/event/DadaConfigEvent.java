package com.velvafen.mobile.android.event;

import com.velvafen.basic.module.event.CommonEvent;

/**
 * 客户端配置
 */
public class DadaConfigEvent extends CommonEvent {
}
