package jd.jszt.contactinfomodel.convert;

import jd.jszt.contactinfomodel.cache.bean.ContactInfoBean;
import jd.jszt.contactinfomodel.database.table.DbContactInfo;

/** Stand-in for the jd.jszt IM SDK (its other parts are copied in src/main/java/jd/jszt), which no registry serves: a stored contact row as the cache's bean. */
public class ConvertInfoDbtoUI {
    public static ContactInfoBean convertToUI(DbContactInfo db) {
        if (db == null) {
            return null;
        }
        ContactInfoBean bean = new ContactInfoBean();
        bean.key = db.key;
        bean.pin = db.pin;
        bean.appId = db.appId;
        bean.avatar = db.avatar;
        bean.name = db.name;
        bean.contactType = db.contactType;
        return bean;
    }
}
