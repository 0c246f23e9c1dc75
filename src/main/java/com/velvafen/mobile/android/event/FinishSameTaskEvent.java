package com.velvafen.mobile.android.event;

import com.velvafen.basic.module.event.CommonEvent;

/**
 * The result of marking a same-city order as an abnormal sign-off (status 1 success, 2 refused, 3 network error).
 */
public class FinishSameTaskEvent extends CommonEvent {
}
