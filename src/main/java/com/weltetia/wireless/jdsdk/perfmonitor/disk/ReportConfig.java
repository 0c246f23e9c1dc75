/*
 * Holds process-wide static configuration for page reporting: white and black lists of page types,
 * per-activity and per-fragment x/y ratio tables, and a report interval in days. The lists only
 * grow, since the add methods merge into the existing sets. The ratio setters store the given map
 * itself and replace any earlier one. Ratio lookups fall back to (0.6, 0.8) whenever no matching
 * entry exists or any step throws.
 */
package com.weltetia.wireless.jdsdk.perfmonitor.disk;

import android.util.Pair;

import androidx.fragment.app.Fragment;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

import com.weltetia.wireless.jdsdk.perfmonitor.utils.MonitorUtils2;

public class ReportConfig {
    public static Set<String> whitelist = new HashSet<>();
    public static Set<String> blacklist = new HashSet<>();
    public static Map<String, JSONObject> activityRatios;
    public static Map<String, JSONObject> fragmentRatios;
    public static int intervalDays = 30;


    public static void addWhitelist(List<String> list) {
        if (list != null) {
            whitelist.addAll(list);
        }
    }

    public static boolean isWhitelisted(String pageType) {
        return whitelist.contains(pageType);
    }

    public static void addBlacklist(List<String> list) {
        if (list != null) {
            blacklist.addAll(list);
        }
    }

    public static boolean isBlacklisted(String pageType) {
        return blacklist.contains(pageType);
    }

    public static void setActivityRatios(Map<String, JSONObject> ratios) {
        activityRatios = ratios;
    }

    public static void setFragmentRatios(Map<String, JSONObject> ratios) {
        fragmentRatios = ratios;
    }

    /**
     * Values below 20 are ignored, and the previous value, 30 by default, is kept.
     */
    public static void setIntervalDays(int intervalDays) {
        if (intervalDays >= 20) {
            ReportConfig.intervalDays = intervalDays;
        }
    }

    public static int getIntervalDays() {
        return intervalDays;
    }

    /**
     * Looks up the activity's class name, then the fragment's class name inside that entry;
     * getJSONObject throws when the fragment key is missing, and the catch returns the defaults. x
     * and y are parsed one after the other, so {"x":"0.5"} gives (0.5, 0.8), and if y fails to
     * parse after x succeeded, the parsed x is kept.
     */
    public static Pair<Float, Float> getFragmentRatio(Fragment fragment) {
        float x = 0.6f;
        float y = 0.8f;
        try {
            String activityName = fragment.getActivity().getClass().getName();
            String fragmentName = fragment.getClass().getName();
            if (fragmentRatios != null) {
                JSONObject jo = fragmentRatios.get(activityName);
                if (jo != null) {
                    JSONObject fr = jo.getJSONObject(fragmentName);
                    if (fr != null) {
                        x = Float.parseFloat(fr.optString("x", "0.6"));
                        y = Float.parseFloat(fr.optString("y", "0.8"));
                    }
                }
            } else {
                MonitorUtils2.isVerbose();
            }
        } catch (Exception ex) {

        }
        return new Pair<>(x, y);
    }

    public static Pair<Float, Float> getActivityRatio(String activity) {
        float x = 0.6f;
        float y = 0.8f;
        try {
            if (ReportConfig.activityRatios != null) {
                JSONObject jo = activityRatios.get(activity);
                if (jo != null) {
                    x = Float.parseFloat(jo.optString("x", "0.6"));
                    y = Float.parseFloat(jo.optString("y", "0.8"));
                }
            } else {
                MonitorUtils2.isVerbose();
            }
        } catch (Exception ex) {

        }
        return new Pair<>(x, y);
    }

    /**
     * A null fragment selects the activity table, keyed by the given name.
     */
    public static Pair<Float, Float> getRatioForFragment(Fragment fragment, String activity) {
        if (fragment == null) {
            return getActivityRatio(activity);
        } else {
            return getFragmentRatio(fragment);
        }
    }
}
