package com.weltetia.jdma.minterface;

/** Stand-in for the weltetia JDMA analytics SDK, which no registry serves: only the members this app calls. */
public class PvInterfaceParam extends BaseEvent {
    public String lastPage;
    public String lastPage_param;
    public String loadTime;
    public String uct;
    public String page_name;
    public String page_param;
    public String page_id;
    public String sku_tag;
    public String click_url;
    public String shp;
    public String sku;
    public String ord;
    public String ref_event_id;
    public String ref_event_param;
}
