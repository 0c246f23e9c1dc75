package com.velvafen.mobile.android.event;

import com.velvafen.basic.module.event.CommonEvent;

/**
 * 悬赏抢单
 *
 */
public class DadaDetailEvent extends CommonEvent {
}
