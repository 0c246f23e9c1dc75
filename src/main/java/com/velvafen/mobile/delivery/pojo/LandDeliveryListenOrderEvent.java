/*
 * An event that carries a DotBundle, a list of log ids and an aggregate number. It can be built
 * empty, from a bundle alone, or from a bundle plus a TransPack. In the last case the ids and the
 * number are parsed from the pack's action data JSON.
 */
package com.velvafen.mobile.delivery.pojo;

import com.velvafen.basic.module.pojo.netty.TransPack;

import java.util.List;

import app.util3.JsonUtil2;

public class LandDeliveryListenOrderEvent {
    private DotBundle dotBundle;

    private List<Long> logIds;

    private String aggregateNo;

    public LandDeliveryListenOrderEvent() {
    }

    public String getAggregateNo() {
        return aggregateNo;
    }

    public DotBundle getDotBundle() {
        return dotBundle;
    }

    public List<Long> getLogIds() {
        return logIds;
    }

    public void setAggregateNo(String aggregateNo) {
        this.aggregateNo = aggregateNo;
    }

    public void setDotBundle(DotBundle dotBundle) {
        this.dotBundle = dotBundle;
    }

    public void setLogIds(List<Long> logIds) {
        this.logIds = logIds;
    }


    public LandDeliveryListenOrderEvent(DotBundle dotBundle) {
        this.dotBundle = dotBundle;
    }

    /**
     * Takes the bundle from the argument and copies only logIds and aggregateNo from the parsed
     * JSON; any bundle present in the JSON is ignored.
     */
    public LandDeliveryListenOrderEvent(DotBundle dotClick, TransPack pack) {
        this.dotBundle = dotClick;
        String actionData = pack.getTransData().getActionData();
        // getClass() gives the runtime class, so a subclass instance parses as that subclass. If
        // the parse returns null, the two field reads below throw NullPointerException.
        LandDeliveryListenOrderEvent event  = JsonUtil2.parseObject(actionData, getClass());
        this.logIds = event.logIds;
        this.aggregateNo = event.aggregateNo;
    }


}
