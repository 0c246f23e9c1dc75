package com.jd.location;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.jd.location.ilocation.LocationStrategyManager;
import com.jd.location.ilocation.NaviUtils;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.LinkedBlockingDeque;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All queues and per-category deduplication state are instance fields of one shared instance, so
 * every producer and upload method must go through getInstance(); the nested static classes are
 * the request and payload models that the queues hold and that their toJSon methods turn into wire
 * JSON.
 */
public class UploadManager implements Serializable {
	/**
	 * A sensor zip whose name has reached this many recorded failures is deleted from disk by
	 * uploadSensorFileData instead of being sent; uploadSafeFile checks the same limit again
	 * before any network call.
	 */
	private static final int MAX_SENSOR_UPLOAD_RETRY = 3;
	/**
	 * Failure count per sensor zip file name, kept only in memory and lost on restart: raised on
	 * an empty response, a non-200 status, a failed transfer or an exception, removed after a
	 * successful upload, and left alone on a 503 answer so throttling does not use up retries.
	 */
	private final Map<String, Integer> sensorUploadFailMap = new HashMap<>();

	private static final String TAG = "UploadManager";
	/**
	 * Window for mRecentGpsList: the head is dropped once its ctime is more than 60000 ms older
	 * than the ctime just added.
	 */
	private static final int MAX_RECENT_GPS_TIME = 60 * 1000;// 1分钟
	/**
	 * Same 60000 ms window, applied to background locations in mRecentBackGpsList.
	 */
	private static final int MAX_RECENT_BACKGPS_TIME = 60 * 1000;// 1分钟
	/**
	 * Pressure window of 120000 ms; addPressureData removes at most one entry per call, so the
	 * list can briefly hold samples older than this.
	 */
	private static final int MAX_RECENT_PRESSURE_TIME = 2 * 60 * 1000;// 2分钟
	/**
	 * Window of 120000 ms for mRecentInOutDoorList, compared on event times.
	 */
	private static final int MAX_RECENT_INOUTDOOR_TIME = 2 * 60 * 1000;// 2分钟
	/**
	 * Target of the stat messages posted by generateAndSendStatData; initHandler must run before
	 * any upload that reports timing.
	 */
	private Handler mHandler;
	private Context mContext = null;
	/**
	 * Backs the overflow store that insertToUploadQueue writes and uploadFromDB drains.
	 */
	private DatabaseHandler mDbHelper;
	/**
	 * Source of network type, serving cell and cell list for every combined request;
	 * buildJDUploadLocationReq dereferences it without a null check.
	 */
	private CellManager cellManager = null;
	private WifiListManager wifiListManager = null;
	private final static String BAIDU_LOCATION_URL = "https://api.map.baidu.com/locapi/v2";
	/**
	 * Told by setLocationInterval and setLocationType when a server response changes the interval
	 * or type; may stay null, in which case the change is only stored.
	 */
	private IChangeOptionListener mListener = null;
	private boolean canUpload = true;
	
	/**
	 * Holder idiom: the JVM initializes this nested class, and so creates the single
	 * UploadManager, only on the first getInstance call, and class initialization makes that
	 * creation thread-safe without explicit locks.
	 */
	public static final class SingleHolder {
		private static final UploadManager instance = new UploadManager();

		private SingleHolder() {
		}
	}

	public static UploadManager getInstance() {
		return SingleHolder.instance;
	}

	/**
	 * Recent foreground location requests, trimmed by addGpsData to a one-minute window;
	 * uploadJDUploadLocationWithAddress reads it as the gps part of address judge requests, and
	 * uploadPositionFromMemory does not clear it.
	 */
	private final Deque<LocReq> mRecentGpsList = new LinkedBlockingDeque<LocReq>();
	/**
	 * Background counterpart of mRecentGpsList, fed by insertToBackupUploadQueue through
	 * addBackGpsData.
	 */
	private final Deque<LocReq> mRecentBackGpsList = new LinkedBlockingDeque<LocReq>();
	/**
	 * Recent pressure samples, read by getRecentPressureListString for address judge requests.
	 */
	private final Deque<PressureData> mRecentPressureList = new LinkedBlockingDeque<>();
	/**
	 * Recent in/out events (types below 5), fed by insertEventToUploadQueue and sent as the event
	 * list of address judge requests.
	 */
	private final Deque<EventReq> mRecentInOutDoorList = new LinkedBlockingDeque<>();
	
	// JDUpload API key
	private String mJDUploadKey = "";

	/* --- location info request list ---- */
	private Deque<LocReq> mReqList = new LinkedBlockingDeque<>();
	
	/* --- wifi info request list ---- */
	private Deque<WifiReq> mWifiReqList = new LinkedBlockingDeque<>();
	
	/* --- bt info request list ---- */
	private Deque<BeaconReq> mBeaconReqList = new LinkedBlockingDeque<>();
	
	/* --- cache info request list ---- */
	private Deque<LocReq> mBackupReqList = new LinkedBlockingDeque<>();
	private int mCacheCount = 0;
	
	/**
	 * Replaced on every insertToUploadQueue call with a new JDLocation filled by
	 * NaviUtils.copyJDLocation; the queued LocReq is built from that object, not from the caller's
	 * argument.
	 */
	private JDLocation mLastUploadLocation = new JDLocation();
	private int mSameCounter = 0;
	
	private Object mReqListLock = null;
	/**
	 * Second queue of in/out events capped at 100, used as the event list of the combined request
	 * in uploadPositionFromMemory and cleared with the other queues on success.
	 */
	private Deque<EventReq> mGpsEventList = new LinkedBlockingDeque<>();
	
	public void initChangeListener(IChangeOptionListener listen) {
		mListener = listen;
	}

	public void initHandler(Handler handler) {
		mHandler = handler;
	}

	public void initContext(Context context) {
		mContext = context;
	}

	/**
	 * Needed before insertToUploadQueue overflows on Android N and later, and before uploadFromDB
	 * runs.
	 */
	public void initDb(DatabaseHandler dbhelper) {
		mDbHelper = dbhelper;
	}
	
	/**
	 * Needed before any combined upload, because buildJDUploadLocationReq reads network, serving
	 * cell and cells from it.
	 */
	public void initCellManager(CellManager cellManager) {
		this.cellManager = cellManager;
	}

	/**
	 * Without a WifiListManager, uploadJDUploadLocationWithAddress returns before sending and the
	 * judge listener is not called.
	 */
	public void initWifiListManager(WifiListManager wifiListManager) {
		this.wifiListManager = wifiListManager;
	}
	
	/**
	 * Caps LocUtils.LocInterval at 10000 ms: 30000 gives 10000, 3000 stays 3000. The result is the
	 * minimum spacing between two emitted events of the same kind in insertEventToUploadQueue.
	 */
	private int getCollectInterval() {
		int interval = LocUtils.LocInterval;
		if (interval > 10000) {
			interval = 10000;
		}
		return interval;
	}
	
	/**
	 * Absolute gap between the two event times parsed as milliseconds; a missing event or time
	 * yields Long.MAX_VALUE, which is not below any int interval, so the caller emits the event. A
	 * non-numeric time throws NumberFormatException to the caller.
	 */
	private long getTimeDiff(JDSceneEvent obj1, JDSceneEvent obj2) {
		if (obj1 == null || obj2 == null 
			|| TextUtils.isEmpty(obj1.getEventTime())
			|| TextUtils.isEmpty(obj2.getEventTime())) {
			return Long.MAX_VALUE;
		}
		
		long ltime = Long.parseLong(obj1.getEventTime());
		long ctime = Long.parseLong(obj2.getEventTime());
		
		return Math.abs(ctime - ltime);
	}

	/**
	 * Compares by event name; a null event or empty name counts as changed, so the first action
	 * event after start begins a new run.
	 */
	private boolean isActionEventChanged(JDSceneEvent obj1, JDSceneEvent obj2) {
		if (obj1 == null || obj2 == null 
			|| TextUtils.isEmpty(obj1.getEventName())
			|| TextUtils.isEmpty(obj2.getEventName())) {
			return true;
		}
		
		if (obj1.getEventName().equals(obj2.getEventName())) {
			return false;
		}
		
		return true;
	}

	/**
	 * Compares by numeric event type; a null previous event counts as changed.
	 */
	private boolean isEventChanged(JDSceneEvent obj1, JDSceneEvent obj2) {
		if (obj1 == null || obj2 == null) {
			return true;
		}
		
		if (obj1.getEventType() == obj2.getEventType()) {
			return false;
		}
		
		return true;
	}

	/**
	 * Same position means identical latitude and longitude bits; when both creation times exist
	 * they must also be closer than the backup interval minus 10000 ms. With backupInterval 60000
	 * the window is 50000 ms, so ctimes 0 and 40000 match while 0 and 55000 do not; a missing time
	 * counts as a match.
	 */
	private boolean isSame(JDLocation obj1, JDLocation obj2) {
		if (obj1 == null || obj2 == null) {
			return false;
		}
		if (Math.abs(obj1.getLatitude() - obj2.getLatitude()) == 0
				&& Math.abs(obj1.getLongitude() - obj2.getLongitude()) == 0) {
			if (TextUtils.isEmpty(obj1.getcTime()) || TextUtils.isEmpty(obj2.getcTime()))
				return true;
			else{
				long ctime1 = Long.parseLong(obj1.getcTime());
				long ctime2 = Long.parseLong(obj2.getcTime());
				if (Math.abs(ctime2 - ctime1) < ShareDataManager.getInstance().getBackupInterval() - 10000){
					return true;
				}else{
					return false;
				}
			}
		}
		return false;
	}

	/**
	 * True for equal non-empty names whose times are under 5000 ms apart: times 1000 and 5999
	 * match, 1000 and 6000 do not.
	 */
	private boolean isSameActionEvent(JDSceneEvent obj1, JDSceneEvent obj2) {
		if (obj1 == null || obj2 == null 
			|| TextUtils.isEmpty(obj1.getEventName()) 
			|| TextUtils.isEmpty(obj2.getEventName()) 
			|| TextUtils.isEmpty(obj1.getEventTime()) 
			|| TextUtils.isEmpty(obj2.getEventTime())) {
			return false;
		}
		long ltime = Long.parseLong(obj1.getEventTime());
		long ctime = Long.parseLong(obj2.getEventTime());
		if (Math.abs(ctime - ltime) >= 5000) {
			return false;
		}
		if (Math.abs(ctime - ltime) < 5000 && obj1.getEventName().equals(obj2.getEventName())) {
			return true;
		}
		
		return false;
	}

	/**
	 * Same rule as isSameActionEvent but keyed on event type, with times under 5000 ms apart.
	 */
	private boolean isSameEvent(JDSceneEvent obj1, JDSceneEvent obj2) {
		if (obj1 == null || obj2 == null) {
			return false;
		}

		if (obj1.getEventType() != obj2.getEventType()) {
			return false;
		}

		if (TextUtils.isEmpty(obj1.getEventTime()) || TextUtils.isEmpty(obj2.getEventTime())) {
			return false;
		}

		long ltime = Long.parseLong(obj1.getEventTime());
		long ctime = Long.parseLong(obj2.getEventTime());

		if (Math.abs(ctime - ltime) >= 5000) {
			return false;
		}

		if (Math.abs(ctime - ltime) < 5000 && obj1.getEventType() == obj2.getEventType()) {
			return true;
		}
		
		return false;
	}

	/**
	 * Last event actually emitted per category (in/out, action, up/down, new in/out); suppressed
	 * repeats do not replace it, so the spacing in insertEventToUploadQueue is measured from the
	 * last emission.
	 */
	private JDSceneEvent mLastEvent = null;
	private JDSceneEvent mLastActionEvent = null;
	private JDSceneEvent mLastUpDownEvent = null;
	private JDSceneEvent mLastNewInOutEvent = null;
	/**
	 * Shared queue for all emitted categories, capped at 100 with the oldest evicted, sent and
	 * trimmed by uploadEventFromMemory.
	 */
	private Deque<EventReq> mEventList = new LinkedBlockingDeque<>();
	/**
	 * Per-category counters of arrivals since the last emission; each becomes the eventCount of
	 * the next emitted request.
	 */
	private int mSameEventCounter = 0;
	private WifiListManager.WifiList mLastWifiList = null;

	private int mSameActionEventCounter = 0;
	private int mSameUpDownEventCounter = 0;
	private int mSameNewInOutEventCounter = 0;
	/**
	 * Routes an event by type: 5 is an action, below 5 in/out, 10 to 19 up/down, 20 to 29 new
	 * in/out, and types 6 to 9 or 30 and above are dropped. A repeat of the last emitted kind is
	 * suppressed until collectInterval has passed since that emission. Trace with interval 10000:
	 * A emitted at 0 (counter back to 0); A at 3000 and 6000 raise it to 1 and 2 and return; A at
	 * 12000 raises it to 3 and is emitted with eventCount 3; a following B is emitted with
	 * eventCount 1.
	 */
	public void insertEventToUploadQueue(JDSceneEvent event) {
		// The attached location is whatever LocationStrategyManager holds at insert time, not one
		// matched to the event's own timestamp.
		JDLocation location = LocationStrategyManager.getInstance().getLastLocation();
		int collectInterval = getCollectInterval();
		if(event.getEventType() == 5) {
			if (!isActionEventChanged(mLastActionEvent, event)) {
				long difftime = getTimeDiff(mLastActionEvent, event);
				mSameActionEventCounter++;
				if (difftime < collectInterval) {
					return ;
				}
			} else {
				// A new kind counts as a single arrival.
				mSameActionEventCounter = 1;
			}
			
			EventReq req = new EventReq();
			req.setEventCount(mSameActionEventCounter);
			LocUtils.logd(TAG, "upload action event! eventCount:" + mSameActionEventCounter + ", collectInterval:" + collectInterval);
			req.setEvent(event);
			req.setLocation(location);
			// Becomes the reference for the next duplicate and spacing check of action events.
			mLastActionEvent = event;
			// Reset after emitting, so the next suppressed repeat counts from 1.
			mSameActionEventCounter = 0;
			
			//事件队列
			if (mEventList.size() < 100) {
				mEventList.addLast(req);
			}
			else {
				mEventList.removeFirst();
				mEventList.addLast(req);
			}
		}
		else if(event.getEventType() < 5) {
			if (!isEventChanged(mLastEvent, event)) {
				long difftime = getTimeDiff(mLastEvent, event);
				mSameEventCounter++;
				if (difftime < collectInterval) {
					return ;
				}
			} else {
				mSameEventCounter = 1;
			}
			
			EventReq req = new EventReq();
			req.setEventCount(mSameEventCounter);
			LocUtils.logd(TAG, "upload in out event! eventCount:" + mSameEventCounter + ", collectInterval:" + collectInterval);
			req.setEvent(event);
			req.setLocation(location);
			// Only this category copies classifier results, which buildJDUploadLocationReq needs
			// to produce event info.
			req.setClassifierEvent(event.getResultList());
			mLastEvent = event;
			mSameEventCounter = 0;
			
			//事件队列
			if (mEventList.size() < 100) {
				mEventList.addLast(req);
				//基于gps驱动的事件队列
				if(mGpsEventList.size() < 100){
					mGpsEventList.addLast(req);
				}
				else{
					mGpsEventList.removeFirst();
					mGpsEventList.addLast(req);
				}
				addInOutDoorData(req);
			}
			else {
				mEventList.removeFirst();
				mEventList.addLast(req);
			}
		}
		else if(event.getEventType() >= 10 && event.getEventType() < 20) {
			if (!isEventChanged(mLastUpDownEvent, event)) {
				long difftime = getTimeDiff(mLastUpDownEvent, event);
				mSameUpDownEventCounter++;
				if (difftime < collectInterval) {
					return ;
				}
			} else {
				mSameUpDownEventCounter = 1;
			}
			
			EventReq req = new EventReq();
			req.setEventCount(mSameUpDownEventCounter);
			LocUtils.logd(TAG, "upload new updown event! eventCount:" + mSameUpDownEventCounter + ", collectInterval:" + collectInterval);
			req.setEvent(event);
			req.setLocation(location);
			mLastUpDownEvent = event;
			mSameUpDownEventCounter = 0;
			
			//事件队列
			if (mEventList.size() < 100) {
				mEventList.addLast(req);
			}
			else {
				mEventList.removeFirst();
				mEventList.addLast(req);
			}
		}
		else if(event.getEventType() >= 20 && event.getEventType() < 30) {
			if (!isEventChanged(mLastNewInOutEvent, event)) {
				long difftime = getTimeDiff(mLastNewInOutEvent, event);
				mSameNewInOutEventCounter++;
				if (difftime < collectInterval) {
					return ;
				}
			} else {
				mSameNewInOutEventCounter = 1;
			}
			
			EventReq req = new EventReq();
			req.setEventCount(mSameNewInOutEventCounter);
			LocUtils.logd(TAG, "upload new in out event! eventCount:" + mSameNewInOutEventCounter + ", collectInterval:" + collectInterval);
			req.setEvent(event);
			req.setLocation(location);
			mLastNewInOutEvent = event;
			mSameNewInOutEventCounter = 0;
			
			//事件队列
			if (mEventList.size() < 100) {
				mEventList.addLast(req);
			}
			else {
				mEventList.removeFirst();
				mEventList.addLast(req);
			}
		}
	}

	/**
	 * Queues a location for the memory uploads and records it in the one-minute recent window. Up
	 * to 60 requests stay in memory; beyond that, Android M and older drop the request, and newer
	 * versions store it as JSON in the database, first deleting one oldest row when the table
	 * exceeds its cap (1000 rows on O and later, 100 on N).
	 */
	public void insertToUploadQueue(JDLocation location, ClientManager.ClientParams params) {
		LocUtils.logd(TAG, "upload the same position! mLastUploadLocation before:" + mLastUploadLocation.toString());
		mLastUploadLocation = new JDLocation();
		mLastUploadLocation = NaviUtils.copyJDLocation(location, mLastUploadLocation);
		LocUtils.logd(TAG, "upload the same position! mLastUploadLocation after copy :" + mLastUploadLocation.toString());

		LocReq req = new LocReq(mLastUploadLocation, null, null, params);
		// The recent window gets every request, including ones later dropped or moved to the
		// database.
		addGpsData(req);
		if (mReqList.size() < 60) {
			mReqList.addLast(req);
		} else {
			try {
				if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
					return;
				}
				
				// Only one row is removed per overflowing insert, so a table at 1001 rows loses
				// one and gains one, staying at 1001 rather than shrinking.
				int dbLocCount = mDbHelper.getAllCount();
				LocUtils.logd(TAG, "dbLocCount:" + dbLocCount);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
					if (dbLocCount > 1000) {
						GisLocation oldLocation = mDbHelper.getFirstRecord();
						if (oldLocation != null) {
							mDbHelper.deleteLocation(oldLocation);
						}
					}
				} else {
					if (dbLocCount > 100) {
						GisLocation oldLocation = mDbHelper.getFirstRecord();
						if (oldLocation != null) {
							mDbHelper.deleteLocation(oldLocation);
						}
					}
				}
				GisLocation gisLoc = new GisLocation();
				// Serializing here has side effects when the request carries stat info: it
				// consumes the shared status log, pressure list and battery value, so those end up
				// in the stored row.
				gisLoc.setUploadStr(req.toJSon().toString());
				// Uses the caller's creation time, which may be empty even though LocReq itself
				// substituted the current time for its own ctime.
				gisLoc.setCreateTime(location.getcTime());
				gisLoc.setStatus(0);
				mDbHelper.addLocation(gisLoc);
			} catch (Exception e) {
				if(JDEBUG.DEBUG) { 
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Builds a WifiReq, whose constructor dereferences wifiList so it must not be null, and
	 * appends it to the 60-entry ring.
	 */
	public void insertToWifiUploadQueue(JDLocation location, WifiListManager.WifiList wifiList, JDCellInfo cellInfo) {

		WifiReq req = new WifiReq(location, wifiList, cellInfo);
		
		mLastWifiList = wifiList;
		
		if (mWifiReqList.size() < 60) {
			mWifiReqList.addLast(req);
		} else {
			mWifiReqList.removeFirst();
			mWifiReqList.addLast(req);
		}
	}

	public void insertToBeaconUploadQueue(JDLocation location, List<BeaconInfo> beaconList) {
		
		// Null or empty beacon lists are ignored, so every queued beacon request holds at least
		// one beacon.
		if (beaconList == null || beaconList.isEmpty()) {
			return;
		}

		BeaconReq req = new BeaconReq(location, beaconList);
			
		if (mBeaconReqList.size() < 60) {
			mBeaconReqList.addLast(req);
		} else {
			mBeaconReqList.removeFirst();
			mBeaconReqList.addLast(req);
		}
	}

	public void insertToBackupUploadQueue(JDLocation location, ClientManager.ClientParams params) {
		// Null locations are skipped; a failure while building or queuing is logged and the
		// request is lost.
		if (location == null) {
			return;
		}
		
		try {
			LocReq req = new LocReq(location, null, null, params);
			addBackGpsData(req);
			
			if (mBackupReqList.size() < 60) {
				mBackupReqList.addLast(req);
				LocUtils.logd(TAG, "insertToBackupUploadQueue success, size: " + mBackupReqList.size());
			} else {
				mBackupReqList.removeFirst();
				mBackupReqList.addLast(req);
			}
		} catch (Exception e) {
			if(JDEBUG.DEBUG) { 
				e.printStackTrace();
			}
			LocUtils.logd(TAG, "insertToBackupUploadQueue error: " + e.getMessage());
		}
	}

	// 最近的GPS数据, 只保留最近1分钟
	public void addGpsData(LocReq req) {
		if (req == null) {
			return;
		}
		// Appends, then pops the head while it is more than 60000 ms older than the new ctime.
		// With ctimes 0 and 30000 queued and 70000 added, 0 is 70000 older and goes, 30000 is
		// 40000 older and stays. getFirst cannot fail because an entry was just added; a
		// non-numeric ctime throws out of this method.
		synchronized (mRecentGpsList) {
			mRecentGpsList.add(req);
			while (true) {
				LocReq first = mRecentGpsList.getFirst();
				if (first == null || Long.parseLong(req.getCtime()) - Long.parseLong(first.getCtime()) <= MAX_RECENT_GPS_TIME) {
					return;
				}
				mRecentGpsList.removeFirst();
			}
		}
	}

	// 最近的后台GPS数据, 只保留最近1分钟
	public void addBackGpsData(LocReq req) {
		if (req == null) {
			return;
		}
		// Same trimming as addGpsData, on the background list and its 60000 ms window.
		synchronized (mRecentBackGpsList) {
			mRecentBackGpsList.add(req);
			while (true) {
				LocReq first = mRecentBackGpsList.getFirst();
				if (first == null || Long.parseLong(req.getCtime()) - Long.parseLong(first.getCtime()) <= MAX_RECENT_BACKGPS_TIME) {
					return;
				}
				mRecentBackGpsList.removeFirst();
			}
		}
	}

	// 最近的气压数据, 每次最多移除一条超过2分钟的数据
	public void addPressureData(PressureData data) {
		if (data == null) {
			return;
		}
		// Checks the head once per call: with samples at 0 and 5000 and a new one at 130000, 0 is
		// removed but 5000, which is 125000 older, stays until the next add.
		synchronized (mRecentPressureList) {
			mRecentPressureList.add(data);
			PressureData first = mRecentPressureList.getFirst();
			if (first != null && data.getTime() - first.getTime() > MAX_RECENT_PRESSURE_TIME) {
				mRecentPressureList.removeFirst();
			}
		}
	}

	// 最近的室内外事件, 只保留最近2分钟
	public void addInOutDoorData(EventReq req) {
		if (req == null) {
			return;
		}
		// Same head-popping as addGpsData but on event times with a 120000 ms window: with events
		// at 0 and 50000, adding 130000 drops 0 and keeps 50000.
		synchronized (mRecentInOutDoorList) {
			mRecentInOutDoorList.add(req);
			while (true) {
				EventReq first = mRecentInOutDoorList.getFirst();
				if (first == null || Long.parseLong(req.getEventTime()) - Long.parseLong(first.getEventTime()) <= MAX_RECENT_INOUTDOOR_TIME) {
					return;
				}
				mRecentInOutDoorList.removeFirst();
			}
		}
	}

	private void uplodaFile(Context context, String keyName, String userId, String userDeviceId, UploadListener uploadListener) {
		// Starts an asynchronous S3 transfer of the named cache file into the configured bucket
		// under the key userId_deviceId_fileName. A listener, when given, is bound to this
		// transfer's id and path so its COMPLETED handler deletes this file; without one the file
		// stays on disk after the upload.
		TransferUtility sTransferUtility = new YunSDKUtil().getTransferUtility(context);
		String root = FileUtils.getCacheDir();
		String fileName = root + "/" + keyName;
		File file = new File(fileName);
		TransferObserver observer = sTransferUtility.upload(ShareDataManager.getInstance().getYunBucket(), userId
				+ "_" + userDeviceId + "_" + file.getName(),
				file);
		LocUtils.logd(TAG, "upload id:" + observer.getId() + ",fileName："+ keyName);
		if(uploadListener != null){
			uploadListener.setFilePath(fileName);
			uploadListener.setUploadId(observer.getId());
			observer.setTransferListener(uploadListener);
		}
	}

	public void uploadCacheFileData(Context context, String userId, String userDeviceId, UploadListener uploadListener) throws Exception {
		// Scans the cache directory and uploads location cache files dated today plus every file
		// whose name starts with log_error. A location file must be named location_ with a
		// yyyy-MM-dd date at characters 9 to 18 and end in .cache1; other dates are left alone.
		long ctime = System.currentTimeMillis();

		// 格式化日期
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = new Date(ctime);
		// Only the first 10 characters, the yyyy-MM-dd part, are kept, formatted in the device's
		// default time zone.
		String todayDate = sdf.format(date).substring(0, 10);

		File file = new File(FileUtils.getCacheDir());
		File[] fileList = file.listFiles();

		// listFiles returns null when the directory does not exist or cannot be read.
		if(fileList == null) {
			return;
		}

		for (int i = 0; i < fileList.length; i++) {
			File temp = fileList[i];

			String fileName = temp.getName();
			if (fileName.startsWith("location_") && fileName.length() > 20 
					&& fileName.endsWith(".cache1")) {
				// The prefix location_ is 9 characters, so characters 9 to 18 hold the date.
				String fileDate = fileName.substring(9, 19);// 截取日期
				if (todayDate.equals(fileDate)) {
					uplodaFile(context, fileName, userId, userDeviceId,uploadListener);
				}
			}

			if (fileName.startsWith("log_error")) {
				// Error logs are sent without a listener, so they are not deleted after the
				// upload.
				uplodaFile(context, fileName, userId, userDeviceId, null);
			}
		}
	}

	public void uploadSensorFileData(Context context, String userId, String userDeviceId, UploadListener uploadListener) throws Exception {
		// Takes the first TrueLabelData_ zip, in listFiles order, dated today or earlier (date at
		// characters 14 to 23, after the 14-character prefix) and hands it to uploadSafeFile, then
		// stops; zips that already reached MAX_SENSOR_UPLOAD_RETRY failures are deleted while
		// scanning, so each call sends at most one zip.
		long ctime = System.currentTimeMillis();

		// 格式化日期
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = new Date(ctime);
		String todayDate = sdf.format(date).substring(0, 10);

		File file = new File(FileUtils.getCacheDir());
		File[] fileList = file.listFiles();

		if(fileList == null) {
			return;
		}

		for (int i = 0; i < fileList.length; i++) {
			File temp = fileList[i];
			String fileName = temp.getName();
			if (fileName.startsWith("TrueLabelData_") && fileName.length() > 24 && fileName.endsWith(".zip")) {
				String fileDate = fileName.substring(14, 24);// 截取日期
				// String comparison works as a date comparison because both sides are zero-padded
				// yyyy-MM-dd.
				if (fileDate.compareTo(todayDate) <= 0) {
					int failCount = sensorUploadFailMap.containsKey(fileName)
							? sensorUploadFailMap.get(fileName)
							: 0;
					if (failCount < MAX_SENSOR_UPLOAD_RETRY) {
						uploadSafeFile(context, fileName, userId, userDeviceId, uploadListener);
						// The break after one attempt, successful or not, limits each call to a
						// single network upload.
						break;
					} else {
						LocUtils.logd(TAG, "Sensor file exceeded max retry, skip: " + fileName);
						// Delete files that exceeded the retry limit
						try {
							if (temp.exists() && temp.isFile()) {
								// Deleting a file at the retry limit also stops it from using up
								// attempts on later calls.
								boolean deleted = temp.delete();
								if(JDEBUG.DEBUG) {
									if (deleted) {
										LocUtils.logd(TAG, "Sensor file exceeded max retry，" + " deleted file: " + fileName);
									} else {
										LocUtils.logd(TAG, "Sensor file exceeded max retry, " + " Failed to delete file: " + fileName);
									}
								}
							}
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					}
				}
			}
		}
	}

	private void uploadSafeFile(Context mContext, String fileId, String userId, String userDeviceId, UploadListener uploadListener) {

		SdkBus.postEvent(4401, "sensor file upload start");

		int retryCount = sensorUploadFailMap.containsKey(fileId)
				? sensorUploadFailMap.get(fileId)
				: 0;
		// A file at the limit is skipped here without deletion; deletion happens in
		// uploadSensorFileData.
		if (retryCount >= MAX_SENSOR_UPLOAD_RETRY) {
			LocUtils.logd("UploadManager", "Sensor file upload exceeded max retry (" + MAX_SENSOR_UPLOAD_RETRY + "), skip: " + fileId);
			return;
		}

		// 获取文件路径
		String fileName = FileUtils.getCacheDir() + "/" + fileId;
		File file = new File(fileName);
		String jdReqData = getFileUploadStr(userId + "_" + userDeviceId + "_" + file.getName());

		LocUtils.logd("UploadManager", "JDUpload file request: " + jdReqData);
		String jdResponse = NetWorkManager.httpsRequest(LocUtils.UPLOAD_URL_FILE, "POST", jdReqData);

		LocUtils.logd("UploadManager", "JDUpload file response: " + jdResponse);

		// A null or empty response counts as one failure and is also reported to the bus as
		// exception 9014.
		if (jdResponse == null || jdResponse.isEmpty()) {
			sensorUploadFailMap.put(fileId, retryCount + 1);
			LocUtils.logd("UploadManager", "Get presign url failed (empty response), retryCount: " + (retryCount + 1));
			SdkBus.postException(9014, "uploadSensorFileData#empty", "response is empty (network error?)");
			return;
		}

		try {
			JSONObject jsonObject = new JSONObject(jdResponse);

			int statusCode = jsonObject.getInt("statusCode");

			// 503 returns without touching the failure count, so throttled files keep their
			// remaining retries.
			if (statusCode == 503) {
				LocUtils.logd("UploadManager", "Server throttling (503), skip upload: " + fileId);
				return;
			}

			if (statusCode == 200) {
				JSONObject resultObject = jsonObject.getJSONObject("result");
				String downloadUrl = resultObject.getString("presignUrl");
				LocUtils.logd("UploadManager", "JDUpload file url: " + downloadUrl);

				String result = NetWorkManager.uploadZipFile(downloadUrl, fileName, fileId);

				// A non-null result from uploadZipFile counts as success: the failure count is
				// cleared and the zip is deleted.
				if (result != null) {
					sensorUploadFailMap.remove(fileId);
					SdkBus.postEvent(4402, "sensor file upload statusCode=200");
					// 上传成功之后需要删除文件
					try {
						if (file.exists() && file.isFile()) {
							boolean deleted = file.delete();
							if(JDEBUG.DEBUG) {
								if (deleted) {
									LocUtils.logd("UploadManager", "Successfully deleted file after upload: " + fileName);
								} else {
									LocUtils.logd("UploadManager", "Failed to delete file after upload: " + fileName);
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					sensorUploadFailMap.put(fileId, retryCount + 1);
					LocUtils.logd("UploadManager", "Failed upload file: " + fileName + ", retryCount: " + (retryCount + 1));
				}
			} else {
				// Any other status code costs one retry.
				sensorUploadFailMap.put(fileId, retryCount + 1);
				LocUtils.logd("UploadManager", "Get presign url failed (code: " + statusCode + "), retryCount: " + (retryCount + 1));
			}
		} catch (Exception e) {
			// Malformed JSON or a missing result or presignUrl field also costs one retry.
			sensorUploadFailMap.put(fileId, retryCount + 1);
			LocUtils.logd("UploadManager", "Upload file exception: " + fileName + ", retryCount: " + (retryCount + 1));
			e.printStackTrace();
		}
	}

	/* 上传数据库中缓存的数据 */
	public void uploadFromDB() {
		// Replays rows stored by insertToUploadQueue: each JSON string is rebuilt into a LocReq
		// and sent as the gps list of a combined request, and the rows are deleted only when the
		// response has err 200. When nothing was sent or the request failed,
		// uploadJDUploadLocation returns null, getInt throws inside the try, and the rows stay for
		// the next call.
		LocUtils.logd(TAG, "upload from db!");
		List<GisLocation> dataList = mDbHelper.getLimitLocationList();
		int size = dataList.size();
		if (size <= 0) {
			return;
		}
		LocUtils.logd(TAG, "upload from db! size: " + size);
		Deque<LocReq> reqlist = new LinkedBlockingDeque<LocReq>();
		LocReq locReq = null;
		for (int i = 0; i < size; i++) {
			locReq = new LocReq();
			// fromJson fills locReq in place, so its return value is not needed.
			locReq.fromJson(locReq, dataList.get(i).getUploadStr());
			reqlist.addLast(locReq);
		}

		// An empty pressure string and null for the other lists: the payload carries these
		// locations plus the current cells from cellManager, and those cells alone are enough for
		// the request to be sent.
		JSONObject jsonObject = uploadJDUploadLocation(cellManager, "", reqlist, null, null, null, null);
		try {
			int errCode = jsonObject.getInt("err");
			if (errCode == 200) {
				for (int i = 0; i < size; i++) {
					mDbHelper.deleteLocation(dataList.get(i));
				}
			}
		} catch (Exception e) {
			if(JDEBUG.DEBUG) { 
				e.printStackTrace();
			}
		}
	}
	
	private String getNetworkTypeName(int networkType) {
		// Maps a numeric network code to a label; any code outside 0 to 7 is reported as GPRS.
		switch (networkType) {
		case 0:
			return "GSM";
		case 1:
			return "CDMA";
		case 2:
			return "WCDMA";
		case 3:
			return "LTE";
		case 4:
			return "EDGE";
		case 5:
			return "HSDPA";
		case 6:
			return "HSUPA";
		case 7:
			return "HSPA";
		default:
			return "GPRS";
		}
	}
	
	private void packLogs(String logFileName, Deque<String> urlList) {
		// Builds one location_log_v1 payload for a log file and appends it to urlList. When the
		// server's log command is 0 or the file has no lines, an empty LogReq carrying only the
		// device id is sent, so the server is still contacted and can return a new command. Lines
		// are joined with a space, newline, space separator, and the file's last-modified date
		// becomes ctime.
		Deque<String> logs = FileUtils.readTxtFile(logFileName, false);
		
		JSONObject jsonObject = new JSONObject();
		LogReq logReq = null;
		
		if (NetWorkManager.getLogCmdReq() == 0 || logs.size() <= 0) {
			logReq = new LogReq();
		} else {
			String content = "";
			for (String log : logs) {
				content = content + log;
				content = content + " \n ";
			}
			
			String date = FileUtils.getLastModDate(logFileName);
			logReq = new LogReq(date, content);
		}
		
		try {
			jsonObject.put("datas", logReq.toJSon());
			// Wire format: a two-element JSON array of the tag string and an object whose datas
			// field holds the request.
			String jsonStr = "[\"location_log_v1\"," + jsonObject.toString() + "]";
			urlList.add(jsonStr);
		} catch (Exception e) {
			if(JDEBUG.DEBUG) { 
				e.printStackTrace();
			}
		}
	}

	private boolean uploadLogs(Deque<String> urlList) {
		// Posts each payload and returns whether all succeeded. A non-200 statusCode moves on to
		// the next payload without marking failure; otherwise the returned cmd and freq are
		// stored, and success needs the log command in force before this response to be 1 and err
		// to be 200. Anything else fails and stops the loop; a parse error marks failure but lets
		// the loop continue.
		boolean uploadSuc = true;
		
		for (String url : urlList) {
			LocUtils.logd(TAG, "upload log:" + url);
			
			String response = NetWorkManager.httpsRequest(LocUtils.UPLOAD_URL_LOG, "POST", url);
			LocUtils.logd(TAG, "upload log response:" + response);
			
			try {
				JSONObject jsonObject = new JSONObject(response);
				int statusCode = jsonObject.getInt("statusCode");
				int err = jsonObject.getInt("err");
				
				if (statusCode != 200) {
					continue;
				}
				
				JSONObject resultObject = jsonObject.getJSONObject("result");
				JSONObject reqSetObject = resultObject.getJSONObject("reqSet");

				// Read before the setter below, so the decision uses the command that was in force
				// when the payload was built.
				int oldLogCmdReq = NetWorkManager.getLogCmdReq();
				int logCmdReq = reqSetObject.getInt("cmd");
				long logFreqReq = reqSetObject.getLong("freq");

				//服务器推送
				NetWorkManager.setLogCmdReq(logCmdReq);
				NetWorkManager.setLogFreqReq(logFreqReq);
				
				if (oldLogCmdReq == 1 && err == 200) {
					//下发日志上传,成功-删除表
				} else {
					uploadSuc = false;
					break;
				}
				
			} catch (Exception e) {
				if(JDEBUG.DEBUG) { 
					e.printStackTrace();
				}
				uploadSuc = false;
			}
		}
		
		return uploadSuc;
	}
	
	/**
	 * Process-wide count of crash log files whose upload failed; only incremented in
	 * uploadLogFromFile.
	 */
	public static int UPLOAD_LOG_FAILED_CNT;
	public static int UPLOAD_LOG_STATE; // 0: 未知;  1 : 上传失败; 2: 上传成功
	public void uploadLogFromFile() {
		// Sends crash log files of at most 50000 bytes, one payload each, deleting each after
		// success. The first failure stops the loop and sets UPLOAD_LOG_STATE to 1; otherwise,
		// including an empty or unreadable directory, it becomes 2. Larger files are skipped
		// without affecting the state.
		LocUtils.logd(TAG, "upload log start!");
		File file = new File(FileUtils.getCrashCacheDir());
		File[] fileList = file.listFiles();
		
		boolean uploadSuc = true;
		if(fileList != null) {
			for (int i = 0; i < fileList.length; i++) {
				File temp = fileList[i];
				
				// The path is plain concatenation, so getCrashCacheDir has to end with a separator
				// for this to point at the file.
				String logFileName = FileUtils.getCrashCacheDir() + temp.getName();
				LocUtils.logd(TAG, "upload log:" + logFileName);		
				
				int length = FileUtils.getFileLength(logFileName);
				//小于50K
				if (length <= 50 * 1000 && length >= 0) {
					Deque<String> urlList = new LinkedList<String>();
					packLogs(logFileName, urlList);
					
					boolean logUploadSuc = uploadLogs(urlList);					
					if (logUploadSuc) {
						//删除文件
						FileUtils.delFile(logFileName);
						LocUtils.logd(TAG, "upload log[suc][del-file]:" + logFileName);
					} else {
						uploadSuc = false;
						LocUtils.logd(TAG, "upload log[fail]:" + logFileName);
						UPLOAD_LOG_FAILED_CNT++;
						break;
					}
				}
			}
		}
		
		if (!uploadSuc) {
			UPLOAD_LOG_STATE = 1;
		} else {
			UPLOAD_LOG_STATE = 2;
		}
		
		LocUtils.logd(TAG, "upload log end![" + uploadSuc + "]");
	}

	/* 上传传感器数据 */
	public void uploadSensorData() {
		// Uploads one sensor zip when the server's collect switch is 1 or in debug builds; the
		// hour is computed only for the log line, and exceptions are handled inside
		// uploadSensorFileData().
		Date date = new Date();
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		int nowhour = c.get(Calendar.HOUR_OF_DAY);

		LocUtils.logd(TAG, "normal upload hour: " + nowhour + " collectSwitch: " + NetWorkManager.getCollectSwitch() + " normal hour: " + NetWorkManager.getNormalCollectHour());
		if (NetWorkManager.getCollectSwitch() == 1 || JDEBUG.DEBUG) {
			uploadSensorFileData();
		}
	}

	public void uploadSensorDataByWifi() {
		// Wi-Fi variant: needs the collect switch at 1 and the current hour at or after the
		// server's wifi collect hour, so wifiCollectHour 20 allows 20:00 to 23:59 only; debug
		// builds get no exception here.
		Date date = new Date();
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		int nowhour = c.get(Calendar.HOUR_OF_DAY);

		LocUtils.logd(TAG, "wifi upload hour: " + nowhour + " collectSwitch: " + NetWorkManager.getCollectSwitch() + " wifi hour: " + NetWorkManager.getWifiCollectHour());
		if(nowhour >= NetWorkManager.getWifiCollectHour() && NetWorkManager.getCollectSwitch() == 1) {
			try {
				uploadSensorFileData();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 上传传感器数据
	 */
	public void uploadSensorFileData() {
		try {
			// Reads user and device ids from ShareDataManager and delegates with a fresh listener;
			// any exception is printed and reported to the bus as 9014 instead of being thrown.
			String userId = ShareDataManager.getInstance().getUserId();
			String userDeviceId = ShareDataManager.getInstance().getUserDeviceId();

			uploadSensorFileData(mContext, userId, userDeviceId, new UploadListener());
		} catch (Exception e) {
			e.printStackTrace();
			SdkBus.postException(9014, "uploadSensorFileData", e.getMessage());
		}
	}

	public void uploadCacheFileData() {
		// Same delegation for cache files; exceptions are only printed.
		try {
			String userId = ShareDataManager.getInstance().getUserId();
			String userDeviceId = ShareDataManager.getInstance().getUserDeviceId();
			uploadCacheFileData(mContext, userId, userDeviceId, new UploadListener());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void handleSensorData(){
		// Per-tick housekeeping for sensor data. mTargetUploadTime works as a small state machine:
		// -1 means nothing scheduled yet this hour, a positive value is the due time, and 0 means
		// the last due upload ran with no retry pending.
		Date date = new Date();
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		int nowhour = c.get(Calendar.HOUR_OF_DAY);

		long nowTime = date.getTime();
		// The due check runs before the hour-change check, so an upload set for minute 59 that
		// falls due on the first tick of the next hour still runs before the new hour resets the
		// schedule.
		if(mTargetUploadTime > 0 && nowTime >= mTargetUploadTime){
			mTargetUploadTime = 0;
			try {
				uploadSensorData();
			} catch (Exception e) {
				e.printStackTrace();
			}
			LocUtils.logd(TAG, "handleSensorData: delayed upload executed");
			// After an upload, another is scheduled 5 minutes later while more than 5 minutes
			// remain, so uploads repeat: firing at minute 40 gives 45, 50 and 55, and at 55 no
			// further retry is set.
			scheduleUploadTime(nowTime, c, nowhour, "retry");
		} else if (mTargetUploadTime > 0) {
			long diffM = (mTargetUploadTime - nowTime) / (60 * 1000);
			LocUtils.logd(TAG, "handleSensorData: delayed upload " + diffM + " minutes");
		}
		// On the first call mLastZipHour is -1, so this branch runs at once and the traffic
		// snapshot is saved for hour -1.
		if (nowhour != mLastZipHour) {
			int prevLastHour = mLastZipHour;
			mLastZipHour = nowhour;
			// 跨整点时重置延迟上传
			mTargetUploadTime = -1;
			try {
				NetWorkManager.saveHourlyTrafficSnapshot(mContext, prevLastHour);
				// Consumed by buildJDUploadLocationReq, which adds the traffic figures to the next
				// combined request's statInfo and then clears the flag.
				mTrafficUploadSnapshot = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Scheduling happens after the reset to -1, so a new hour gets exactly one fresh
			// random target.
			scheduleUploadTime(nowTime, c, nowhour, "new hour");
		}

		try {
			// Each maintenance step has its own try, so one failure does not skip the steps after
			// it.
			FileUtils.zipLabelFile();
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			FileUtils.deleteWeekData();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// With collection switched off by the server, all collected data is deleted on every tick
		// outside debug builds.
		if(NetWorkManager.getCollectSwitch() == 0 && !JDEBUG.DEBUG) {
			try {
				FileUtils.deleteAllData();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		try {
			if (JDEBUG.DEBUG) {
				LocUtils.logd(TAG, "Traffic bytes minute: total up:" + NetWorkManager.getDailyUploadBytes(mContext)
						+ ",total down:" + NetWorkManager.getDailyDownloadBytes(mContext)
						+ ",last hour up:" + NetWorkManager.getDailyUp(mContext)
						+ ",last hour down:" + NetWorkManager.getDailyDown(mContext));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void saveTrafficSnapshotOnStop() {
		// Saves a snapshot for the hour last seen by handleSensorData, or -1 if it never ran.
		try {
			NetWorkManager.saveHourlyTrafficSnapshot(mContext, mLastZipHour);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 在本小时剩余的分钟内随机挑选延迟上传时间
	 */
	private void scheduleUploadTime(long currentTime, Calendar c, int nowhour, String from) {
		// Sets mTargetUploadTime relative to currentTime. A retry waits a fixed 5 minutes when
		// more than 5 minutes remain and otherwise leaves the target unchanged (0 after a fired
		// upload). Other callers get a random whole-minute delay from 1 to remainMinutes minus 1,
		// keeping the upload inside the hour: at minute 20, remainMinutes is 40 and the delay is 1
		// to 39 minutes.
		int minute = c.get(Calendar.MINUTE); // 0~59
		int remainMinutes = 60 - minute;
		if ("retry".equals(from)) {
			if (remainMinutes > 5) {
				mTargetUploadTime = currentTime + 5 * 60 * 1000;
				LocUtils.logd(TAG, "scheduleUploadTime: retry scheduled after 5 minutes (remaining=" + remainMinutes + "min)");
			} else {
				LocUtils.logd(TAG, "scheduleUploadTime: not enough time to retry this hour, will retry next hour");
			}
		} else {
			int delayMinutes = 1;
			if (remainMinutes > 1) {
				// nextInt(n) returns 0 to n minus 1; at minute 58 that is nextInt(1), always 0,
				// giving a 1-minute delay.
				delayMinutes = 1 + mUploadRandom.nextInt(remainMinutes - 1);
			}
			// At minute 59 the delay stays 1, which lands in minute 0 of the next hour; the
			// product is int arithmetic but at most 59 minutes, far from overflow.
			mTargetUploadTime = currentTime + delayMinutes * 60 * 1000;
			LocUtils.logd(TAG, "scheduleUploadTime: " + from + " at " + nowhour + ":" + minute + ", upload after " + delayMinutes + " minutes");
		}
	}
	
	public void uploadFromMemory() {
		// Legacy location upload to UPLOAD_URL_LOCATION. With command 0 it sends one heartbeat
		// LocReq; otherwise it copies up to 11 queued requests from the head (the loop breaks once
		// uploadSize exceeds 10) and returns early if the queue is empty. The response's reqSet
		// updates global commands, frequencies, intervals and custom settings, and the copied
		// entries are removed from the head only if the command was 1 before this response and err
		// is 200.
		LocUtils.logd(TAG, "upload from memory!");

		Deque<LocReq> reqlist = new LinkedList<LocReq>();
		int uploadSize = 0;

		if (NetWorkManager.getCmdReq() == 0) {
			LocReq req = new LocReq();
			reqlist.add(req);
		} else {
			int currentSize = mReqList.size();
			
			LocUtils.logd(TAG, "upload  mReqList before:" + mReqList.size());
			if (currentSize > 0) {
				LocUtils.logd(TAG, "upload  mReqList before: 1111");
				uploadSize = 0;
				// Removal later pops uploadSize entries from the head, so nothing else may remove
				// from the head of mReqList between this copy and that removal.
				for(LocReq req : mReqList){
					if (uploadSize > 10) {
						LocUtils.logd(TAG, "upload  mReqList before: 2222, uploadSize:" + uploadSize);
						break;
					}
					reqlist.addLast(req);
					uploadSize++;
				}
			} else {
				return;
			}
		}

		LocUtils.logd(TAG, "upload  mReqList before: 3333, mReqList size:" + mReqList.size());
		
		String momorystr = getUploadStr(reqlist);
		LocUtils.logd(TAG, "upload momory:" + momorystr);

		long startTime = System.currentTimeMillis();
		String locationResp = NetWorkManager.httpsRequest(LocUtils.UPLOAD_URL_LOCATION, "POST", momorystr);
		long endTime = System.currentTimeMillis();
		
		// The timing covers only the HTTPS call and is reported as stat subtype 100.
		int netProcessTime = (int)(endTime - startTime);
		generateAndSendStatData(startTime, LocUtils.UPLOAD_URL_LOCATION, netProcessTime, "upload_location",100);

		LocUtils.logd(TAG, "upload momory location response:" + locationResp);

		JSONObject resultJo = null;
		try {
			resultJo = new JSONObject(locationResp);
			int statusCode = resultJo.getInt("statusCode");
			int errCode = resultJo.getInt("err");
			if (statusCode == 200) {
				JSONObject jsonObject = resultJo.getJSONObject("result");
				JSONObject reqSet = jsonObject.getJSONObject("reqSet");

				// Captured before the setters, so the removal below reflects the command the
				// request was built under.
				int oldReq = NetWorkManager.getCmdReq();
				// getInt and getLong throw on a missing key, so each of these fields must be
				// present or the rest of this response, including the queue trim, is not applied.
				int cmdReq = reqSet.getInt("cmd");

				long freqReq = reqSet.getLong("freq");

				int wifiCmdReq = reqSet.getInt("wifiCmd");
				long wifiFreqReq = reqSet.getLong("wifiFreq");

				int btCmdReq = reqSet.getInt("blueboothCmd");
				long btFreqReq = reqSet.getLong("blueboothFreq");

				int sdkChangeInterval = reqSet.getInt("sdkChangeInterval");

				if (reqSet.has("sendLocation")) {
					int sendLocation = reqSet.getInt("sendLocation");
				}

				//服务器推送

				NetWorkManager.setCmdReq(cmdReq);
				NetWorkManager.setFreqReq(freqReq);

				NetWorkManager.setWifiCmdReq(wifiCmdReq);
				NetWorkManager.setWifiFreqReq(wifiFreqReq);

				NetWorkManager.setBtCmdReq(btCmdReq);
				NetWorkManager.setBtFreqReq(btFreqReq);

				LocUtils.setSdkChangeInterval(sdkChangeInterval);

				// A changed interval counts as this response's update; the location type is
				// compared only when the interval stayed the same.
				if (!setLocationInterval(reqSet)) {
					setLocationType(reqSet);
				}

				if (oldReq == 1 && errCode == 200) {
					//清除缓存
					for (int i = 0; i < uploadSize; i++) {
						mReqList.removeFirst();
					}
				}

				LocUtils.logd(TAG, "upload  mReqList after:" + mReqList.size());

				// These come after the queue trim, so a missing inoutdoor key keeps the trim but
				// skips the event and custom settings.
				int inoutdoorCmdReq = reqSet.getInt("inoutdoorCmd");
				long inoutdoorFreqReq = reqSet.getLong("inoutdoorFreq");
				NetWorkManager.setEventCmdReq(inoutdoorCmdReq);
				NetWorkManager.setEventFreqReq(inoutdoorFreqReq);

				if (reqSet.has("customSetting")) {
					// Each custom key is optional and applied only when present; a present key
					// with a value of the wrong type throws and skips the keys after it.
					JSONObject customSetting = reqSet.getJSONObject("customSetting");
					//惯导策略开关
					if (customSetting.has("inertial_navigation_switch")) {
						int switch1 = customSetting.getInt("inertial_navigation_switch");
						NetWorkManager.setInertialNavigationSwitch(switch1);
					}

					//采集开关
					if (customSetting.has("collectSwitch")) {
						int collectSwitch = customSetting.getInt("collectSwitch");
						NetWorkManager.setCollectSwitch(collectSwitch);
					}
					//采集时间点
					if (customSetting.has("collectStart")) {
						int collectStart = customSetting.getInt("collectStart");
						NetWorkManager.setCollectStart(collectStart);
					}

					if (customSetting.has("collectEnd")) {
						int collectEnd = customSetting.getInt("collectEnd");
						NetWorkManager.setCollectEnd(collectEnd);
					}

					//绑路开关
					if (customSetting.has("roadMatchSwitch")) {
						int roadMatchSwitch = customSetting.getInt("roadMatchSwitch");
						NetWorkManager.setRoadMatchSwitch(roadMatchSwitch);
					}
					
					//绑路频率
					if (customSetting.has("roadMatchFreq")) {
						int roadMatchFreq = customSetting.getInt("roadMatchFreq");
						NetWorkManager.setRoadMatchFreq(roadMatchFreq);
					}
					
					//低灵敏场景
					if (customSetting.has("lowAccuracyMatch")) {
						int lowAccuracyMatch = customSetting.getInt("lowAccuracyMatch");
						NetWorkManager.setLowAccuracyMatch(lowAccuracyMatch);
					}

					//低灵敏场景频率
					if (customSetting.has("lowAccuracyMatchFreq")) {
						int lowAccuracyMatchFreq = customSetting.getInt("lowAccuracyMatchFreq");
						NetWorkManager.setLowAccuracyMatchFreq(lowAccuracyMatchFreq);
					}

					//绑路精度限定阈值
					if (customSetting.has("roadMatchThreshold")) {
						int roadMatchThreshold = customSetting.getInt("roadMatchThreshold");
						NetWorkManager.setRoadMatchThreshold(roadMatchThreshold);
					}

					//安全风控 RTK 头
					if (customSetting.has("rtkSafeSwtich")) {
						int rtkSafeSwitch = customSetting.getInt("rtkSafeSwtich");
						NetWorkManager.setRtkSafeSwtich(rtkSafeSwitch);
					}
					
					//安全风控北斗
					if (customSetting.has("beidouSwitch")) {
						int beidouSwitch = customSetting.getInt("beidouSwitch");
						NetWorkManager.setBeidouSwitch(beidouSwitch);
					}
					//上下楼对接新模型开关
					if (customSetting.has("upDownModelSwitch")) {
						int switchFlag = customSetting.getInt("upDownModelSwitch");
						NetWorkManager.setUpDownModelSwitch(switchFlag);
					}

					//进出新模型开关
					if (customSetting.has("inOutNewModelSwitch")) {
						int switchFlag = customSetting.getInt("inOutNewModelSwitch");
						NetWorkManager.setInOutNewModelSwitch(switchFlag);
					}

                    //原生位置回调最小距离变化
                    if (customSetting.has("minChangeDistance")) {
                        double dis = customSetting.getDouble("minChangeDistance");
						ShareDataManager.getInstance().setMinChangeDistance((float) dis);
                    }
                    //phoneUploadFreq: 上报频次
					if (customSetting.has("phoneUploadFreq")) {
						int phoneUploadFreq = customSetting.getInt("phoneUploadFreq");
						NetWorkManager.setPhoneUploadFreq(phoneUploadFreq);
					}
					//缓存开关
					if (customSetting.has("isOpenClientCache")) {
						int clientCache = customSetting.getInt("isOpenClientCache");
						NetWorkManager.setIsOpenClientCache(clientCache);
					}
					//backupInterval：缓存时长,单位ms
					if (customSetting.has("backupInterval")) {
						int backupInterval = customSetting.getInt("backupInterval");
						ShareDataManager.getInstance().setBackupInterval(backupInterval);
					}
					//nightSwitch:夜间定位开关
					if (customSetting.has("nightSwitch")) {
						int nightSwitch = customSetting.getInt("nightSwitch");
						NetWorkManager.setNightSwitch(nightSwitch);
					}
					//夜间定位开始时间
					if (customSetting.has("nightStart")) {
						int nightStart = customSetting.getInt("nightStart");
						NetWorkManager.setNightStart(nightStart);
					}
					//夜间定位结束时间
					if (customSetting.has("nightEnd")) {
						int nightEnd = customSetting.getInt("nightEnd");
						NetWorkManager.setNightEnd(nightEnd);
					}

					//夜间定位频次
					if (customSetting.has("nightLocInterval")) {
						int var = customSetting.getInt("nightLocInterval");
						ShareDataManager.getInstance().setNightLocInterval(var);
					}

					//backgroundSwitch：后台定位开关
					if (customSetting.has("backgroundSwitch")) {
						int var = customSetting.getInt("backgroundSwitch");
						ShareDataManager.getInstance().setBackgroundSwitch(var);
					}

					//backgroundInterval: 后台定位频率
					if (customSetting.has("backgroundInterval")) {
						int var = customSetting.getInt("backgroundInterval");
						ShareDataManager.getInstance().setBackgroundInterval(var);
					}

					//gpsBackgroundSwitch: GPS 后台定位开关
					if (customSetting.has("gpsBackgroundSwitch")) {
						int var = customSetting.getInt("gpsBackgroundSwitch");
						ShareDataManager.getInstance().setGpsBackgroundSwitch(var);
					}

					//gpsBackgroundInterval: GPS 后台定位频率
					if (customSetting.has("gpsBackgroundInterval")) {
						int var = customSetting.getInt("gpsBackgroundInterval");
						ShareDataManager.getInstance().setGpsBackgroundInterval(var);
					}

					//气压开关
					if (customSetting.has("pressureSwitch")) {
						int pressureSwitch = customSetting.getInt("pressureSwitch");
						NetWorkManager.setPressureSwitch(pressureSwitch);
					}

					//气压阈值
					if (customSetting.has("pressureThreshold")) {
						double pressureThreshold = customSetting.getDouble("pressureThreshold");
						NetWorkManager.setPressureThreshold(pressureThreshold);
					}

					//气压检查的时间阈值
					if (customSetting.has("pressureTimeThreshold")) {
						int pressureTimeThreshold = customSetting.getInt("pressureTimeThreshold");
						NetWorkManager.setPressureTimeThreshold(pressureTimeThreshold);
					}

					//speedSwitch：速度开关
					if (customSetting.has("speedSwitch")) {
						int var = customSetting.getInt("speedSwitch");
						ShareDataManager.getInstance().setSpeedSwitch(var);
					}

					//speedThreshold: GPS速度阈值
					if (customSetting.has("speedThreshold")) {
						String var = customSetting.getString("speedThreshold");
						ShareDataManager.getInstance().setGpsSpeedThreshold(var);
					}

					//stillSwitch :静止过滤开关
					if (customSetting.has("stillSwitch")) {
						int stillSwitch = customSetting.getInt("stillSwitch");
						NetWorkManager.setStillSwitch(stillSwitch);
					}

					//batterySwitch :电量上报开关
					if (customSetting.has("batterySwitch")) {
						int batterySwitch = customSetting.getInt("batterySwitch");
						NetWorkManager.setBatterySwitch(batterySwitch);
					}

					//gps精度阈值
					if (customSetting.has("accuThreshold")) {
						int var = customSetting.getInt("accuThreshold");
						ShareDataManager.getInstance().setAccuThreshold(var);
					}

					//新惯导开关
					if (customSetting.has("insNewSwitch")) {
						int value = customSetting.getInt("insNewSwitch");
						NetWorkManager.setInsNewSwitch(value);
					}

					//新惯导上报频率
					if (customSetting.has("insNewInterval")) {
						int value = customSetting.getInt("insNewInterval");
						NetWorkManager.setInsNewInterval(value);
					}
					//进出新策略开关
					if (customSetting.has("inOutNewPloySwitch")) {
						int value = customSetting.getInt("inOutNewPloySwitch");
						NetWorkManager.setInOutNewPloySwitch(value);
					}

				}
			}
		}
		catch (Exception e) {
			if(JDEBUG.DEBUG) { 
				e.printStackTrace();
			}
			try {
				// On a JSON error, an error_response object with code 150 switches location
				// verification off through LocUtils.setLoationVerify(false); any failure while
				// reading it is ignored.
				if(  (e instanceof JSONException) && resultJo != null ){
					JSONObject object = resultJo.getJSONObject("error_response");
					int code = object.getInt("code");

					LocUtils.logd(TAG, "upload verify network interface!");
					if (code == 150) {
						LocUtils.setLoationVerify(false);
					}
				}
			} catch (Exception ee) {
				if(JDEBUG.DEBUG) { 
					ee.printStackTrace();
				}
			}
		}
	}
	
	/* 上传wifi数据 */
	public void uploadWifiInfos() {
		// Sends up to 11 queued Wi-Fi requests as location_wifi_v1 when the wifi command is not 0.
		// Only the wifi command and frequency are taken from the response, and the sent entries
		// are removed from the head when the wifi command was 1 before this response and err is
		// 200.
		LocUtils.logd(TAG, "upload wifi infos!");
		Deque<WifiReq> reqlist = new LinkedList<WifiReq>();
		
		if (NetWorkManager.getWifiCmdReq() == 0) {
			return;
		} 
		
		int currentSize = mWifiReqList.size();
		LocUtils.logd(TAG, "upload wifi infos size0:" + mWifiReqList.size());
		if (currentSize <= 0) {
			return;
		}
		
		int i = 0;
		for(WifiReq req : mWifiReqList){
			if (i > 10) {
				break;
			}
			reqlist.addLast(req);
			i++;
		}
		
		LocUtils.logd(TAG, "upload wifi infos size1:" + reqlist.size());
		
		String wifiStr = getWifiUploadStr(reqlist);
		LocUtils.logd(TAG, "upload wifi infos:" + wifiStr);

		long startTime = System.currentTimeMillis();
		String resp = NetWorkManager.httpsRequest(LocUtils.UPLOAD_URL_WIFI, "POST", wifiStr);
		long endTime = System.currentTimeMillis();

		int netProcessTime = (int)(endTime - startTime);
		// Stat subtype 101 marks Wi-Fi upload timing.
		generateAndSendStatData(startTime, LocUtils.UPLOAD_URL_WIFI, netProcessTime, "upload_wifi",101);

		LocUtils.logd(TAG, "upload wifi infos response:" + resp);
		
		try {
			JSONObject jsonObject = new JSONObject(resp);
			int statusCode = jsonObject.getInt("statusCode");
			int err = jsonObject.getInt("err");

			if (statusCode == 200) {
				JSONObject resultObject = jsonObject.getJSONObject("result");
				JSONObject reqSet = resultObject.getJSONObject("reqSet");

				int wifiOldReq = NetWorkManager.getWifiCmdReq();
				int wifiCmdReq = reqSet.getInt("wifiCmd");

				long wifiFreqReq = reqSet.getLong("wifiFreq");

				//服务器推送
				NetWorkManager.setWifiCmdReq(wifiCmdReq);
				NetWorkManager.setWifiFreqReq(wifiFreqReq);

				// i still holds the number of entries copied, so exactly those are popped.
				if (wifiOldReq == 1 && err == 200) {
					//清除缓存
					for (int j = 0; j < i; j++) {
						mWifiReqList.removeFirst();
					}
				}
			}

		}
		catch (Exception e) {
			if(JDEBUG.DEBUG) { 
				e.printStackTrace();
			}
		}
	}

	/* 上传场景事件数据 */
	public void uploadEventFromMemory() {
		// Sends up to 61 queued events (the loop breaks once uploadSize exceeds 60) as
		// location_event_v2 when the event command is not 0, and on statusCode 200 removes that
		// many from the head of mEventList without looking at err. Bus events 4301 and 4302 mark
		// start and success; exceptions are reported as 9013.
		LocUtils.logd(TAG, "upload event from memory!");
		Deque<EventReq> reqlist = new LinkedList<EventReq>();

		if (NetWorkManager.getEventCmdReq() == 0) {
			return;
		}

		if (mEventList.size() <= 0) {
			return;
		}

		int uploadSize = 0;
		for (EventReq req : mEventList) {
			if (uploadSize > 60) {
				break;
			}
			reqlist.addLast(req);
			uploadSize++;
		}

		String eventStr = getEventUploadStr(reqlist);
		LocUtils.logd(TAG, "JDUpload event request:" + eventStr);
		SdkBus.postEvent(4301, "scene event upload start");

		long startTime = System.currentTimeMillis();
		String resp = NetWorkManager.httpsRequest(LocUtils.UPLOAD_URL_CASE_EVENT, "POST", eventStr);
		long endTime = System.currentTimeMillis();

		int netProcessTime = (int)(endTime - startTime);
		generateAndSendStatData(startTime, LocUtils.UPLOAD_URL_EVENT, netProcessTime, "upload_event",102);

		LocUtils.logd(TAG, "JDUpload event response:" + resp);

		try {
			JSONObject jsonObject = new JSONObject(resp);
			if (jsonObject.getInt("statusCode") == 200) {
				SdkBus.postEvent(4302, "scene event upload statusCode=200");
				//清除缓存
				for (int i = 0; i < uploadSize; i++) {
					mEventList.removeFirst();
				}
			}
		} catch (Exception e) {
			if(JDEBUG.DEBUG) {
				e.printStackTrace();
			}
			SdkBus.postException(9013, "uploadEventFromMemory", e.getMessage());
		}
	}

	public JDUploadLocationReq buildJDUploadLocationReq(CellManager cellManager, String pressures, Deque<LocReq> gpsList, Deque<LocReq> backupList,
														Deque<WifiReq> wifiList, Deque<BeaconReq> beaconList, Deque<EventReq> eventList) {
		// Assembles the combined v2 request from the current device identity, a statInfo JSON and
		// the given lists, without sending it or changing any queue. Every list may be null, but
		// cellManager may not; cell data comes from cellManager's current cells, not from a
		// parameter.
		JDUploadLocationReq req = new JDUploadLocationReq();
		req.setKey(mJDUploadKey);
		req.setCtime(System.currentTimeMillis());

		int accessType = DeviceInfoUtils.getNetWorkType();
		String networkStr = cellManager.getNetworkTypeName();
		JDCellInfo curCell = cellManager.getServingCell();
		// CDMA is flagged only when a serving cell is known and reports itself as CDMA; otherwise
		// 0, which toJSon leaves out.
		req.setCdma(curCell != null ? (curCell.isCdma() ? 1 : 0) : 0);

		if (!TextUtils.isEmpty(networkStr)) {
			req.setNetwork(networkStr);
		}
		req.setAccesstype(accessType);
		req.setImei(DeviceInfoUtils.getDeviceId());
		req.setSrcId(LocUtils.getSrcId());
		req.setUserId(DeviceInfoUtils.getUserId());
		req.setDeviceId(DeviceInfoUtils.getUserDeviceId());
		req.setBusinessId(DeviceInfoUtils.getUserSiteId());

		JSONObject statInfoJson = new JSONObject();
		try {
			statInfoJson.put("locPermission", LocUtils.isHasLocationPermission());
			statInfoJson.put("isIgnoreBattery", LocUtils.isIgnoringBatteryOptimizations());
			statInfoJson.put("isAutoStart", LocUtils.isAutoStart());
			statInfoJson.put("devModel", DeviceInfoUtils.getSystemModel());
			statInfoJson.put("devBrand", DeviceInfoUtils.getDeviceBrand());
			statInfoJson.put("osVer", DeviceInfoUtils.getOsVer());
			statInfoJson.put("osType", DeviceInfoUtils.getOsType());
			// Traffic figures go out once per snapshot: the flag set by handleSensorData on an
			// hour change is cleared here whether or not a pending hour exists.
			if (mTrafficUploadSnapshot) {
				long upBytes = NetWorkManager.getDailyUploadBytes(mContext);
				long downBytes = NetWorkManager.getDailyDownloadBytes(mContext);
				long hourUp = NetWorkManager.getHourDeltaUp(mContext);
				long hourDown = NetWorkManager.getHourDeltaDown(mContext);
				int hour = NetWorkManager.getPendingHour(mContext);
				// Bytes to megabytes rounded to two decimals: 1234567 bytes is 1.1773 MB, times
				// 100 rounds to 118, giving 1.18.
				double upMb = Math.round((upBytes / (1024.0 * 1024.0)) * 100) / 100.0;
				double downMb = Math.round((downBytes / (1024.0 * 1024.0)) * 100) / 100.0;
				// Negative hourly deltas are reported as 0.
				double hourUpMb = (hourUp >= 0) ? Math.round((hourUp / (1024.0 * 1024.0)) * 100) / 100.0 : 0;
				double hourDownMb = (hourDown >= 0) ? Math.round((hourDown / (1024.0 * 1024.0)) * 100) / 100.0 : 0;
				// Only with a pending hour (not -1) are the figures written and the previous daily
				// traffic cleared.
				if (hour != -1) {
					if (JDEBUG.DEBUG) {
						LocUtils.logd(TAG, "Traffic upload hour:" + hour
								+ ",up:" + upMb + "M,down:" + downMb + "M,hourUp:" + hourUpMb + "M,hourDown:" + hourDownMb + "M");
					}

					statInfoJson.put("dailyUp", upMb);
					statInfoJson.put("dailyDown", downMb);
					statInfoJson.put("hourUpDelta", hourUpMb);
					statInfoJson.put("hourDownDelta", hourDownMb);
					statInfoJson.put("trafficHour", hour);
					NetWorkManager.clearPrevDailyTraffic(mContext);
				}
				mTrafficUploadSnapshot = false;
			}
		} catch (Exception e) {
			if(JDEBUG.DEBUG) {
				e.printStackTrace();
			}
		}
		req.setStatInfo(statInfoJson.toString());
		req.setPressures(pressures);

		// GPS info
		if (gpsList != null && gpsList.size() > 0) {
			List<JDUploadGpsInfo> gpsInfoList = new ArrayList<>();
			for (LocReq locReq : gpsList) {
				// Points with zero latitude or longitude are skipped; if none remain, gpsinfo
				// stays null and counts as no data.
				if (locReq.lat != 0 && locReq.lon != 0) {
					JDUploadGpsInfo gpsInfo = new JDUploadGpsInfo();
					// Altitude and accuracy are truncated to int; a null ctime becomes 0, while a
					// non-numeric one throws out of this method.
					gpsInfo.setValues(
						locReq.lat,
						locReq.lon,
						(int) locReq.altitude,
						(int) locReq.accuracy,
						locReq.speed,
						locReq.direction,
						(locReq.ctime != null ? Long.parseLong(locReq.ctime) : 0L),
						locReq.locationType,
						locReq.provider
					);
					gpsInfoList.add(gpsInfo);
				}
			}
			if (gpsInfoList.size() > 0) {
				req.setGpsInfo(gpsInfoList);
			}
		}
		
		// Background GPS info
		if (backupList != null && backupList.size() > 0) {
			List<JDUploadGpsInfo> backGpsInfoList = new ArrayList<>();
			for (LocReq locReq : backupList) {
				// Background points follow the same zero-coordinate rule and go to backGpsinfo.
				if (locReq.lat != 0 && locReq.lon != 0) {
					JDUploadGpsInfo backGpsInfo = new JDUploadGpsInfo();
					backGpsInfo.setValues(
							locReq.lat,
							locReq.lon,
							(int) locReq.altitude,
							(int) locReq.accuracy,
							locReq.speed,
							locReq.direction,
							(locReq.ctime != null ? Long.parseLong(locReq.ctime) : 0L),
							locReq.locationType,
							locReq.provider
					);
					backGpsInfoList.add(backGpsInfo);
				}
			}
			if (backGpsInfoList.size() > 0) {
				req.setBackGpsInfo(backGpsInfoList);
			}
		}

		// Cell info
		List<JDCellInfo> cellInfos = cellManager.getAllCells();
		if (cellInfos != null && cellInfos.size() > 0) {
			List<JDUploadCellInfo> cellInfoList = new ArrayList<>();
			// All cells share the scan timestamp of the first cell in the list.
			long timestamp = cellInfos.get(0).getScanTimestamp();
			for (JDCellInfo cellInfo : cellInfos) {
				// CDMA cells put their base station id in the cell id slot.
				int cid = cellInfo.isCdma() ? cellInfo.getBid() : cellInfo.getCid();
				JDUploadCellInfo uploadCellInfo = new JDUploadCellInfo(
						cellInfo.getMcc(),
						cellInfo.getMnc(),
						cellInfo.getLac(),
						cid,
						cellInfo.getStrength()
				);
				cellInfoList.add(uploadCellInfo);
			}
			if (cellInfoList.size() > 0) {
				// setCellInfoWithCellList appends to the request's cell list instead of replacing
				// it.
				req.setCellInfoWithCellList(timestamp, cellInfoList);
			}
		}

		// WiFi info
		if (wifiList != null && wifiList.size() > 0) {
			List<JDUploadWifiInfoAll> wifiInfoListAll = new ArrayList<>();
			for (WifiReq wifiReq : wifiList) {
				JDUploadWifiInfoAll infoAll = new JDUploadWifiInfoAll();
				infoAll.setTime(wifiReq.getScanTime());
				infoAll.setScanType(wifiReq.getWifiScanType());
				infoAll.setExtInfo(wifiReq.getWifiExtInfo());
				// A scan whose wifiReqList is null is still added, with no wifis set.
				if (wifiReq.wifiReqList != null) {
					List<JDUploadWifiInfo> wifiInfoList = new ArrayList<>();
					for (WifiInfoReq wifiInfoReq : wifiReq.wifiReqList) {
						JDUploadWifiInfo wifiInfo = new JDUploadWifiInfo(
							wifiInfoReq.bssid,
							wifiInfoReq.ssid,
							wifiInfoReq.sig_lev,
							wifiInfoReq.frequency,
							wifiInfoReq.fresh,
							wifiInfoReq.conn
						);
						wifiInfoList.add(wifiInfo);
					}
					infoAll.setWifis(wifiInfoList);
				}
				wifiInfoListAll.add(infoAll);
			}
			if (wifiInfoListAll.size() > 0) {
				req.setWifiinfo(wifiInfoListAll);
			}
		}

		// BLE beacon info
		if (beaconList != null && beaconList.size() > 0) {
			List<JDUploadBeaconInfo> beaconInfoList = new ArrayList<>();
			for (BeaconReq beaconReq : beaconList) {
				if (beaconReq.beaconReqList != null) {
					for (BeaconInfoReq beaconInfoReq : beaconReq.beaconReqList) {
						// Beacons whose major, minor or time do not parse as numbers are dropped
						// one at a time instead of failing the whole request.
						try {
							JDUploadBeaconInfo beaconInfo = new JDUploadBeaconInfo(
								(beaconInfoReq.uuid != null ? beaconInfoReq.uuid : ""),
								(beaconInfoReq.major != null ? Integer.parseInt(beaconInfoReq.major) : 0),
								(beaconInfoReq.minor != null ? Integer.parseInt(beaconInfoReq.minor) : 0),
								beaconInfoReq.rssi,
								(beaconInfoReq.time != null ? Long.parseLong(beaconInfoReq.time) : 0L),
								beaconInfoReq.accuracy
							);
							beaconInfoList.add(beaconInfo);
						} catch (Exception e) {
							// Skip if parsing fails
						}
					}
				}
			}
			if (beaconInfoList.size() > 0) {
				req.setBeaconInfo(beaconInfoList);
			}
		}

		// Events info
		if (eventList != null && eventList.size() > 0) {
			List<JDUploadEventInfo> eventInfoList = new ArrayList<>();
			for (EventReq eventReq : eventList) {
				// Only events with classifier results produce event info, and only the first
				// result array is read, at positions 0, 1, 2 and 5, stored as count, allSnr,
				// top3Snr and highElevationCount; a failure on one event is caught and that event
				// is skipped.
				if (eventReq.resultList != null && eventReq.resultList.size() > 0) {
					try {
						ClassifierEventReq classifierEvent = eventReq.resultList.get(0);
						float count = (classifierEvent.result != null && classifierEvent.result.length > 0 ? classifierEvent.result[0] : 0);
						float allSnr = (classifierEvent.result != null && classifierEvent.result.length > 0 ? classifierEvent.result[1] : 0);
						float top3Snr = (classifierEvent.result != null && classifierEvent.result.length > 0 ? classifierEvent.result[2] : 0);
						float highElevationCount = (classifierEvent.result != null && classifierEvent.result.length > 0 ? classifierEvent.result[5] : 0);
						JDUploadEventInfo eventInfo = new JDUploadEventInfo(
							(eventReq.eventTime != null ? Long.parseLong(eventReq.eventTime) : 0L),
							eventReq.eventType,
							count,
							allSnr,
							top3Snr,
							highElevationCount
						);
						eventInfoList.add(eventInfo);
					} catch (Exception e) {
						if(JDEBUG.DEBUG) {
							e.printStackTrace();
						}
					}
				}
			}
			if (eventInfoList.size() > 0) {
				req.setEventInfo(eventInfoList);
			}
		}
		return req;
	}

	public JSONObject uploadJDUploadLocation(CellManager cellManager, String pressures, Deque<LocReq> gpsList, Deque<LocReq> backupList,
														Deque<WifiReq> wifiList, Deque<BeaconReq> beaconList, Deque<EventReq> eventList) {

		JDUploadLocationReq uploadReq = buildJDUploadLocationReq(cellManager, pressures, gpsList, backupList, wifiList, beaconList, eventList);
		boolean hasData = false;
		// cellinfo starts as an empty list and is filled from cellManager, so current cell data
		// alone makes hasData true.
		if ((uploadReq.gpsinfo != null && uploadReq.gpsinfo.size() > 0)
			|| (uploadReq.backGpsinfo != null && uploadReq.backGpsinfo.size() > 0)
			|| (uploadReq.cellinfo != null && uploadReq.cellinfo.size() > 0)
			|| (uploadReq.wifiinfo != null && uploadReq.wifiinfo.size() > 0)
			|| (uploadReq.beaconinfo != null && uploadReq.beaconinfo.size() > 0)
			|| (uploadReq.eventinfo != null && uploadReq.eventinfo.size() > 0)) {
			hasData = true;
		}

		if (!hasData) {
			LocUtils.logd(TAG, "No location info to upload to JDUpload API");
			return null;
		}

		try {
			String jsonStr = uploadReq.toJSon().toString();
			String wrappedJsonStr = "[\"location_location_v2\"," + jsonStr + "]";

			LocUtils.logd(TAG, "JDUpload location request: " + wrappedJsonStr);
			SdkBus.postEvent(4001, "JDUpload location request start");

			String resultStr = NetWorkManager.httpsRequest(LocUtils.UPLOAD_URL_POSITION, "POST", wrappedJsonStr);
			LocUtils.logd(TAG, "JDUpload location response: " + resultStr);

			// 解析服务端返回的配置, 解析失败时仍返回已解析的结果
			JSONObject resultJson = null;
			// A response that is not JSON leaves resultJson null, and that null is returned; a
			// failure while applying settings returns the parsed object.
			try {
				resultJson = new JSONObject(resultStr);
				int errCode = resultJson.getInt("err");
				if (errCode == 200) {
					SdkBus.postEvent(4002, "JDUpload location err=200");
					JSONObject resultObject = resultJson.getJSONObject("result");
					JSONObject reqSet = resultObject.getJSONObject("reqSet");

					int oldReq = NetWorkManager.getCmdReq();
					// As in uploadFromMemory, each required reqSet key must be present or the
					// settings after it are skipped, though the response is still returned.
					int cmdReq = reqSet.getInt("cmd");
					long freqReq = reqSet.getLong("freq");

					int wifiCmdReq = reqSet.getInt("wifiCmd");
					long wifiFreqReq = reqSet.getLong("wifiFreq");

					int btCmdReq = reqSet.getInt("blueboothCmd");
					long btFreqReq = reqSet.getLong("blueboothFreq");

					int sdkChangeInterval = reqSet.getInt("sdkChangeInterval");

					if (reqSet.has("sendLocation")) {
						int sendLocation = reqSet.getInt("sendLocation");
					}

					//服务器推送
					NetWorkManager.setCmdReq(cmdReq);
					NetWorkManager.setFreqReq(freqReq);

					NetWorkManager.setWifiCmdReq(wifiCmdReq);
					NetWorkManager.setWifiFreqReq(wifiFreqReq);

					NetWorkManager.setBtCmdReq(btCmdReq);
					NetWorkManager.setBtFreqReq(btFreqReq);

					LocUtils.setSdkChangeInterval(sdkChangeInterval);

					if (!setLocationInterval(reqSet)) {
						setLocationType(reqSet);
					}

					LocUtils.logd(TAG, "upload  mReqList after:" + mReqList.size());

					int inoutdoorCmdReq = reqSet.getInt("inoutdoorCmd");
					long inoutdoorFreqReq = reqSet.getLong("inoutdoorFreq");
					NetWorkManager.setEventCmdReq(inoutdoorCmdReq);
					NetWorkManager.setEventFreqReq(inoutdoorFreqReq);

					if (reqSet.has("customSetting")) {
						JSONObject customSetting = reqSet.getJSONObject("customSetting");
						//惯导策略开关
						if (customSetting.has("inertial_navigation_switch")) {
							int switch1 = customSetting.getInt("inertial_navigation_switch");
							NetWorkManager.setInertialNavigationSwitch(switch1);
						}

						//采集开关
						if (customSetting.has("collectSwitch")) {
							int collectSwitch = customSetting.getInt("collectSwitch");
							NetWorkManager.setCollectSwitch(collectSwitch);
						}
						//采集时间点
						if (customSetting.has("collectStart")) {
							int collectStart = customSetting.getInt("collectStart");
							NetWorkManager.setCollectStart(collectStart);
						}

						if (customSetting.has("collectEnd")) {
							int collectEnd = customSetting.getInt("collectEnd");
							NetWorkManager.setCollectEnd(collectEnd);
						}

						//绑路开关
						if (customSetting.has("roadMatchSwitch")) {
							int roadMatchSwitch = customSetting.getInt("roadMatchSwitch");
							NetWorkManager.setRoadMatchSwitch(roadMatchSwitch);
						}

						//绑路频率
						if (customSetting.has("roadMatchFreq")) {
							int roadMatchFreq = customSetting.getInt("roadMatchFreq");
							NetWorkManager.setRoadMatchFreq(roadMatchFreq);
						}

						//低灵敏场景
						if (customSetting.has("lowAccuracyMatch")) {
							int lowAccuracyMatch = customSetting.getInt("lowAccuracyMatch");
							NetWorkManager.setLowAccuracyMatch(lowAccuracyMatch);
						}

						//低灵敏场景频率
						if (customSetting.has("lowAccuracyMatchFreq")) {
							int lowAccuracyMatchFreq = customSetting.getInt("lowAccuracyMatchFreq");
							NetWorkManager.setLowAccuracyMatchFreq(lowAccuracyMatchFreq);
						}

						//绑路精度限定阈值
						if (customSetting.has("roadMatchThreshold")) {
							int roadMatchThreshold = customSetting.getInt("roadMatchThreshold");
							NetWorkManager.setRoadMatchThreshold(roadMatchThreshold);
						}

						//安全风控 RTK 头
						if (customSetting.has("rtkSafeSwtich")) {
							int rtkSafeSwitch = customSetting.getInt("rtkSafeSwtich");
							NetWorkManager.setRtkSafeSwtich(rtkSafeSwitch);
						}

						//安全风控北斗
						if (customSetting.has("beidouSwitch")) {
							int beidouSwitch = customSetting.getInt("beidouSwitch");
							NetWorkManager.setBeidouSwitch(beidouSwitch);
						}
						//上下楼对接新模型开关
						if (customSetting.has("upDownModelSwitch")) {
							int switchFlag = customSetting.getInt("upDownModelSwitch");
							NetWorkManager.setUpDownModelSwitch(switchFlag);
						}

						//进出新模型开关
						if (customSetting.has("inOutNewModelSwitch")) {
							int switchFlag = customSetting.getInt("inOutNewModelSwitch");
							NetWorkManager.setInOutNewModelSwitch(switchFlag);
						}

						//原生位置回调最小距离变化
						if (customSetting.has("minChangeDistance")) {
							double dis = customSetting.getDouble("minChangeDistance");
							ShareDataManager.getInstance().setMinChangeDistance((float) dis);
						}
						//phoneUploadFreq: 上报频次
						if (customSetting.has("phoneUploadFreq")) {
							int phoneUploadFreq = customSetting.getInt("phoneUploadFreq");
							NetWorkManager.setPhoneUploadFreq(phoneUploadFreq);
						}
						//缓存开关
						if (customSetting.has("isOpenClientCache")) {
							int clientCache = customSetting.getInt("isOpenClientCache");
							NetWorkManager.setIsOpenClientCache(clientCache);
						}
						//backupInterval：缓存时长,单位ms
						if (customSetting.has("backupInterval")) {
							int backupInterval = customSetting.getInt("backupInterval");
							ShareDataManager.getInstance().setBackupInterval(backupInterval);
						}
						//nightSwitch:夜间定位开关
						if (customSetting.has("nightSwitch")) {
							int nightSwitch = customSetting.getInt("nightSwitch");
							NetWorkManager.setNightSwitch(nightSwitch);
						}
						//夜间定位开始时间
						if (customSetting.has("nightStart")) {
							int nightStart = customSetting.getInt("nightStart");
							NetWorkManager.setNightStart(nightStart);
						}
						//夜间定位结束时间
						if (customSetting.has("nightEnd")) {
							int nightEnd = customSetting.getInt("nightEnd");
							NetWorkManager.setNightEnd(nightEnd);
						}

						//夜间定位频次
						if (customSetting.has("nightLocInterval")) {
							int var = customSetting.getInt("nightLocInterval");
							ShareDataManager.getInstance().setNightLocInterval(var);
						}

						//backgroundSwitch：后台定位开关
						if (customSetting.has("backgroundSwitch")) {
							int var = customSetting.getInt("backgroundSwitch");
							ShareDataManager.getInstance().setBackgroundSwitch(var);
						}

						//backgroundInterval: 后台定位频率
						if (customSetting.has("backgroundInterval")) {
							int var = customSetting.getInt("backgroundInterval");
							ShareDataManager.getInstance().setBackgroundInterval(var);
						}

						//gpsBackgroundSwitch: GPS 后台定位开关
						if (customSetting.has("gpsBackgroundSwitch")) {
							int var = customSetting.getInt("gpsBackgroundSwitch");
							ShareDataManager.getInstance().setGpsBackgroundSwitch(var);
						}

						//gpsBackgroundInterval: GPS 后台定位频率
						if (customSetting.has("gpsBackgroundInterval")) {
							int var = customSetting.getInt("gpsBackgroundInterval");
							ShareDataManager.getInstance().setGpsBackgroundInterval(var);
						}

						//气压开关
						if (customSetting.has("pressureSwitch")) {
							int pressureSwitch = customSetting.getInt("pressureSwitch");
							NetWorkManager.setPressureSwitch(pressureSwitch);
						}

						//气压阈值
						if (customSetting.has("pressureThreshold")) {
							double pressureThreshold = customSetting.getDouble("pressureThreshold");
							NetWorkManager.setPressureThreshold(pressureThreshold);
						}

						//气压检查的时间阈值
						if (customSetting.has("pressureTimeThreshold")) {
							int pressureTimeThreshold = customSetting.getInt("pressureTimeThreshold");
							NetWorkManager.setPressureTimeThreshold(pressureTimeThreshold);
						}

						//speedSwitch：速度开关
						if (customSetting.has("speedSwitch")) {
							int var = customSetting.getInt("speedSwitch");
							ShareDataManager.getInstance().setSpeedSwitch(var);
						}

						//speedThreshold: GPS速度阈值
						if (customSetting.has("speedThreshold")) {
							String var = customSetting.getString("speedThreshold");
							ShareDataManager.getInstance().setGpsSpeedThreshold(var);
						}

						//stillSwitch :静止过滤开关
						if (customSetting.has("stillSwitch")) {
							int stillSwitch = customSetting.getInt("stillSwitch");
							NetWorkManager.setStillSwitch(stillSwitch);
						}

						//batterySwitch :电量上报开关
						if (customSetting.has("batterySwitch")) {
							int batterySwitch = customSetting.getInt("batterySwitch");
							NetWorkManager.setBatterySwitch(batterySwitch);
						}

						//gps精度阈值
						if (customSetting.has("accuThreshold")) {
							int var = customSetting.getInt("accuThreshold");
							ShareDataManager.getInstance().setAccuThreshold(var);
						}

						//新惯导开关
						if (customSetting.has("insNewSwitch")) {
							int value = customSetting.getInt("insNewSwitch");
							NetWorkManager.setInsNewSwitch(value);
						}

						//新惯导上报频率
						if (customSetting.has("insNewInterval")) {
							int value = customSetting.getInt("insNewInterval");
							NetWorkManager.setInsNewInterval(value);
						}
						//进出新策略开关
						if (customSetting.has("inOutNewPloySwitch")) {
							int value = customSetting.getInt("inOutNewPloySwitch");
							NetWorkManager.setInOutNewPloySwitch(value);
						}
						//wifi采集小时
						if(customSetting.has("wifiCollectHour")){
							int value = customSetting.getInt("wifiCollectHour");
							NetWorkManager.setWifiCollectHour(value);
						}
						//普通采集小时
						if(customSetting.has("normalCollectHour")){
							int value = customSetting.getInt("normalCollectHour");
							NetWorkManager.setNormalCollectHour(value);
						}

					}
				} else {
					SdkBus.postException(9010,
						"uploadJDUploadLocation#err=" + errCode,
						"server returned err=" + errCode);
				}

				return resultJson;
			} catch (Exception failParseSettingException) {
				SdkBus.postException(9010, "uploadJDUploadLocation", failParseSettingException.getMessage());
				failParseSettingException.printStackTrace();
				return resultJson;
			}

		} catch (Exception e) {
			// Errors before the response is parsed, such as in serialization or the request
			// itself, yield null.
			e.printStackTrace();
			SdkBus.postException(9010, "uploadJDUploadLocation", e.getMessage());
		}

		return null;
	}

	private boolean setLocationInterval(JSONObject reqSet) throws JSONException {
		// Returns true only when it changed something and notified the listener. On phones the
		// interval comes from customSetting.phoneLocInterval, with phoneNetworkInterval optional
		// and defaulting to the stored value; a change in either updates both, and without
		// phoneLocInterval nothing changes. Other devices read the top-level locationInterval,
		// which must exist or the JSONException reaches the caller.
		if (LocUtils.isPhone()) {
			if (reqSet.has("customSetting")) {
				JSONObject customSetting = reqSet.getJSONObject("customSetting");
				if(customSetting.has("phoneLocInterval")){
					int phoneLocInterval = customSetting.getInt("phoneLocInterval");
					LocUtils.logd(TAG,"server phoneLocInterval:"+phoneLocInterval+",LocUtils.getLocationInterval():"+LocUtils.getLocationInterval());
					int phoneNetworkInterval = ShareDataManager.getInstance().getPhoneNetworkInterval();
					if(customSetting.has("phoneNetworkInterval")){
						phoneNetworkInterval = customSetting.getInt("phoneNetworkInterval");
						LocUtils.logd(TAG,"server phoneNetworkInterval:"+phoneNetworkInterval+",getPhoneNetworkInterval:"+ShareDataManager.getInstance().getPhoneNetworkInterval());
					}
					if(phoneLocInterval == LocUtils.getLocationInterval() && phoneNetworkInterval == ShareDataManager.getInstance().getPhoneNetworkInterval()){
						return false;
					}else{
						LocUtils.setLocationInterval(phoneLocInterval);
						ShareDataManager.getInstance().setPhoneNetworkInterval(phoneNetworkInterval);
						if (mListener != null) {
							mListener.onLocationIntervalChange();
						}
						return true;
					}
				}
			}
		} else {
			int locationInterval = reqSet.getInt("locationInterval");
			if (locationInterval == LocUtils.getLocationInterval()) {
				return false;
			} else {
				LocUtils.setLocationInterval(locationInterval);
				if (mListener != null) {
					mListener.onLocationIntervalChange();
				}
				return true;
			}
		}

		return false;
	}

	private boolean setLocationType(JSONObject reqSet) throws JSONException {
		// Needs a top-level locationType key; stores it and notifies the listener only when it
		// differs from the current type.
		int locationType = reqSet.getInt("locationType");
		if (locationType == LocUtils.getLocationType()) {
			return false;
		} else {
			LocUtils.setLocationType(locationType);
			if (mListener != null) {
				mListener.onLocationTypeChange();
			}
			return true;
		}
	}

	private void requestLocationWithAddress(final JDUploadLocationReq req, final String address, final String orderId,
											final JDAddressFakeJudgeEventListener listener) {
		// Set address and orderId
		req.setAddress(address);
		req.setOrderId(orderId);

		// Check if we have any data to send
		boolean hasData = false;
		if ((req.gpsinfo != null && req.gpsinfo.size() > 0)
				|| (req.backGpsinfo != null && req.backGpsinfo.size() > 0)
				|| (req.cellinfo != null && req.cellinfo.size() > 0)
				|| (req.wifiinfo != null && req.wifiinfo.size() > 0)
				|| (req.beaconinfo != null && req.beaconinfo.size() > 0)
				|| (req.eventinfo != null && req.eventinfo.size() > 0)) {
			hasData = true;
		}

		if (!hasData) {
			LocUtils.logd(TAG, "No location info to upload to JDUpload API");
			if (listener != null) {
				listener.onError(203, "No location info to upload");
			}
			return;
		}

		try {
			String jsonStr = req.toJSon().toString();
			String wrappedJsonStr = "[\"location_judge_v2\"," + jsonStr + "]";

			LocUtils.logd(TAG, "JDUpload location address request with address and orderId: " + wrappedJsonStr);
			// Notify address upload start
			SdkBus.postEvent(4201, "address upload start");

			String resultStr = NetWorkManager.httpsRequest(LocUtils.UPLOAD_URL_JUDGE, "POST", wrappedJsonStr);
			LocUtils.logd(TAG, "JDUpload location address response: " + resultStr);

			try {
				JSONObject resultJson = new JSONObject(resultStr);
				int statusCode = resultJson.getInt("statusCode");
				if (statusCode == 200) {
					// Notify address upload ok
					SdkBus.postEvent(4202, "address upload statusCode=200");
					// Check if result exists
					if (resultJson.has("result")) {
						JSONObject resultObject = resultJson.getJSONObject("result");

						// Extract JDAddressFakeJudge fields from result
						if (listener != null) {
							// Each judge field is copied only when present, so absent ones keep
							// AddressEventResult's defaults.
							AddressEventResult eventResult = new AddressEventResult();

							if (resultObject.has("enterAoiStatus"))
								eventResult.setEnterAoiStatus(resultObject.getInt("enterAoiStatus"));
							if (resultObject.has("enterBuildingStatus"))
								eventResult.setEnterBuildingStatus(resultObject.getInt("enterBuildingStatus"));
							if (resultObject.has("upDownStairsStatus"))
								eventResult.setUpDownStairsStatus(resultObject.getInt("upDownStairsStatus"));
							if (resultObject.has("arrivedFloor"))
								eventResult.setArrivedFloor(resultObject.getInt("arrivedFloor"));
							if (resultObject.has("aoiDistance"))
								eventResult.setAoiDistance(resultObject.getDouble("aoiDistance"));
							if (resultObject.has("buildingDistance"))
								eventResult.setBuildingDistance(resultObject.getDouble("buildingDistance"));

							listener.onJudgeEvent(eventResult);
						}
					}
				} else {
					SdkBus.postException(9012,
						"requestLocationWithAddress#statusCode=" + statusCode,
						"server returned statusCode=" + statusCode);
					if (listener != null) {
						listener.onError(204, "Server returned status code: " + statusCode);
					}
				}
			} catch (JSONException e) {
				if(JDEBUG.DEBUG) {
					e.printStackTrace();
				}
				SdkBus.postException(9012, "requestLocationWithAddress#JSON", e.getMessage());
				if (listener != null) {
					listener.onError(202, "JSON parse error: " + e.getMessage());
				}
			}
		} catch (Exception e) {
			if(JDEBUG.DEBUG) {
				e.printStackTrace();
			}
			LocUtils.logd(TAG, "JDUpload location upload error: " + e.getMessage());
			SdkBus.postException(9012, "requestLocationWithAddress", e.getMessage());
			if (listener != null) {
				listener.onError(204, "Upload error: " + e.getMessage());
			}
		}
	}

	/**
	 * Source of the random delay chosen by scheduleUploadTime.
	 */
	private final Random mUploadRandom = new Random();
	/**
	 * Set on an hour change by handleSensorData and cleared once buildJDUploadLocationReq has read
	 * it.
	 */
	private boolean mTrafficUploadSnapshot = false;
	/**
	 * -1 means unscheduled, 0 means the scheduled upload already ran, a positive value is the due
	 * time in ms.
	 */
	private long mTargetUploadTime = -1; // 延迟采集结束的时间
	/**
	 * Hour of the last handleSensorData tick; -1 until the first tick.
	 */
	private int mLastZipHour = -1;

	/**
	 * for upload analytic and statistic data
	 */
	public void generateAndSendStatData(long time, String url, int sourceTime, String name, int type) {
		// Packs a timing sample into StatData (statType 1, subType from type) and posts it to
		// mHandler as message 301, so it is handled on that handler's looper thread; mHandler must
		// be set through initHandler first.
		StatData statData = new StatData();
		statData.statType = 1;
		statData.subType = type;
		statData.time = time;
		statData.spanTime = sourceTime;
		statData.url = url;
		statData.statName = name;

		//上报
		Message msg = Message.obtain(mHandler, 301);
		msg.obj = statData;
		msg.sendToTarget();
	}
	
	public void requestAddressEvent(String address, String orderId, final JDAddressFakeJudgeEventListener listener) {
		// Entry point for address judge requests; passes through to the shared cell and Wi-Fi
		// managers.
		uploadPositionWithAddressAndOrderId(address, orderId, listener);
	}

	public void uploadPositionWithAddressAndOrderId(final String address, final String orderId, final JDAddressFakeJudgeEventListener listener) {
		uploadJDUploadLocationWithAddress(cellManager, wifiListManager, address, orderId, listener);
	}

	public void setJDUploadKey(String baiduKey) {
		// Stores the key that buildJDUploadLocationReq copies into every combined request.
		this.mJDUploadKey = baiduKey;
	}

	public void uploadJDUploadLocationWithAddress(CellManager cellManager, WifiListManager wifiListManager, 
			String address, String orderId, JDAddressFakeJudgeEventListener listener) {

		// Reads the recent pressure string, starts an asynchronous Wi-Fi scan (passing 1000L to
		// requestWifiScanAsync), and in either callback builds a request from the one-minute GPS
		// windows and the two-minute in/out window before sending it through
		// requestLocationWithAddress. On scan success the fresh scan becomes the wifi info; on
		// scan error the request has none. A null wifiListManager returns before any callback, so
		// the listener hears nothing.
		String pressures = getRecentPressureListString();
		if (wifiListManager == null) {
			return;
		}
		wifiListManager.requestWifiScanAsync(new WifiListManager.WifiScanCallback() {
			@Override
			public void onResult(WifiListManager.WifiList wifiList) {
				LocUtils.logd(TAG, "real get wifi:" + wifiList.toString());
				// The recent deques are read when the callback runs, so they reflect their
				// contents at that moment, not at call time.
				JDUploadLocationReq req = buildJDUploadLocationReq(cellManager, pressures, mRecentGpsList, mRecentBackGpsList, null, null, mRecentInOutDoorList);
				// Null location and cell: only the fresh scan contributes to this WifiReq.
				WifiReq wifiReq = new WifiReq(null, wifiList, null);
				List<JDUploadWifiInfoAll> wifiInfoListAll = new ArrayList<>();
				JDUploadWifiInfoAll infoAll = new JDUploadWifiInfoAll();
				infoAll.setTime(wifiReq.getScanTime());
				infoAll.setScanType(wifiReq.getWifiScanType());
				infoAll.setExtInfo(wifiReq.getWifiExtInfo());
				if (wifiReq.wifiReqList != null && wifiReq.wifiReqList.size() > 0) {
					List<JDUploadWifiInfo> wifiInfoList = new ArrayList<>();
					for (WifiInfoReq wifiInfoReq : wifiReq.wifiReqList) {
						JDUploadWifiInfo wifiInfo = new JDUploadWifiInfo(
								wifiInfoReq.bssid,
								wifiInfoReq.ssid,
								wifiInfoReq.sig_lev,
								wifiInfoReq.frequency,
								wifiInfoReq.fresh,
								wifiInfoReq.conn
						);
						wifiInfoList.add(wifiInfo);
					}
					infoAll.setWifis(wifiInfoList);
				}
				wifiInfoListAll.add(infoAll);
				// The list holds one scan, so wifi info is set even when that scan found no
				// networks.
				if (wifiInfoListAll.size() > 0) {
					req.setWifiinfo(wifiInfoListAll);
				}
				requestLocationWithAddress(req, address, orderId, listener);
			}

			@Override
			public void onError(int errorCode, String errorMessage) {
				LocUtils.logd(TAG, "real get wifi fail: errorCode=" + errorCode + ", msg=" + errorMessage);
				JDUploadLocationReq req = buildJDUploadLocationReq(cellManager, pressures, mRecentGpsList, mRecentBackGpsList, null, null, mRecentInOutDoorList);
				requestLocationWithAddress(req, address, orderId, listener);
			}
		}, 1000L);
	}

	public void uploadPositionFromMemory() {
		// Sends all queued locations, background locations, Wi-Fi, beacon and GPS-driven events
		// plus LocUtils' pressure samples in one combined request, and on err 200 clears the five
		// queues and the pressure list. Any other outcome keeps everything for the next call.
		String pressures = LocUtils.getPressureValueListString();
		JSONObject resultJson = uploadJDUploadLocation(cellManager, pressures,
				mReqList, mBackupReqList, mWifiReqList, mBeaconReqList, mGpsEventList);
		if (resultJson != null && resultJson.optInt("err") == 200) {
			mReqList.clear();
			mBackupReqList.clear();
			mWifiReqList.clear();
			mBeaconReqList.clear();
			mGpsEventList.clear();
			LocUtils.clearPressureValueList();
		}
	}
	
	public void heatbeat() {
		// Sends one heartbeat LocReq to UPLOAD_URL_LOCATION and applies only the command and
		// frequency fields of reqSet (location, wifi, bluetooth, sdk change interval, in/out),
		// without interval, type or custom settings; the error_response code 150 handling matches
		// uploadFromMemory.
		LocUtils.logd(TAG, "upload from heart!");

		Deque<LocReq> req_list = new LinkedList<LocReq>();
		LocReq req = new LocReq();
		req_list.add(req);

		String url = getUploadStr(req_list);
		LocUtils.logd(TAG, "upload heart:" + url);

		String locationResp = NetWorkManager.httpsRequest(LocUtils.UPLOAD_URL_LOCATION, "POST", url);
		LocUtils.logd(TAG, "upload heart response:" + locationResp);

		JSONObject resultJo = null;
		try {
			resultJo = new JSONObject(locationResp);
			int statusCode = resultJo.getInt("statusCode");
			int errCode = resultJo.getInt("err");
			if (statusCode == 200) {
				JSONObject jsonObject = resultJo.getJSONObject("result");
				JSONObject reqSet = jsonObject.getJSONObject("reqSet");

				int oldReq = NetWorkManager.getCmdReq();
				int cmdReq = reqSet.getInt("cmd");

				long freqReq = reqSet.getLong("freq");

				int wifiCmdReq = reqSet.getInt("wifiCmd");
				long wifiFreqReq = reqSet.getLong("wifiFreq");

				int btCmdReq = reqSet.getInt("blueboothCmd");
				long btFreqReq = reqSet.getLong("blueboothFreq");

				int sdkChangeInterval = reqSet.getInt("sdkChangeInterval");

				if (reqSet.has("sendLocation")) {
					int sendLocation = reqSet.getInt("sendLocation");
				}

				//服务器推送
				NetWorkManager.setCmdReq(cmdReq);
				NetWorkManager.setFreqReq(freqReq);

				NetWorkManager.setWifiCmdReq(wifiCmdReq);
				NetWorkManager.setWifiFreqReq(wifiFreqReq);

				NetWorkManager.setBtCmdReq(btCmdReq);
				NetWorkManager.setBtFreqReq(btFreqReq);

				LocUtils.setSdkChangeInterval(sdkChangeInterval);

				int inoutdoorCmdReq = reqSet.getInt("inoutdoorCmd");
				long inoutdoorFreqReq = reqSet.getLong("inoutdoorFreq");
				NetWorkManager.setEventCmdReq(inoutdoorCmdReq);
				NetWorkManager.setEventFreqReq(inoutdoorFreqReq);
			}
		} catch (Exception e) {
			if(JDEBUG.DEBUG) { 
				e.printStackTrace();
			}
			
			try {
				if(  (e instanceof JSONException) && resultJo != null ){
					JSONObject object = resultJo.getJSONObject("error_response");
					int code = object.getInt("code");
					LocUtils.logd(TAG, "upload verify network interface!");
					if (code == 150) {
						LocUtils.setLoationVerify(false);
					}
				}
			}catch (Exception ee){
				if(JDEBUG.DEBUG) { 
					ee.printStackTrace();
				}
			}
		}
	}

	private Deque<LocReq> mFileReqList = new LinkedBlockingDeque<LocReq>();

	/**
	 * 获得GPS数据信息
	 */
	public String getUploadStr(Deque<LocReq> reqList) {
		// Wire format of the legacy payloads: a two-element JSON array of a tag string and an
		// object whose datas array holds each request's toJSon; serializing a LocReq with stat
		// info consumes shared status state.
		JSONObject jsonObject = new JSONObject();
		JSONArray jsonArray = new JSONArray();
		try {
			if (reqList.size() > 0) {
				for (LocReq req1 : reqList) {
					jsonArray.put(req1.toJSon());
				}
			}
			jsonObject.put("datas", jsonArray);
		} catch (Exception e) {
			if(JDEBUG.DEBUG) { 
				e.printStackTrace();
			}
		}
		return "[\"location_location_v2\"," + jsonObject.toString() + "]";
	}

	public String getUploadStrNew(Deque<LocReq> gpsList, Deque<WifiReq> wifiList, Deque<BeaconReq> beaconList) {
		// Same wrapper with separate locations, wifis and beacons arrays; all three deques must be
		// non-null, or the exception is swallowed and the arrays after the failure are left out.
		JSONObject jsonObject = new JSONObject();
		JSONArray gpsJsonArray = new JSONArray();
		JSONArray wifiJsonArray = new JSONArray();
		JSONArray beaconJsonArray = new JSONArray();
		try {
			if (gpsList.size() > 0) {
				for (LocReq req1 : gpsList) {
					gpsJsonArray.put(req1.toJSon());
				}
			}
			jsonObject.put("locations", gpsJsonArray);

			if (wifiList.size() > 0) {
				for (WifiReq req2 : wifiList) {
					wifiJsonArray.put(req2.toJSon());
				}
			}
			jsonObject.put("wifis", wifiJsonArray);

			if (beaconList.size() > 0) {
				for (BeaconReq req3 : beaconList) {
					beaconJsonArray.put(req3.toJSon());
				}
			}
			jsonObject.put("beacons", beaconJsonArray);
		} catch (Exception e) {
			if(JDEBUG.DEBUG) { 
				e.printStackTrace();
			}
		}
		return "[\"location_location_v2\"," + jsonObject.toString() + "]";
	}
	
	public String getWifiUploadStr(Deque<WifiReq> reqList) {
		// Wi-Fi requests under the location_wifi_v1 tag.
		JSONObject jsonObject = new JSONObject();
		JSONArray jsonArray = new JSONArray();
		try {
			if (reqList.size() > 0) {
				for (WifiReq req1 : reqList) {
					jsonArray.put(req1.toJSon());
				}
			}
			jsonObject.put("datas", jsonArray);
		} catch (Exception e) {
			if(JDEBUG.DEBUG) { 
				e.printStackTrace();
			}
		}
		return "[\"location_wifi_v1\"," + jsonObject.toString() + "]";
	}

	public String getBeaconUploadStr(Deque<BeaconReq> reqList) {
		// Beacon requests under the location_beacon_v1 tag.
		JSONObject jsonObject = new JSONObject();
		JSONArray jsonArray = new JSONArray();
		try {
			if (reqList.size() > 0) {
				for (BeaconReq req1 : reqList) {
					jsonArray.put(req1.toJSon());
				}
			}
			jsonObject.put("datas", jsonArray);
		} catch (Exception e) {
			if(JDEBUG.DEBUG) { 
				e.printStackTrace();
			}
		}
		return "[\"location_beacon_v1\"," + jsonObject.toString() + "]";
	}

	public String getEventUploadStr(Deque<EventReq> reqList) {
		// Event requests under the location_event_v2 tag.
		JSONObject jsonObject = new JSONObject();
		JSONArray jsonArray = new JSONArray();
		try {
			if (reqList.size() > 0) {
				for (EventReq req1 : reqList) {
					jsonArray.put(req1.toJSon());
				}
			}
			jsonObject.put("datas", jsonArray);
		} catch (Exception e) {
			if(JDEBUG.DEBUG) {
				e.printStackTrace();
			}
		}
		return "[\"location_event_v2\"," + jsonObject.toString() + "]";
	}

	public String getFileUploadStr(String keyName) {
		// Presign request body; unlike the other builders, a JSON error is rethrown as an
		// unchecked exception.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("srcId", LocUtils.getSrcId());
			jsonObject.put("keyName", keyName);
			jsonObject.put("time", System.currentTimeMillis());
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
		return "[\"location_file_v2\"," + jsonObject.toString() + "]";
	}

	// 最近气压数据, 格式: time,pressure;
	public String getRecentPressureListString() {
		// Formats the pressure window as time,pressure pairs each ending in a semicolon: samples
		// (1000, 1013.2) and (2000, 1013.1) give 1000,1013.2;2000,1013.1; and an empty window
		// gives an empty string, which JDUploadLocationReq.toJSon then omits.
		StringBuilder builder = new StringBuilder();
		try {
			if (mRecentPressureList != null && !mRecentPressureList.isEmpty()) {
				for (PressureData data : mRecentPressureList) {
					if (data != null) {
						builder.append(data.getTime());
						builder.append(",");
						builder.append(data.getPressure());
						builder.append(";");
					}
				}
			}
		} catch (Exception e) {
			if(JDEBUG.DEBUG) {
				e.printStackTrace();
			}
		}
		return builder.toString();
	}

	public String getDbUploadStr(List<GisLocation> datas) {
		// Each stored row must hold a JSON object string; a row that does not parse aborts the
		// loop before datas is set, so the payload then carries an empty object.
		JSONObject jsonObject = new JSONObject();
		JSONArray jsonArray = new JSONArray();
		try {
			if (datas.size() > 0) {
				for (GisLocation data : datas) {
					JSONObject object = new JSONObject(data.getUploadStr());
					jsonArray.put(object);
				}
			}
			jsonObject.put("datas", jsonArray);
		} catch (Exception e) {
			if(JDEBUG.DEBUG) { 
				e.printStackTrace();
			}
		}
		return "[\"location_location_v2\"," + jsonObject.toString() + "]";
	}
	
	/**
	 * Legacy Wi-Fi sample: identity, optional location, the connected network plus scan results,
	 * and at most one cell; toJSon writes identifiers XOR-encrypted, and buildJDUploadLocationReq
	 * maps the scan into the combined request.
	 */
	public static class WifiReq implements Serializable {
		private String jdDevId = "";
		private String deviceId = "";
		private String userId = "";
		
		private int srcId = LocUtils.getSrcId();

		private long scanTime;
		private ArrayList<WifiInfoReq> wifiReqList = new ArrayList<WifiInfoReq>();
		
		private double lon;
		private double lat;
		private String time; 
		private double accuracy;

		private ArrayList<CellInfoReq> cellReqList = new ArrayList<CellInfoReq>();

		private String wifiScanType = "0";
		private String wifiExtInfo = "";

		public void setScanTime(long scanTime) {
			this.scanTime = scanTime;
		}

		public long getScanTime() {
			return scanTime;
		}

		/**
		 * Coordinates, SSID, BSSID and cell identifiers pass through
		 * EncryptUtils.xorEncryptByEncode with the LocUtils key; a failure there leaves those keys
		 * out of that entry but keeps the rest. Coordinates are included only when both are
		 * non-zero.
		 */
		public JSONObject toJSon() {
			JSONObject jsonObject = new JSONObject();

			try {
				jsonObject.put("jdDevId", jdDevId);
				jsonObject.put("deviceId", deviceId);
				jsonObject.put("userId", userId);

				jsonObject.put("wifiScanType", wifiScanType);
				jsonObject.put("wifiExtInfo", wifiExtInfo);

				JSONObject locationObject = new JSONObject();
				if (Math.abs(lon) != 0 && Math.abs(lat) != 0) {
					try {
						String en_lon = EncryptUtils.xorEncryptByEncode(LocUtils.getXOREnKey(), String.valueOf(lon), "UTF-8");
						String en_lat = EncryptUtils.xorEncryptByEncode(LocUtils.getXOREnKey(), String.valueOf(lat), "UTF-8");
						locationObject.put("lat", en_lat);
						locationObject.put("lng", en_lon);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				locationObject.put("time", time);
				locationObject.put("accu", accuracy);
				jsonObject.put("location", locationObject);
				
				if (wifiReqList.size() > 0) {
					JSONArray infoArray = new JSONArray();
					for (WifiInfoReq req : wifiReqList) {
						JSONObject wifiInfo = new JSONObject();
						try {
							String temp_ssid = EncryptUtils.xorEncryptByEncode(LocUtils.getXOREnKey(), String.valueOf(req.ssid), "UTF-8");
							String temp_bssid = EncryptUtils.xorEncryptByEncode(LocUtils.getXOREnKey(), String.valueOf(req.bssid), "UTF-8");
							wifiInfo.put("ssid", temp_ssid);
							wifiInfo.put("bssid", temp_bssid);
						} catch (Exception e){
							e.printStackTrace();
						}
						wifiInfo.put("level", req.sig_lev);
						wifiInfo.put("accu", req.accuracy);
						infoArray.put(wifiInfo);
					}
					jsonObject.put("wfInfos", infoArray);
				}

				if (cellReqList.size() > 0) {
					JSONArray cellInfoArray = new JSONArray();
					for (CellInfoReq req : cellReqList) {
						JSONObject cellInfo = new JSONObject();
						try {
							String temp_mcc = EncryptUtils.xorEncryptByEncode(LocUtils.getXOREnKey(), String.valueOf(req.mcc), "UTF-8");
							String temp_mnc = EncryptUtils.xorEncryptByEncode(LocUtils.getXOREnKey(), String.valueOf(req.mnc), "UTF-8");
							String temp_lac = EncryptUtils.xorEncryptByEncode(LocUtils.getXOREnKey(), String.valueOf(req.lac), "UTF-8");
							String temp_cid = EncryptUtils.xorEncryptByEncode(LocUtils.getXOREnKey(), String.valueOf(req.cid), "UTF-8");
							String temp_strength = EncryptUtils.xorEncryptByEncode(LocUtils.getXOREnKey(), String.valueOf(req.strength), "UTF-8");
							String temp_type = EncryptUtils.xorEncryptByEncode(LocUtils.getXOREnKey(), String.valueOf(req.networkType), "UTF-8");
							cellInfo.put("mcc", temp_mcc);
							cellInfo.put("mnc", temp_mnc);
							cellInfo.put("lac", temp_lac);
							cellInfo.put("cid", temp_cid);
							cellInfo.put("strength", temp_strength);
							cellInfo.put("networkType", temp_type);
							cellInfo.put("time", req.time);
						} catch (Exception e){
							e.printStackTrace();
						}
						cellInfoArray.put(cellInfo);
					}
					jsonObject.put("cellInfos", cellInfoArray);
				}
			} catch (Exception e) {
				if(JDEBUG.DEBUG) { 
					e.printStackTrace();
				}
			}
			return jsonObject;
		}

		public WifiReq() {
		}

		/**
		 * wifiList must not be null; jLocation and cellInfo may be. The connected network goes
		 * first with conn 1, followed by each scan result with conn 0.
		 */
		public WifiReq(JDLocation jLocation, WifiListManager.WifiList wifiList, JDCellInfo cellInfo) {
			jdDevId = DeviceInfoUtils.getDeviceId();
			deviceId = ShareDataManager.getInstance().getUserDeviceId();
			userId = ShareDataManager.getInstance().getUserId();
			srcId = LocUtils.getSrcId();
			
			if (jLocation != null) {
				this.lon = jLocation.getLongitude();
				this.lat = jLocation.getLatitude();
				this.time = jLocation.getcTime();
				this.accuracy = jLocation.getAccuracy();
			}
			
			//add current connect wifi
			if (wifiList.connectedWifiInfo != null) {
				android.net.wifi.WifiInfo connectedWifi = wifiList.connectedWifiInfo;
				
				WifiInfoReq wifireq = new WifiInfoReq();
				String uiSSID = connectedWifi.getSSID();
				// Android can report an SSID wrapped in double quotes; a quoted name such as "lab"
				// is stored as lab, and the same stripping is applied to the BSSID.
				if (uiSSID != null && uiSSID.length() >= 2 && uiSSID.startsWith("\"") && uiSSID.endsWith("\"")) {
					uiSSID = uiSSID.substring(1, uiSSID.length() - 1);
				}
				wifireq.ssid = uiSSID;

				String uiBSSID = connectedWifi.getBSSID();
				if (uiBSSID != null && uiBSSID.length() >= 2 && uiBSSID.startsWith("\"") && uiBSSID.endsWith("\"")) {
					uiBSSID = uiBSSID.substring(1, uiBSSID.length() - 1);
				}
				wifireq.bssid = uiBSSID;

				wifireq.sig_lev = connectedWifi.getRssi();
				
				// WifiInfo.getFrequency exists from API 21; on older versions accuracy and
				// frequency stay 0.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					wifireq.accuracy = connectedWifi.getFrequency();
					wifireq.frequency = connectedWifi.getFrequency();
				}
				wifireq.conn = 1;
				
				wifiReqList.add(wifireq);
			}

			List<ScanResult> results = wifiList.results;
			for (ScanResult scanResult : results) {
				WifiInfoReq wifireq = new WifiInfoReq();

				String uiSSID = scanResult.SSID;
				if (uiSSID != null && uiSSID.length() >= 2 && uiSSID.startsWith("\"") && uiSSID.endsWith("\"")) {
					uiSSID = uiSSID.substring(1, uiSSID.length() - 1);
				}
				wifireq.ssid = uiSSID;

				String uiBSSID = scanResult.BSSID;
				if (uiBSSID != null && uiBSSID.length() >= 2 && uiBSSID.startsWith("\"") && uiBSSID.endsWith("\"")) {
					uiBSSID = uiBSSID.substring(1, uiBSSID.length() - 1);
				}
				wifireq.bssid = uiBSSID;

				wifireq.sig_lev = scanResult.level;
				
				// accuracy carries the channel frequency in MHz, the same value as frequency.
				wifireq.accuracy = scanResult.frequency;
				wifireq.frequency = scanResult.frequency;
				wifireq.conn = 0;
				
				wifiReqList.add(wifireq);
			}
			
			// Scan time, type and extra info come from the scan list itself, not from the
			// location.
			this.scanTime = wifiList.scanTime;
			
			this.wifiScanType = wifiList.scanType;
			this.wifiExtInfo = wifiList.extInfo;
			
			// At most one cell, the one passed in, is kept.
			CellInfoReq cellreq = null;
			if (cellInfo != null) {
				cellreq = new CellInfoReq();
				cellreq.mcc = cellInfo.getMcc();
				cellreq.mnc = cellInfo.getMnc();
				cellreq.lac = cellInfo.getLac();
				cellreq.cid = cellInfo.getCid();
				cellreq.networkType = cellInfo.getNetworkType();
				cellreq.strength = cellInfo.getStrength();
				cellreq.time = cellInfo.getScanTimestamp();
				
				cellReqList.add(cellreq);
			}
		}

		public String getWifiScanType() {
			return wifiScanType;
		}

		public void setWifiScanType(String wifiScanType) {
			this.wifiScanType = wifiScanType;
		}

		public String getWifiExtInfo() {
			return wifiExtInfo;
		}

		public void setWifiExtInfo(String wifiExtInfo) {
			this.wifiExtInfo = wifiExtInfo;
		}
	}

	/**
	 * Beacon sample with optional location; major, minor and time are stored as strings and parsed
	 * back into numbers by buildJDUploadLocationReq.
	 */
	public static class BeaconReq implements Serializable {
		private ArrayList<BeaconInfoReq> beaconReqList = new ArrayList<BeaconInfoReq>();
		private double lon;
		private double lat;
		private String time;
		private double accuracy;

		public BeaconReq() {
		}

		/**
		 * Same coordinate rule and XOR encryption as WifiReq, applied to uuid, major and minor;
		 * rssi, accuracy and time are written plain.
		 */
		public JSONObject toJSon() {
			JSONObject jsonObject = new JSONObject();

			try {
				JSONObject locationObject = new JSONObject();
				if (Math.abs(lon) != 0 && Math.abs(lat) != 0) {
					try {
						String en_lon = EncryptUtils.xorEncryptByEncode(LocUtils.getXOREnKey(), String.valueOf(lon), "UTF-8");
						String en_lat = EncryptUtils.xorEncryptByEncode(LocUtils.getXOREnKey(), String.valueOf(lat), "UTF-8");
						locationObject.put("lat", en_lat);
						locationObject.put("lng", en_lon);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				locationObject.put("time", time);
				locationObject.put("accu", accuracy);
				jsonObject.put("location", locationObject);

				if (beaconReqList.size() > 0) {
					JSONArray infoArray = new JSONArray();
					for (BeaconInfoReq req : beaconReqList) {
						JSONObject beaconInfo = new JSONObject();
						try {
							String temp_uuid = EncryptUtils.xorEncryptByEncode(LocUtils.getXOREnKey(), String.valueOf(req.uuid), "UTF-8");
							String temp_major = EncryptUtils.xorEncryptByEncode(LocUtils.getXOREnKey(), String.valueOf(req.major), "UTF-8");
							String temp_minor = EncryptUtils.xorEncryptByEncode(LocUtils.getXOREnKey(), String.valueOf(req.minor), "UTF-8");
							beaconInfo.put("uuid", temp_uuid);
							beaconInfo.put("major", temp_major);
							beaconInfo.put("minor", temp_minor);
						} catch (Exception e) {
							e.printStackTrace();
						}
						beaconInfo.put("rssi", req.rssi);
						beaconInfo.put("accu", req.accuracy);
						beaconInfo.put("time", req.time);
						infoArray.put(beaconInfo);
					}
					jsonObject.put("beaconInfos", infoArray);
				}
			} catch (Exception e) {
				if(JDEBUG.DEBUG) {
					e.printStackTrace();
				}
			}
			return jsonObject;
		}

		/**
		 * Takes the location's getTime(), whereas WifiReq uses getcTime().
		 */
		public BeaconReq(JDLocation jLocation, List<BeaconInfo> beaconList) {
			if (jLocation != null) {
				this.lon = jLocation.getLongitude();
				this.lat = jLocation.getLatitude();
				this.time = jLocation.getTime();
				this.accuracy = jLocation.getAccuracy();
			}

			if (beaconList != null) {
				for (BeaconInfo beacon : beaconList) {
					BeaconInfoReq beaconreq = new BeaconInfoReq();
					beaconreq.uuid = beacon.getUuid();
					beaconreq.major = String.valueOf(beacon.getMajor());
					beaconreq.minor = String.valueOf(beacon.getMinor());
					beaconreq.rssi = beacon.getRssi();
					beaconreq.accuracy = beacon.getAccuracy();
					beaconreq.time = String.valueOf(beacon.getTime());
					beaconReqList.add(beaconreq);
				}
			}
		}
	}

	public static class BeaconInfoReq implements Serializable {
		private double accuracy;
		private int rssi;
		private String uuid = "";
		private String major = "";
		private String minor = "";
		private String time = "";
	}

	/**
	 * One emitted scene event with the location at emit time, the repeat count from
	 * insertEventToUploadQueue and optional classifier results.
	 */
	public static class EventReq implements Serializable {
		private String jdDevId = "";
		private String deviceId = "";
		private String userId = "";
		private String eventTime = "";
		private int eventType = 0;
		private String eventName = "";
		private int keepTime = 0;
		private double lat = 0.0;
		private double lng = 0.0;
		private String locTime = "";
		private int eventCount = 1;
		private List<ClassifierEventReq> resultList = new ArrayList<ClassifierEventReq>();
		private int srcId;

		/**
		 * Fills identity fields and sets eventCount to 1; insertEventToUploadQueue then overwrites
		 * the count.
		 */
		public EventReq() {
			srcId = LocUtils.getSrcId();
			jdDevId = DeviceInfoUtils.getDeviceId();
			deviceId = ShareDataManager.getInstance().getUserDeviceId();
			userId = ShareDataManager.getInstance().getUserId();
			eventCount = 1;
		}

		/**
		 * Needs non-null event and location; leaves srcId at 0 and resultList empty.
		 */
		public EventReq(JDSceneEvent event, JDLocation jLocation) {
			jdDevId = DeviceInfoUtils.getDeviceId();
			deviceId = ShareDataManager.getInstance().getUserDeviceId();
			userId = ShareDataManager.getInstance().getUserId();
			eventType = event.getEventType();
			eventTime = event.getEventTime();
			eventName = event.getEventName();
			lat = jLocation.getLatitude();
			lng = jLocation.getLongitude();
			locTime = jLocation.getcTime();
		}

		public int getEventCount() {
			return eventCount;
		}

		public String getEventTime() {
			return eventTime;
		}

		public void setEventCount(int eventCount) {
			this.eventCount = eventCount;
		}

		public void setEvent(JDSceneEvent event) {
			// A null event leaves type, time and name at their defaults, and eventTime stays
			// empty, which addInOutDoorData cannot parse.
			if (event == null) {
				return;
			}
			eventType = event.getEventType();
			eventTime = event.getEventTime();
			eventName = event.getEventName();
		}

		public void setLocation(JDLocation jLocation) {
			if (jLocation == null) {
				return;
			}
			lat = jLocation.getLatitude();
			lng = jLocation.getLongitude();
			locTime = jLocation.getcTime();
		}

		/**
		 * Appends rather than replaces; each result array is shared by reference, and its time
		 * becomes decimal text.
		 */
		public void setClassifierEvent(List<JDSceneEvent.ClassifierEvent> events) {
			if (events != null && events.size() > 0) {
				int size = events.size();
				for (int i = 0; i < size; i++) {
					JDSceneEvent.ClassifierEvent event = events.get(i);
					ClassifierEventReq req = new ClassifierEventReq();
					req.result = event.result;
					req.time = "" + event.time;
					resultList.add(req);
				}
			}
		}

		public JSONObject toJSon() {
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("srcId", srcId);
				jsonObject.put("jdDevId", jdDevId);
				jsonObject.put("deviceId", deviceId);
				jsonObject.put("userId", userId);
				jsonObject.put("eventType", eventType);
				jsonObject.put("eventTime", eventTime);
				jsonObject.put("eventName", eventName);
				jsonObject.put("keepTime", keepTime);
				jsonObject.put("lat", lat);
				jsonObject.put("lng", lng);
				jsonObject.put("locTime", locTime);
				jsonObject.put("eventCount", eventCount);
				if (resultList.size() > 0) {
					JSONArray resultArray = new JSONArray();
					for (ClassifierEventReq req : resultList) {
						JSONObject resultObject = new JSONObject();
						// results are written as Arrays.toString text such as [1.0, 2.5], not as a
						// JSON array.
						resultObject.put("result", Arrays.toString(req.result));
						resultObject.put("time", req.time);
						resultArray.put(resultObject);
					}
					jsonObject.put("results", resultArray);
				}
			} catch (Exception e) {
				if(JDEBUG.DEBUG) {
					e.printStackTrace();
				}
			}
			return jsonObject;
		}
	}

	public static class ClassifierEventReq implements Serializable {
		public float[] result;
		public String time = "";
	}
	
	/**
	 * Location record used by the memory queues, the database store and the legacy payloads.
	 * is_hearbeat selects a minimal form: the no-argument and two-argument constructors set it,
	 * the location constructor leaves it false, and fromJson clears it.
	 */
	public static class LocReq implements Serializable {
		private int src_id = LocUtils.getSrcId();
		private String version = "";
		private String ctime = "";
		private String ltime = "";
		private String user_id = "";
		private String site_id = "";
		private String sess_id = "";
		private String jd_dev_id = "";
		private String imei = "";
		private String os_ver = "";
		private String wifi_mac = "";
		private String bt_mac = "";
		private String dev_brand = "";
		private String dev_model = "";
		private int os_type;
		private int func_id;
		private int encrypt_type = 0;//0表示不加密，1表示加密
		private int encrypt_scope = 0;
		private int locationType = 0;
		private String provider = "";
		private StatInfo statInfo = null;
		private Long freq;
		private int cmd;
		private double lon;
		private double lat;
		private double altitude;
		private int accesstype;
		private String insLocStr;
		private String carnum = "";//车牌号

		private boolean is_hearbeat = false;
		private float accuracy;
		private double direction;
		private double speed;
		private ArrayList<WifiInfoReq> wifiReqList = new ArrayList<WifiInfoReq>();

		public String getCtime() {
			return ctime;
		}

		/**
		 * Full record with device, request settings, point and stat info. It reads global state at
		 * serialization time, and when statInfo is present it consumes LocUtils' status log,
		 * pressure list and battery value, so a second call may lack those values.
		 */
		public JSONObject toJSon() {
			if (is_hearbeat) {
				return toDefJSon();
			}
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("srcId", src_id);
				jsonObject.put("ver", version);
				jsonObject.put("ctime", ctime);
				jsonObject.put("ltime", ltime);
				jsonObject.put("funcId", func_id);
				// Device and site ids are read from ShareDataManager now, not stored in the
				// record, so replayed rows carry current ids.
				jsonObject.put("deviceId", ShareDataManager.getInstance().getUserDeviceId());
				jsonObject.put("siteId", ShareDataManager.getInstance().getSiteId());
				JSONObject cellInfo = new JSONObject();
				cellInfo.put("jdDevId", jd_dev_id);
				cellInfo.put("imei", imei);
				cellInfo.put("os", os_type);
				cellInfo.put("osVer", os_ver);
				cellInfo.put("wfmac", wifi_mac);
				cellInfo.put("btmac", bt_mac);
				cellInfo.put("devBrand", dev_brand);
				cellInfo.put("devModel", dev_model);
				jsonObject.put("cellInfo", cellInfo);
				JSONObject reqSet = new JSONObject();
				reqSet.put("freq", freq);
				reqSet.put("cmd", cmd);
				jsonObject.put("reqSet", reqSet);
				if (!TextUtils.isEmpty(sess_id)) {
					jsonObject.put("sessId", sess_id);
				}
				jsonObject.put("alti", altitude);

				jsonObject.put("direction", this.direction);
				jsonObject.put("speed", this.speed);

				jsonObject.put("locationType", locationType);

				jsonObject.put("encryptType", encrypt_type);
				jsonObject.put("encryptScope", encrypt_scope);

				// With both coordinates non-zero, encrypt_type 0 writes plain lon and lat, and 1
				// writes enLon and enLat plus encrypted user id and car number; any other value
				// writes no point. When either coordinate is zero, plain values are written
				// whatever the encryption setting.
				if (Math.abs(lon) != 0 && Math.abs(lat) != 0) {
					JSONObject point = new JSONObject();
					if (encrypt_type == 0) {
						point.put("lon", lon);
						point.put("lat", lat);
						jsonObject.put("point", point);
					}
					else if (encrypt_type == 1) {
						try {
							String en_lon = EncryptUtils.xorEncryptByEncode(LocUtils.getXOREnKey(), String.valueOf(lon), "UTF-8");
							String en_lat = EncryptUtils.xorEncryptByEncode(LocUtils.getXOREnKey(), String.valueOf(lat), "UTF-8");
							point.put("enLon", en_lon);
							point.put("enLat", en_lat);
							jsonObject.put("point", point);

							String temp_userid = EncryptUtils.xorEncryptByEncode(LocUtils.getXOREnKey(), String.valueOf(user_id), "UTF-8");
							jsonObject.put("enUserId", temp_userid);

							String temp_carnum = EncryptUtils.xorEncryptByEncode(LocUtils.getXOREnKey(), String.valueOf(carnum), "UTF-8");
							jsonObject.put("enCarnum", temp_carnum);

							LocUtils.logd(TAG, "[ori:" + String.valueOf(lon) + "," + String.valueOf(lat) + "]" + 
									"[et:" + en_lon + "," + en_lat + "]" + 
									"[det:" + 
									EncryptUtils.xorDecryptByEncode(LocUtils.getXOREnKey(), en_lon, "UTF-8") + "," + 
									EncryptUtils.xorDecryptByEncode(LocUtils.getXOREnKey(), en_lat, "UTF-8") + "]");

							LocUtils.logd(TAG, "[det:" + 
									EncryptUtils.xorDecryptByEncode(LocUtils.getXOREnKey(), "CvCBUS%5BaCj", "UTF-8") + "," + 
									EncryptUtils.xorDecryptByEncode(LocUtils.getXOREnKey(), "Fw%5E%5CRZ%5Ba%40", "UTF-8") + "]"
								);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} 
				else {
					JSONObject point = new JSONObject();
					point.put("lon", lon);
					point.put("lat", lat);
					jsonObject.put("point", point);
				}

				// accu is left out when accuracy is 0.
				if (Math.abs(accuracy) != 0) {
					jsonObject.put("accu", accuracy);
				}

				try {
					if (statInfo != null) {
						jsonObject.put("statType", statInfo.statType);

						JSONObject statJsonObject = new JSONObject();
						statJsonObject.put("count", statInfo.count);
						statJsonObject.put("tag", statInfo.tag);

						// Inertial navigation fields are written only while the server switch is 1
						// at serialization time.
						if (NetWorkManager.getInertialNavigationSwitch() == 1) {
							statJsonObject.put("acc", statInfo.acc);
							statJsonObject.put("lat", statInfo.lat);
							statJsonObject.put("lng", statInfo.lng);
							statJsonObject.put("latRaw", statInfo.latRaw);
							statJsonObject.put("lngRaw", statInfo.lngRaw);
							statJsonObject.put("accRaw", statInfo.accRaw);

							statJsonObject.put("latImu", statInfo.latImu);
							statJsonObject.put("lngImu", statInfo.lngImu);
							statJsonObject.put("accImu", statInfo.accImu);
							statJsonObject.put("latRoad", statInfo.latRoad);
							statJsonObject.put("lngRoad", statInfo.lngRoad);
							statJsonObject.put("accRoad", statInfo.accRoad);
							statJsonObject.put("latConn", statInfo.latConn);
							statJsonObject.put("lngConn", statInfo.lngConn);
							statJsonObject.put("accConn", statInfo.accConn);
						}

						statJsonObject.put("provider", statInfo.provider);
						statJsonObject.put("sateInfo", statInfo.sateInfo);

						try {
							int isIgnoreBattery = LocUtils.isIgnoringBatteryOptimizations();
							int isAutoStart = LocUtils.isAutoStart();
							int isListenPermission = LocUtils.isHasLocationPermission();

							statJsonObject.put("isIgnoringBattery", isIgnoreBattery);
							statJsonObject.put("isAutoStart", isAutoStart);
							statJsonObject.put("hasLocationPermission", isListenPermission);

							if (LocUtils.logList != null && LocUtils.logList.size() > 0) {
								String logString = "";

								int totalSize = LocUtils.logList.size();
								List<String> logs = new ArrayList<String>();

								// Keeps the last 20 log entries: with 25 entries, entries 5 to 24
								// are joined with semicolons.
								if (totalSize > 20) {
									logs.addAll(LocUtils.logList.subList(totalSize - 20, totalSize));
								} else {
									logs.addAll(LocUtils.logList);
								}

								for (String str : logs) {
									logString += (str + ";");
								}

								statJsonObject.put("sdkLog", logString);

								// Clearing the shared status log means the next record carries
								// only newer entries.
								LocUtils.clearAllStatusLog();
							}

							String hasStep = LocUtils.getStepDetectorValue();
							String step = LocUtils.getStepValue();
							String pressureValueList = LocUtils.getPressureValueListString();
							LocUtils.logd(TAG, "hasStep:" + hasStep + ",step:" + step + ",pressures:" + pressureValueList);
							statJsonObject.put("hasStep", hasStep);
							statJsonObject.put("step", step);

							statJsonObject.put("pressures", pressureValueList);

							// Pressure samples go to this record only; the shared list is emptied
							// here.
							LocUtils.clearPressureValueList();

							if (NetWorkManager.getInsNewSwitch() == 1) {
								LocUtils.logd(TAG, "upload insLocStr:" + insLocStr);
								statJsonObject.put("insLocStr", insLocStr);
							}

							// -1 marks no new battery reading; it is reset after use so a reading
							// is reported once.
							if (NetWorkManager.getBatterySwitch() == 1 && LocUtils.batteryValue != -1) {
								statJsonObject.put("battery", LocUtils.batteryValue);
								LocUtils.batteryValue = -1;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						
						jsonObject.put("statInfo", statJsonObject);
					}
					if (wifiReqList.size() > 0) {
						JSONArray infoArray = new JSONArray();
						for (WifiInfoReq req : wifiReqList) {
							JSONObject wifiInfo = new JSONObject();
							wifiInfo.put("ssid", req.ssid);
							wifiInfo.put("bssid", req.bssid);
							wifiInfo.put("sigLev", req.sig_lev);
							wifiInfo.put("accu", req.accuracy);
							infoArray.put(wifiInfo);
						}
						jsonObject.put("wfInfos", infoArray);
					}
				} catch (Exception e) {
					e.printStackTrace();
 				}
			} catch (Exception e) {
				if(JDEBUG.DEBUG) { 
					e.printStackTrace();
				}
			}
			return jsonObject;
		}

		/**
		 * Settings-only form: identity, encryption mode with the user id plain or encrypted,
		 * reqSet and device id.
		 */
		public JSONObject toSettingJSon() {
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("srcId", src_id);
				jsonObject.put("ver", version);
				jsonObject.put("funcId", func_id);
				jsonObject.put("siteId", site_id);

				jsonObject.put("encryptType", encrypt_type);
				jsonObject.put("encryptScope", encrypt_scope);
				if (encrypt_type == 0) {
					jsonObject.put("user_id", user_id);
				}
				else if (encrypt_type == 1) {
					try {
						String temp_userid = EncryptUtils.xorEncryptByEncode(LocUtils.getXOREnKey(), String.valueOf(user_id), "UTF-8");
						jsonObject.put("enUserId", temp_userid);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				JSONObject reqSet = new JSONObject();
				reqSet.put("freq", freq);
				reqSet.put("cmd", cmd);
				jsonObject.put("reqSet", reqSet);

				JSONObject cellInfo = new JSONObject();
				cellInfo.put("jdDevId", jd_dev_id);
				jsonObject.put("cellInfo", cellInfo);

			} catch (Exception e) {
				if(JDEBUG.DEBUG) { 
					e.printStackTrace();
				}
			}
			return jsonObject;
		}

		/**
		 * Heartbeat form: identity, current site id, reqSet and device id only.
		 */
		public JSONObject toDefJSon() {
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("srcId", src_id);
				jsonObject.put("ver", version);
				jsonObject.put("funcId", func_id);
				jsonObject.put("siteId", ShareDataManager.getInstance().getSiteId());

				JSONObject reqSet = new JSONObject();
				reqSet.put("freq", freq);
				reqSet.put("cmd", cmd);
				jsonObject.put("reqSet", reqSet);

				JSONObject cellInfo = new JSONObject();
				cellInfo.put("jdDevId", jd_dev_id);
				jsonObject.put("cellInfo", cellInfo);
			} catch (Exception e) {
				if(JDEBUG.DEBUG) { 
					e.printStackTrace();
				}

			}
			return jsonObject;
		}

		/**
		 * Fills the given locreq from a toJSon string and returns it, or null on empty input or
		 * unparseable JSON, in which case locreq may be partly filled. Missing keys fall back to
		 * defaults, freq and cmd to the current NetWorkManager values. Encrypted point and user
		 * fields are decoded when the current global encryption type is 1, regardless of the
		 * stored encryptType, with a fallback to the plain keys.
		 */
		public LocReq fromJson(LocReq locreq, String jsonStr) {
			if (TextUtils.isEmpty(jsonStr)) {
				return null;
			}
			try {
				JSONObject jsonObject = new JSONObject(jsonStr);
				locreq.src_id = jsonObject.optInt("srcId", LocUtils.getSrcId());
				locreq.version = jsonObject.optString("ver", "");
				locreq.ctime = jsonObject.optString("ctime", "");
				locreq.ltime = jsonObject.optString("ltime", "");
				locreq.func_id = jsonObject.optInt("funcId", 1);

				locreq.encrypt_type = jsonObject.optInt("encryptType", 0);
				locreq.encrypt_scope = jsonObject.optInt("encryptScope", 0);
				locreq.locationType = jsonObject.optInt("locationType", 0);

				locreq.altitude = jsonObject.optDouble("alti", 0.0);
				locreq.accuracy = (float) jsonObject.optDouble("accu", 0.0);

				locreq.direction = jsonObject.optDouble("direction", 0.0);
				locreq.speed = jsonObject.optDouble("speed", 0.0);

				locreq.provider = jsonObject.optString("provider", "");

				JSONObject pointInfo = jsonObject.optJSONObject("point");
				if (pointInfo != null) {
					if (LocUtils.getEncryptType() == 1) {
						try {
							String key = LocUtils.getXOREnKey();
							String tlon = pointInfo.optString("enLon", "");
							String tlat = pointInfo.optString("enLat", "");
							
							// Only decrypt if encrypted values exist
							if (!TextUtils.isEmpty(tlon) && !TextUtils.isEmpty(tlat)) {
								locreq.lon = Double.parseDouble(EncryptUtils.xorDecryptByEncode(key, tlon, "UTF-8"));
								locreq.lat = Double.parseDouble(EncryptUtils.xorDecryptByEncode(key, tlat, "UTF-8"));
								LocUtils.logd("LocReq", "Decrypted coordinates: lon=" + locreq.lon + ", lat=" + locreq.lat);
							} else {
								// Fallback to plain text if encrypted values don't exist
								locreq.lon = pointInfo.optDouble("lon", 0.0);
								locreq.lat = pointInfo.optDouble("lat", 0.0);
							}
						} catch (Exception e) {
							LocUtils.logd("LocReq", "Failed to decrypt coordinates: " + e.getMessage());
							// Fallback to plain text if decryption fails
							locreq.lon = pointInfo.optDouble("lon", 0.0);
							locreq.lat = pointInfo.optDouble("lat", 0.0);
						}
					} else {
						locreq.lon = pointInfo.optDouble("lon", 0.0);
						locreq.lat = pointInfo.optDouble("lat", 0.0);
					}
				}

				JSONObject cellInfo = jsonObject.optJSONObject("cellInfo");
				if (cellInfo != null) {
					locreq.jd_dev_id = cellInfo.optString("jdDevId", "");
					locreq.imei = cellInfo.optString("imei", "");
					locreq.os_type = cellInfo.optInt("os", 0);
					locreq.os_ver = cellInfo.optString("osVer", "");
					locreq.wifi_mac = cellInfo.optString("wfmac", "");
					locreq.bt_mac = cellInfo.optString("btmac", "");
					locreq.dev_brand = cellInfo.optString("devBrand", "");
					locreq.dev_model = cellInfo.optString("devModel", "");
				}
				JSONObject reqSet = jsonObject.optJSONObject("reqSet");
				if (reqSet != null) {
					locreq.freq = reqSet.optLong("freq", NetWorkManager.getFreqReq());
					locreq.cmd = reqSet.optInt("cmd", NetWorkManager.getCmdReq());
				}
				locreq.sess_id = jsonObject.optString("sessId", "");
				JSONObject statInfoJson = jsonObject.optJSONObject("statInfo");
				if (statInfoJson != null) {
					locreq.statInfo = new StatInfo();
					locreq.statInfo.count = statInfoJson.optInt("count", 0);
					locreq.statInfo.statType = statInfoJson.optInt("statType", 0);
					locreq.statInfo.tag = statInfoJson.optString("tag", "");

					locreq.statInfo.provider = statInfoJson.optString("provider", "");
					locreq.statInfo.sateInfo = statInfoJson.optString("sateInfo", "");

					// Inertial fields are restored only while the switch is 1 at read time,
					// matching toJSon.
					if (NetWorkManager.getInertialNavigationSwitch() == 1) {
						locreq.statInfo.lat = statInfoJson.optDouble("lat", 0);
						locreq.statInfo.lng = statInfoJson.optDouble("lng", 0);
						locreq.statInfo.acc = (float) statInfoJson.optDouble("acc", 0);
						locreq.statInfo.latRaw = statInfoJson.optDouble("latRaw", 0);
						locreq.statInfo.lngRaw = statInfoJson.optDouble("lngRaw", 0);
						locreq.statInfo.accRaw = (float) statInfoJson.optDouble("accRaw", 0);
						locreq.statInfo.latImu = statInfoJson.optDouble("latImu", 0);
						locreq.statInfo.lngImu = statInfoJson.optDouble("lngImu", 0);
						locreq.statInfo.accImu = (float) statInfoJson.optDouble("accImu", 0);
						locreq.statInfo.latRoad = statInfoJson.optDouble("latRoad", 0);
						locreq.statInfo.lngRoad = statInfoJson.optDouble("lngRoad", 0);
						locreq.statInfo.accRoad = (float) statInfoJson.optDouble("accRoad", 0);
						locreq.statInfo.latConn = statInfoJson.optDouble("latConn", 0);
						locreq.statInfo.lngConn = statInfoJson.optDouble("lngConn", 0);
						locreq.statInfo.accConn = (float) statInfoJson.optDouble("accConn", 0);
					}
				}

				// wifi扫描环境信息
				JSONArray wfInfoArray = jsonObject.optJSONArray("wfInfos");
				if (wfInfoArray != null) {
					// The list is cleared first so repeated calls on the same object do not pile
					// up entries.
					locreq.wifiReqList.clear();

					for (int i = 0; i < wfInfoArray.length(); i++) {
						JSONObject jsonWfObject = wfInfoArray.optJSONObject(i);

						if (jsonWfObject != null) {
							WifiInfoReq wfInfo = new WifiInfoReq();
							wfInfo.ssid = jsonWfObject.optString("ssid", "");
							wfInfo.bssid = jsonWfObject.optString("bssid", "");
							wfInfo.sig_lev = (short) jsonWfObject.optInt("sigLev", 0);
							wfInfo.accuracy = jsonWfObject.optInt("accu", 0);
							locreq.wifiReqList.add(wfInfo);
						}
					}
				}

				if (LocUtils.getEncryptType() == 1) {
					try {
						String key = LocUtils.getXOREnKey();
						String tuserid = jsonObject.optString("enUserId", "");
						String tcarnum = jsonObject.optString("enCarnum", "");
						
						// Only decrypt if encrypted values exist
						if (!TextUtils.isEmpty(tuserid)) {
							locreq.user_id = EncryptUtils.xorDecryptByEncode(key, tuserid, "UTF-8");
						} else {
							// Fallback to plain text
							locreq.user_id = jsonObject.optString("user", "");
						}
						
						if (!TextUtils.isEmpty(tcarnum)) {
							locreq.carnum = EncryptUtils.xorDecryptByEncode(key, tcarnum, "UTF-8");
						} else {
							// Fallback to plain text
							locreq.carnum = jsonObject.optString("carnum", "");
						}
						LocUtils.logd("LocReq", "Decrypted user_id: " + locreq.user_id + ", carnum: " + locreq.carnum);
					} catch (Exception e) {
						LocUtils.logd("LocReq", "Failed to decrypt user info: " + e.getMessage());
						// Fallback to plain text
						locreq.user_id = jsonObject.optString("user", "");
						locreq.carnum = jsonObject.optString("carnum", "");
					}
				} else {
					// Without encryption the user id is read from the user key.
					locreq.user_id = jsonObject.optString("user", "");
					locreq.carnum = jsonObject.optString("carnum", "");
				}

				locreq.insLocStr = jsonObject.optString("insLocStr", "");
				locreq.accesstype = jsonObject.optInt("accesstype", 0);

			} catch (Exception e) {
				LocUtils.logd("LocReq", "Failed to parse JSON to LocReq: " + e.getMessage());
				if(JDEBUG.DEBUG) { 
					e.printStackTrace();
				}
				return null;
			}
			// A parsed record is always a full record, never a heartbeat.
			locreq.is_hearbeat = false;
			return locreq;
		}

		/**
		 * Heartbeat record carrying user and site id; encrypt_type follows the current global
		 * setting.
		 */
		public LocReq(String userId, String site_id) {
			version = "4.0.0_ms_v1.2.4";
			func_id = 1;
			jd_dev_id = DeviceInfoUtils.getDeviceId();
			freq = NetWorkManager.getFreqReq();
			cmd = NetWorkManager.getCmdReq();
			src_id = LocUtils.getSrcId();
			is_hearbeat = true;
			user_id = userId;
			this.site_id = site_id;
			encrypt_type = LocUtils.getEncryptType();
		}

		/**
		 * Heartbeat record with fixed version, function id 1, device id and the current freq and
		 * cmd.
		 */
		public LocReq() {
			version = "4.0.0_ms_v1.2.4";
			func_id = 1;
			jd_dev_id = DeviceInfoUtils.getDeviceId();
			freq = NetWorkManager.getFreqReq();
			cmd = NetWorkManager.getCmdReq();
			src_id = LocUtils.getSrcId();
			is_hearbeat = true;
		}

		/**
		 * Record from a location, an optional scan and optional client parameters; an empty
		 * creation or location time becomes the current time in ms, so addGpsData has a value to
		 * parse.
		 */
		public LocReq(JDLocation jLocation, WifiListManager.WifiList wifiList, JDCellInfo cellInfo, ClientManager.ClientParams clientParams) {
			if (jLocation != null) {
				ctime = jLocation.getcTime();
				ltime = jLocation.getTime();
				if (TextUtils.isEmpty(ctime)) {
					ctime = System.currentTimeMillis() + "";
				}
				if (TextUtils.isEmpty(ltime)) {
					ltime = System.currentTimeMillis() + "";
				}
				this.lon = jLocation.getLongitude();
				this.lat = jLocation.getLatitude();
				this.accuracy = jLocation.getAccuracy();
				this.altitude = jLocation.getAltitude();

				encrypt_type = LocUtils.getEncryptType();
				encrypt_scope = LocUtils.getEncryptScope();
				locationType = jLocation.getLocationType();
				this.direction = jLocation.getDirection();
				this.speed = jLocation.getSpeed();
				this.insLocStr = jLocation.getInsLocStr();
				provider = jLocation.getProvider();

				JDLocation.StatInfo statInfo = jLocation.getStatInfo();
				if (statInfo != null) {
					this.statInfo = new StatInfo();
					this.statInfo.count = statInfo.getCount();
					this.statInfo.statType = statInfo.getStatType();
					this.statInfo.tag = statInfo.getTag();

					// Inertial fields are copied only while the switch is 1 at construction time.
					if (NetWorkManager.getInertialNavigationSwitch() == 1) {
						this.statInfo.lat = statInfo.getLat();
						this.statInfo.lng = statInfo.getLng();
						this.statInfo.acc = statInfo.getAcc();
						this.statInfo.latRaw = statInfo.getLatRaw();
						this.statInfo.lngRaw = statInfo.getLngRaw();
						this.statInfo.accRaw = statInfo.getAccRaw();

						this.statInfo.latImu = statInfo.getLatImu();
						this.statInfo.lngImu = statInfo.getLngImu();
						this.statInfo.accImu = statInfo.getAccImu();

						this.statInfo.latRoad = statInfo.getLatRoad();
						this.statInfo.lngRoad = statInfo.getLngRoad();
						this.statInfo.accRoad = statInfo.getAccRoad();

						this.statInfo.latConn = statInfo.getLatConn();
						this.statInfo.lngConn = statInfo.getLngConn();
						this.statInfo.accConn = statInfo.getAccConn();
					}

					this.statInfo.provider = jLocation.getProvider();
					this.statInfo.sateInfo = jLocation.getSateInfo();
				}
			}
			// Scan results here carry ssid, bssid, level and frequency as accuracy; the connected
			// network is not added, unlike WifiReq.
			if (wifiList != null) {
				List<ScanResult> results = wifiList.results;
				for (ScanResult scanResult : results) {
					WifiInfoReq wifireq = new WifiInfoReq();

					String uiSSID = scanResult.SSID;
					if (uiSSID != null && uiSSID.length() >= 2 && uiSSID.startsWith("\"") && uiSSID.endsWith("\"")) {
						uiSSID = uiSSID.substring(1, uiSSID.length() - 1);
					}

					wifireq.ssid = uiSSID;

					String uiBSSID = scanResult.BSSID;
					if (uiBSSID != null && uiBSSID.length() >= 2 && uiBSSID.startsWith("\"") && uiBSSID.endsWith("\"")) {
						uiBSSID = uiBSSID.substring(1, uiBSSID.length() - 1);
					}

					wifireq.bssid = uiBSSID;

					wifireq.sig_lev = scanResult.level;
					wifireq.accuracy = scanResult.frequency;

					wifiReqList.add(wifireq);
				}
			}

			// Without client parameters the device id doubles as user id and the built-in version
			// string is used.
			if (clientParams != null) {
				version = clientParams.sdkVersion;
				user_id = clientParams.userId;
				carnum = clientParams.carnum;
			}
			else {
				version = "4.0.0_ms_v1.2.4";
				user_id = DeviceInfoUtils.getDeviceId();
			}

			freq = NetWorkManager.getFreqReq();
			cmd = NetWorkManager.getCmdReq();
			jd_dev_id = DeviceInfoUtils.getDeviceId();
			os_type = DeviceInfoUtils.getOsType();
			os_ver = DeviceInfoUtils.getOsVer();
			dev_brand = DeviceInfoUtils.getDeviceBrand();
			dev_model = DeviceInfoUtils.getSystemModel();
			src_id = LocUtils.getSrcId();
			func_id = 1;
			sess_id = "";
		}
	}

	public static class CellInfoReq implements Serializable {
		public int mcc;
		public int mnc;
		public int lac;
		public int cid;
		public int networkType;
		public int strength;
		public long time;
	}

	/**
	 * accuracy holds the channel frequency as filled by WifiReq and LocReq; fresh is not assigned
	 * by those constructors.
	 */
	public static class WifiInfoReq implements Serializable {
		public String ssid = "";
		public String bssid = "";
		public int sig_lev = 0;
		public double accuracy;
		public int frequency;
		public long fresh;
		public int conn = 0;//是否是已连接的WIFI,1表示是，0表示否
	}

	/**
	 * Combined-request form of one access point; mac receives the BSSID.
	 */
	public static class JDUploadWifiInfo implements Serializable {
		private String mac;
		private String ssid;
		private int rssi;
		private int frequency;
		private long fresh;
		private int conn;//是否是已连接的WIFI,1表示是，0表示否
		
		public JSONObject toJSon() {
			JSONObject jsonObject = new JSONObject();

			try {
				jsonObject.put("mac", mac);
				jsonObject.put("ssid", ssid);
				jsonObject.put("rssi", rssi);
				jsonObject.put("frequency", frequency);
				jsonObject.put("fresh", fresh);		
				jsonObject.put("conn", conn);
			} catch (Exception e) {
				if(JDEBUG.DEBUG) {
					e.printStackTrace();
				}
			}
			return jsonObject;
		}

		public JDUploadWifiInfo() {}
		
		public JDUploadWifiInfo(String mac, String ssid, 
				int rssi, int frequency, long fresh, int conn) {
			this.mac = mac;
			this.ssid = ssid;
			this.rssi = rssi;
			this.frequency = frequency;
			this.fresh = fresh;
			this.conn = conn;
		}
	}

	/**
	 * One scan in the combined request; scanType and extInfo are written only when non-null.
	 */
	public static class JDUploadWifiInfoAll implements Serializable {
		private long time;
		private List<JDUploadWifiInfo> wifis;

		private String scanType;
		private String extInfo = "";

		public long getTime() {
			return time;
		}

		public void setTime(long time) {
			this.time = time;
		}

		public List<JDUploadWifiInfo> getWifis() {
			return wifis;
		}

		public void setWifis(List<JDUploadWifiInfo> wifis) {
			this.wifis = wifis;
		}

		public String getScanType() {
			return scanType;
		}

		public void setScanType(String scanType) {
			this.scanType = scanType;
		}

		public String getExtInfo() {
			return extInfo;
		}

		public void setExtInfo(String extInfo) {
			this.extInfo = extInfo;
		}

		public JSONObject toJSon() {
			JSONObject jsonObject = new JSONObject();

			try {
				jsonObject.put("time", getTime());
				if (scanType != null) {
					jsonObject.put("scanType", scanType);
				}
				if (extInfo != null) {
					jsonObject.put("extInfo", extInfo);
				}

				JSONArray jsonArray = new JSONArray();
				// wifis must be set before serializing: when it is null the loop throws, the
				// exception is caught, and the object comes back without wifis.
				for (JDUploadWifiInfo wifi : wifis) {
					jsonArray.put(wifi.toJSon());
				}
				jsonObject.put("wifis", jsonArray);
			} catch (Exception e) {
				if(JDEBUG.DEBUG) {
					e.printStackTrace();
				}
			}
			return jsonObject;
		}
	}

	/**
	 * Combined-request cell entry; cellid holds the base station id for CDMA cells.
	 */
	public static class JDUploadCellInfo implements Serializable {
		public int mcc;
		public int mnc;
		public int lac;
		public int cellid;
		public int rss;
		
		public JSONObject toJSon() {
			JSONObject jsonObject = new JSONObject();

			try {
				jsonObject.put("mcc", mcc);
				jsonObject.put("mnc", mnc);
				jsonObject.put("lac", lac);
				jsonObject.put("cellid", cellid);
				jsonObject.put("rss", rss);
			} catch (Exception e) {
				if(JDEBUG.DEBUG) {
					e.printStackTrace();
				}
			}
			return jsonObject;
		}

		public JDUploadCellInfo() {}
		public JDUploadCellInfo(int mcc, int mnc, int lac, int cellid, int rss) {
			this.mcc = mcc;
			this.mnc = mnc;
			this.lac = lac;
			this.cellid = cellid;
			this.rss = rss;
		}
	}

	/**
	 * A timestamp with its cell list; cells must be non-null for toJSon, which
	 * JDUploadLocationReq.toJSon checks before calling.
	 */
	public static class JDUploadCellInfoAll implements Serializable {
		private long time;
		private List<JDUploadCellInfo> cells;

		public long getTime() {
			return time;
		}

		public void setTime(long time) {
			this.time = time;
		}

		public List<JDUploadCellInfo> getCells() {
			return cells;
		}

		public void setCells(List<JDUploadCellInfo> cells) {
			this.cells = cells;
		}

		public JSONObject toJSon() {
			JSONObject jsonObject = new JSONObject();

			try {
				jsonObject.put("time", getTime());

				JSONArray jsonArray = new JSONArray();
				for (JDUploadCellInfo cell : cells) {
					jsonArray.put(cell.toJSon());
				}
				jsonObject.put("cells", jsonArray);
			} catch (Exception e) {
				if(JDEBUG.DEBUG) {
					e.printStackTrace();
				}
			}
			return jsonObject;
		}
	}

	/**
	 * One location point in the combined request, filled by buildJDUploadLocationReq from a
	 * LocReq.
	 */
	public static class JDUploadGpsInfo implements Serializable {
		public double latitude;
		public double longitude;
		public double altitude;
		public double accuracy;
		public double speed;
		public double bearing;
		public long locTime;
		public int locationType;
		public String provider;

		public void setValues(double latitude, double longitude, double altitude, double accuracy, 
				double speed, double bearing, long locTime, int locationType, String provider) {
			this.latitude = latitude;
			this.longitude = longitude;
			this.altitude = altitude;
			this.accuracy = accuracy;
			this.speed = speed; 
			this.bearing = bearing;
			this.locTime = locTime;
			this.locationType = locationType;
			this.provider = provider;
		}

		/**
		 * Coordinates are sent as strings in both modes, XOR-encrypted when the global encryption
		 * type is 1 at serialization time.
		 */
		public JSONObject toJSon() {
			JSONObject jsonObject = new JSONObject();

			try {
    			if (LocUtils.getEncryptType() == 1) {//加密
                    String en_lon = EncryptUtils.xorEncryptByEncode(LocUtils.getXOREnKey(), String.valueOf(longitude), "UTF-8");
                    String en_lat = EncryptUtils.xorEncryptByEncode(LocUtils.getXOREnKey(), String.valueOf(latitude), "UTF-8");
                    jsonObject.put("longitude", en_lon);
                    jsonObject.put("latitude", en_lat);
                } else {//不加密
                    jsonObject.put("longitude", String.valueOf(longitude));
                    jsonObject.put("latitude", String.valueOf(latitude));
                }
				jsonObject.put("altitude", altitude);
				jsonObject.put("accuracy", accuracy);
				jsonObject.put("speed", speed);		
				jsonObject.put("bearing", bearing);
				jsonObject.put("locTime", locTime);
				jsonObject.put("locationType", locationType);
				jsonObject.put("provider", provider);
			} catch (Exception e) {
				if(JDEBUG.DEBUG) {
					e.printStackTrace();
				}
			}
			return jsonObject;
		}
	}

	/**
	 * Combined v2 request model; list fields left null or empty are omitted by toJSon and ignored
	 * by the hasData checks.
	 */
	public static class JDUploadLocationReq implements Serializable {
		private String key;
		private long ctime;
		
		private int cdma;
		private String network;
		private int accesstype;
		private int srcId;

		private String imei;
		private String deviceId;

		private String userId;
		private String businessId;
	
		private String sdkVersion = "4.0.0_ms_v1.2.4";

		private String pressures;
		
		private String orderId; //订单号

		private String address; //交易地址
		
		private List<JDUploadGpsInfo> gpsinfo;
		private List<JDUploadGpsInfo> backGpsinfo;
		/**
		 * Starts as an empty list so setCellInfoWithCellList can append to it.
		 */
		private List<JDUploadCellInfoAll> cellinfo = new ArrayList<>();
		private List<JDUploadWifiInfoAll> wifiinfo = new ArrayList<>();
		
		// for BLE beacon and events
		private List<JDUploadBeaconInfo> beaconinfo;
		private List<JDUploadEventInfo> eventinfo;

		private String statInfo;

		public String getKey() {
			return key;
		}

		public long getCtime() {
			return ctime;
		}

		public int getCdma() {
			return cdma;
		}

		public String getNetwork() {
			return network;
		}

		public int getAccesstype() {
			return accesstype;
		}

		public int getSrcId() {
			return srcId;
		}

		public String getImei() {
			return imei;
		}

		public String getDeviceId() {
			return deviceId;
		}

		public String getUserId() {
			return userId;
		}

		public String getBusinessId() {
			return businessId;
		}

		public List<JDUploadGpsInfo> getGpsinfo() {
			return gpsinfo;
		}

		public List<JDUploadGpsInfo> getBackGpsinfo() {
			return backGpsinfo;
		}

		public List<JDUploadCellInfoAll> getCellinfo() {
			return cellinfo;
		}

		public List<JDUploadWifiInfoAll> getWifiinfo() {
			return wifiinfo;
		}

		public String getPressures() {
			return pressures;
		}

		public String getStatInfo() {
			return statInfo;
		}

		public String getAddress() {
			return address;
		}

		public String getOrderId() {
			return orderId;
		}

		public void setKey(String key) {
			this.key = key;
		}

		public void setCtime(long ctime) {
			this.ctime = ctime;
		}

		public void setCdma(int cdma) {
			this.cdma = cdma;
		}

		public void setNetwork(String network) {
			this.network = network;
		}

		public void setAccesstype(int accesstype) {
			this.accesstype = accesstype;
		}

		public void setSrcId(int srcId) {
			this.srcId = srcId;
		}

		public void setImei(String imei) {
			this.imei = imei;
		}

		public void setDeviceId(String deviceId) {
			this.deviceId = deviceId;
		}

		public void setUserId(String userId) {
			this.userId = userId;
		}

		public void setBusinessId(String businessId) {
			this.businessId = businessId;
		}

		public void setGpsInfo(List<JDUploadGpsInfo> gpsInfo) {
			this.gpsinfo = gpsInfo;
		}

		public void setGpsinfo(List<JDUploadGpsInfo> gpsInfo) {
			this.gpsinfo = gpsInfo;
		}

		public void setBackGpsInfo(List<JDUploadGpsInfo> gpsInfo) {
			this.backGpsinfo = gpsInfo;
		}

		public void setBackGpsinfo(List<JDUploadGpsInfo> gpsInfo) {
			this.backGpsinfo = gpsInfo;
		}

		public void setCellInfo(List<JDUploadCellInfoAll> cellInfo) {
			this.cellinfo = cellInfo;	
		}

		public void setCellinfo(List<JDUploadCellInfoAll> cellInfo) {
			this.cellinfo = cellInfo;	
		}
		
		/**
		 * A null or empty cell list adds nothing.
		 */
		public void setCellInfoWithCellList(long time, List<JDUploadCellInfo> cellInfo) {
			if (cellInfo != null && cellInfo.size() > 0) {
				JDUploadCellInfoAll cellInfoWithTime = new JDUploadCellInfoAll();
				cellInfoWithTime.setTime(time);
				cellInfoWithTime.setCells(cellInfo);
				this.cellinfo.add(cellInfoWithTime);
			}
		}

		public void setWifiinfo(List<JDUploadWifiInfoAll> wifiinfo) {
			this.wifiinfo = wifiinfo;
		}

		public void setPressures(String pressures) {
			this.pressures = pressures;
		}

		public void setStatInfo(String statInfo) {
			this.statInfo = statInfo;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public void setOrderId(String orderId) {
			this.orderId = orderId;
		}

		// BLE beacon and events
		public List<JDUploadBeaconInfo> getBeaconinfo() {
			return beaconinfo;
		}

		public void setBeaconInfo(List<JDUploadBeaconInfo> beaconinfo) {
			this.beaconinfo = beaconinfo;
		}

		public List<JDUploadEventInfo> getEventinfo() {
			return eventinfo;
		}

		public void setEventInfo(List<JDUploadEventInfo> eventinfo) {
			this.eventinfo = eventinfo;
		}

		public JSONObject toJSon() {
			// imei is read from DeviceInfoUtils at serialization time instead of the imei field;
			// cdma is written only when non-zero; under encryption type 1 userId is XOR-encrypted
			// and an empty one becomes an empty string. statInfo is parsed back into a JSON
			// object, and a malformed one makes the outer catch return what was built so far.
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("accesstype", accesstype);
				jsonObject.put("imei", DeviceInfoUtils.getDeviceId());
				jsonObject.put("sdkVersion", sdkVersion);
				jsonObject.put("ctime", ctime);
				if (cdma != 0) {
					jsonObject.put("cdma", cdma);
				}
				if (!TextUtils.isEmpty(network)) {
					jsonObject.put("network", network);
				}
				jsonObject.put("key", key);
				jsonObject.put("srcId", srcId);
				
				//加密
				int encryptType = LocUtils.getEncryptType();
				jsonObject.put("encryptType", encryptType);
				if (encryptType == 1) {
					String en_userId = !TextUtils.isEmpty(userId) ? EncryptUtils.xorEncryptByEncode(LocUtils.getXOREnKey(), String.valueOf(userId), "UTF-8") : "";
					jsonObject.put("userId", en_userId);
				} else {
					jsonObject.put("userId", userId);
				}

				jsonObject.put("deviceId", deviceId);
				if (!TextUtils.isEmpty(address)) {
					jsonObject.put("address", address);
				}
				if (!TextUtils.isEmpty(orderId)) {
					jsonObject.put("orderId", orderId);
				}
				if (!TextUtils.isEmpty(statInfo)) {
					jsonObject.put("statInfo", new JSONObject(statInfo));
				}
				
				//gps
				if (gpsinfo != null && gpsinfo.size() > 0) {
					JSONArray gpsJsonArray = new JSONArray();
					for (JDUploadGpsInfo info : gpsinfo) {
						gpsJsonArray.put(info.toJSon());
					}
					jsonObject.put("gpsinfo", gpsJsonArray);
				}

				//backupgps
				if (backGpsinfo != null && backGpsinfo.size() > 0) {
					JSONArray backGpsJsonJsonArray = new JSONArray();
					for (JDUploadGpsInfo info : backGpsinfo) {
						backGpsJsonJsonArray.put(info.toJSon());
					}
					jsonObject.put("backGpsinfo", backGpsJsonJsonArray);
				}

				//cell
				if (cellinfo != null && cellinfo.size() > 0) {
					JSONArray cellJsonArray = new JSONArray();
					for (JDUploadCellInfoAll info : cellinfo) {
						// Entries without cells are skipped.
						if (info.getCells() != null) {
							cellJsonArray.put(info.toJSon());
						}
					}
					jsonObject.put("cellinfo", cellJsonArray);
				}

				//wifi
				if (wifiinfo != null && wifiinfo.size() > 0) {
					JSONArray wifiJsonArray = new JSONArray();
					for (JDUploadWifiInfoAll info : wifiinfo) {
						wifiJsonArray.put(info.toJSon());
					}
					jsonObject.put("wifiinfo", wifiJsonArray);
				}

				// BLE beacon
				if (beaconinfo != null && beaconinfo.size() > 0) {
					JSONArray beaconArray = new JSONArray();
					for (JDUploadBeaconInfo beaconItem : beaconinfo) {
						beaconArray.put(beaconItem.toJSon());
					}
					jsonObject.put("beaconinfo", beaconArray);
				}

				// User events
				if (eventinfo != null && eventinfo.size() > 0) {
					JSONArray eventArray = new JSONArray();
					for (JDUploadEventInfo eventItem : eventinfo) {
						eventArray.put(eventItem.toJSon());
					}
					jsonObject.put("eventinfo", eventArray);
				}
				
				if (!TextUtils.isEmpty(pressures)) {
					jsonObject.put("pressures", pressures);
				}
			} catch (Exception e) {
				if(JDEBUG.DEBUG) { 
					e.printStackTrace();
				}
			}

			return jsonObject;
		}
		
	}

	/**
	 * Combined-request beacon entry; mac receives the beacon uuid.
	 */
	public static class JDUploadBeaconInfo implements Serializable {
		private String mac;
		private int major;
		private int minor;
		private int rssi;
		private long time;
		private double accuracy;

		public JSONObject toJSon() {
			JSONObject jsonObject = new JSONObject();

			try {
				jsonObject.put("mac", mac);
				jsonObject.put("major", major);
				jsonObject.put("minor", minor);
				jsonObject.put("rssi", rssi);
				jsonObject.put("time", time);
				jsonObject.put("accuracy", accuracy);
			} catch (Exception e) {
				if(JDEBUG.DEBUG) {
					e.printStackTrace();
				}
			}
			return jsonObject;
		}

		public JDUploadBeaconInfo() {}
		
		public JDUploadBeaconInfo(String mac, int major, int minor, int rssi, long time, double accuracy) {
			this.mac = mac;
			this.major = major;
			this.minor = minor;
			this.rssi = rssi;
			this.time = time;
			this.accuracy = accuracy;
		}
	}

	/**
	 * Combined-request event entry holding the classifier values taken from the event's first
	 * result.
	 */
	public static class JDUploadEventInfo implements Serializable {
		private long eventTime;
		private int eventType;
		private float count;
		private float allSnr;
		private float top3Snr;
		private float highElevationCount;

		public JSONObject toJSon() {
			JSONObject jsonObject = new JSONObject();

			try {
				jsonObject.put("eventTime", eventTime);
				jsonObject.put("eventType", eventType);
				jsonObject.put("count", count);
				jsonObject.put("allSnr", allSnr);
				jsonObject.put("top3Snr", top3Snr);
				jsonObject.put("highElevationCount", highElevationCount);
			} catch (Exception e) {
				if(JDEBUG.DEBUG) {
					e.printStackTrace();
				}
			}
			return jsonObject;
		}

		public JDUploadEventInfo() {}

		public JDUploadEventInfo(long eventTime, int eventType, 
				float count, float allSnr, float top3Snr, float highElevationCount) {
			this.eventTime = eventTime;
			this.eventType = eventType;
			this.count = count;
			this.allSnr = allSnr;
			this.top3Snr = top3Snr;
			this.highElevationCount = highElevationCount;
		}
	}

	/**
	 * Copy of a location's stat info; the raw, imu, road and conn coordinate groups are filled
	 * only while the inertial navigation switch is 1.
	 */
	public static class StatInfo implements Serializable {
		public int count;
		public int statType;
		public String tag;

		public float acc;
		public double lat;
		public double lng;

		public float accRaw;
		public double latRaw;
		public double lngRaw;

		public float accImu;
		public double latImu;
		public double lngImu;

		public float accRoad;
		public double latRoad;
		public double lngRoad;

		public float accConn;
        public double latConn;
        public double lngConn;

		public String provider;
		public String sateInfo;
	}

	/**
	 * Crash log payload; ctime holds the log file's last-modified date text.
	 */
	public static class LogReq implements Serializable {
		private String ctime = "";
		private String jd_dev_id = "";
		private String imei = "";
		private String content = "";
		private int src_id = LocUtils.getSrcId();
	
		
		public JSONObject toJSon() {
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("jdDevId", jd_dev_id);
				jsonObject.put("imei", imei);
				jsonObject.put("ctime", ctime);
				jsonObject.put("content", content);

			} catch (JSONException e) {
				if(JDEBUG.DEBUG) { 
					e.printStackTrace();
				}
			}
			return jsonObject;
		}
		
		/**
		 * Empty log request, sent when the server asks for no logs or the file has no lines.
		 */
		public LogReq() {
			ctime = "";
			jd_dev_id = DeviceInfoUtils.getDeviceId();
			content = "";
			src_id = LocUtils.getSrcId();
		}
		public LogReq(String date, String content) {
			this.ctime = date;
			jd_dev_id = DeviceInfoUtils.getDeviceId();
			this.content = content;
			src_id = LocUtils.getSrcId();
		}
	}

	/**
	 *	状态变化监听器
	 */
	public class UploadListener implements TransferListener {
		/**
		 * Binds one S3 transfer to its local file; uplodaFile sets both before attaching the
		 * listener.
		 */
		private String filePath = "";
		private int uploadId = 0;

		public UploadListener() {
		}

		public String getFilePath() {
			return filePath;
		}

		public int getUploadId() {
			return uploadId;
		}

		public void setFilePath(String filePath) {
			this.filePath = filePath;
		}

		public void setUploadId(int uploadId) {
			this.uploadId = uploadId;
		}

		public UploadListener(String filePath, int uploadId) {
			this.filePath = filePath;
			this.uploadId = uploadId;
		}

		@Override
		public void onError(int id, Exception e) {
			// Only logs, so the file stays on disk for a later attempt.
			LocUtils.logd(TAG, "Error during upload: " + id);
		}

		@Override
		public void onProgressChanged(int id, long current, long total) {
			LocUtils.logd(TAG, String.format("onProgressChanged: %d, total: %d, current: %d",
					id, total, current));
		}

		@Override
		public void onStateChanged(int id, TransferState newState) {
			LocUtils.logd(TAG, "onStateChanged: " + id + ", " + newState);
			// Deletes the local file on COMPLETED only when the callback's id matches the bound
			// upload, so callbacks for other transfers leave it alone.
			if (newState == TransferState.COMPLETED) {
				if (id == uploadId) {
					try {
						File file = new File(filePath);
						if (file.exists() && file.isFile()) {
							file.delete();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}

	}
}
