package jd.jszt.contactinfomodel.cache.bean;

/** Stand-in for the jd.jszt IM SDK (its other parts are copied in src/main/java/jd/jszt), which no registry serves: a contact's card (contactType 0) or a vender (contactType 1), by key. */
public class ContactInfoBean {
    public String key;
    public String pin;
    public String appId;
    public String avatar;
    public String name;
    public int contactType;
}
