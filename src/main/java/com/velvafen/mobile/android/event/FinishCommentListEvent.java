package com.velvafen.mobile.android.event;

/**
 * 收到关闭评论列表选择页面
 */

public class FinishCommentListEvent {

}
