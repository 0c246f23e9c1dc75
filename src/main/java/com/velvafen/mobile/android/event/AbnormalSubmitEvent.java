package com.velvafen.mobile.android.event;

/**
 * 提交异常状态
 */
public class AbnormalSubmitEvent extends CommonEvent {
}
