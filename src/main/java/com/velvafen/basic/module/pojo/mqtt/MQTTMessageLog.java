/*
 * Row type for the xUtils table mqtt_message_log, pairing a transId with the time the entry object
 * was created.
 */
package com.velvafen.basic.module.pojo.mqtt;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

@Table(name = "mqtt_message_log")
public class MQTTMessageLog {

    /**
     * Primary key mapped to column id; a new object holds 0 until it is set.
     */
    @Id(column = "id")
    private int id;

    private String transId;

    /**
     * Set at construction to the current epoch milliseconds written in decimal, so a clock reading
     * of 1234 ms gives "1234"; setActionTime replaces it.
     */
    private String actionTime = System.currentTimeMillis() + "";

    public MQTTMessageLog() {
        super();
    }

    public String getActionTime() {
        return actionTime;
    }

    public int getId() {
        return id;
    }

    public String getTransId() {
        return transId;
    }

    public void setActionTime(String actionTime) {
        this.actionTime = actionTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTransId(String transId) {
        this.transId = transId;
    }
}
