package com.velvafen.mobile.android.event;

import com.velvafen.basic.module.event.CommonEvent;

/**
 * 认证
 *
 */
public class CertificationEvent extends CommonEvent {
}
