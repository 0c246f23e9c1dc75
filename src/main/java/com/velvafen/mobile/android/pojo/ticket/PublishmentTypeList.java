/*
 * Wraps a list of PublishmentType entries under one property; the list reference is stored and
 * returned as given and is null until set.
 */
package com.velvafen.mobile.android.pojo.ticket;

import java.util.List;

public class PublishmentTypeList {
    private List<PublishmentType> publishmentTypeList;//Array[PublishmentType]

    public List<PublishmentType> getPublishmentTypeList() {
        return publishmentTypeList;
    }

    public void setPublishmentTypeList(List<PublishmentType> publishmentTypeList) {
        this.publishmentTypeList = publishmentTypeList;
    }
}
