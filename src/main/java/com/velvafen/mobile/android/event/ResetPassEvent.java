package com.velvafen.mobile.android.event;

import com.velvafen.basic.module.event.CommonEvent;

/**
 * 重置密码页面
 */
public class ResetPassEvent extends CommonEvent {
}
