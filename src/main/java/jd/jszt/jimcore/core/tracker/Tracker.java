/*
 * Keeps tracker data fresh by running mTrackerTask on the service's main looper. requestTracker
 * reads the time of the last successful fetch from shared preferences. If that time is more than
 * 30 minutes old, it runs the task at once; otherwise it defers the task by the interval. The task
 * builds a TrackerRequest from the current mUserInfo, sends it and re-posts itself, so fetches
 * repeat while a user with a pin is set. Its callbacks store the parsed response, record the fetch
 * time and post a success or failure message to the service.
 */
package jd.jszt.jimcore.core.tracker;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.io.IOException;

import jd.jszt.jimcommonsdk.log.LogProxy;
import jd.jszt.jimcommonsdk.log.defaultimpl.LogUtils;
import jd.jszt.jimcommonsdk.utils.SharePreferencesUtil;
import jd.jszt.jimcore.application.BaseCoreApplication;
import jd.jszt.jimcore.core.tcp.core.ExBroadcast;
import jd.jszt.jimcore.core.tcp.core.NotificationService;
import jd.jszt.jimcore.core.userInfo.UserInfo;
import jd.jszt.jimcore.tools.monitor.MonitorUtils;

public class Tracker {
    private static final String TAG = "Tracker";
    public TrackerRequest mTrackerRequest;
    //过期时间
    private static final int TRACKER_INTERVAL = 30 * 60 * 1000;
    /**
     * Replaced by requestTracker and updateUserInfo, and read again on every run of the task and
     * in its callbacks. A changed user therefore takes effect on the next run.
     */
    private volatile UserInfo mUserInfo;
    private Handler mTrackerHandler;
    private NotificationService mService;
    /**
     * A value of 0 means the next post runs immediately. After the first run, the task switches it
     * to TRACKER_INTERVAL.
     */
    private int mTaskDelay = 0;

    public Tracker(NotificationService service) {
        this.mService = service;
        // Binding the handler to the service's main looper makes every scheduled run of
        // mTrackerTask execute on that thread.
        mTrackerHandler = new Handler(mService.getMainLooper());
    }

    /**
     * 取消请求
     */
    public void cancelRequest() {
        // Nulling the field also makes a late onResponse skip saving data, because that callback
        // checks mTrackerRequest before storing anything.
        if (mTrackerRequest != null) {
            mTrackerRequest.cancel();
            mTrackerRequest = null;
        }
    }

    public boolean requestTracker(UserInfo user) {
        LogProxy.d(TAG, "requestTracker() called with: user = [" + user + "]");
        // Without a usable pin, mUserInfo is left unchanged and only a retry 30 minutes later is
        // queued.
        if (user == null || TextUtils.isEmpty(user.pin)) {
            mTaskDelay = TRACKER_INTERVAL;
            mTrackerHandler.postDelayed(mTrackerTask, mTaskDelay);
            return false;
        }
        mUserInfo = user;
        // The default is 0 when no fetch has ever been recorded. That is also the case after
        // TrackerDaoWrapper.deleteAll, so the age check below always counts as expired.
        long tracker = SharePreferencesUtil.getLong(BaseCoreApplication.getApplication(), TrackerPreference.Preferences.TRACKER_ID.getPreference(), TrackerPreference.TrackerKey.REQUEST_TRACKER.getKey(), 0);
        // Example: the last save was at T and now is T + 31 min, so the difference is 1,860,000,
        // which is greater than 1,800,000 and triggers an immediate fetch. At T + 29 min the
        // difference is 1,740,000 and the fetch waits a full interval.
        if (((System.currentTimeMillis() - tracker) > TRACKER_INTERVAL)) {
            LogProxy.d(TAG, "requestTracker: tracker expired");
            ExBroadcast.notifyBroadcastServiceCommand(1001029, null, null);
            mTaskDelay = 0;
            mTrackerHandler.postDelayed(mTrackerTask, mTaskDelay);
            return true;
        } else {
            LogProxy.d(TAG, "requestTracker: tracker in db still not expire, no need to request right now");
            mTaskDelay = TRACKER_INTERVAL;
            // Removing any pending run first leaves exactly one queued copy of the task from this
            // branch.
            mTrackerHandler.removeCallbacks(mTrackerTask);
            mTrackerHandler.postDelayed(mTrackerTask, mTaskDelay);
            return false;
        }
    }

    public void updateUserInfo(UserInfo user) {
        if (user != null) {
            LogProxy.d(TAG, "updateUserInfo() called with: userInfo = [" + user.pin + "]");
        }
        mUserInfo = user;
    }

    public Runnable mTrackerTask = new Runnable() {
        @Override
        public void run() {
            try {
                final long startTrackerTime = System.currentTimeMillis();
                // Clears other queued copies so that the single re-post at the end of this run is
                // the only one pending.
                mTrackerHandler.removeCallbacks(mTrackerTask);
                // Returns without re-posting, so periodic fetching stops until requestTracker
                // schedules the task again.
                if (mUserInfo == null || TextUtils.isEmpty(mUserInfo.pin)) {
                    LogUtils.d(TAG, "TRACKER run userInfo or pin is null");
                    try {
                        MonitorUtils.putTrack("", "", "tracker", "TRACKER run userInfo or pin is null");
                    } catch (Exception e) {
                        LogProxy.e(TAG, e.toString());
                    }
                    return;
                }
                mTrackerRequest = new TrackerRequest();
                mTrackerRequest.mPin = mUserInfo.pin;
                mTrackerRequest.mAppID = mUserInfo.appId;
                LogProxy.d(TAG, "requestTracker: request tracker");
                mTrackerRequest.setCallback(new TrackerRequest.Callback() {
                    @Override
                    public void onFailure(IOException e) {
                        LogProxy.d(TAG, "onFailure() called with: e = [" + e + "]");
                        // Clearing the reference turns a later cancelRequest into a no-op once
                        // this request has finished.
                        mTrackerRequest = null;
                        Message msg = Message.obtain();
                        msg.obj = mUserInfo;
                        msg.what = 1001031;
                        mService.sendHandlerMessage(msg);
                        try {
                            final long endTrackerTime = System.currentTimeMillis();
                            LogUtils.d(TAG, "TRACKER failed 耗时：" + (endTrackerTime - startTrackerTime));
                            MonitorUtils.putTrack("", "", "tracker", "failed 耗时:" + (endTrackerTime - startTrackerTime));
                        } catch (Exception e2) {
                            LogProxy.e(TAG, e2.toString());
                        }
                    }

                    @Override
                    public void onResponse(String response) throws IOException {
                        LogProxy.d(TAG, "onResponse() called with: response = [" + response + "]");
                        // Data and the fetch time are saved only for a non-empty response to a
                        // request that was not cancelled. A failed or empty fetch therefore leaves
                        // the old timestamp, and the next requestTracker call still sees the data
                        // as expired.
                        if (!TextUtils.isEmpty(response) && mTrackerRequest != null) {
                            HostTracePools.saveTrackerInfo(mTrackerRequest.parseExceptVariablesData(response));
                            // 记录当前请求的时间
                            SharePreferencesUtil.putLong(BaseCoreApplication.getApplication(), TrackerPreference.Preferences.TRACKER_ID.getPreference(), TrackerPreference.TrackerKey.REQUEST_TRACKER.getKey(), System.currentTimeMillis());
                        }
                        // Message 1001030 is sent even when nothing was saved, such as for an
                        // empty response.
                        mTrackerRequest = null;
                        Message msg = Message.obtain();
                        msg.obj = mUserInfo;
                        msg.what = 1001030;
                        mService.sendHandlerMessage(msg);
                        try {

                            final long endTrackerTime = System.currentTimeMillis();
                            LogUtils.d(TAG, "TRACKER success 耗时：" + (endTrackerTime - startTrackerTime));
                            MonitorUtils.putTrack("", "", "tracker", "success 耗时:" + (endTrackerTime - startTrackerTime));
                        } catch (Exception e) {
                            LogProxy.e(TAG, e.toString());
                        }
                    }
                });
                mTrackerRequest.execute();
                // The first run after an expiry uses delay 0. From then on the task repeats every
                // 30 minutes.
                if (mTaskDelay == 0) {
                    mTaskDelay = TRACKER_INTERVAL;
                }
                // Queued whether or not the request succeeds, so the cycle continues until a run
                // finds no pin.
                mTrackerHandler.postDelayed(mTrackerTask, mTaskDelay);
            } catch (Exception e) {
                LogProxy.e(TAG, "run: ", e);
            }
        }
    };
}
