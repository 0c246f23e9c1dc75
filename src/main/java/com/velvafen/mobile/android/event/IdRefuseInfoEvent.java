package com.velvafen.mobile.android.event;

import com.velvafen.basic.module.event.CommonEvent;

/**
 * 连锁商户被拒原因
 *
 */
public class IdRefuseInfoEvent extends CommonEvent {

}
