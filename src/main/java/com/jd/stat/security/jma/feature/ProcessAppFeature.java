/*
 * Builds one feature object by registering lazy suppliers on a field handler: one for the
 * installed-app list, one for the app count and one that fills both process fields. The app list
 * and app count share a StringBuilder. The count supplier only has text once the app-list supplier
 * has run; before that it yields an empty string.
 */
package com.jd.stat.security.jma.feature;

import android.content.Context;
import android.util.Pair;

import com.jd.stat.common.AppListReport;
import com.jd.stat.common.ProcessReport;
import com.jd.stat.common.utils.ProviderLazyValue;
import com.jd.stat.security.SecurityConfig;

import org.json.JSONObject;

public class ProcessAppFeature extends BaseCollector {

    @Override
    public JSONObject collect(Context context) {
        JSONObject output = new JSONObject();
        CollectionFieldHandler handler = CollectionFieldManager.createAlterHandler(output, getFeatureKey(), getFieldConfig());
        // appCount 在采集 appList 时填充
        StringBuilder appCount = new StringBuilder();
        handler.putField("appList", () -> collectAppList(context, appCount));
        handler.putField("appCount", appCount::toString);
        // Both process keys get their values from the one lazy value that wraps
        // collectProcessInfo, rather than from a separate call per key.
        handler.putJsonFields(new String[]{"processCount", "processList"}, new ProviderLazyValue(() -> collectProcessInfo(context)));
        return output;
    }

    private static Object collectProcessInfo(Context context) throws Exception {
        SecurityConfig config = SecurityConfig.getInstance();
        // When the all-process switch in SecurityConfig is on, the all-process report is built;
        // otherwise the regular process report is built.
        return !config.isAllProcessEnabled() ? ProcessReport.buildProcessJson(context) : ProcessReport.buildAllProcessJson(context);
    }

    private static Object collectAppList(Context context, StringBuilder appCount) throws Exception {
        Pair dataPair = AppListReport.buildAppList(context, SupervisedFieldManager.getExtraKeys());
        // The count is appended only while the builder is empty, so if the app-list supplier runs
        // more than once, the first count is kept rather than two counts being joined.
        if (appCount.length() == 0) {
            appCount.append((String) dataPair.second);
        }
        return dataPair.first;
    }
}
