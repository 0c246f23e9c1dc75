package jd.jszt.contactinfomodel.cache.cacheinterface;

import androidx.lifecycle.Observer;

import jd.jszt.contactinfomodel.cache.bean.ContactInfoBean;
import jd.jszt.contactinfomodel.cache.bean.ContactResult;

/** Stand-in for the jd.jszt IM SDK (its other parts are copied in src/main/java/jd/jszt), which no registry serves: the in-memory cache of contact cards and venders, whose changes observers get. */
public interface ICacheContact {
    ContactInfoBean getContactInfo(String pin, String app);

    ContactInfoBean getVenderInfo(String venderId);

    void put(String key, ContactInfoBean bean);

    void regist(Observer<ContactResult> observer);

    void unregist(Observer<ContactResult> observer);
}
