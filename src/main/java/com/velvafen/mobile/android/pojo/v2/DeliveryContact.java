/*
 * Describes a delivery-contact requirement as a Serializable record with a type code, a title and
 * content text.
 */
package com.velvafen.mobile.android.pojo.v2;

import java.io.Serializable;

public class DeliveryContact implements Serializable{
    /**
     * The type codes are Strings, so compare delivery_contact_type with equals against NONE, FORCE
     * and OPTIONAL; a null type matches none of them.
     */
    public static final String NONE = "0";
    public static final String FORCE = "1";
    public static final String OPTIONAL = "2";

    /**
     * Unset, this field is null rather than NONE.
     */
    private String delivery_contact_type;
    private String delivery_contact_title;
    private String delivery_contact_content;

    public String getDelivery_contact_type() {
        return delivery_contact_type;
    }

    public void setDelivery_contact_type(String delivery_contact_type) {
        this.delivery_contact_type = delivery_contact_type;
    }

    public String getDelivery_contact_title() {
        return delivery_contact_title;
    }

    public void setDelivery_contact_title(String delivery_contact_title) {
        this.delivery_contact_title = delivery_contact_title;
    }

    public String getDelivery_contact_content() {
        return delivery_contact_content;
    }

    public void setDelivery_contact_content(String delivery_contact_content) {
        this.delivery_contact_content = delivery_contact_content;
    }
}
