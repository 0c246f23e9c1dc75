/*
 * Describes one payable item (title, color, content, code, rank) that counts as usable only when
 * isValid equals 1.
 */
package com.velvafen.mobile.delivery.pojo;

import java.io.Serializable;

public class PayForItem implements Serializable{
    public String title;
    public String color;
    public String content;
    public String code;
    public int rank;
    private int isValid;


    /**
     * Any other isValid, including the default 0, reads as not usable.
     */
    public boolean isCanUsed() {
        return isValid == 1;
    }
}
