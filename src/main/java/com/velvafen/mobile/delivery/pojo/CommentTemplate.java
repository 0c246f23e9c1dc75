/*
 * A complaint template made of an id, a text and a selection flag that starts false.
 */
package com.velvafen.mobile.delivery.pojo;

import android.text.TextUtils;

/**
 * @description 投诉模板
 */

public class CommentTemplate {
    public int id;
    public String template;
    public boolean isSelected = false;

    /**
     * Returns the text's UTF-16 char count, or 0 when the text is null or empty.
     */
    public int templateNum() {
        if (!TextUtils.isEmpty(template))
            return template.length();
        else
            return 0;
    }
}
