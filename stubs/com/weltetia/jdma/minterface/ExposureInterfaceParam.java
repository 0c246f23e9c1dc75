package com.weltetia.jdma.minterface;

/** Stand-in for the weltetia JDMA analytics SDK, which no registry serves: only the members this app calls. */
public class ExposureInterfaceParam extends BaseEvent {
    public String eventId;
    public String eventParam;
    public String page_name;
    public String page_param;
    public String page_id;
    public String sku;
    public String orderId;
    public String shopId;
}
