/*
 * Holds comment prompt data, where isShowCommentInfo is true only when allow is 1 and tips is
 * non-empty.
 */
package com.velvafen.mobile.android.pojo;

import android.text.TextUtils;

public class BeforeFinishCommentCheckInfo {

    /**
     * allow : 0
     * tips :
     */

    private int allow;
    public String tips;

    public boolean isShowCommentInfo(){
        return 1 == allow && !TextUtils.isEmpty(tips);
    }
}
