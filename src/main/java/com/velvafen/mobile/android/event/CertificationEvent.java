package com.velvafen.mobile.android.event;

/**
 * 认证
 *
 */
public class CertificationEvent extends CommonEvent {
}
