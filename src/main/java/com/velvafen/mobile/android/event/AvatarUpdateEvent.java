package com.velvafen.mobile.android.event;

/**
 * 头像修改的事件
 *
 */
public class AvatarUpdateEvent {

}
