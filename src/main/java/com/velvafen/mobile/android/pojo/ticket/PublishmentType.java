/*
 * Pairs a numeric publishment type code with its display name; the no-argument constructor leaves
 * them as 0 and null, while the two-argument one sets both at once.
 */
package com.velvafen.mobile.android.pojo.ticket;

public class PublishmentType {
    private int publishmentType;//Integer,
    private String name;//String,

    public PublishmentType() {
    }

    public PublishmentType(int publishmentType, String name) {
        this.publishmentType = publishmentType;
        this.name = name;
    }

    public int getPublishmentType() {
        return publishmentType;
    }

    public void setPublishmentType(int publishmentType) {
        this.publishmentType = publishmentType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
