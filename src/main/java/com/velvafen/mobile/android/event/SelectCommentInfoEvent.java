/*
 * Wraps one selected CommentTemplate in a public field, stored as given, null included.
 */
package com.velvafen.mobile.android.event;

import com.velvafen.mobile.android.pojo.CommentTemplate;

public class SelectCommentInfoEvent {

    public CommentTemplate commentTemplate;

    public SelectCommentInfoEvent(CommentTemplate commentTemplate) {
        this.commentTemplate = commentTemplate;
    }
}
