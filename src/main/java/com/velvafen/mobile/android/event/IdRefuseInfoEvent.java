package com.velvafen.mobile.android.event;

/**
 * 连锁商户被拒原因
 *
 */
public class IdRefuseInfoEvent extends CommonEvent {

}
