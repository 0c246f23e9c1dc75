package com.velvafen.mobile.android.event;

import com.velvafen.basic.module.event.CommonEvent;

/**
 * 异常类别
 */
public class AbnormalReasonsEvent extends CommonEvent {
}
