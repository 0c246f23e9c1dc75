package com.velvafen.mobile.android.event;

import com.velvafen.basic.module.event.CommonEvent;

/**
 * 提交异常状态
 */
public class AbnormalSubmitEvent extends CommonEvent {
}
