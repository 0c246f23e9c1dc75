/*
 * Fuses phone inertial samples with incoming position fixes and then snaps the fused track to a
 * road network, all inside one shared instance. receiveSensor passes accelerometer, magnetometer
 * and gyroscope triples through duplicate, zero and time-gap checks into a strapdown update that
 * keeps attitude, velocity and position in fields. receiveGPS sends each fix through get_imu_loc,
 * which does gap resets, speed estimation, feedback into the inertial state, fusion with the
 * inertial position, a least-squares window, a Kalman step and prediction smoothing. It then
 * appends the result to ins_list, trimmed to five entries. mapMatchingSmart, consistent and fit
 * all read the newest ins_list entries, so receiveGPS must have run before them; onResume resets
 * every group of state.
 */
package com.jd.location.ilocation;

import android.text.TextUtils;

import com.jd.location.JDLocation;
import com.jd.location.JDSensorData;
import com.jd.location.LocUtils;
import com.jd.location.MapUtils;
import com.jd.location.NetWorkManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 定位核心类 
 */

public class NaviController {
	/**
	 * Tag passed to every LocUtils.logd call in this class.
	 */
	private static final String FRANCES = "Frances";

	/**
	 * Written by receiveSensor: true only when the caller passes GPS as the type argument.
	 */
	private boolean mGpsCanLoc;

	/**
	 * Holds the strapdown integrator; clearSensorData replaces it with a fresh instance, so
	 * nothing it keeps internally outlives a reset.
	 */
	private StrapDownIMU mStrapDownIMU = new StrapDownIMU();
	/**
	 * Latest attitude matrix, quaternion and velocity from the strapdown chain. ImuOutput writes
	 * them, and Feedback overwrites the velocity from a trusted fix.
	 */
	private double[][] mCnbUpdate = new double[3][3];
	private double[] mQuaternion = new double[4];
	private double[] mVelUpdate = new double[3];
	/**
	 * Inertial position. fusionThirdIMU reads index 0 as longitude and index 1 as latitude.
	 * Feedback sets it from a fix and ImuOutput replaces it with strapdown output.
	 */
	private double[] mPosUpdate = new double[] { 0, 0, 0 };
	/**
	 * Time string of the last sample that passed the duplicate check.
	 */
	private String pre_tim = "";

	/**
	 * Last accepted sensor vectors, compared element by element to drop repeated samples.
	 * get_imu_loc also uses pre_gra and pre_mag to re-seed the attitude on each fix. After a reset
	 * they are all zero, so an all-zero sample counts as a duplicate.
	 */
	private double[] pre_mag = new double[3];
	private double[] pre_gra = new double[3];
	private double[] pre_gyr = new double[3];

	/**
	 * Time of the last sample that reached the gap check. It is 0 after a reset, so the first gap
	 * measured afterwards runs from 0 to now.
	 */
	private long mLastSensorTime;

	/**
	 * Multipliers applied to inertial longitude and latitude in ImuOutput; with the value 1 the
	 * strapdown output is stored unchanged.
	 */
	private double posX = 1;
	private double posY = 1;
	/**
	 * Selects the loss-of-signal behaviour in get_imu_loc. It starts at 2, the value of
	 * USE_NET_AFTER_LOSS_OF_SIGNAL_MORE_THAN_IMU_CNT.
	 */
	private int lose_type = 2;

	/**
	 * 设置信号丢失类型 type = 1 : 过长时间没有信号，IMU停止工作； type = 2 ; 过长时间没有信号，IMU启用网络信号；
	 * 
	 * @param type
	 *            信号丢失类型
	 */
	public boolean set_loss_signal_type(int type) {
		// Only the two loss-of-signal constants are accepted. Any other value is logged, false is
		// returned and the previous type stays in force.
		if (type != FREEZE_AFTER_LOSS_OF_SIGNAL_MORE_THAN_IMU_CNT
				&& type != USE_NET_AFTER_LOSS_OF_SIGNAL_MORE_THAN_IMU_CNT) {
			LocUtils.logd(FRANCES,
					"#    please check the param of loss signal type.");
			return false;
		} else {
			lose_type = type;
			return true;
		}
	}

	/**
	 * Holder idiom: the JVM initialises this nested class once, on the first getInstance call, so
	 * every caller shares one controller and all of its mutable state.
	 */
	public static final class SingleHolder {
		private static final NaviController instance = new NaviController();

		private SingleHolder() {
		}
	}

	public static NaviController getInstance() {
		return SingleHolder.instance;
	}

	/**
	 * Gate for the attitude and position update in InertialNavigationSystem. It is recomputed on
	 * each accepted sample and cleared by any failed check.
	 */
	private boolean mImuCanLoc = false;

	private boolean getImuCanLoc() {
		return mImuCanLoc;
	}

	private void setUseImu(boolean useImu) {
		this.mImuCanLoc = useImu;
	}

	private double[] getPosUpdate() {
		return mPosUpdate;
	}

	private void setPosUpdate(double[] posUpdate) {
		this.mPosUpdate = posUpdate;
	}

	private double getPosX() {
		return posX;
	}

	private double getPosY() {
		return posY;
	}
	
	
	/**
	 * Coordinates or positions below this value are treated as absent. Because the test is a plain
	 * "less than", negative longitudes or latitudes also count as absent.
	 */
	private static final double EPSILON = 0.00001;
	/**
	 * Limits on the span between sensor samples, as returned by NaviUtils.getTimeSpan. A span
	 * above 0.6 disables the inertial update; 0.54 and 0.3 only decide whether the span is logged.
	 */
	public static final double SENSOR_SPAN_TOLERANT = 0.6;
	public static final double SENSOR_SPAN_TOLERANT_WARNING = 0.54;
	public static final double SENSOR_SPAN_TOLERANT_INFO = 0.3;

	/**
	 * IMU/地磁传感器的数据 加速度 磁场 陀螺仪 mag.length = (3,1)
	 */
	public void receiveSensor(double[] acceleration, double[] magnetism,
			double[] gyroscope, int type) {
		// Any type other than GPS clears the flag, including the network types.
		if (type == GPS) {
			mGpsCanLoc = true;
		} else {
			mGpsCanLoc = false;
		}
		// Fresh three-element arrays are built from the first three entries of each input, so
		// callers may reuse their buffers. Longer inputs are accepted, and shorter ones throw
		// ArrayIndexOutOfBoundsException.
		JDSensorData jds = new JDSensorData();
		JDSensorData.IMU imu = jds.new IMU();
		double[] mag = new double[] { magnetism[0], magnetism[1],
				magnetism[2] };
		double[] gra = new double[] { acceleration[0], acceleration[1], acceleration[2] };
		double[] gyr = new double[] { gyroscope[0], gyroscope[1], gyroscope[2] };
		imu.setMag(mag);
		imu.setGra(gra);
		imu.setGyr(gyr);
		InertialNavigationSystem(imu);
	}

	/**
	 * 对一组IMU数据做捷联惯导的姿态和位置更新
	 */
	private void InertialNavigationSystem(JDSensorData.IMU imu) {
		// The current time string is parsed as a long, so NaviUtils.getCurrentTime must return
		// digits; otherwise NumberFormatException propagates to receiveSensor's caller.
		String ctime = NaviUtils.getCurrentTime();
		long currentTime = Long.parseLong(ctime);
		double[] gra = imu.getGra();
		double[] mag = imu.getMag();
		double[] gyr = imu.getGyr();
		// The returned span is not used here; updateUseIMU measures its own gap later.
		NaviUtils.getTimeSpan(pre_tim, ctime);

		// check
		if (Arrays.equals(gra, pre_gra) && Arrays.equals(mag, pre_mag)
				&& Arrays.equals(gyr, pre_gyr)) {
			LocUtils.logd(FRANCES,
					"# Duplicate imu data! " + NaviUtils.getCurrentDate());
			return;
		} else {
			// Only a sample that differs from the last one becomes the new reference for duplicate
			// detection.
			pre_gra = gra;
			pre_mag = mag;
			pre_gyr = gyr;
			pre_tim = ctime;
		}

		// Sums of squares without a square root; they are only tested against zero, so the missing
		// root does not matter.
		double magLength = Math.abs(Math.pow(mag[0], 2) + Math.pow(mag[1], 2)
				+ Math.pow(mag[2], 2));
		double graLength = Math.abs(Math.pow(gra[0], 2) + Math.pow(gra[1], 2)
				+ Math.pow(gra[2], 2));
		double gyrLength = Math.abs(Math.pow(gyr[0], 2) + Math.pow(gyr[1], 2)
				+ Math.pow(gyr[2], 2));

		// step1: verify if imu can be used
		if (gyrLength == 0 || graLength == 0) {
			LocUtils.logd(FRANCES,
					"# NO imu data! " + NaviUtils.getCurrentDate());
			setUseImu(false);
			return;
		}

		// A zero magnetometer vector likewise disables the update; the attitude filter below needs
		// all three sensors.
		if (magLength == 0) {
			LocUtils.logd(FRANCES,
			 "# NO mag data! " + NaviUtils.getCurrentDate());
			setUseImu(false);
			return;
		}

		// An x-axis acceleration between -0.05 and 0.05 also disables the update. For example
		// gra[0] = 0.03 stops it, while -0.2 lets updateUseIMU decide.
		if (Math.abs(gra[0]) < 0.05) {
			setUseImu(false);
			return;
		} else {
			// updateUseIMU checks the gap since the last sample and both enables the update and
			// hands the span to the integrator.
			updateUseIMU(mLastSensorTime, currentTime);
		}

		// step2: attitude and position update

		// attitude update
		if (getImuCanLoc()) {
			double[] angle = mStrapDownIMU.MadgwickAHRS(gra, gyr, mag,
					mQuaternion);

			double[][] cnbUpdate = mStrapDownIMU.AttitudeUpdate(angle);

			// position update
			double[] posUpdate = mStrapDownIMU.SpeedUpdate(cnbUpdate,
					getPosUpdate(), mVelUpdate, gra);

			ImuOutput(angle, cnbUpdate, posUpdate);
		}

		// This runs whether or not the gap check passed, so one long gap disables only a single
		// sample. For example, after a 2 s pause the next sample 0.1 s later is measured against
		// this one and re-enables the update.
		mLastSensorTime = currentTime;
	}

	/**
	 * The parameter shadows the field of the same name; the caller passes the field's value.
	 */
	private void updateUseIMU(long mLastSensorTime, long currentTime) {
		float time_span = NaviUtils.getTimeSpan(mLastSensorTime + "",
				currentTime + "");
		// For example, a span of 0.4 passes, is stored on the integrator and is logged; 0.2 passes
		// silently; 0.7 disables the update.
		if (time_span > SENSOR_SPAN_TOLERANT) {
			LocUtils.logd(FRANCES, "# IMU cannot be used,from "
					+ NaviUtils.stamp2Date(mLastSensorTime + "") + " to "
					+ NaviUtils.stamp2Date(currentTime + "") + ",间隔 "
					+ (float) (currentTime - mLastSensorTime) / 1000 + " 秒");
			setUseImu(false);
			return;
		} else {
			mStrapDownIMU.setTIME_SPAN(time_span);
			setUseImu(true);
			String cur_time = NaviUtils.getCurrentDate() + " 距离上一次处理数据已经过去 "
					+ time_span + " 秒";
			// Both thresholds log the same message, so the split only marks where logging begins.
			if (time_span > SENSOR_SPAN_TOLERANT_WARNING) {
				LocUtils.logd(FRANCES, "# " + cur_time);
			} else if (time_span > SENSOR_SPAN_TOLERANT_INFO) {
				LocUtils.logd(FRANCES, "# " + cur_time);
			}
		}
		return;
	}

	/**
	 * Copies the integrator output into the shared state for the next sample. Velocity comes from
	 * entries 0 to 2 and position from 3 to 5, with longitude and latitude scaled by posX and
	 * posY.
	 */
	private void ImuOutput(double[] angle, double[][] cnbUpdate, double[] posUpdate) {
		mVelUpdate[0] = posUpdate[0];
		mVelUpdate[1] = posUpdate[1];
		mVelUpdate[2] = posUpdate[2];
		double[] pos_temp = new double[] { 0, 0, 0 };
		pos_temp[0] = posUpdate[3] * getPosX();
		pos_temp[1] = posUpdate[4] * getPosY();
		pos_temp[2] = posUpdate[5];
		// A new array replaces mPosUpdate, so any array previously returned by getPosUpdate keeps
		// the old values.
		setPosUpdate(pos_temp);
		// The quaternion from MadgwickAHRS becomes the input of the next MadgwickAHRS call.
		mQuaternion = angle;
		mCnbUpdate = cnbUpdate;
	}

	/**
	 * 更新GPS的数据
	 * 
	 * @param r_location
	 * @return 处理后的定位结果
	 */
	public JDLocation receiveGPS(JDLocation r_location) {
		// cur_loc and United both start from the input fix. United is returned, and it takes the
		// inertial result's fields only when getLocationChangeString reports a difference between
		// the raw fix and that result.
		JDLocation imuResult = new JDLocation();
		JDLocation jloc = new JDLocation();
		
		// copy
		JDLocation cur_loc = NaviUtils.copyJDLocation(r_location, imuResult);
		JDLocation United = NaviUtils.copyJDLocation(r_location, jloc);
		
		// try INS
		imuResult = get_imu_loc(r_location);
		
		// Do United
		String locStr = NaviUtils.getLocationChangeString(cur_loc, imuResult); 
		if (locStr != null) {
			NaviUtils.copyJDLocation(imuResult, United);
		}

		// ins_list
		JDLocation tmp_loc = NaviUtils.copyJDLocation(United, new JDLocation());
		ins_list.add(tmp_loc);
		while (ins_list.size() > 5) {
			ins_list.remove(0);
		}
		return United;
	}

	/**
	 * Clears GPS, sensor, filter and map-matching state. It is also triggered by checkOnResume
	 * after a long pause and by get_imu_loc after a far jump.
	 */
	public void onResume() {
		LocUtils.logd(FRANCES, "# INS onResume, "
				+ NaviUtils.getCurrentDate());
		clearGPSData();
		clearSensorData();
		clearKalmanData();
		clearMapMatching();
		NaviUtils.setCurrentTime(NaviUtils.getCurrentTime());
	}

	private void clearMapMatching() {
		// road_last is the cached road polyline. Clearing it forces the next mapMatchingSmart call
		// back to the network service.
		ins_list.clear();
		road_last.clear();
		trajectory.clear();
		mm_fail_num = 0;
		call_mm_time = 0;
		last_mm_time = "";
		wrong_coordinate = false;
	}

	/**
	 * mLeastSquare is set to null so the next leastSquare or handleLocationLS call creates a new
	 * solver; fusionLocation calls leastSquare first, so the 1.0 solver is the one created. The
	 * windows are reallocated full of zeros.
	 */
	private void clearKalmanData() {
		mPassFilterCnt = 0;
		mMissFilterCnt = 0;
		mLSLat = 0;
		mLSLon = 0;
		mWindowCounter = 0;
		mPredictCounter = 0;
		mLeastSquare = null;
		mLocWindow = new double[WINDOW_ROW][WINDOW_COLUMN];
		mLSWindow = new double[3][WINDOW_COLUMN];
		mLSWindowCounter = 0;
		mPreviousPosIMU = new double[3];
		mPreviousPosThird = new double[3];
	}

	private void clearSensorData() {
		// The integrator, attitude, velocity, position, timing and duplicate references all return
		// to their start values, and the inertial update stays off until a sample passes every
		// check.
		mStrapDownIMU = new StrapDownIMU();
		mCnbUpdate = new double[3][3];
		mQuaternion = new double[4];
		mVelUpdate = new double[3];
		setPosUpdate(new double[] { 0, 0, 0 });
		mLastSensorTime = 0;
		pre_tim = "";
		pre_mag = new double[3];
		pre_gra = new double[3];
		pre_gyr = new double[3];
		mImuCanLoc = false;
	}

	private void clearGPSData() {
		// gps data
		mLastLocation = null;
		mGpsLocation = new JDLocation();
		pre_process = new JDLocation();
		cruLoc_add = new JDLocation();
		tmp = new JDLocation();
		first_gps_read = false;
		pre_cod_time = "";
		process_cnt = 0;
		imu_speed = 0;
		gps_flu_cnt = 0;
		v = 0;
		last_v = 0;
		maxV = MAX_V;
		too_far_cnt = 0;
	}

	/**
	 * Sent as the "sigma" field of every map-matching request body.
	 */
	private static final int SIGMA = 16;
	private static final String MAP_MATCHING_URL = "http://mapmatch.example/com.jd.lbs.road.api.service.RoadMatchService/road_match_uat2/roadMatch/2/jsf";
	/**
	 * trajectory holds the points consistent projects onto; road_last holds the road vertices from
	 * the last successful response; ins_list holds the five newest outputs of receiveGPS.
	 */
	private List<JDLocation> trajectory = new ArrayList<JDLocation>();
	private List<JDLocation> road_last = new ArrayList<JDLocation>();
	private List<JDLocation> ins_list = new ArrayList<JDLocation>();
	private int call_mm_time = 0;
	private String last_mm_time = "";
	/**
	 * Counts how often a response without road points fell back to the cached polyline; it is
	 * exposed through getMm_fail_num.
	 */
	private int mm_fail_num = 0;
	private double no_mmg_acc = 10;
	/**
	 * Set by passThisPoint when the newest fix had a zero coordinate; consistent then returns null
	 * when it gets no match list.
	 */
	private boolean wrong_coordinate = false;
	private JDLocation preLoc = null;
	/**
	 * With CHECK_YAW false, consistent extends the trajectory directly. With DO_MERGE false, the
	 * wait-point logging in consistent is skipped.
	 */
	private boolean CHECK_YAW = false;
	private boolean DO_MERGE = false;
	private boolean DO_FIT = false;
	private boolean NO_MMG = false;

	/**
	 * 地图匹配
	 * 
	 * @param mli
	 */
	public List<JDLocation> mapMatchingSmart(JDLocation mli) {

		LocUtils.logd(FRANCES, "# ******************");

		// check the whole coordinate
		if (mli.getLongitude() == 0 || mli.getLatitude() == 0) {
			LocUtils.logd(FRANCES,
					"# Frances MMG begin " + mli.getLongitude() + ","
							+ mli.getLatitude() + ", "
							+ NaviUtils.getCurrentDate());
			LocUtils.logd(FRANCES,
					"# Frances MMG   end , MMG can not process this coordinate.");
			return null;
		} else {
			LocUtils.logd(FRANCES,
					"# Frances MMG begin " + mli.getLongitude() + ","
							+ mli.getLatitude() + ", "
							+ NaviUtils.stamp2Date(mli.getcTime()));
		}

		// When switch_on reports an accurate enough GPS fix, matching is skipped and null is
		// returned so the caller keeps the raw coordinate.
		if (switch_on(mli, "MMG")) {
			return null;
		}

		// 是否室外
		if (LocationStrategyManager.getInstance().getLeastStatus() != 0) {
			LocUtils.logd(FRANCES, "# Frances MMG   end, 非室外不绑路.");
			return null;
		}

		List<JDLocation> lst = new ArrayList<JDLocation>();

		// The cached polyline is tried first. If the newest ins_list point projects onto it within
		// SIGMA_LOC, that projection is returned and no request is sent.
		if (road_last.size() > 0) {
			JDLocation lat_tim = getProjectionLocal(road_last);
			if (lat_tim != null) {
				lst.add(lat_tim);
				LocUtils.logd(
						FRANCES,
						"# Frances MMG   end "
								+ NaviUtils.getLocationChangeString(mli,
										lat_tim) + ", "
								+ NaviUtils.stamp2Date(lat_tim.getTime()));
				LocUtils.logd(FRANCES, "# ******************");
				return lst;
			}
		}

		// With nothing fused yet, an empty list rather than null is returned.
		if (this.ins_list.size() <= 0) {
			return lst;
		}

		// 请求地图匹配接口
		String body = getMapMatchingBody(this.ins_list);
		if (body == null) {
			LocUtils.logd(FRANCES, "# Frances MMG   end, 没有要绑路的点");
			return null;
		} else {
			String cur_time = NaviUtils.getCurrentTime();
			float mm_fail_time_span = NaviUtils.getTimeSpan(last_mm_time,
					cur_time);
			List<JDLocation> lst_mm = new ArrayList<JDLocation>();
			call_mm_time++;
			call_mm_time = 0;
			String url = LocUtils.UPLOAD_URL_MAP_MATCHING;
			LocUtils.logd(FRANCES, "road url :" + url);
			String response = NetWorkManager.httpRequest(url, "POST", body);
			// Measured from the end of the previous request and only logged; last_mm_time then
			// records this request's end.
			float waste_time = NaviUtils.getTimeSpan(last_mm_time,
					NaviUtils.getCurrentTime());
			last_mm_time = NaviUtils.getCurrentTime();
			LocUtils.logd(FRANCES, "#   绑路请求 |" + (int) waste_time
					+ "秒| body " + body + ", response " + response);
			// A null or empty response ends matching with null and leaves the cached polyline as
			// it was.
			if (response != null && response != ""
					&& !TextUtils.isEmpty(response)) {
				try {
					JSONObject jr = new JSONObject(response);
					// Only the first element of "result" is read; its "link_geom" array supplies
					// lat and lng pairs. Each vertex is a location derived from the newest
					// ins_list point with its coordinates replaced.
					JSONArray jrs = JDJSonUtils.getJSONArray(jr, "result");
					JSONObject jrsr = jrs.getJSONObject(0);
					JSONArray jlg = JDJSonUtils.getJSONArray(jrsr,
							"link_geom");
					if (jlg != null) {
						String ll = "";
						for (int j = 0; j < jlg.length(); ++j) {
							JSONObject jr_j = JDJSonUtils.getJSONObject(
									jlg, j);
							JDLocation tmp = new JDLocation();
							tmp = NaviUtils.copyJDLocation(this.ins_list
									.get(this.ins_list.size() - 1), tmp);
							// 填好坐标
							tmp.setLatitude(JDJSonUtils.getDouble(jr_j,
									"lat"));
							tmp.setLongitude(JDJSonUtils.getDouble(jr_j,
									"lng"));
							ll += "|" + tmp.getLongitude() + ","
									+ tmp.getLatitude();
							lst_mm.add(tmp);
						}
						if (ll != "") {
							LocUtils.logd(FRANCES, "#   解析响应 "
									+ ll);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// A non-empty parse replaces the cache. An empty one falls back to the cached
				// polyline and counts a failure. With neither, the method returns null below.
				if (lst_mm.size() > 0) {
					road_last = lst_mm;
				} else if (road_last.size() > 0) {
					lst_mm = road_last;
					LocUtils.logd(FRANCES, "#   未发现路网,使用缓存路网 "
							+ NaviUtils.getCurrentDate() + " " + body);
					setMm_fail_num(getMm_fail_num() + 1);
				}
				if (lst_mm.size() >= 1) {
					// set a location
					JDLocation matched = point2LineSegment(lst_mm);
					lst.add(matched);
					String ss = NaviUtils.getLocationChangeString(mli, matched);
					if (ss != null) {
						LocUtils.logd(
								FRANCES,
								"# Frances MMG   end " + ss + ", "
										+ NaviUtils.stamp2Date(matched
												.getTime()));
					} else {
						LocUtils.logd(FRANCES,
								"# Frances MMG   end " + matched.getLongitude()
										+ "," + matched.getLatitude() + ","
										+ NaviUtils.stamp2Date(matched
												.getTime()) + ",不绑路");
					}
				} else {
					LocUtils.logd(FRANCES, "# Frances MMG   end "
							+ "未发现路网 " + NaviUtils.getCurrentDate() + " "
							+ body);
					return null;
				}
			} else {
				LocUtils.logd(FRANCES,
						"# Frances MMG   end, 绑路服务无返回值");
				return null;
			}
		}
		LocUtils.logd(FRANCES, "# ******************");
		return lst;
	}

	/**
	 * Builds a JSON string: an array whose first element is the string "11" and whose second is
	 * the request object. For two fixes, traj holds two {"lng","lat"} objects, followed by fixed
	 * settings for trajectory type, sigma, snap count and threading.
	 */
	private String getMapMatchingBody(List<JDLocation> list) {
		JSONObject body = new JSONObject();
		JSONArray traj = new JSONArray();
		if (list != null) {
			try {
				if (list.size() > 0) {
					String ll = "";
					for (JDLocation loc : list) {
						JSONObject point = new JSONObject();
						point.put("lng", loc.getLongitude());
						point.put("lat", loc.getLatitude());
						ll += "|" + loc.getLongitude() + "," + loc.getLatitude();
						traj.put(point);
					}
					LocUtils.logd(FRANCES, "#   添加绑点 " + ll);
					body.put("trajType", 0);
					body.put("traj", traj);
					body.put("sigma", SIGMA);
					body.put("isMultiThread", 1);
					body.put("snapCnt", 4);
					body.put("threadCnt", 30);
					// The array is assembled by string concatenation, so body.toString() must
					// produce valid JSON for the whole payload to parse.
					return "[\"11\"," + body.toString() + "]";
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * 使用缓存路网对最新INS点做投影
	 */
	private JDLocation getProjectionLocal(List<JDLocation> raw_links) {
		JDLocation source = ins_list.get(ins_list.size() - 1);
		String ll = "";
		double distanceMin = -1;
		JDLocation figure_out = null;
		for (int i = 1; i < raw_links.size(); ++i) {
			JDLocation cpoint_tmp = new JDLocation();
			JDLocation mli = raw_links.get(i - 1);
			JDLocation mli2 = raw_links.get(i);

			point2Line(mli, mli2, source, cpoint_tmp);

			double distanceTmp = 1000 * MapUtils.GetDistance(source.getLatitude(),
					source.getLongitude(), cpoint_tmp.getLatitude(),
					cpoint_tmp.getLongitude());
			if (distanceMin != -1 && !(distanceTmp <= distanceMin)) {
				ll += "|" + cpoint_tmp.getLongitude() + ","
						+ cpoint_tmp.getLatitude() + "," + distanceTmp
						+ " dropped";
			} else if (!outOfSegment(mli, mli2, cpoint_tmp)) {
				ll += "|" + cpoint_tmp.getLongitude() + ","
						+ cpoint_tmp.getLatitude() + "," + distanceTmp
						+ " saved";
				figure_out = cpoint_tmp;
				distanceMin = distanceTmp;
			} else {
				ll += "|out of " + cpoint_tmp.getLongitude() + ","
						+ cpoint_tmp.getLatitude() + "," + distanceTmp
						+ " dropped";
			}
		}
		// A best distance of SIGMA_LOC (13) or more rejects the cached match, and mapMatchingSmart
		// then asks the service.
		if (figure_out == null || distanceMin >= SIGMA_LOC) {
			return null;
		}
		LocUtils.logd(FRANCES, "#   缓存绑路筛选 |" + distanceMin + ll + ", "
				+ figure_out.getAccuracy());
		// Accuracy is tightened to the smaller of the distance and 3. For example, accuracy 10 and
		// distance 2 give 2; accuracy 2.5 and distance 1 give 1; accuracy 10 and distance 5 give
		// 3.
		if (figure_out.getAccuracy() > 3 || figure_out.getAccuracy() > distanceMin) {
			if (distanceMin < 3) {
				figure_out.setAccuracy((float) distanceMin);
			} else {
				figure_out.setAccuracy(3);
			}
		}
		return figure_out;
	}

	/**
	 * Location fed by setCruLoc_add and read only by the DO_MERGE logging branch of consistent.
	 */
	private JDLocation cruLoc_add = new JDLocation();

	public void setCruLoc_add(JDLocation cruLoc_add) {
		this.cruLoc_add = cruLoc_add;
	}

	/**
	 * 一致性算法,路网匹配
	 */
	public JDLocation consistent(List<JDLocation> result) {
		LocUtils.logd(FRANCES, "# ###################");

		// Uses tmp, the last raw fix seen by get_imu_loc, so the switch decision follows the input
		// rather than the match result.
		if (switch_on(tmp, "CON")) {
			return null;
		}
		// A null match list combined with a rejected coordinate ends here. A null list after a
		// valid coordinate continues into the trajectory path.
		if (result != null) {
			LocUtils.logd(
					FRANCES,
					"# Frances CON begin "
							+ NaviUtils.printLocation(result.get(0)));
		} else if (wrong_coordinate) {
			LocUtils.logd(FRANCES,
					"# Frances CON   end , CON can not process this coordinate.");
			return null;
		}

		if (ins_list.size() <= 0) {
			LocUtils.logd(FRANCES,
					"# Frances CON   end , please check ins.");
			return null;
		}

		// cur is the newest fused point; raw is the first map-matched point, if any. ll is null
		// when no match was given or getLocationChangeString reports no change between the two.
		JDLocation cur = ins_list.get(ins_list.size() - 1);
		JDLocation raw = null;
		String ll = null;
		if (result != null && result.size() > 0) {
			raw = result.get(0);
			ll = NaviUtils.getLocationChangeString(cur, raw);
		}

		JDLocation con = null;
		if (ll == null || result == null || raw == null) {
			// The trajectory is cut to its two newest points, so getCons projects cur onto at most
			// one segment.
			while (trajectory.size() > 2) {
				trajectory.remove(0);
			}
			con = getCons(trajectory);
			// Without a close projection, cur itself is returned and the trajectory is extended.
			// Accuracy is lowered to the last trajectory point's accuracy when that is below 3,
			// otherwise to 3. For example, last 2 and cur 8 give 2, and an empty trajectory with
			// cur 8 gives 3.
			if (con == null) {
				float trajectory_min_acc = 3;
				if (trajectory.size() > 0) {
					if (trajectory.get(trajectory.size() - 1).getAccuracy() < 3) {
						trajectory_min_acc = trajectory.get(trajectory.size() - 1)
								.getAccuracy();
					}
				}
				
				if(CHECK_YAW){
					checkYaw();
				}else{
					// Appends the previous and the current fused point, so the next call can
					// project onto the segment between them.
					if (ins_list.size() > 1) {
						trajectory.add(ins_list.get(ins_list.size() - 2));
					}
					trajectory.add(cur);
				}
				
				LocUtils.logd(FRANCES, "#   CON add point "
						+ cur.getLongitude() + "," + cur.getLatitude() + ","
						+ NaviUtils.stamp2Date(cur.getTime()));
				con = NaviUtils.copyJDLocation(cur, new JDLocation());
				if (trajectory_min_acc < con.getAccuracy()) {
					con.setAccuracy(trajectory_min_acc);
				}
				// When the raw GPS switch is on and there are at least two fused points, the
				// accuracy lowered above is replaced by the newest fused point's own value.
				if (switch_on(tmp, "")) {
					if (ins_list != null && ins_list.size() > 1) {
						con.setAccuracy(ins_list.get(ins_list.size() - 1)
								.getAccuracy());
					}
				}
			} else {
				// A projection within range replaces the caller's match list contents with that
				// single point and is appended to the trajectory.
				if (result == null) {
					result = new ArrayList<JDLocation>();
				}
				result.clear();
				result.add(con);
				trajectory.add(con);
			}
			
			// Only logs the distance to the wait point and two angle checks; con itself is not
			// changed here.
			if(DO_MERGE){
				if (cruLoc_add != null) {
					float tim_span = NaviUtils.getTimeSpan(con.getcTime(),
							cruLoc_add.getcTime());
					if (tim_span > 10) {
						LocUtils.logd(FRANCES,
								"#    CON unused wait point");
					} else {
						LocUtils.logd(
								FRANCES,
								"#    CON wait distance "
										+ MapUtils.GetDistance(con.getLatitude(),
												con.getLongitude(), cruLoc_add
														.getLatitude(), cruLoc_add
														.getLongitude()) * 1000);
						LocUtils.logd(FRANCES, "#    CON get angle "
								+ getAngleOfTwoLines(1, 0, 0, 1));
						LocUtils.logd(FRANCES, "#    CON get angle "
								+ getAngleOfTwoLines(1, 0, 1, 1));
					}
				}
			}
			
		} else if (raw != null) {
			trajectory.add(raw);
			con = NaviUtils.copyJDLocation(raw, new JDLocation());
		}
		
		// Compares the map-matched input with the final result, for logging only.
		String zz = NaviUtils.getLocationChangeString(raw, con);
		if (zz == null) {
			LocUtils.logd(FRANCES, "# Frances CON   end "
					+ NaviUtils.printLocation(con));
		} else {
			LocUtils.logd(FRANCES,
					"# Frances CON   end " + zz + ","
							+ NaviUtils.stamp2Date(con.getTime()));
		}
		LocUtils.logd(FRANCES, "# ###################");
		return con;
	}

	/**
	 * 获取两条直线的夹角（弧度）
	 * 
	 * @param x3
	 *            直线1的横坐标
	 * @param y3
	 *            直线1的纵坐标
	 * @param x4
	 *            直线2的横坐标
	 * @param y4
	 *            直线2的纵坐标
	 * 
	 */
	public static double getRadianOfTwoLines(double x3, double y3, double x4, double y4) {
		// Converts the angle in degrees from getAngleOfTwoLines into radians.
		double degree = getAngleOfTwoLines(x3, y3, x4, y4);
		double radian = degree / 180 * Math.PI;
		return radian;
	}
	
	/**
	 * 获取两条直线的夹角（角度）
	 * 
	 * @param x3
	 *            直线1的横坐标
	 * @param y3
	 *            直线1的纵坐标
	 * @param x4
	 *            直线2的横坐标
	 * @param y4
	 *            直线2的纵坐标
	 * 
	 */
	public static double getAngleOfTwoLines(double x3, double y3, double x4,
			double y4) {
		// Angle between two vectors from the origin, via the dot product divided by both lengths
		// and then acos, in degrees from 0 to 180. For example, (1,0) and (0,1) give 90 and (1,0)
		// and (1,1) give 45. A zero-length vector divides 0 by 0 and yields NaN.
		double mult = (x3 * x4 + y3 * y4);
		double len1 = Math.sqrt(x3 * x3 + y3 * y3);
		double len2 = Math.sqrt(x4 * x4 + y4 * y4);
		double c = mult / (len1 * len2);
		double radian = Math.acos(c);
		double degree = Math.toDegrees(radian);
		return degree;
	}

	private static final int CORRECT_POINT = 2;
	private static final int UN_CORRECT_POINT = 1;
	private static final int NORMAL_POINT = 0;
	private static final int COUNTER_CLEARING = 0;

	/**
	 * Measures the angle at the second-newest trajectory point between the newest trajectory point
	 * and the newest fused point. Strictly between 30 and 40 degrees, the two newest fused points
	 * are appended. Otherwise the newest trajectory point is repeated and the newest fused point
	 * appended. Nothing is added with fewer than two points in either list.
	 */
	private void checkYaw() {
		if (trajectory.size() > 1 && ins_list.size() > 1) {
			double contra_x = trajectory.get(trajectory.size() - 2).getLongitude();
			double contra_y = trajectory.get(trajectory.size() - 2).getLatitude();
			double point_x = trajectory.get(trajectory.size() - 1).getLongitude()
					- contra_x;
			double point_y = trajectory.get(trajectory.size() - 1).getLatitude()
					- contra_y;
			double ins_x = ins_list.get(ins_list.size() - 1).getLongitude()
					- contra_x;
			double ins_y = ins_list.get(ins_list.size() - 1).getLatitude()
					- contra_y;
			double rad = getAngleOfTwoLines(point_x, point_y, ins_x, ins_y);
			LocUtils.logd(FRANCES, "#    CON the yaw is " + rad);
			if (rad > 30 && rad < 40) {
				if (ins_list.size() > 1) {
					trajectory.add(ins_list.get(ins_list.size() - 2));
				}
				trajectory.add(ins_list.get(ins_list.size() - 1));
			} else {
				if (ins_list.size() > 1) {
					trajectory.add(trajectory.get(trajectory.size() - 1));
				}
				trajectory.add(ins_list.get(ins_list.size() - 1));
			}
		}
	}

	/**
	 * 轨迹线段交点,获取路网匹配结果<br>
	 * 求出该线段与已知线段的交点（重合垂直） 
	 */
	private JDLocation getCons(List<JDLocation> trajectory) {
		JDLocation cpoint = null;
		JDLocation cpoint_tmp = null;
		double distanceMin = -1;
		double distanceTmp = 0;
		String ll = "";
		for (int i = 1; i < trajectory.size(); ++i) {
			cpoint_tmp = new JDLocation();
			JDLocation mli = trajectory.get(i - 1);
			JDLocation mli2 = trajectory.get(i);

			point2Line(mli, mli2, ins_list.get(ins_list.size() - 1),
					cpoint_tmp);

			distanceTmp = MapUtils.GetDistance(
					ins_list.get(ins_list.size() - 1).getLatitude(),
					ins_list.get(ins_list.size() - 1).getLongitude(),
					cpoint_tmp.getLatitude(), cpoint_tmp.getLongitude()) * 1000;
			if (distanceMin == -1 || distanceTmp <= distanceMin) {
				distanceMin = distanceTmp;
				cpoint = cpoint_tmp;
				ll += "|" + cpoint_tmp.getLongitude() + ","
						+ cpoint_tmp.getLatitude() + "," + distanceTmp
						+ " saved";
			} else {
				ll += "|" + cpoint_tmp.getLongitude() + ","
						+ cpoint_tmp.getLatitude() + "," + distanceTmp
						+ " dropped";
			}
		}
		if (cpoint == null) {
			return null;
		} else {
			cpoint.setcTime(ins_list.get(ins_list.size() - 1).getcTime());
		}
		if (distanceMin >= 3.0) {
			LocUtils.logd(FRANCES, "  CON 策略 " + distanceMin);
			return null;
		}
		LocUtils.logd(FRANCES, "#   CON 筛选 |" + distanceMin + ll + ", "
				+ cpoint.getAccuracy());
		float my_accuracy = 3;
		double acc_proportion = 1;
		
		// The proportion is the gap between my_vertical_distance and the projection distance,
		// divided by the larger of the two. For example, 10 and 2 give 0.8; accuracy 10 becomes 3
		// × 0.8 = 2.4, and then 2, since it exceeds the distance. When both are 0 the proportion
		// is NaN and the first cap is skipped.
		if (my_vertical_distance >= distanceMin) {
			acc_proportion = (my_vertical_distance - distanceMin)
					/ my_vertical_distance;
		} else {
			acc_proportion = (distanceMin - my_vertical_distance) / distanceMin;
		}
		if (cpoint.getAccuracy() > my_accuracy && !Double.isNaN(acc_proportion)) {
			cpoint.setAccuracy((float) (my_accuracy * acc_proportion));
		}
		if (cpoint.getAccuracy() > distanceMin) {
			cpoint.setAccuracy((float) distanceMin);
		} else {
			cpoint.setAccuracy((float) (cpoint.getAccuracy() * acc_proportion));
		}

		return cpoint;
	}

	/**
	 * Set by point2LineSegment when a road match is rejected as too far. It starts at 0 and is not
	 * cleared by onResume.
	 */
	private double my_vertical_distance;

	/**
	 * 对最近5个INS点做直线拟合
	 */
	public List<JDLocation> fit() {
		List<JDLocation> d = ins_list;
		int l = d.size();
		if (l < 5) {
			return null;
		}
		int fit_cnt = 5;
		double[] x = new double[fit_cnt];
		double[] y = new double[fit_cnt];
		for (int i = 1; i <= fit_cnt; ++i) {
			x[i - 1] = d.get(l - i).getLongitude();
			y[i - 1] = d.get(l - i).getLatitude();
		}
		// Despite the names, these hold sums: Σxy, Σx², Σy and Σx.
		double xyAverage = 0.0, xtAverage = 0.0, ytAverage = 0.0, xAverage = 0.0;
		for (int i = 0; i < fit_cnt; ++i) {
			xyAverage += x[i] * y[i];
			xAverage += x[i] * x[i];
			ytAverage += y[i];
			xtAverage += x[i];
		}
		// For (0,1),(1,3),(2,5),(3,7),(4,9): Σx = 10, Σy = 25, Σxy = 70, Σx² = 30, so ssta = 50, A
		// = (350 − 250)/50 = 2 and B = (750 − 700)/50 = 1. Five equal longitudes make ssta zero
		// and the results infinite or NaN.
		double ssta = xAverage * fit_cnt - xtAverage * xtAverage;
		double A = (fit_cnt * xyAverage - xtAverage * ytAverage) / ssta;
		double B = (ytAverage * xAverage - xtAverage * xyAverage) / ssta;
		LocUtils.logd(FRANCES, "#    FITTING A " + A + " B " + B);
		List<JDLocation> mss = new ArrayList<JDLocation>();
		double d_x = d.get(l - 1).getLongitude(), yCurrent = A * d_x + B, xCurrent = d_x;
		JDLocation current = new JDLocation();
		current.setLongitude(xCurrent);
		current.setLatitude(yCurrent);
		d_x = d.get(l - 2).getLongitude();
		yCurrent = A * d_x + B;
		xCurrent = d_x;
		JDLocation last = new JDLocation();
		last.setLongitude(xCurrent);
		last.setLatitude(yCurrent);
		mss.add(current);
		mss.add(last);

		return mss;
	}

	public int getMm_fail_num() {
		return mm_fail_num;
	}

	private void setMm_fail_num(int mm_fail_num) {
		this.mm_fail_num = mm_fail_num;
	}

	/**
	 * Writes into cpoint the foot of the perpendicular from point_orgin to the line through
	 * point_s and point_e, treating longitude as x and latitude as y. It also copies the origin's
	 * accuracy and stamps the current time.
	 */
	private static void point2Line(JDLocation point_s, JDLocation point_e,
			JDLocation point_orgin, JDLocation cpoint) {
		double k = getSlope(point_s.getLongitude(), point_s.getLatitude(),
				point_e.getLongitude(), point_e.getLatitude());
		double nx, ny;
		if (k == 0) {
			nx = point_orgin.getLongitude();
			ny = point_s.getLatitude();
		} else {
			// Solves k(x − xs) + ys = −(x − xo)/k + yo for x. For example, s = (0,0), e = (2,2), o
			// = (0,2) give k = 1, nx = 1 and ny = 1.
			nx = (point_s.getLongitude() * k + point_orgin.getLongitude() / k
					+ point_orgin.getLatitude() - point_s.getLatitude())
					/ (1 / k + k);
			ny = (-1 / k) * (nx - point_orgin.getLongitude())
					+ point_orgin.getLatitude();
		}

		cpoint.setLongitude(nx);
		cpoint.setLatitude(ny);
		cpoint.setAccuracy(point_orgin.getAccuracy());
		cpoint.setTime(NaviUtils.getCurrentTime());
		cpoint.setcTime(NaviUtils.getCurrentTime());
	}

	/**
	 * For each road segment, the newest fused point is projected onto it. Feet outside the
	 * segment's box are skipped before the nearest-distance update; inside ones at an equal or
	 * smaller distance replace the best. Callers must pass at least one vertex.
	 */
	private JDLocation point2LineSegment(List<JDLocation> raw_links) {
		JDLocation figure_out = null;

		JDLocation source = ins_list.get(ins_list.size() - 1);
		String ll = "";
		JDLocation cpoint_tmp;
		double distanceMin = -1;
		double distanceTmp = 0;
		for (int i = 1; i < raw_links.size(); ++i) {
			cpoint_tmp = new JDLocation();
			JDLocation mli = raw_links.get(i - 1);
			JDLocation mli2 = raw_links.get(i);

			point2Line(mli, mli2, source, cpoint_tmp);

			distanceTmp = MapUtils.GetDistance(source.getLatitude(),
					source.getLongitude(), cpoint_tmp.getLatitude(),
					cpoint_tmp.getLongitude()) * 1000;
			if (distanceMin == -1 || distanceTmp <= distanceMin) {
				if (outOfSegment(mli, mli2, cpoint_tmp)) {
					ll += "|out of " + cpoint_tmp.getLongitude() + ","
							+ cpoint_tmp.getLatitude() + "," + distanceTmp
							+ " dropped";
					continue;
				} else {
					ll += "|" + cpoint_tmp.getLongitude() + ","
							+ cpoint_tmp.getLatitude() + "," + distanceTmp
							+ " saved";
				}
				distanceMin = distanceTmp;
				figure_out = cpoint_tmp;
			} else {
				ll += "|" + cpoint_tmp.getLongitude() + ","
						+ cpoint_tmp.getLatitude() + "," + distanceTmp
						+ " dropped";
			}
		}

		// Without an inside foot, the nearer of the first two vertices is used. That returned
		// object is the list element itself, so setting its accuracy and times also changes the
		// entry in the caller's list, including the road_last cache.
		if (figure_out == null) {
			distanceMin = MapUtils.GetDistance(source.getLatitude(),
					source.getLongitude(), raw_links.get(0).getLatitude(),
					raw_links.get(0).getLongitude()) * 1000;
			// A single-vertex list compares the vertex with itself.
			JDLocation second = raw_links.get(Math.min(1, raw_links.size() - 1));
			distanceTmp = MapUtils.GetDistance(source.getLatitude(),
					source.getLongitude(), second.getLatitude(),
					second.getLongitude()) * 1000;
			if (distanceMin > distanceTmp) {
				figure_out = second;
				distanceMin = distanceTmp;
			} else {
				figure_out = raw_links.get(0);
			}
			figure_out.setAccuracy(source.getAccuracy());
			figure_out.setTime(NaviUtils.getCurrentTime());
			figure_out.setcTime(NaviUtils.getCurrentTime());

			LocUtils.logd(FRANCES, "#   再次投影 " + distanceMin + ","
					+ figure_out.getLongitude() + ","
					+ figure_out.getLatitude());
		}

		LocUtils.logd(FRANCES, "#   绑路筛选 |" + distanceMin + ll + ", "
				+ figure_out.getAccuracy());
		// At or beyond the service-supplied threshold, the newest fused point itself is returned
		// unmatched and the distance is kept in my_vertical_distance for getCons. Otherwise
		// accuracy is capped at 3 and then at the distance; for example, 10 with distance 1.5
		// becomes 1.5.
		if (distanceMin >= NetWorkManager.getRoadMatchThreshold()) {
			LocUtils.logd(FRANCES, "#   绑路策略 " + distanceMin);
			figure_out = source;
			my_vertical_distance = distanceMin;
		} else {
			if (figure_out.getAccuracy() > 3) {
				figure_out.setAccuracy(3);
			}
			if (figure_out.getAccuracy() > distanceMin) {
				figure_out.setAccuracy((float) distanceMin);
			}
		}
		return figure_out;
	}

	/**
	 * True when p falls outside the axis-aligned box spanned by p1 and p2; the edges count as
	 * inside. The negated comparisons make a NaN coordinate count as outside.
	 */
	private boolean outOfSegment(JDLocation p1, JDLocation p2, JDLocation p) {
		double x1 = p1.getLongitude();
		double y1 = p1.getLatitude();
		double x2 = p2.getLongitude();
		double y2 = p2.getLatitude();
		double x = p.getLongitude();
		double y = p.getLatitude();
		double miX = Math.min(x1, x2);
		double miY = Math.min(y1, y2);
		double maX = Math.max(x1, x2);
		double maY = Math.max(y1, y2);
		return (!(x >= miX)) || (!(x <= maX)) || (!(y >= miY))
				|| (!(y <= maY));
	}

	/**
	 * Returns 0 when the longitudes are equal, the same value as for a segment with equal
	 * latitudes. point2Line then uses its k == 0 branch for both.
	 */
	private static double getSlope(double startX, double startY, double endX,
			double endY) {
		if (startX == endX) {
			return 0;
		} else {
			return (endY - startY) / (endX - startX);
		}
	}

	private final int GPS_FLU_CNT_MAX = 5;
	/**
	 * TOO_FAR_MAX caps how many consecutive far jumps get_imu_loc may answer with a reset. More
	 * than IMU_CNT consecutive outputs without a GPS fix switch it to loss-of-signal handling.
	 * MAX_V bounds the speed Feedback accepts from non-GPS fixes.
	 */
	private final int TOO_FAR_MAX = 5;
	private final int IMU_CNT = 6;
	private final float MAX_V = 50f;
	/**
	 * mLastLocation is the latest fused output. mGpsLocation is the last GPS fix, or the first
	 * network fix before any GPS. pre_process is the last output used as the speed base. tmp is
	 * the last raw input.
	 */
	private JDLocation mLastLocation = null;
	private JDLocation mGpsLocation = new JDLocation(); // gps 坐标
	private JDLocation pre_process = new JDLocation(); // 上一处理点
	private JDLocation tmp = new JDLocation(); // 当前坐标点
	private boolean first_gps_read = false;
	private String pre_cod_time = "";
	private int process_cnt = 0; // imu定位计数
	private double imu_speed = 0; // 推断点速度
	private int gps_flu_cnt = 0; // GPS 波动
	private float v = 0, last_v = 0, maxV = MAX_V; // GPS上一次的速度
	private int too_far_cnt = 0;
	/**
	 * True only when low-accuracy matching is switched on in NetWorkManager and tmp is a GPS fix
	 * whose accuracy is at or below the threshold from getLowAccuracyMatchFreq. The label argument
	 * only changes the log text.
	 */
	private boolean switch_on(JDLocation tmp, String string) {
		if (NetWorkManager.getLowAccuracyMatch() == 1
				&& tmp != null
				&& tmp.getLocationType() == GPS
				&& tmp.getAccuracy() <= NetWorkManager.getLowAccuracyMatchFreq()) {
			if (string == "") {
				LocUtils.logd(FRANCES, "# Frances switch_on");
			} else {
				LocUtils.logd(FRANCES, "# Frances " + string
						+ "   end , select the raw gps coordinate");
			}
			return true;
		} else {
			if (string == "") {
				LocUtils.logd(FRANCES, "# Frances switch_of");
			} else {
				LocUtils.logd(FRANCES, "# Frances " + string
						+ " type " + tmp.getLocationType() + " mch "
						+ NetWorkManager.getLowAccuracyMatch());
			}
			return false;
		}
	}

	/**
	 * A span above 40 since the previous processed fix triggers a full onResume. pre_cod_time is
	 * assigned after the reset, because onResume empties it.
	 */
	private void checkOnResume(JDLocation c_lat_tim) {
		float tms = NaviUtils.getTimeSpan(pre_cod_time, c_lat_tim.getcTime());
		if (tms > 40) {
			LocUtils.logd(FRANCES, "# 轨迹处理,时间差过大: "
					+ tms
					+ ", 上一坐标处理时间为 "
					+ NaviUtils.stamp2Date(pre_cod_time)
					+ ", 当前坐标处理时间为 "
					+ NaviUtils.stamp2Date(c_lat_tim.getcTime()) + ", "
					+ NaviUtils.getCurrentDate());
			this.onResume();
		}
		pre_cod_time = c_lat_tim.getcTime();
	}

	/**
	 * Chooses between the new fix and the inertial position. It returns null for zero input, a
	 * missing inertial position, or a NaN, all-zero or out-of-range result.
	 */
	private JDLocation fusionThirdIMU(JDLocation currentLocation) { 
		if (currentLocation.getLatitude() == 0
				|| currentLocation.getLongitude() == 0) {
			LocUtils.logd(FRANCES,
					"# FusionThirdIMU wrong param，please check! "
							+ NaviUtils.getCurrentDate());
			return null;
		}

		JDLocation calcs = new JDLocation();
		calcs.setLongitude(currentLocation.getLongitude());
		calcs.setLatitude(currentLocation.getLatitude());
		calcs.setAccuracy(currentLocation.getAccuracy());

		double currentThirdPoseLon = currentLocation.getLongitude();
		double currentThirdPoseLat = currentLocation.getLatitude();

		double currentIMUPoseLon = getPosUpdate()[0];
		double currentIMUPoseLat = getPosUpdate()[1];

		// Below EPSILON, mPosUpdate counts as not yet set. Feedback or ImuOutput must have run
		// first.
		if (currentIMUPoseLon < EPSILON || currentIMUPoseLat < EPSILON) {
			LocUtils.logd(FRANCES, "# 传感器数据不足. "
							+ NaviUtils.getCurrentDate());
			return null;
		}

		// NaviUtils.GetDistance takes longitude first, unlike the MapUtils.GetDistance calls,
		// which take latitude first. On the first call after a reset both previous positions are
		// zero, so both distances are measured from (0,0).
		double disThird = NaviUtils.GetDistance(currentThirdPoseLon,
				currentThirdPoseLat, mPreviousPosThird[0], mPreviousPosThird[1]);
		double disIMU = NaviUtils.GetDistance(currentIMUPoseLon,
				currentIMUPoseLat, mPreviousPosIMU[0], mPreviousPosIMU[1]);

		if (Double.isNaN(mVelUpdate[0]) || Double.isNaN(mVelUpdate[1])) {
		}

		// When the fix moved more than 16830 times as far as the inertial position, it is treated
		// as a jump. The previous fix is advanced by the inertial displacement and used instead;
		// otherwise the inertial position itself is the result.
		if (disIMU > EPSILON && disThird > 16830.0 * disIMU) {
			if (!Double.isNaN(disThird) && !Double.isNaN(disIMU)) {
				LocUtils
						.logd(FRANCES,
								"# FusionThirdIMU disThird/disIMU is: "
										+ disThird / disIMU + ", " + disIMU
										+ ", " + disThird + ", "
										+ NaviUtils.getCurrentDate());
			}

			mPreviousPosThird[0] += (currentIMUPoseLon - mPreviousPosIMU[0]);
			mPreviousPosThird[1] += (currentIMUPoseLat - mPreviousPosIMU[1]);

			calcs.setLongitude(mPreviousPosThird[0]);
			calcs.setLatitude(mPreviousPosThird[1]);

			LocUtils.logd(FRANCES, "# 发现飘点 " + calcs.getLongitude()
					+ "," + calcs.getLatitude() + ", "
					+ NaviUtils.getCurrentDate());
		} else {
			calcs.setLongitude(currentIMUPoseLon);
			calcs.setLatitude(currentIMUPoseLat);
		}
		// The previous positions are overwritten with the current raw fix and inertial values, so
		// the advanced position from a jump is not carried into the next call.
		mPreviousPosThird[0] = currentThirdPoseLon;
		mPreviousPosThird[1] = currentThirdPoseLat;
		mPreviousPosIMU[0] = currentIMUPoseLon;
		mPreviousPosIMU[1] = currentIMUPoseLat;
		calcs.setTime(NaviUtils.getCurrentTime());
		calcs.setcTime(NaviUtils.getCurrentTime());
		if (Double.isNaN(calcs.getLongitude())
				|| Double.isNaN(calcs.getLatitude())) {
			return null;
		}
		if (calcs.getLongitude() == 0 && calcs.getLatitude() == 0) {
			return null;
		}
		if (calcs.getLatitude() > 90 || calcs.getLatitude() < -90
				|| calcs.getLongitude() > 180 || calcs.getLongitude() < -180) {
			return null;
		}
		return calcs;
	}

	/**
	 * 处理定位结果
	 */
	private void handleLocationLS(JDLocation jloc) {

		JDLocation source = NaviUtils.copyJDLocation(jloc, new JDLocation());
		// mLeastSquare is normally already created by leastSquare; the 5.0 argument applies only
		// if this method creates it first.
		if (mLastLocation != null) {
			if (mLeastSquare == null) {
				mLeastSquare = new LeastSquareEx(5.0);
			}
			mLeastSquare.LeastSquareDoing(mLocWindow);
			// getPreX is read as latitude and getPreY as longitude, matching the window's column
			// order of latitude then longitude.
			double pred_lat = mLeastSquare.getPreX();
			double pred_lon = mLeastSquare.getPreY();

			JDLocation pred = new JDLocation();
			// A poor fix (accuracy above 20) with the three-row window full, and fewer than two
			// predictions in a row, is replaced by an accuracy-20 prediction. At speed 0.1 or
			// below, the newest window point is held. Above it, the least-squares prediction is
			// used and shifted into the window.
			if (source.getAccuracy() > 20 && mLSWindowCounter >= 3
					&& mPredictCounter < 2) {

				mPredictCounter++;
				LocUtils.logd(FRANCES, "# source:" + source.toString()
						+ ", " + NaviUtils.getCurrentDate());
				mLSWindowCounter = 3;

				if (source.getSpeed() <= 0.1) {
					pred.setLatitude(mLSWindow[2][0]);
					pred.setLongitude(mLSWindow[2][1]);
					pred.setAccuracy(20);
					pred.setTime(NaviUtils.getCurrentTime());
					pred.setcTime(NaviUtils.getCurrentTime());
					mLastLocation = pred;
					LocUtils.logd(FRANCES,
							"# speed is under 0.1 (m/s), location is not undata!, "
									+ NaviUtils.getCurrentDate());

				} else {

					pred.setLatitude(pred_lat);
					pred.setLongitude(pred_lon);
					pred.setAccuracy(20);
					pred.setTime(NaviUtils.getCurrentTime());
					pred.setcTime(NaviUtils.getCurrentTime());
					mLastLocation = pred;
					mLSWindow[0][0] = mLSWindow[1][0];
					mLSWindow[0][1] = mLSWindow[1][1];

					mLSWindow[1][0] = mLSWindow[2][0];
					mLSWindow[1][1] = mLSWindow[2][1];

					mLSWindow[2][0] = pred_lat;
					mLSWindow[2][1] = pred_lon;
					LocUtils.logd(FRANCES,
							"# distance accuracy is " + source.getAccuracy()
									+ ", " + NaviUtils.getCurrentDate());
				}

				LocUtils.logd(FRANCES, "# cur location is lon: "
						+ source.getLongitude() + "; lat is: "
						+ source.getLatitude() + ", "
						+ NaviUtils.getCurrentDate());

				LocUtils.logd(FRANCES, "# predict location is lon: "
						+ mLSWindow[2][1] + "; lat is: "
						+ mLSWindow[2][0] + ", "
						+ NaviUtils.getCurrentDate());

			} else if (mLSWindowCounter < 3) {
				mLSWindow[mLSWindowCounter][0] = source.getLatitude();
				mLSWindow[mLSWindowCounter][1] = source.getLongitude();
				mLSWindowCounter++;
				if (source.getAccuracy() > 20) {
					mLSWindowCounter = 0;
				}
				mLastLocation = source;
			} else if (isOutOfNormal(mLastLocation, source)) {
				mPredictCounter++;
				pred.setLatitude(pred_lat);
				pred.setLongitude(pred_lon);
				pred.setAccuracy(20);
				pred.setTime(NaviUtils.getCurrentTime());
				pred.setcTime(NaviUtils.getCurrentTime());
				mLastLocation = pred;
				LocUtils.logd(FRANCES, "# location is not-normal!, "
						+ NaviUtils.getCurrentDate());
				LocUtils.logd(FRANCES, "# cur location is lon: "
						+ source.getLongitude() + "; lat is: "
						+ source.getLatitude() + ", "
						+ NaviUtils.getCurrentDate());
				LocUtils.logd(FRANCES, "# predict location is lon: "
						+ mLSWindow[2][1] + "; lat is: "
						+ mLSWindow[2][0] + ", "
						+ NaviUtils.getCurrentDate());
			} else {
				mLSWindow[0][0] = mLSWindow[1][0];
				mLSWindow[0][1] = mLSWindow[1][1];

				mLSWindow[1][0] = mLSWindow[2][0];
				mLSWindow[1][1] = mLSWindow[2][1];

				mLSWindow[2][0] = source.getLatitude();
				mLSWindow[2][1] = source.getLongitude();
				mLastLocation = source;
				mPredictCounter = 0;
			}
		} else {
			mLastLocation = source;
		}
		String ll = NaviUtils.getLocationChangeString(source, mLastLocation);
		if (ll != null) {
			LocUtils.logd(FRANCES, "#   LS预测 " + ll + ", "
					+ NaviUtils.getCurrentDate());
		}
	}

	/**
	 * Flags a jump when the distance between the fixes, scaled by 1000, exceeds a speed-dependent
	 * limit. Above speed 10 the limit is 960, above 2 it is 480, and otherwise 240. Invalid points
	 * give false, and a non-numeric cTime throws inside the try and also gives false.
	 */
	private boolean isOutOfNormal(JDLocation lastLocation, JDLocation jloc) {
		try {
			if (!isValid(lastLocation) || !isValid(jloc)) {
				return false;
			}
			boolean res = false;
			float speed = jloc.getSpeed();
			double dis = MapUtils.GetDistance(jloc.getLatitude(), jloc.getLongitude(), lastLocation.getLatitude(),
					lastLocation.getLongitude()) * 1000;
			long tim = Long.parseLong(jloc.getcTime());
			long last_tim = Long.parseLong(lastLocation.getcTime());
			if (speed > 10) {
				if (dis > 960) {
					res = true;
				}
			} else if (speed > 2) {
				if (dis > 480) {
					res = true;
				}
			} else {
				if (dis > 15 * 16) {
					res = true;
				}
			}
			return res;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * A location is valid only when both longitude and latitude are at least EPSILON.
	 */
	private boolean isValid(JDLocation jloc) {
		double x = jloc.getLongitude();
		double y = jloc.getLatitude();
		if (x < EPSILON || y < EPSILON) { // 判断jloc is not valid
			return false;
		}
		return true;
	}

	/**
	 * mLocWindow has five rows of latitude and longitude, indexed by WINDOW_LAT and WINDOW_LON.
	 * Accuracy 19 is both the output cap and the limit for a fix to enter the window after it is
	 * full.
	 */
	private static final int WINDOW_ROW = 5;
	private static final int WINDOW_COLUMN = 2;
	private static final int WINDOW_LAT = 0;
	private static final int WINDOW_LON = 1;
	private static final float FIXED_ACCURACY = 19.0f;
	private static final float WINDOW_UPDATE_ACC_TH = 19.0f;
	/**
	 * mPassFilterCnt and mMissFilterCnt count Kalman results that were used or discarded; they are
	 * only logged. mLSLat and mLSLon hold the latest least-squares prediction used as the Kalman
	 * prior.
	 */
	private int mPassFilterCnt = 0;
	private int mMissFilterCnt = 0;
	private double mLSLat, mLSLon;
	private int mWindowCounter = 0;
	private int mPredictCounter = 0;
	private LeastSquareEx mLeastSquare;
	private final static double TIME_STEP = 1;
	private final static double KALMAN_FALTER_Q = 3;
	private final static double KALMAN_FALTER_R = 3;
	private final static double KALMAN_FALTER_P = 3;
	private double[][] mLocWindow = new double[WINDOW_ROW][WINDOW_COLUMN];
	/**
	 * Three-row latitude and longitude window used by handleLocationLS, with mLSWindowCounter as
	 * its fill count.
	 */
	private double[][] mLSWindow = new double[3][WINDOW_COLUMN];
	private int mLSWindowCounter = 0;
	/**
	 * Previous raw fix and inertial position used by fusionThirdIMU to compare how far each moved.
	 */
	private double[] mPreviousPosIMU = new double[3];
	private double[] mPreviousPosThird = new double[3];

	private void leastSquare(JDLocation jloc) {
		if (mLeastSquare == null) {
			mLeastSquare = new LeastSquareEx(1.0);
		}
		// For example, five fixes with accuracy 10 raise mWindowCounter to 5 and prediction
		// starts. A sixth good fix raises it to 6, after which locWindowInit stops changing it. If
		// the sixth fix instead has accuracy above 20, the counter drops to 0 and the window
		// refills.
		locWindowInit(jloc);
		if (mWindowCounter >= WINDOW_ROW) {
			mLeastSquare.LeastSquareDoing(mLocWindow);
			// The first prediction after good fixes uses getPreX and getPreY; while predicting
			// through poor fixes it uses getPPreX and getPPreY.
			if (mPredictCounter == 0) {
				mLSLon = mLeastSquare.getPreY();
				mLSLat = mLeastSquare.getPreX();
			} else {
				mLSLon = mLeastSquare.getPPreY();
				mLSLat = mLeastSquare.getPPreX();
			}
			if (jloc.getAccuracy() <= WINDOW_UPDATE_ACC_TH) {
				mPredictCounter = 0;
				locWindowUpdate(jloc);
			} else if (++mPredictCounter > PREDICT_MAX_SIZE) {
				mWindowCounter = 0;
				mPredictCounter = 0;
			}
		}
		if (mLSLon != 0 && mLSLat != 0) {
			LocUtils.logd(FRANCES, "#   最小二乘 " + mLSLon + "," + mLSLat + ", "
					+ NaviUtils.getCurrentDate());
		}
	}

	private void locWindowInit(JDLocation jloc) {
		// Rows are written only while the counter is below 5. A counter of exactly 5 can still be
		// reset by a poor fix or moved to 6; above 5 nothing changes.
		if (mWindowCounter <= WINDOW_ROW) {
			if (mWindowCounter < WINDOW_ROW) {
				mLocWindow[mWindowCounter][WINDOW_LAT] = jloc.getLatitude();
				mLocWindow[mWindowCounter][WINDOW_LON] = jloc.getLongitude();
			}
			if (jloc.getAccuracy() > 20) {
				mWindowCounter = 0;
			} else {
				mWindowCounter++;
			}
		}
	}

	// 窗口整体前移一行，最后一行放入新坐标
	private void locWindowUpdate(JDLocation jloc) {
		for (int i = 0; i < WINDOW_ROW; i++) {
			if (i == WINDOW_ROW - 1) {
				mLocWindow[i][WINDOW_LAT] = jloc.getLatitude();
				mLocWindow[i][WINDOW_LON] = jloc.getLongitude();
			} else {
				mLocWindow[i][WINDOW_LAT] = mLocWindow[i + 1][WINDOW_LAT];
				mLocWindow[i][WINDOW_LON] = mLocWindow[i + 1][WINDOW_LON];
			}
		}
	}

	private JDLocation handleLocationKalman(JDLocation jloc, JDLocation.StatInfo statInfo) {
		JDLocation source = NaviUtils.copyJDLocation(jloc, new JDLocation());
		// A new filter is built on every call, so no filter state carries over between fixes. The
		// least-squares prediction is the prior with fixed accuracy 35, and the fix is the
		// measurement with its own accuracy.
		KalmanFilter filter = new KalmanFilter(KALMAN_FALTER_Q,
				KALMAN_FALTER_R, KALMAN_FALTER_P);
		filter.setState();
		filter.KalmanFilterDoing(mLSLon, mLSLat, 35.0, jloc.getLongitude(),
				jloc.getLatitude(), jloc.getAccuracy());
		JDLocation predFilterJLoc = new JDLocation();
		predFilterJLoc.setLongitude(filter.getKFX());
		predFilterJLoc.setLatitude(filter.getKFY());
		String foresight_str = NaviUtils.getLocationChangeString(source,
				predFilterJLoc);
		if (foresight_str != null) {
			LocUtils.logd(FRANCES, "#   滤波预测 " + foresight_str + ", "
					+ filter.getKX() + "/" + filter.getKY() + ", "
					+ NaviUtils.getCurrentDate());
		}
		// The filter result is considered only when both values from getKX and getKY exceed 0.002.
		boolean isFilterEnable = filter.getKX() > 0.002 && filter.getKY() > 0.002;
		if (isFilterEnable) {
			double dis_source = NaviUtils.GetDistance(mLocWindow[WINDOW_ROW - 1][WINDOW_LON],
					mLocWindow[WINDOW_ROW - 1][WINDOW_LAT],
					jloc.getLongitude(), jloc.getLatitude());
			double dis_cur = NaviUtils.GetDistance(
					mLocWindow[WINDOW_ROW - 1][WINDOW_LON],
					mLocWindow[WINDOW_ROW - 1][WINDOW_LAT],
					filter.getKFX(), filter.getKFY());
			double dis_diff = dis_source - dis_cur;
			LocUtils.logd(FRANCES, "#   滤波距离 " + dis_diff + ", "
					+ NaviUtils.getCurrentDate());
			double kf_lat;
			double kf_lon;
			// The filtered point is used only when it lies closer than the raw fix to the newest
			// window row, by more than 3. Otherwise the raw fix is kept and shifted into the
			// window.
			if (dis_cur < dis_source && Math.abs(dis_diff) > 3) {
				mPassFilterCnt++;
				kf_lat = filter.getKFY();
				kf_lon = filter.getKFX();
				LocUtils.logd(FRANCES,
						"# SSLongitude is " + source.getLongitude()
								+ "; SSLatitude is " + source.getLatitude()
								+ ", " + NaviUtils.getCurrentDate());
				LocUtils.logd(FRANCES,
						"# LSLongitude is " + mLSLon + "; LSLatitude is "
								+ mLSLat + ", " + NaviUtils.getCurrentDate());
				LocUtils.logd(FRANCES,
						"# KFLongitude is " + filter.getKFX()
								+ "; KFLatitude is " + filter.getKFY() + ", "
								+ NaviUtils.getCurrentDate());
			} else {
				mMissFilterCnt++;
				kf_lat = jloc.getLatitude();
				kf_lon = jloc.getLongitude();
				locWindowUpdate(jloc);
			}
			// The statistics record the fix accuracy and the latitude and longitude offsets the
			// filter applied, with type 2.
			statInfo.setAcc(jloc.getAccuracy());
			statInfo.setLat(kf_lat - jloc.getLatitude());
			statInfo.setLng(kf_lon - jloc.getLongitude());
			statInfo.setStatType(2);
			jloc.setLongitude(kf_lon);
			jloc.setLatitude(kf_lat);
			if (jloc.getAccuracy() > FIXED_ACCURACY) {
				jloc.setAccuracy(FIXED_ACCURACY);
			}
			jloc.setTime(NaviUtils.getCurrentTime());
			jloc.setcTime(NaviUtils.getCurrentTime());
		}
		if (mMissFilterCnt != 0 || mPassFilterCnt != 0) {
			LocUtils.logd(FRANCES, "#   滤波比例 " + mPassFilterCnt + " : "
					+ mMissFilterCnt + ", " + NaviUtils.getCurrentDate());
		}
		// Returns jloc itself, with its coordinates, accuracy and times changed in place.
		return jloc;
	}

	private void fusionLocation(JDLocation jloc) {
			
		// 第三方数据和INS融合
		getFusion3IMU(jloc);
		
		JDLocation source = NaviUtils.copyJDLocation(jloc, new JDLocation());
		
		// A NaN coordinate skips filtering; the location is stored with statistics type 1.
		if (Double.isNaN(jloc.getLongitude())
				|| Double.isNaN(jloc.getLatitude())) {
			LocUtils.logd(FRANCES, "# no fusion "
					+ jloc.getLongitude() + "," + jloc.getLatitude() + ", "
					+ NaviUtils.getCurrentDate());
			mLastLocation = jloc;
			JDLocation.StatInfo statInfo = new JDLocation().new StatInfo();
			statInfo.setStatType(1);
			mLastLocation.setStatInfo(statInfo);
		} else {
			
			// 统计信息
			JDLocation.StatInfo statInfo = new JDLocation().new StatInfo();
			// Statistics type 0 marks a fix at or below accuracy 19 and type 1 a poorer one; the
			// Kalman step can later change it to 2.
			if (jloc.getAccuracy() <= FIXED_ACCURACY) {			 
				statInfo.setStatType(0);
			} else {
				statInfo.setStatType(1);
			}
			mLastLocation = jloc;

			// 最小二乘过程		
			leastSquare(jloc);
			// The Kalman step runs only once leastSquare has filled all five window rows.
			if (mWindowCounter >= WINDOW_ROW) {
				mLastLocation = handleLocationKalman(jloc, statInfo);
			}
			mLastLocation.setStatInfo(statInfo);

			String ll = NaviUtils.getLocationChangeString(source, jloc);
			if (ll != null) {
				LocUtils.logd(
						FRANCES,
						"# 滤波最终结果 " + ll + ", " + NaviUtils.getCurrentDate());
			}
			// Runs last and may replace mLastLocation with a prediction. get_imu_loc reads
			// mLastLocation afterwards.
			handleLocationLS(jloc);
		}
	}

	private void getFusion3IMU(JDLocation jloc) {
		JDLocation fused = fusionThirdIMU(jloc);
		if (fused != null) {
			// The fused point's accuracy is capped at 19 before it can replace the fix.
			if (fused.getAccuracy() > FIXED_ACCURACY) {
				fused.setAccuracy(FIXED_ACCURACY);
			}
			String ll = NaviUtils.getLocationChangeString(jloc, fused);
			if (ll != null) {
				double dis = MapUtils.GetDistance(jloc.getLatitude(),
						jloc.getLongitude(), fused.getLatitude(),
						fused.getLongitude()) * 1000;
				LocUtils.logd(FRANCES, "# 融合定位结果 " + ll + ", 距离: " + dis
						+ ", " + NaviUtils.getCurrentDate());
				// Any real distance is at least 0, so the fused point replaces the fix; only a NaN
				// distance keeps the fix.
				if (dis >= 0) {
					NaviUtils.copyJDLocation(fused, jloc);
				} else {
					LocUtils.logd(FRANCES, "#   非融合定位1. "
							+ NaviUtils.getCurrentDate());
				}
			}
		} else {
			LocUtils.logd(FRANCES, "#   非融合定位2. " + NaviUtils.getCurrentDate());
		}
	}

	// 用可信的定位结果校正惯导的速度和位置
	private void Feedback(JDLocation jloc) {
		// Non-GPS fixes are trusted only when the speed v is between 10 and MAX_V (50) inclusive
		// and accuracy is at most 90; GPS fixes only need accuracy at most 90.
		if (jloc.getLocationType() != GPS) {
			if (v < 10 || v > MAX_V || jloc.getAccuracy() > 90) {
				return;
			}
		} else if (jloc.getAccuracy() > 90) {
			return;
		}
		double speed = jloc.getSpeed();
		double direction = jloc.getDirection();
		double lon = jloc.getLongitude();
		double lat = jloc.getLatitude();
		// The direction goes straight into Math.cos and Math.sin, which take radians.
		double[] vel = new double[] { Math.cos(direction) * speed,
				speed * Math.sin(direction), 0 };
		double[] pos = new double[] { lon, lat, 0 };
		mVelUpdate = vel;
		// The position is replaced only when both longitude and latitude differ from the current
		// inertial position.
		if (getPosUpdate()[0] != pos[0] && getPosUpdate()[1] != pos[1]) {
			setPosUpdate(pos);
		}
	}

	public static final int TENCENT = 1;
	public static final int BAIDU = 2;
	/**
	 * Location-type value for satellite fixes, compared with getLocationType throughout. Types 1
	 * and 2 are the network sources capped in get_imu_loc.
	 */
	public static final int GPS = 3;
	public static final int SINGLE = 4;
	public static final int IMU = 5;
	/**
	 * Values accepted by set_loss_signal_type.
	 */
	public static final int FREEZE_AFTER_LOSS_OF_SIGNAL_MORE_THAN_IMU_CNT = 1;
	public static final int USE_NET_AFTER_LOSS_OF_SIGNAL_MORE_THAN_IMU_CNT = 2;
	public static final int BREAKING_POINT_TH = 40;
	private static final int MAP_MATCHING_CNT = 5;
	private static final float MM_ACC = 3.0f;
	/**
	 * Limit of consecutive poor fixes before leastSquare restarts its window.
	 */
	private static final int PREDICT_MAX_SIZE = 4;
	private static final float SIGMA_CON = 3.0f;
	/**
	 * Largest distance at which a projection onto the cached road is accepted.
	 */
	private static final float SIGMA_LOC = 13.0f;
	private static final float SIGMA_SUB = 16.0f;
	private static final float TIME_TH = 24.0f;
	private static float MAP_MATCHING_TIME_SPAN = 1000;

	private JDLocation get_imu_loc(JDLocation r_gps) {

		// A zero coordinate sets wrong_coordinate and returns null without touching any state.
		if (passThisPoint(r_gps)) {
			return null;
		}
		checkOnResume(r_gps);

		// get speed
		float t_dis = 0, t_tim = 0;
		String msg = "";
		// Speed is the distance to the previous output, or to the previous raw fix if that gives
		// 0, divided by the matching time difference in seconds. For example, 30 over a cTime
		// difference of 3000 gives v = 10.
		if (pre_process.getLatitude() != 0 && pre_process.getLongitude() != 0) {
			t_dis = (float) (MapUtils.GetDistance(r_gps.getLatitude(),r_gps.getLongitude(),
					pre_process.getLatitude(), pre_process.getLongitude()) * 1000);
		}
		if (t_dis == 0 && tmp.getLatitude() != 0 && tmp.getLongitude() != 0) {
			t_dis = (float) (MapUtils.GetDistance(r_gps.getLatitude(),r_gps.getLongitude(), 
					tmp.getLatitude(), tmp.getLongitude()) * 1000);
		}
		v = 0;
		if (pre_process.getcTime() != null) {
			// cTime values are parsed as long; a non-numeric value throws out of receiveGPS, since
			// this code is outside the try.
			t_tim = (Long.parseLong(r_gps.getcTime()) - Long
					.parseLong(pre_process.getcTime())) / 1000.0f;
		}
		if (t_tim == 0 && tmp.getcTime() != null) {
			t_tim = (Long.parseLong(r_gps.getcTime()) - Long.parseLong(tmp
					.getcTime())) / 1000.0f;
		}
		if (t_tim != 0) {
			v = t_dis / t_tim;
		}
		// A GPS fix becomes the reference and clears the non-GPS output counter. A network fix
		// becomes the reference only while no GPS fix has been read and the reference is still
		// empty.
		if (r_gps.getLocationType() == GPS) {
			mGpsLocation = NaviUtils.copyJDLocation(r_gps, mGpsLocation);
			msg = ",GPS速度是: "
					+ mGpsLocation.getSpeed()
					+ ",距离上一推断点:"
					+ t_dis
					+ "米, 间隔:"
					+ t_tim
					+ "秒, 速度:"
					+ v;
			process_cnt = 0;
			gps_flu_cnt = 0; // 正常gps位置 重置
			last_v = v; // 基准
			first_gps_read = true;
		} else {
			msg = ",网络定位点,距离上一推断点:" + t_dis + "米, 间隔:" + t_tim
					+ "秒, 速度:" + v;
			// 默认第一个参照点为第一个非GPS点
			last_v = v;
			if (!first_gps_read && mGpsLocation.getLongitude() == 0
					&& mGpsLocation.getLatitude() == 0) {
				mGpsLocation = NaviUtils.copyJDLocation(r_gps, mGpsLocation);
			}
		}
		LocUtils.logd(FRANCES, "# Frances IMU begin "
				+ r_gps.getLongitude() + "," + r_gps.getLatitude() + ", "
				+ NaviUtils.stamp2Date(NaviUtils.getCurrentTime()) + msg
				+ " acc x " + pre_gra[0]);
		// The trusted fix corrects velocity and position, and the attitude is re-seeded from the
		// last accepted accelerometer and magnetometer vectors.
		if ((r_gps.getLongitude() != 0) && (r_gps.getLatitude() != 0)) {
			Feedback(r_gps);
			double[] eulerAngle = mStrapDownIMU.InitStrapDown(pre_gra, pre_mag);
			mQuaternion = mStrapDownIMU.QuaternionFromEulerAngle(eulerAngle);
		}
		tmp = NaviUtils.copyJDLocation(r_gps, tmp);
		
		// If fusion throws, the raw fix is used unchanged as the output.
		try {
			fusionLocation(r_gps);
		} catch (Exception e) {
			e.printStackTrace();
			mLastLocation = r_gps;
		}

		// An output with a zero coordinate falls back to the raw fix.
		if (mLastLocation.getLongitude() == 0 || mLastLocation.getLatitude() == 0) {
			mLastLocation = tmp;
		}
		mLastLocation.setLocationType(tmp.getLocationType());
		String raw = NaviUtils.getLocationChangeString(tmp, mLastLocation);
		if (raw != null) {
			float c_dis = 0, c_tim = 0;
			if (pre_process.getLatitude() != 0
					&& pre_process.getLongitude() != 0) {
				c_dis = (float) (MapUtils.GetDistance(
						mLastLocation.getLatitude(),
						mLastLocation.getLongitude(),
						pre_process.getLatitude(), pre_process.getLongitude()) * 1000);
			}
			if (pre_process.getcTime() != null) {
				c_tim = (Long.parseLong(mLastLocation.getcTime()) - Long
						.parseLong(pre_process.getcTime())) / 1000.0f;
			}
			if (c_tim != 0) {
				imu_speed = c_dis / c_tim;
			}

			// Scaled by 1000 and again by 100; used only in the log.
			float gps_dis = (float) (NaviUtils.GetDistance(
					mGpsLocation.getLongitude(), mGpsLocation.getLatitude(),
					mLastLocation.getLongitude(),
					mLastLocation.getLatitude()) * 1000) * 100;
			LocUtils.logd(FRANCES, "#   预测距离 " + gps_dis
					+ ", 推断距离: " + c_dis + ", 间隔: " + c_tim + ", 速度: "
					+ imu_speed + ", " + NaviUtils.getCurrentDate());
			// For example, an output 900 from the previous one, with fewer than five such jumps in
			// a row, resets everything but returns the previous output with refreshed time and
			// capped accuracy.
			if (c_dis > 800 && too_far_cnt < TOO_FAR_MAX) {
				too_far_cnt++;
				LocUtils.logd(FRANCES, "#  推断过远");

				pre_process.setcTime(NaviUtils.getCurrentTime());
				pre_process.setTime(NaviUtils.getCurrentTime());
				pre_process.setAccuracy(tmp.getAccuracy());
				if (pre_process.getAccuracy() > 19) {
					pre_process.setAccuracy(19);
				}
				if (pre_process.getLocationType() != GPS) {
					if (mGpsLocation.getAccuracy() < 19) {
						LocUtils.logd(
								FRANCES,
								"# use gps acc from "
										+ pre_process.getAccuracy() + " to "
										+ mGpsLocation.getAccuracy());
						pre_process.setAccuracy(mGpsLocation.getAccuracy());
					}
				}
				// onResume clears tmp and mGpsLocation, so it runs after the accuracy is taken.
				JDLocation last_process = pre_process;
				int last_far_cnt = too_far_cnt;
				onResume();
				pre_process = last_process;
				too_far_cnt = last_far_cnt;
				if (pre_process != null && pre_process.getLongitude() != 0
						&& pre_process.getLatitude() != 0) {
					return pre_process;
				}
				return null;

			} else if (process_cnt > IMU_CNT) {
				// With the network-loss type the inertial output is dropped, and receiveGPS
				// returns its raw-fix copy.
				if (lose_type == USE_NET_AFTER_LOSS_OF_SIGNAL_MORE_THAN_IMU_CNT) {
					LocUtils.logd(FRANCES,
							"# Frances IMU   end , 丢失信号过久, INS已停止工作。");
					return null;
				}

				if (pre_process.getLongitude() == 0
						|| pre_process.getLatitude() == 0) {
					pre_process = NaviUtils.copyJDLocation(mLastLocation,
							pre_process);
				}

				// With the freeze type both biases are 0, so the previous output's coordinates are
				// kept unchanged with fresh times and capped accuracy.
				float xbias = 0, ybias = 1e-14f;
				if (lose_type == FREEZE_AFTER_LOSS_OF_SIGNAL_MORE_THAN_IMU_CNT) {
					ybias = 0;
				} else {
					xbias = 1e-14f;
				}

				double lon = pre_process.getLongitude() - xbias
						* (getPosUpdate()[0]);
				double lat = pre_process.getLatitude() - ybias
						* (getPosUpdate()[1]);

				pre_process.setLongitude(lon);
				pre_process.setLatitude(lat);
				pre_process.setAccuracy(tmp.getAccuracy());
				if (pre_process.getAccuracy() > 19) {
					pre_process.setAccuracy(19);
				}
				if (pre_process.getLocationType() != GPS) {
					if (mGpsLocation.getAccuracy() < 19) {
						LocUtils.logd(
								FRANCES,
								"# use gps acc from "
										+ pre_process.getAccuracy() + " to "
										+ mGpsLocation.getAccuracy());
						pre_process.setAccuracy(mGpsLocation.getAccuracy());
					}
				}
				pre_process.setcTime(NaviUtils.getCurrentTime());
				pre_process.setTime(NaviUtils.getCurrentTime());

				if (lose_type == USE_NET_AFTER_LOSS_OF_SIGNAL_MORE_THAN_IMU_CNT) {
					LocUtils
							.logd(FRANCES,
									"# Frances JDL N end , 丢失信号过长, 请设置返回类型. INS停止工作.");
					return null;
				} else {
					LocUtils
							.logd(
									FRANCES,
									"# Frances JDL N end , 丢失信号过长, INS停止工作, 保持静止"
											+ NaviUtils
													.printLocation(pre_process));

				}
				return pre_process;
			} else {
				LocUtils.logd(FRANCES, "# Frances IMU   end " + raw
						+ ", " + NaviUtils.getCurrentDate());
				// A normal output counts toward the loss limit, clears the far-jump count and
				// becomes the speed base for the next fix.
				process_cnt++; // 计数器
				too_far_cnt = 0;
				pre_process = NaviUtils
						.copyJDLocation(mLastLocation, pre_process);
				// Network outputs of types 1 and 2 get accuracy capped at 19, and lowered further
				// to the reference fix's accuracy when that is better.
				if (mLastLocation.getLocationType() == 2 || mLastLocation.getLocationType() == 1) {
					if (mLastLocation.getAccuracy() > FIXED_ACCURACY) {
						mLastLocation.setAccuracy(FIXED_ACCURACY);
					}
					if (mGpsLocation.getAccuracy() < FIXED_ACCURACY) {
						LocUtils.logd(FRANCES, "# use gps acc from "
								+ mLastLocation.getAccuracy() + " to "
								+ mGpsLocation.getAccuracy());
						mLastLocation.setAccuracy(mGpsLocation.getAccuracy());
					}
				}
				return mLastLocation;
			}
		} else {
			LocUtils.logd(FRANCES, "# Frances IMU   end "
					+ mLastLocation.getLongitude() + ","
					+ mLastLocation.getLatitude() + ", "
					+ NaviUtils.getCurrentDate());
			// Without a change from the raw fix, null is returned once any GPS fix has been read
			// or the accuracy is already 19 or better. Otherwise the output is returned with
			// accuracy set to 19.
			if (first_gps_read || mLastLocation.getAccuracy() <= FIXED_ACCURACY) {
				return null;
			} else {
				mLastLocation.setAccuracy(FIXED_ACCURACY);
				return mLastLocation;
			}
		}
	}

	/**
	 * Any fix with a zero longitude or latitude is rejected; the flag is reset to false by the
	 * next usable fix.
	 */
	private boolean passThisPoint(JDLocation r_gps) {
		if ((r_gps.getLongitude() == 0) || (r_gps.getLatitude() == 0)) {
			LocUtils.logd(FRANCES, "# Frances IMU begin "
					+ r_gps.getLongitude() + "," + r_gps.getLatitude() + ", "
					+ NaviUtils.getCurrentDate());
			LocUtils.logd(FRANCES,
					"# Frances IMU   end , INS can not process this coordinate.");
			wrong_coordinate = true;
			return true;
		} else {
			wrong_coordinate = false;
			return false;
		}
	}
}
