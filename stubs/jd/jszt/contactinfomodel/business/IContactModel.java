package jd.jszt.contactinfomodel.business;

import java.util.ArrayList;

/** Stand-in for the jd.jszt IM SDK (its other parts are copied in src/main/java/jd/jszt), which no registry serves: the contact service: asks the server for the names and avatars of venders. */
public interface IContactModel {
    void getVenderInfo(ArrayList<String> venderIds);
}
