/*
 * Carries a CommentTemplate list by reference. The constructor stores the caller's list as it is,
 * so later changes to that list show through here.
 */
package com.velvafen.mobile.android.event;

import com.velvafen.mobile.android.pojo.CommentTemplate;

import java.util.List;

public class ShowCommentTemplateListEvent {

    public List<CommentTemplate> commentTemplateList;

    public ShowCommentTemplateListEvent(List<CommentTemplate> commentTemplateList) {
        this.commentTemplateList = commentTemplateList;
    }
}
