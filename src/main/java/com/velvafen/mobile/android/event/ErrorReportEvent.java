package com.velvafen.mobile.android.event;

import com.velvafen.basic.module.event.CommonEvent;

/**
 * 神级接口的错误日志
 *
 */
public class ErrorReportEvent extends CommonEvent {
}
