/*
 * Pairs a punishment type code with its display name.
 */
package com.velvafen.mobile.delivery.pojo.ticket;

public class PublishmentType {

    /**
     * name : 抢单异常
     * publishmentType : 1
     */

    private String name;
    private int publishmentType;

    /**
     * Declaring the two-argument constructor removes the implicit default, so this empty one is
     * kept for code that creates instances and fills them through the setters.
     */
    public PublishmentType() {
    }

    public String getName() {
        return name;
    }

    public int getPublishmentType() {
        return publishmentType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPublishmentType(int publishmentType) {
        this.publishmentType = publishmentType;
    }

    /**
     * The code comes first and the name second.
     */
    public PublishmentType(int pType, String name) {
        this.publishmentType = pType;
        this.name = name;
    }

}
