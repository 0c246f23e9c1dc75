/*
 * Wraps the list of punishment types; the getter returns the stored list itself, null until set,
 * so changes through it alter this object.
 */
package com.velvafen.mobile.delivery.pojo.ticket;

import java.util.List;

public class PublishmentTypeList {

    private List<PublishmentType> publishmentTypeList;

    public List<PublishmentType> getPublishmentTypeList() {
        return publishmentTypeList;
    }

    public void setPublishmentTypeList(List<PublishmentType> publishmentTypeList) {
        this.publishmentTypeList = publishmentTypeList;
    }
}
