package com.velvafen.mobile.android.event;

/**
 * 神级接口的错误日志
 *
 */
public class ErrorReportEvent extends CommonEvent {
}
