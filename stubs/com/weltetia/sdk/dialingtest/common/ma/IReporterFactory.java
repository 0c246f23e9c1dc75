// Stand-in for the dialing-test SDK (network probe tasks; not served): the host's report switch, task parameters and report sink.
package com.weltetia.sdk.dialingtest.common.ma;

import android.content.Context;

import java.util.HashMap;

public interface IReporterFactory {
    boolean getIsNeedReport(Context context, String typeId, String chId);

    String getParam(Context context, String typeId, String chId);

    void reportData(HashMap<String, String> map);
}
