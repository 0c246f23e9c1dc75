/*
 * Wraps one CommentCheckInfo in a public field, stored as passed.
 */
package com.velvafen.mobile.android.event;

import com.velvafen.mobile.android.pojo.CommentCheckInfo;

public class ShowCommentInfoEvent {

    public CommentCheckInfo info;

    public ShowCommentInfoEvent(CommentCheckInfo info) {
        this.info = info;
    }
}
