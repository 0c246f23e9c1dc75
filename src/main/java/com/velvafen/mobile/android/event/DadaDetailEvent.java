package com.velvafen.mobile.android.event;

/**
 * 悬赏抢单
 *
 */
public class DadaDetailEvent extends CommonEvent {
}
