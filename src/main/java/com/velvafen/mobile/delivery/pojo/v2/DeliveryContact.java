/*
 * Serializable holder for a delivery contact's title, content and type code, with the three type
 * codes kept as constants.
 */
package com.velvafen.mobile.delivery.pojo.v2;

import java.io.Serializable;

public class DeliveryContact implements Serializable {
    /**
     * The codes are Strings, so a delivery_contact_type value must be compared with equals, not
     * ==, which tests identity and can fail for equal text that came from deserialization.
     */
    public static final String NONE = "0";           // 不提供
    public static final String FORCE = "1";          // 强制
    public static final String OPTIONAL = "2";       // 可选

    private String delivery_contact_title;
    private String delivery_contact_content;
    private String delivery_contact_type;

    public String getDelivery_contact_content() {
        return delivery_contact_content;
    }

    public String getDelivery_contact_title() {
        return delivery_contact_title;
    }

    public String getDelivery_contact_type() {
        return delivery_contact_type;
    }

    public void setDelivery_contact_content(String delivery_contact_content) {
        this.delivery_contact_content = delivery_contact_content;
    }

    public void setDelivery_contact_title(String delivery_contact_title) {
        this.delivery_contact_title = delivery_contact_title;
    }

    public void setDelivery_contact_type(String delivery_contact_type) {
        this.delivery_contact_type = delivery_contact_type;
    }
}
