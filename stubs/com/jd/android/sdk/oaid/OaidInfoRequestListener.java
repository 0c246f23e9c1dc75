package com.jd.android.sdk.oaid;

/** Stand-in for the JD OAID SDK, which no registry serves: only the members this app calls. */
public interface OaidInfoRequestListener {
    void onResult(OaidInfo oaidInfo);
}
