/*
 * Wraps Android's LocationManager as a JDLocationTarget: start() requests fixes from the best
 * enabled provider and registers satellite-status callbacks (the legacy GpsStatus listener below
 * Android R; GnssStatus, plus GNSS measurements from Tiramisu, from R up), and stop() removes
 * them. Each fix is cached, converted to a JDLocation through MapUtils.transform, and passed to
 * LocationStrategyManager and the registered JDLocationListener. Satellite events update mGpsCount
 * and, when the event command flag is 1, compute SNR statistics and a top-three-by-SNR list that
 * feed IODector and GpsSateStat. An availability flag, changed only through setGpsCanLoc when
 * isGpsCredible agrees, is reported to an IGpsLocListener.
 */
package com.jd.location.ilocation;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.GnssMeasurement;
import android.location.GnssMeasurementsEvent;
import android.location.GnssStatus;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import com.jd.location.JDEBUG;
import com.jd.location.JDLocation;
import com.jd.location.JDLocationListener;
import com.jd.location.JDLocationTarget;
import com.jd.location.JDSceneEventListener;
import com.jd.location.LocUtils;
import com.jd.location.MapUtils;
import com.jd.location.NetWorkManager;
import com.jd.location.SdkBus;
import com.jd.location.StatData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Platform callbacks and the status helpers share these fields without locking; only
 * top3Satellites is guarded, by satelliteLock.
 */
public class SensorLocationClient implements JDLocationTarget {

	private static final String TAG = "SensorLocationClient";
	private Context mContext;
	private LocationManager mLocationManager;
	private JDLocationListener mJdLocationListener = null;
	private JDSceneEventListener mJdSceneEventListener = null;
	/**
	 * Milliseconds passed as minTime to requestLocationUpdates; startGps overwrites it with the
	 * interval it last requested successfully.
	 */
	private int mInterval = JDLocationTarget.INTERVAL;
	private int mGpsCount = 0;        //GPS卫星数
	/**
	 * Moment the satellite count fell from MIN_GPS_NUM or more to below it; 0 means no drop is
	 * pending, and isGpsCredible resets it to 0 once it reports a drop older than the grace
	 * period.
	 */
	private long mGpsChangeTo0Time = 0;
	/**
	 * Last availability state accepted by setGpsCanLoc and reported to mGpsLocListener.
	 */
	private boolean mGpsCanLoc = false;
	/**
	 * Raised when the provider reports TEMPORARILY_UNAVAILABLE, with tempUnavailableTime recording
	 * when; a new fix or an AVAILABLE status clears it.
	 */
	private boolean tempUnavailableStatus = false;
	private long tempUnavailableTime = 0;
	
	private static final int MIN_GPS_NUM = 3;    //判断gps可用的最小卫星数

	private static final int VALIDE_SATELLITE_TIME = 5000;       // 卫星数可用的持续时间
	private static final long MIN_INTERVAL_MS = 5000L;
	private static final long MAX_INTERVAL_MS = 30000L;
	private static final long BASE_INTERVAL_MS = 10000L;
	/**
	 * Holds at most three fixes, oldest first; emptied whenever setGpsCanLoc accepts false.
	 */
	private List<Location> mCacheList = new ArrayList<Location>();    //缓存最近的gps位置
	private IGpsLocListener mGpsLocListener = null;
	private GnssStatus.Callback mGpsGnssStatus = null;
	private GnssMeasurementsEvent.Callback mGnssMeasurementsCallback = null;
	private GpsStatus.Listener mGpsStatusListener = null;
	/**
	 * Previous converted fix; assigned after the listener runs and cleared by stop().
	 */
	private JDLocation mLastLocation = null;
	public float lastAvgSpeed = 0;
	/**
	 * Forces the first satellite count after start() to 0, so availability cannot switch on from
	 * the very first status event.
	 */
	private boolean gpsFirst = true;
	private float currentSpeedMps = 0;
    private boolean isStart = false;
    /**
     * Replaced by a new object on every checkGpsStatus run, so a caller of getGpsSateStat keeps
     * the snapshot it received.
     */
    private GpsSateStat gpsSateStat = new GpsSateStat();
    private SensorEventManager sensorEventManager;
    private IODector ioDector;
    private GpsStatus mGpsStatus;

    /**
     * Up to three satellites with the highest SNR from the latest scan, highest first.
     */
    private List<SatelliteInfo> top3Satellites = new ArrayList<>();
    private final Object satelliteLock = new Object();

	/**
	 * Receives each availability change accepted by setGpsCanLoc.
	 */
	public interface IGpsLocListener{
		public void onGpsStatus(boolean gpsStatus);
	}

	//GPS位置监听
	private LocationListener mLocationListener = new LocationListener() {
		@Override
		public void onLocationChanged(Location locationService) {
			// Sliding window: the fourth fix pushes out the oldest, so isGpsKeepCredible always
			// judges the newest three.
			mCacheList.add(locationService);
			if (mCacheList.size() > 3) {   // 缓存最近3个gps
				mCacheList.remove(0);
			}
			tempUnavailableStatus = false;
			// On the first fix after a reset the cache holds one entry, isGpsKeepCredible fails
			// and this request for true is ignored until three fixes are cached.
			setGpsCanLoc(true);
			JDLocation jdloc = revertLocation(locationService);
			if (mJdLocationListener != null) {
				// This passes the current fix. mLastLocation is only updated after the listener
				// has been called.
				LocationStrategyManager.getInstance().setGpsSourceLocation(jdloc);
				LocUtils.logd(TAG, "system:" + jdloc.toString());
				mJdLocationListener.onReceiveLocation(jdloc);
			}
			mLastLocation = jdloc;
		}

		@Override
		public void onProviderDisabled(String provider) {
			LocUtils.logd(TAG, "onProviderDisabled:" + provider);
			LocUtils.logd("onProviderDisabled:" + provider);
		}

		@Override
		public void onProviderEnabled(String provider) {
			LocUtils.logd(TAG,"onProviderEnabled:" + provider);
			LocUtils.logd("onProviderEnabled:" + provider);
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
			LocUtils.logd(TAG,"onStatusChanged:" + provider + " ,status:" + status);
			// Status values follow LocationProvider: 2 is AVAILABLE, 0 OUT_OF_SERVICE and 1
			// TEMPORARILY_UNAVAILABLE; only 1 starts the grace timer checked in isGpsCredible.
			switch (status) {
			case 2:
				tempUnavailableStatus = false;
				break;
			case 0:
				setGpsCanLoc(false);
				break;
			case 1:
				// setGpsCanLoc runs before the flag is raised, so its credibility check does not
				// yet see this unavailability.
				setGpsCanLoc(false);
				tempUnavailableStatus = true;
				tempUnavailableTime = System.currentTimeMillis();
				break;
			default:
				break;
			}
		}
	};

	//判断gps的可用性
	private boolean isGpsCredible(){
		// Checks run in order: temporary unavailability older than VALIDE_SATELLITE_TIME, fewer
		// than MIN_GPS_NUM satellites, a satellite drop older than the grace period, then fix
		// accuracy. Example: unavailable since 6000 ms returns false at once; since 2000 ms it
		// falls through to the count check.
		long time = System.currentTimeMillis();
		if (tempUnavailableStatus){
			LocUtils.logd(TAG,"isGpsCredible: 000000");
			if(time - tempUnavailableTime > VALIDE_SATELLITE_TIME){
				LocUtils.logd(TAG,"isGpsCredible: 000001");
				return false;
			}
		}
		if (mGpsCount < MIN_GPS_NUM){
			LocUtils.logd(TAG,"isGpsCredible: 000002");
			return false;
		}

		LocUtils.logd(TAG,"isGpsCredible: 1111");
		// Reading an expired drop consumes it: the stamp returns to 0, so the next call with
		// enough satellites can pass this step.
		if (mGpsChangeTo0Time != 0 && time - mGpsChangeTo0Time > VALIDE_SATELLITE_TIME){
			mGpsChangeTo0Time = 0;
			LocUtils.logd(TAG,"isGpsCredible: 1111 -> 2222");
			return false;
		}

		LocUtils.logd(TAG,"isGpsCredible: 2222");
		if (!isGpsKeepCredible(mCacheList)){
			return false;
		}

		LocUtils.logd(TAG,"isGpsCredible: 3333");
		return true;
	}

	/**
	 * Needs a full window of three fixes and returns true when at least one has accuracy of 40 m
	 * or better. Example: 50, 45, 30 gives true; 50, 45, 41 gives false; two cached fixes give
	 * false.
	 */
	private boolean isGpsKeepCredible(List<Location> gpsCacheList) {
		LocUtils.logd(TAG,"isGpsKeepCredible: 1111");
		if (gpsCacheList == null || gpsCacheList.size() == 0){
			return false;
		}

		int cacheSize = gpsCacheList.size();
		if (cacheSize >= 3){
			LocUtils.logd(TAG,"isGpsKeepCredible: 2222");
			Location loc1 = gpsCacheList.get(cacheSize - 3);
			Location loc2 = gpsCacheList.get(cacheSize - 2);
			Location loc3 = gpsCacheList.get(cacheSize - 1);

			// 连续3次精度都较差时不使用
			if ((loc1.getAccuracy() > 40) && (loc2.getAccuracy() > 40) && (loc3.getAccuracy() > 40)){
				LocUtils.logd(TAG,"isGpsKeepCredible: 3333");
				return false;
			} else {
				LocUtils.logd(TAG,"isGpsKeepCredible: 4444");
				return true;
			}
		}
		LocUtils.logd(TAG,"isGpsKeepCredible: 5555");
		return false;
	}

	/**
	 * sensorEventManager and ioDector are dereferenced without null checks in the satellite-status
	 * paths.
	 */
	public SensorLocationClient(Context mContext, SensorEventManager manager, IODector dector) {
		super();
		this.mContext = mContext;
        sensorEventManager = manager;
		ioDector = dector;
		mLocationManager = (LocationManager) this.mContext.getSystemService(Context.LOCATION_SERVICE);
	}

	/**
	 * Only asks whether the GPS provider is enabled, not whether it has a fix.
	 */
	private boolean isGpsSuitable(){
		boolean gpsEnabled = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		if (gpsEnabled){
			return true;
		}
		return false;
	}
    
	public void clearLabels() {
		if (sensorEventManager != null) {
			sensorEventManager.clearLabels();
		}
	}

	/**
	 * 获取最合适的位置获取方式。
	 * 
	 * @return 可用的位置获取方式。
	 */
	public String getBestProvider() {
		// GPS wins whenever enabled; otherwise the best enabled provider for a fine, medium-power
		// criteria set with speed, bearing and altitude, then the network provider. Returns null
		// when none of these is enabled.
		String provierName = null;
		if (isGpsSuitable()){
			provierName = LocationManager.GPS_PROVIDER;
			return provierName;
		}
		Criteria criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_FINE);
		criteria.setPowerRequirement(Criteria.POWER_MEDIUM);
		criteria.setSpeedRequired(true);
		criteria.setBearingRequired(true);
		criteria.setAltitudeRequired(true);
		criteria.setHorizontalAccuracy(Criteria.ACCURACY_HIGH);
		provierName = mLocationManager.getBestProvider(criteria, true);
		if (provierName == null && mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
			provierName = LocationManager.NETWORK_PROVIDER;
		}
		return provierName;
	}
	
	/**
	 * Counts satellites with positive C/N0 and elevation, averages their C/N0 and stores the
	 * fraction at 60 degrees or higher in avgSnrGps60. Example: C/N0 40, 30, 20 at elevations 70,
	 * 30, 10 give cnt 3, avgSnrGps 30 and avgSnrGps60 1/3. Returns early without the fine-location
	 * permission.
	 */
	private void checkGpsStatus(GnssStatus status) {
		if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			return ;
		}
		if( status == null ) {
			return;
		}
		int sCount = status.getSatelliteCount();
		int cnt=0;
		int cnt1=0;
		float avgSnrGps=0;
		float avgSnrGps60=0;
		List<SatelliteInfo> satelliteInfoList = new ArrayList<SatelliteInfo>();
		for (int i=0;i<sCount;i++){
			int prn = status.getSvid(i);
			float snr = status.getCn0DbHz(i);
			float altitude = status.getElevationDegrees(i);
			int constellationType = status.getConstellationType(i);

			if(snr>0&&altitude>0) {
				if(altitude>=60) {
					avgSnrGps60++;
				}
				cnt++;
				avgSnrGps +=snr;
				if(prn < 33){
					cnt1 ++;
				}
				satelliteInfoList.add(new SatelliteInfo(prn, snr, altitude, constellationType));
			}
		}
		
		// 更新卫星数据，按SNR排序取前3个
		updateTop3Satellites(satelliteInfoList);
		
		// updateTop3Satellites has sorted satelliteInfoList in place, so ioDector receives it
		// highest C/N0 first. With cnt 0 both float divisions yield NaN, which the check below
		// replaces with 0.
		avgSnrGps=avgSnrGps/cnt;
		avgSnrGps60=avgSnrGps60/cnt;
		if (cnt == 0) {
			avgSnrGps60=0;
			avgSnrGps=0;
		}
		
		// 前3个卫星的平均SNR
		float top3AvgSnrGps = getTop3AverageSnr();
		
		// 调试信息
		LocUtils.logd(TAG, "Original avgSnrGps: " + avgSnrGps + ", Top3 avgSnr: " + top3AvgSnrGps);

		ioDector.initGpsData(avgSnrGps, cnt, avgSnrGps60, top3AvgSnrGps, satelliteInfoList);

		gpsSateStat = new GpsSateStat();
		gpsSateStat.setTime(System.currentTimeMillis());
		gpsSateStat.setSateCount(cnt);
		gpsSateStat.setSnr(avgSnrGps);
		gpsSateStat.setHighElevationRatio(avgSnrGps60);

		// Light and proximity readings are triggered only when the collect switch is 1 or in debug
		// builds; failures are printed and ignored.
		int collectSwitch = NetWorkManager.getCollectSwitch();
		if(collectSwitch == 1 || JDEBUG.DEBUG) {
			try {
				sensorEventManager.getLightValue();
				sensorEventManager.getProximityValue();
			}catch (Exception ee){ee.printStackTrace();}
		}

	}

	/**
	 * Legacy-API twin of the GnssStatus version: it fetches a fresh GpsStatus, uses getSnr and
	 * getElevation, records every constellation type as 0 and stops once the qualifying count
	 * passes getMaxSatellites.
	 */
	private void checkGpsStatus(int event) {
		if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			return ;
		}
		GpsStatus status = mLocationManager.getGpsStatus(null);
		if (status == null) {
			return ;
		}

		int maxSatellites = status.getMaxSatellites();
		Iterator<GpsSatellite> iters = status.getSatellites().iterator();

		LocUtils.logd(TAG,"found satellite === " + maxSatellites);
		int count = 0;
		int cnt1=0;
		float avgSnrGps=0;
		float avgSnrGps60=0;
		List<SatelliteInfo> satelliteInfoList = new ArrayList<SatelliteInfo>();
		while (iters.hasNext() && count <= maxSatellites) {
			GpsSatellite lsatellite = iters.next();
			int prn = lsatellite.getPrn();

			float snr = lsatellite.getSnr();
			float altitude = lsatellite.getElevation();
			int constellationType=0;
			if(snr>0&&altitude>0){
				if(altitude>=60) {
					avgSnrGps60++;
				}
				count++;
				avgSnrGps +=snr;
				if(prn < 33){
					cnt1 ++;
				}
				satelliteInfoList.add(new SatelliteInfo(prn, snr, altitude, constellationType));
			}
		}
		
		// 更新卫星数据，按SNR排序取前3个
		updateTop3Satellites(satelliteInfoList);
		
		// Same zero-count handling as the GnssStatus version: the NaN from dividing by 0 is reset
		// to 0.
		avgSnrGps=avgSnrGps/count;
		avgSnrGps60=avgSnrGps60/count;
		if(count==0){
			avgSnrGps60=0;
			avgSnrGps=0;
		}
		
		// 前3个卫星的平均SNR
		float top3AvgSnrGps = getTop3AverageSnr();
		
		// 调试信息
		LocUtils.logd(TAG, "Original avgSnrGps: " + avgSnrGps + ", Top3 avgSnr: " + top3AvgSnrGps);

		ioDector.initGpsData(avgSnrGps, count, avgSnrGps60, top3AvgSnrGps, satelliteInfoList);

		gpsSateStat = new GpsSateStat();
		gpsSateStat.setTime(System.currentTimeMillis());
		gpsSateStat.setSateCount(count);
		gpsSateStat.setSnr(avgSnrGps);
		gpsSateStat.setHighElevationRatio(avgSnrGps60);

		int collectSwitch = NetWorkManager.getCollectSwitch();
		if(collectSwitch == 1 || JDEBUG.DEBUG) {
			try {
				sensorEventManager.getLightValue();
				sensorEventManager.getProximityValue();
			}catch (Exception ee){ee.printStackTrace();}
		}

	}

	/**
	 * Snapshot from the latest checkGpsStatus run, or the empty one built at construction if none
	 * has run.
	 */
	public GpsSateStat getGpsSateStat(){
		return gpsSateStat;
	}

	/**
	 * The count is zeroed after setGpsCanLoc, so the credibility check inside it still sees the
	 * old count.
	 */
	private void onGpsStop() {
		setGpsCanLoc(false);
		mGpsCount = 0;
	}
	
	/**
	 * Uses the total satellites reported, not only those used in a fix, with hysteresis: below
	 * MIN_GPS_NUM requests off, a rise from at most 3 to 4 or more requests on, and exactly 3
	 * requests neither. Example: 5 then 2 stamps mGpsChangeTo0Time and requests off; 2 then 4
	 * requests on.
	 */
	private void onCheckGnssStatus(GnssStatus status) {
		try {
			int tmpCount = status.getSatelliteCount();
			if (gpsFirst){
				gpsFirst = false;
				tmpCount = 0;
			}
			LocUtils.logd(TAG,"gps count:" + tmpCount);

			// Stamps the drop time only on the crossing itself, not while the count stays low.
			if(mGpsCount>= MIN_GPS_NUM&&tmpCount<MIN_GPS_NUM){
				mGpsChangeTo0Time = System.currentTimeMillis();
			}

			if(tmpCount<MIN_GPS_NUM){
				setGpsCanLoc(false);
			}

			if (mGpsCount <= MIN_GPS_NUM && tmpCount > MIN_GPS_NUM){
				setGpsCanLoc(true);
			}

			// Assigned only after the checks above, so isGpsCredible inside setGpsCanLoc still
			// judges by the previous count.
			mGpsCount = tmpCount;
			sensorEventManager.setGpsCount(tmpCount);
		}catch (Exception e){
			if (JDEBUG.DEBUG){
				e.printStackTrace();
			}
			// Errors are reported through SdkBus with code 9009 rather than escaping into the GNSS
			// callback.
			SdkBus.postException(9009,"onCheckGnssStatus",e.getMessage());
		}
	}

    /**
     * Legacy counterpart of onCheckGnssStatus that counts only satellites with usedInFix, then
     * applies the same first-event reset and thresholds.
     */
    @SuppressLint("MissingPermission")
	private void onCheckGpsStatus() {
		if(mLocationManager==null){
			mLocationManager = (LocationManager) this.mContext.getSystemService(Context.LOCATION_SERVICE);
		}
		try {
			// getGpsStatus fills a passed instance in place, so one GpsStatus object is reused
			// across events.
			if(mGpsStatus==null){
				mGpsStatus = mLocationManager.getGpsStatus(null);
			}else{
				mLocationManager.getGpsStatus(mGpsStatus);
			}
			Iterable<GpsSatellite> sats = mGpsStatus.getSatellites();
			int tmpCount = 0;
			for (GpsSatellite satellite : sats) {
				if (satellite.usedInFix()) {
					tmpCount++;
				}
			}

			if (gpsFirst){
				gpsFirst = false;
				tmpCount = 0;
			}
			LocUtils.logd(TAG,"gps count:" + tmpCount);

			if(mGpsCount>= MIN_GPS_NUM&&tmpCount<MIN_GPS_NUM){
				mGpsChangeTo0Time = System.currentTimeMillis();
			}

			if(tmpCount<MIN_GPS_NUM){
				setGpsCanLoc(false);
			}

			if (mGpsCount <= MIN_GPS_NUM && tmpCount > MIN_GPS_NUM){
				setGpsCanLoc(true);
			}

			mGpsCount = tmpCount;
			sensorEventManager.setGpsCount(tmpCount);
		}catch (Exception e){
			if (JDEBUG.DEBUG){
				e.printStackTrace();
			}
		}
	}

	/**
	 * A requested state is accepted only when isGpsCredible agrees, so true with fewer than three
	 * cached fixes, or false while conditions still look credible, is dropped silently. Accepting
	 * false empties mCacheList, so switching back on needs three new fixes. The listener hears
	 * every accepted call, even one that repeats the current state.
	 */
	private void setGpsCanLoc(boolean gpsCanLoc){

		LocUtils.logd(TAG,"gpsCanLoc:" + gpsCanLoc);

		// 只有gps可信度与目标状态一致时才切换
		if (gpsCanLoc) {
			if (!isGpsCredible()) {
				return;
			}
		} else {
			if (isGpsCredible()) {
				return;
			}
		}

		mGpsCanLoc = gpsCanLoc;
		if (!mGpsCanLoc){
			mCacheList.clear();
		}
		if (mGpsLocListener != null) {
			mGpsLocListener.onGpsStatus(mGpsCanLoc);
		}
	}

	/**
	 * MapUtils.transform supplies converted coordinates under "lon" and "lat"; address fields are
	 * blank, time is the fix time in epoch milliseconds as a string, and sateInfo is the satellite
	 * count at conversion time.
	 */
	private JDLocation revertLocation(Location locationService) {
		JDLocation locationJD = new JDLocation();
		locationJD.setAccuracy(locationService.getAccuracy());
		locationJD.setAddress("");

		Map<String, Double> convertMap = MapUtils.transform(locationService.getLongitude(), locationService.getLatitude());
		locationJD.setLongitude(convertMap.get("lon"));
		locationJD.setLatitude(convertMap.get("lat"));

		locationJD.setDirection(locationService.getBearing());
		locationJD.setProvince("");
		locationJD.setCity("");
		locationJD.setDistrict("");
		locationJD.setTown("");
		locationJD.setStreet("");
		locationJD.setStreetNo("");
		locationJD.setSpeed(locationService.getSpeed());
		locationJD.setTime("" + locationService.getTime());
		locationJD.setCityCode("");
		locationJD.setAltitude(locationService.getAltitude());
		locationJD.setProvider(LocationManager.GPS_PROVIDER);
		locationJD.setSateInfo("" + mGpsCount);
		locationJD.setLocationType(3);
		return locationJD;
	}

	/**
	 * Only stored; it takes effect on the next start(), and a later updateLocationInterval with
	 * this same value will not restart updates.
	 */
	@Override
	public void setInterval(int interval) {
		mInterval = interval;
	}

	@Override
	public void setLoctionListener(JDLocationListener locationListener) {
		mJdLocationListener = locationListener;
	}
    

	public void setSceneEventListener(JDSceneEventListener jdSceneEventListener){
		mJdSceneEventListener = jdSceneEventListener;
	}
	
	/**
	 * A fresh empty list is returned when there is no sensor manager.
	 */
	public List<String> getLabels() {
		if (sensorEventManager == null) {
            return new ArrayList<String>();
        }
		return sensorEventManager.getLabel_sdcard();
	}
    
	public void setBehavior(String behavior) {
		if (sensorEventManager != null) {
			sensorEventManager.setBehavior(behavior);
		}
	}
        
	/**
	 * Resets gpsFirst, requests updates at mInterval with no minimum distance, then registers
	 * status callbacks for the running API level. Any failure, including a null provider or a
	 * missing permission, is caught, reported with code 9009, and availability is requested off.
	 */
	@SuppressLint("MissingPermission")
	@Override
	public void start() {
        isStart = true;
		LocUtils.logd(TAG,"system location start!");
		LocUtils.logd("system location start!");
        LocUtils.saveStatusLog(StatData.SdkStatus.SYSTEM_START);

		gpsFirst = true;
		try {
			startGps(mInterval, 0);
			int version = Build.VERSION.SDK_INT;
			if (version < Build.VERSION_CODES.R) {
				mGpsStatusListener = new GpsStatus.Listener() {
					@Override
					public void onGpsStatusChanged(int event) {
						switch (event) {
							case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
								onCheckGpsStatus();
								break;
							case GpsStatus.GPS_EVENT_STOPPED:
								onGpsStop();
								break;
							default:
								break;
						}

						// Detailed SNR statistics run only when the event command flag equals 1;
						// the count update above runs on every status event.
						if(NetWorkManager.getEventCmdReq() ==1) {
							try {
								checkGpsStatus(event);
							}catch (Exception ee){ee.printStackTrace();}
						}

					}
				};
				mLocationManager.addGpsStatusListener(mGpsStatusListener);
			} else {
				mGpsGnssStatus = new GnssStatus.Callback() {
					@Override
					public void onFirstFix(int ttffMillis) {
						super.onFirstFix(ttffMillis);
						LocUtils.logd(TAG,"onFirstFix: "+ttffMillis );
					}

					@Override
					public void onSatelliteStatusChanged(GnssStatus status) {
						LocUtils.logd(TAG,"onSatelliteStatusChanged");
						// Always true in this branch, which only runs from Android R up.
						if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.N) {
							onCheckGnssStatus(status);
							if(NetWorkManager.getEventCmdReq() ==1) {
								try {
									checkGpsStatus(status);
								}catch (Exception ee){ee.printStackTrace();}
							}
						}

					}

					@Override
					public void onStarted() {
						super.onStarted();
						LocUtils.logd(TAG,"onStarted");
					}

					@Override
					public void onStopped() {
						onGpsStop();
						LocUtils.logd(TAG,"onStopped");
					}
				};
				mLocationManager.registerGnssStatusCallback(mGpsGnssStatus, null);

				if (version >= Build.VERSION_CODES.TIRAMISU) {
					mGnssMeasurementsCallback = new GnssMeasurementsEvent.Callback() {
						@Override
						public void onGnssMeasurementsReceived(GnssMeasurementsEvent eventArgs) {
							super.onGnssMeasurementsReceived(eventArgs);
							try {
								Collection<GnssMeasurement> measurements = eventArgs.getMeasurements();
								if (measurements != null) {
									float gpsMean = 0f;
									float beidouMean = 0f;

									// 取L1频段上GPS与北斗最后一个有效的AGC值
									for (GnssMeasurement measurement : measurements) {
										double carrierFrequencyHz = measurement.getCarrierFrequencyHz();
										double automaticGainControlLevelDb = measurement.getAutomaticGainControlLevelDb();
										// Example: a GPS L1 measurement at 1575.42 MHz passes this
										// band check, while an L5 one near 1176 MHz is skipped.
										if ((carrierFrequencyHz > 1_500_000_000L) && (carrierFrequencyHz < 1_600_000_000L)) {
											if (!Double.isNaN(automaticGainControlLevelDb)) {
												int constellationType = measurement.getConstellationType();
												// 1 and 5 are GnssStatus.CONSTELLATION_GPS and
												// CONSTELLATION_BEIDOU; each later match overwrites
												// the earlier value, and a constellation with no
												// match stays 0.
												if (constellationType == 1) {
													gpsMean = (float) automaticGainControlLevelDb;
												} else if (constellationType == 5) {
													beidouMean = (float) automaticGainControlLevelDb;
												}
											}
										}
									}
									LocUtils.logd(TAG,
											"onGnssMeasurementsReceived: gpsCnt=0,"
													+ "gpsMean="
													+ gpsMean
													+ ", "
													+ "beidouCnt=0, beidouMean="
													+ beidouMean);
									ioDector.updateAgcDetail(gpsMean,beidouMean);
								}
							}catch (Exception e){
								e.printStackTrace();
							}

						}

						@Override
						public void onStatusChanged(int status) {
							super.onStatusChanged(status);
						}
					};

					mLocationManager.registerGnssMeasurementsCallback(mGnssMeasurementsCallback, null);
				}

			}
		} catch (SecurityException e) {
			e.printStackTrace();
			setGpsCanLoc(false);
			SdkBus.postException(9009,"start#SecurityException",e.getMessage());
		}catch (Exception e){
			e.printStackTrace();
			setGpsCanLoc(false);
			SdkBus.postException(9009,"start#Exception",e.getMessage());
		}
	}

	/**
	 * mInterval is recorded only after requestLocationUpdates returns, so a failed request leaves
	 * it unchanged; the provider is chosen again by getBestProvider on each call.
	 */
	public void startGps(int interval,float minimumDis){
		LocUtils.logd(TAG, "startGps forground, mInterval:" + interval + ", minChangeDistance:" + minimumDis);
		mLocationManager.requestLocationUpdates(getBestProvider(), interval, minimumDis, mLocationListener);
		mInterval = interval;
	}

	public void stopGps(){
		mLocationManager.removeUpdates(mLocationListener);
	}

	/**
	 * Restarts updates only when the interval differs from mInterval, so a change of minimumDis
	 * alone is ignored. Only SecurityException is caught here; other errors from stopGps or
	 * startGps reach the caller.
	 */
	public void updateLocationInterval(int interval, float minimumDis) {
		if (interval != mInterval) {
			try {
				stopGps();
				startGps(interval, minimumDis);
				LocUtils.logd(TAG, "\u66f4\u65b0\u91c7\u6837\u95f4\u9694: " + interval + "ms");
			} catch (SecurityException e) {
				LocUtils.logd(TAG, "\u66f4\u65b0\u95f4\u9694\u5931\u8d25: " + e.getMessage());
			}
		}
	}
	
	/**
	 * Removes whichever status callback start() registered for this API level; a failure at any
	 * step is printed and skips the remaining steps, including clearing mLastLocation, but isStart
	 * is still reset.
	 */
	@Override
    public void stop() {
		LocUtils.logd(TAG,"system location stop!");
		LocUtils.logd("system location stop!");
        LocUtils.saveStatusLog(StatData.SdkStatus.SYSTEM_STOP);
        try {
            stopGps();
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
				mLocationManager.removeGpsStatusListener(mGpsStatusListener);
			} else {
				mLocationManager.unregisterGnssStatusCallback(mGpsGnssStatus);

				if(mGnssMeasurementsCallback!=null){
					try {
						mLocationManager.unregisterGnssMeasurementsCallback(mGnssMeasurementsCallback);
					}catch (Exception e){
						e.printStackTrace();
					}
				}
			}
			mLastLocation = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
        isStart = false;
    }

	public void setGpsLocListener(IGpsLocListener listener) {
		mGpsLocListener = listener;
	}
    
    /**
     * 更新Top3卫星数据
     * @param satellites 原始卫星数据列表
     */
    private void updateTop3Satellites(List<SatelliteInfo> satellites) {
        // Sorts the caller's list in place, highest SNR first, then copies up to three entries;
        // with two qualifying satellites the list holds two. The lock keeps getTop3AverageSnr and
        // getTop3Satellites from reading a half-filled list.
        synchronized (satelliteLock) {
            // 按SNR降序排序
            Collections.sort(satellites, new Comparator<SatelliteInfo>() {
                @Override
                public int compare(SatelliteInfo a, SatelliteInfo b) {
                    return Float.compare(b.getSnr(), a.getSnr());
                }
            });
            
            // 取前3个
            top3Satellites.clear();
            int count = Math.min(3, satellites.size());
            for (int i = 0; i < count; i++) {
                top3Satellites.add(satellites.get(i));
            }
            
            // 日志输出
            LocUtils.logd(TAG, "Top3 SNR Satellites updated:");
            for (int i = 0; i < top3Satellites.size(); i++) {
                LocUtils.logd(TAG, "  " + (i + 1) + ": " + top3Satellites.get(i));
            }
        }
    }
    
    /**
     * 获取前3个SNR卫星的平均SNR值
     * @return 平均SNR值，如果没有卫星数据则返回0
     */
    public float getTop3AverageSnr() {
        // Averages however many entries exist, one to three. Example: 42, 38 and 35 give 115 / 3 =
        // 38.33.
        synchronized (satelliteLock) {
            if (top3Satellites.isEmpty()) {
                return 0.0f;
            }
            
            float totalSnr = 0.0f;
            for (SatelliteInfo satellite : top3Satellites) {
                totalSnr += satellite.getSnr();
            }
            return totalSnr / top3Satellites.size();
        }
    }
    
    /**
     * 获取前3个SNR卫星的详细信息
     * @return 卫星信息列表的副本
     */
    public List<SatelliteInfo> getTop3Satellites() {
        synchronized (satelliteLock) {
            return new ArrayList<>(top3Satellites);
        }
    }
    
    /**
     * 获取前3个SNR卫星的描述字符串
     * @return 格式化的卫星信息字符串
     */
    public String getTop3SatellitesInfo() {
        List<SatelliteInfo> satellites = getTop3Satellites();
        if (satellites.isEmpty()) {
            return "No satellite data available";
        }
        
        StringBuilder sb = new StringBuilder();
        sb.append("Top3 SNR Satellites:\n");
        for (int i = 0; i < satellites.size(); i++) {
            SatelliteInfo sat = satellites.get(i);
            // String.format uses the default locale, so the decimal separator can differ between
            // devices.
            sb.append(String.format("  %d. PRN: %d, SNR: %.1f dB, Elevation: %.1f°\n", 
                i + 1, sat.getPrn(), sat.getSnr(), sat.getElevation()));
        }
        return sb.toString();
    }
    
    /**
     * 诊断Top3 SNR卫星数据，检查数据是否存在及排序是否正确
     */
    public void diagnoseTop3Satellites() {
        LocUtils.logd(TAG, "=== Top3 SNR Satellites Diagnostic ===");
        
        // 检查是否有数据
        List<SatelliteInfo> satellites = getTop3Satellites();
        LocUtils.logd(TAG, "Current top3 satellites count: " + satellites.size());
        
        if (satellites.isEmpty()) {
            LocUtils.logd(TAG, "WARNING: No top3 satellite data available");
            LocUtils.logd(TAG, "Possible causes:");
            LocUtils.logd(TAG, "  1. GPS not enabled or no satellite signal");
            LocUtils.logd(TAG, "  2. Satellite status callback not triggered");
            LocUtils.logd(TAG, "  3. All satellites have SNR <= 0");
        } else {
            LocUtils.logd(TAG, "Top3 SNR satellites data:");
            for (int i = 0; i < satellites.size(); i++) {
                SatelliteInfo sat = satellites.get(i);
                LocUtils.logd(TAG, "  " + (i + 1) + ": " + sat);
            }
            
            // 验证数据排序是否正确
            boolean isProperlySorted = true;
            // Compares each neighbouring pair; equal SNRs count as correctly ordered.
            for (int i = 1; i < satellites.size(); i++) {
                if (satellites.get(i).getSnr() > satellites.get(i - 1).getSnr()) {
                    isProperlySorted = false;
                    LocUtils.logd(TAG, "ERROR: SNR ordering is incorrect!");
                }
            }
            
            if (isProperlySorted) {
                LocUtils.logd(TAG, "✓ Top3 SNR satellite data is valid and properly ordered");
            } else {
                LocUtils.logd(TAG, "✗ Top3 SNR satellite data has ordering issues");
            }
        }
        
        LocUtils.logd(TAG, "=== End Diagnostic ===");
    }
}
