package com.weltetia.jdma.minterface;

/** Stand-in for the weltetia JDMA analytics SDK, which no registry serves: only the members this app calls. */
public class ClickInterfaceParam extends BaseEvent {
    public String event_id;
    public String event_param;
    public String event_func;
    public String next_page_name;
    public String page_name;
    public String page_param;
    public String page_id;
    public String sku_tag;
    public String sku;
    public String ord;
    public String shop;
}
