/*
 * Pairs a device address string with an integer operation type. The constructor takes the address
 * first and the type second, and setters can change both later.
 */
package com.velvafen.mobile.land.event;

public class PrinterDeviceOperatorEvent {
    private int operatorType;
    private String address;

    public PrinterDeviceOperatorEvent(String add, int type) {
        this.address = add;
        this.operatorType = type;
    }

    public String getAddress() {
        return this.address;
    }

    public int getOperatorType() {
        return this.operatorType;
    }

    public void setAddress(String add) {
        this.address = add;
    }

    public void setOperatorType(int operatorType) {
        this.operatorType = operatorType;
    }
}
