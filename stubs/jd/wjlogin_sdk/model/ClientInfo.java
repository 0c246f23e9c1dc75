package jd.wjlogin_sdk.model;

/** Stand-in for the login SDK (wjlogin), which no registry serves: only the members this app calls. */
public class ClientInfo {
}
