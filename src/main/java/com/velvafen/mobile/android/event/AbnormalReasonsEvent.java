package com.velvafen.mobile.android.event;

/**
 * 异常类别
 */
public class AbnormalReasonsEvent extends CommonEvent {
}
