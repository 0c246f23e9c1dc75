package com.jd.android.sdk.oaid;

/** Callback for an OAID lookup: gets the result, or null when none could be read. */
public interface OaidInfoRequestListener {
    void onResult(OaidInfo oaidInfo);
}
