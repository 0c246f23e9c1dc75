/*
 * Wraps one BeforeFinishCommentCheckInfo in a public mutable field, stored as passed, null
 * included.
 */
package com.velvafen.mobile.android.event;

import com.velvafen.mobile.android.pojo.BeforeFinishCommentCheckInfo;

public class BeforeFinishCommentCheckEvent {

    public BeforeFinishCommentCheckInfo info;


    public BeforeFinishCommentCheckEvent(BeforeFinishCommentCheckInfo info) {
        this.info = info;
    }
}
