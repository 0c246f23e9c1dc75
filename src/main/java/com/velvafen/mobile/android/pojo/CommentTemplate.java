/*
 * Represents a selectable comment template whose templateNum reports the length of its text.
 */
package com.velvafen.mobile.android.pojo;

import android.text.TextUtils;

public class CommentTemplate {

    public int id;
    public String template;
    public boolean isSelected = false;

    /**
     * Returns 0 for null or empty text and String.length otherwise, so "abc" gives 3.
     */
    public int templateNum(){
        if ( !TextUtils.isEmpty(template) ){
            return template.length();
        }
        return 0;
    }
}
