/*
 * Response holder pairing per-area task counts with the list of task details.
 */
package com.velvafen.mobile.android.pojo;

import java.util.List;

public class AreaTaskRefreshResult {

    public List<AreaInfo> areaTaskCountInfoList;
    public List<AreaFetchTask> taskInfoList;

}
