/*
 * Listens to application-wide activity lifecycle callbacks through one shared instance and
 * remembers the class names of the last created and last resumed activities for the reporter's
 * fields. For each event it asks the reporter's strategy parameters whether that event type is
 * switched on. If it is, it sends the activity description followed by a bracketed event tag.
 * Until setReporter is called, names are still tracked but nothing is reported.
 */
package app.activitylog;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

public class ActivityTracker implements Application.ActivityLifecycleCallbacks {

	/**
	 * Stays null until setReporter runs; every callback checks it first.
	 */
	public ActivityLogReporter reporter;

	public String createdActivityName;

	public String resumedActivityName;

	public ActivityTracker() {
	}

	public static ActivityTracker getInstance() {
		return Holder.getInstance();
	}

	public String getCreatedActivityName() {
		return createdActivityName;
	}

	// Activity description without the common package prefixes
	public final String describeActivity(Activity activity) {
		if (activity == null) {
			return "";
		}
		// Each prefix is removed wherever it occurs in the text, not only at the start.
		return activity.toString().replace("com.weltetia.app.mall.", "").replace("com.jd.lib.", "");
	}

	public void setReporter(ActivityLogReporter reporter) {
		this.reporter = reporter;
	}

	public String getResumedActivityName() {
		return resumedActivityName;
	}

	@Override public void onActivityCreated(Activity activity, Bundle bundle) {
		// Recorded before the reporter check, so it is kept even when create events are off.
		createdActivityName = activity.getClass().getName();
		if (reporter != null && reporter.getStrategyParam().create) {
			StringBuilder sb = new StringBuilder();
			Intent intent = activity.getIntent();
			if (intent != null && intent.getExtras() != null) {
				Bundle extras = intent.getExtras();
				// Builds "key=>value" pairs joined by commas in keySet order; extras a=1 and b=x
				// give "a=>1,b=>x,".
				for (String str : extras.keySet()) {
					Object obj = extras.get(str);
					sb.append(str).append("=>").append(obj).append(",");
				}
				if (sb.length() > 0) {
					// Drops the trailing comma, giving "a=>1,b=>x".
					sb.deleteCharAt(sb.length() - 1);
				}
			}
			StringBuilder message = new StringBuilder();
			message.append(describeActivity(activity)).append("[create]");
			// Parentheses are added only when there are extras, e.g. "Main[create]( a=>1,b=>x )".
			message.append(sb.length() == 0 ? "" : "( " + sb + " )");
			reporter.reportInternalLog(message.toString());
		}
	}

	@Override public void onActivityDestroyed(Activity activity) {
		if (reporter != null && reporter.getStrategyParam().destroy) {
			reporter.reportInternalLog(describeActivity(activity) + "[destroy]");
		}
	}

	@Override public void onActivityPaused(Activity activity) {
		if (reporter != null && reporter.getStrategyParam().pause) {
			reporter.reportInternalLog(describeActivity(activity) + "[pause]");
		}
	}

	@Override public void onActivityResumed(Activity activity) {
		// Set before reporting, so the currentPage field of this resume record already names this
		// activity.
		resumedActivityName = activity.getClass().getName();
		if (reporter != null && reporter.getStrategyParam().resume) {
			reporter.reportInternalLog(describeActivity(activity) + "[resume]");
		}
	}

	@Override public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
		if (reporter != null && reporter.getStrategyParam().sIS) {
			reporter.reportInternalLog(describeActivity(activity) + "[saveState]");
		}
	}

	@Override public void onActivityStarted(Activity activity) {
		if (reporter != null && reporter.getStrategyParam().start) {
			reporter.reportInternalLog(describeActivity(activity) + "[start]");
		}
	}

	@Override public void onActivityStopped(Activity activity) {
		if (reporter != null && reporter.getStrategyParam().stop) {
			reporter.reportInternalLog(describeActivity(activity) + "[stop]");
		}
	}

	public static class Holder {
		/**
		 * Created once when Holder is first used; getInstance always returns this same object.
		 */
		public static ActivityTracker INSTANCE = new ActivityTracker();

		public static ActivityTracker getInstance() {
			return INSTANCE;
		}
	}
}
