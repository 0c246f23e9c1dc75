package jd.jszt.contactinfomodel.cache.bean;

/** Stand-in for the jd.jszt IM SDK (its other parts are copied in src/main/java/jd/jszt), which no registry serves: a contact whose card changed, as the contact cache hands it to its observers. */
public class ContactResult {
    public ContactInfoBean bean;

    public ContactResult(ContactInfoBean bean) {
        this.bean = bean;
    }
}
