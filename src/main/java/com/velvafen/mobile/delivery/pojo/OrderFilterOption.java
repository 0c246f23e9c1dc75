package com.velvafen.mobile.delivery.pojo;

import java.io.Serializable;

/**
 * One choice of an order-filter group: the label shown and the value sent.
 */
public class OrderFilterOption implements Serializable {

    private String optionName;
    private int value;

    public String getOptionName() {
        return optionName;
    }

    public void setOptionName(String optionName) {
        this.optionName = optionName;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
