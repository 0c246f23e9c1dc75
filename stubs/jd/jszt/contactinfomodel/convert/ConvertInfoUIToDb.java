package jd.jszt.contactinfomodel.convert;

import jd.jszt.contactinfomodel.cache.bean.ContactInfoBean;
import jd.jszt.contactinfomodel.database.table.DbContactInfo;

/** Stand-in for the jd.jszt IM SDK (its other parts are copied in src/main/java/jd/jszt), which no registry serves: the cache's bean as a contact row to store. */
public class ConvertInfoUIToDb {
    public static DbContactInfo convertToDb(ContactInfoBean bean) {
        if (bean == null) {
            return null;
        }
        DbContactInfo db = new DbContactInfo();
        db.key = bean.key;
        db.pin = bean.pin;
        db.appId = bean.appId;
        db.avatar = bean.avatar;
        db.name = bean.name;
        db.contactType = bean.contactType;
        return db;
    }
}
