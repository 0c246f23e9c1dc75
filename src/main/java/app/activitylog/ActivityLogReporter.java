/*
 * Collects activity lifecycle events into key-value records and sends them through
 * JDReportInterface. The constructor runs init, which creates the strategy config, hands this
 * reporter to the shared ActivityTracker and registers that tracker on OKLogConfig.CXT, so that
 * context must be set before any instance is built. The tracker calls reportInternalLog, which
 * merges the common fields from getAdditionalData with event fields and passes the map to report.
 * report turns every value into a string before sending.
 */
package app.activitylog;

import android.content.Context;

import com.weltetia.sdk.oklog.OKLogConfig;
import com.weltetia.sdk.oklog.reporter.AbsLogReporter;
import com.weltetia.sdk.oklog.strategy.LogStrategyParam;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import logstrategy.StrategyConfig;

import org.json.JSONObject;

import performance.jd.jdreportperformance.JDReportInterface;

public class ActivityLogReporter extends AbsLogReporter {

	public        StrategyConfig strategyConfig;
	public        String  packageName;
	/**
	 * Shared by every instance; the first resolved value is kept for the life of the process.
	 */
	public static String  cachedPackageName;
	public        boolean initialized;
	public final  String  dataType = "7";

	public ActivityLogReporter() {
		init();
	}

	public static String resolvePackageName(Context context) {
		if (cachedPackageName != null) {
			return cachedPackageName;
		}
		// A null context caches the empty string, so later calls never retry with a real context.
		cachedPackageName = readPackageName(context);
		return cachedPackageName;
	}

	public static String readPackageName(Context context) {
		if (context != null) {
			return context.getPackageName();
		}
		return "";
	}

	// Current time in seconds with six decimal places
	public static String formatTimestamp() {
		// For example, 1700000000123 ms gives 1700000000.123; the US locale keeps the decimal
		// separator a dot on any device, giving "1700000000.123000".
		double seconds = System.currentTimeMillis() / 1000.0;
		return new DecimalFormat("0.000000", DecimalFormatSymbols.getInstance(Locale.US)).format(seconds);
	}

	public final String getCurrentPage() {
		return ActivityTracker.getInstance().getResumedActivityName();
	}

	public void reportInternalLog(String text) {
		if (!initialized) {
			return;
		}
		// Common fields come first; none of the keys added below overlap with them.
		HashMap<String, Object> map = getAdditionalData();
		map.put("occurTime", formatTimestamp());
		map.put("typeId", "25");
		map.put("chId", "4");
		map.put("excType", "");
		map.put("excMethodStack", "");
		// Uses the last created activity, not the resumed one, and is null before any activity has
		// been created.
		map.put("className", ActivityTracker.getInstance().getCreatedActivityName());
		map.put("logMsg", text);
		map.put("logLevel", "INNER");
		map.put("logTag", "ALC");
		report(map);
	}

	public LogStrategyParam getStrategyParam() {
		// Falls back to a fresh default parameter object when no config exists.
		if (strategyConfig == null) {
			return new LogStrategyParam();
		}
		return strategyConfig.getParam();
	}

	public final String getElapsedTime() {
		// Milliseconds since OKLogConfig.START_STAMP, as a decimal string.
		return String.valueOf(System.currentTimeMillis() - OKLogConfig.START_STAMP);
	}

	@Override
	public HashMap<String, Object> getAdditionalData() {
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		hashMap.put("runtime", getElapsedTime());
		hashMap.put("currentPage", getCurrentPage());
		hashMap.put("process", packageName);
		hashMap.put("dataType", dataType);
		return hashMap;
	}

	public final void init() {
		// The reporter is handed to the tracker before the tracker is registered, so callbacks
		// find it set; initialized is set last, so reports made before then are dropped.
		strategyConfig = new StrategyConfig();
		ActivityLogReporter reporter = this;
		ActivityTracker activityTracker = ActivityTracker.getInstance();
		activityTracker.setReporter(reporter);
		OKLogConfig.CXT.registerActivityLifecycleCallbacks(activityTracker);
		packageName = resolvePackageName(OKLogConfig.CXT);
		initialized = true;
	}

	@Override
	public boolean isFeatureEnable() {
		if (initialized) {
			return strategyConfig.isEnabled();
		}
		// Reached only when not initialized, so this returns false.
		return initialized;
	}

	@Override public boolean isReportable(int i) {
		StrategyConfig config = strategyConfig;
		if (config.getParam() != null) {
			return strategyConfig.getParam().isReportable(i);
		}
		return super.isReportable(i);
	}

	@Override
	public void report(HashMap<String, Object> hashMap) {
		if (!initialized) {
			return;
		}
		new JSONObject(hashMap);
		HashMap<String, String> map = new HashMap<String, String>();
		for (Map.Entry<String, Object> entry : hashMap.entrySet()) {
			// String.valueOf turns a null value, such as a missing page name, into the text
			// "null".
			map.put(entry.getKey(), String.valueOf(entry.getValue()));
		}
		JDReportInterface.sendData(OKLogConfig.CXT, map);
	}
}
