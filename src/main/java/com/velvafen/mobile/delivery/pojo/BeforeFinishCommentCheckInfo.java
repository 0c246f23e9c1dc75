package com.velvafen.mobile.delivery.pojo;

import android.text.TextUtils;

/**
 * Both conditions must hold: allow equal to 1 and non-empty tips; either one failing hides the
 * comment.
 */
public class BeforeFinishCommentCheckInfo {
    private int allow;//是否显示评论，1显示，0 不显示
    private String tips;// null 就不显示。不影响 allow 的值

    public boolean isShowCommentInfo() {
        return 1 == allow && !TextUtils.isEmpty(tips);
    }
}
