package jd.jszt.contactinfomodel.database.table;

/** Stand-in for the jd.jszt IM SDK (its other parts are copied in src/main/java/jd/jszt), which no registry serves: a row of the "contact" table (cards and venders). */
public class DbContactInfo {
    public String key;
    public String pin;
    public String appId;
    public String avatar;
    public String name;
    public int contactType;
}
