package com.velvafen.mobile.delivery.pojo.v2;

import java.io.Serializable;

/**
 * Texts of the dialog that asks the courier to bind a medicine box before pickup.
 */
public class MedicineBoxBindPopup implements Serializable {

    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
