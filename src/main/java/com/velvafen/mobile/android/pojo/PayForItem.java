/*
 * Holds one fee item as public fields, and isCanUsed is true only when the private isValid is 1.
 */
package com.velvafen.mobile.android.pojo;

import java.io.Serializable;

public class PayForItem implements Serializable {
    public String code;// 模板标识
    public String title;// 费用标题
    public String content;// 计费信息内容
    public String color;
    public int rank;
    private int isValid;
    public boolean isCanUsed() {
        return isValid == 1;
    }
}
