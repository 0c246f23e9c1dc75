/** Stand-in for the location SDK (JDAddressFakeJudgeEventListener), which no registry serves: only the members this app calls. */
package com.jd.location;

public interface JDAddressFakeJudgeEventListener {
    void onJudgeEvent(AddressEventResult result);

    void onError(int errorCode, String errorMsg);
}
