/*
 * Maintains one client-side link to LocService and turns its replies into listener callbacks.
 * Public setters change a shared LocOption and post messages to a ClientHandler on the main
 * looper. That handler binds the service, sends option bundles and requests through the service
 * Messenger, and parses replies into location, scene, stat, address-judge, WiFi-scan and SDK-event
 * callbacks. mServer, mStarted and mBound are shared state, set by the ServiceConnection and by
 * onStart/onStop, and most send paths check mServer before sending. start must run before requests
 * reach the service; options set before the connection still arrive in the bundle sent from
 * onServiceConnected.
 */
package com.jd.location;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.wifi.ScanResult;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import com.jd.location.ilocation.SensorEventManager;
import com.jd.location.ilocation.SystemRealLocClient;
import com.tencent.map.geolocation.official.TencentLocation;
import com.tencent.map.geolocation.official.TencentLocationListener;
import com.tencent.map.geolocation.official.TencentLocationManager;
import com.tencent.map.geolocation.official.TencentLocationRequest;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Dns;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Client that binds to LocService and relays location, scene, stat and SDK events
 * to the registered listeners.
 */
public final class LocClient {
	private static final String TAG = "LocClient";
	private Context mContext;
	private String mPackageName = null;
	/**
	 * True from onServiceConnected until onServiceDisconnected or onStop finishes; while true,
	 * onStart and requestSingleLocation(int) return without doing anything.
	 */
	private boolean mStarted = false;
	/**
	 * Messenger for the bound service. It is null before the connection and after a disconnect or
	 * stop, and isConnected reports only whether it is set.
	 */
	private Messenger mServer = null;
	/**
	 * Bound to the main looper, so local commands and service replies are handled one at a time,
	 * in posting order, on the main thread.
	 */
	private ClientHandler mHandler = null;
	/**
	 * Wraps mHandler and is sent as replyTo, so the service's answers come back into
	 * ClientHandler.handleMessage.
	 */
	private Messenger mMessenger = null;
	/**
	 * Mutable options shared by every setter; initOptionBundle reads it at send time, not at the
	 * time the setter ran.
	 */
	private LocOption mOption = null;
	/**
	 * Interval last reported by the service in a 182 reply; resume re-applies it. It starts at
	 * 5000 until such a reply arrives.
	 */
	private int mLastInterval = 5000;
	/**
	 * Set once bindService returns without throwing and cleared by unbindIfBound, so each
	 * successful bind is undone at most once.
	 */
	private boolean mBound = false;
	/**
	 * Plain LinkedLists with no duplicate check; each registration adds one more delivery of every
	 * event.
	 */
	private List<JDLocationListener> mLocationListeners = new LinkedList<JDLocationListener>();
	private List<JDSceneEventListener> mSceneEventListeners = new LinkedList<JDSceneEventListener>();
	private List<JDStatDataListener> mStatEventListeners = new LinkedList<JDStatDataListener>();
	/**
     * JDLocEventListener监听器列表
     */
    private List<JDLocEventListener> mLocEventListeners = new LinkedList<JDLocEventListener>();

    /**
     * 挂起的传感器回调列表 (待SensorEventManager初始化后注册)
     */
    private List<SensorEventManager.ISensorDataCallback> mPendingSensorCallbacks = new LinkedList<SensorEventManager.ISensorDataCallback>();
	
	private static final int MSG_START = 11;
	private static final int MSG_STOP = 12;
	private static final int MSG_SET_OPT = 13;
	private static final int MSG_REQ_LOC = 14;
	private static final int NOTIFY_ID = 1111;
	/**
	 * In this class it serves as the enclosing instance needed to build WifiList objects from scan
	 * replies.
	 */
	private WifiListManager mWifiListManager;
	
	
	/**
	 * bindService callbacks, delivered on the main thread. They set or clear mServer and mStarted,
	 * which every send path depends on.
	 */
	private ServiceConnection mConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			SdkStartupProfiler.end("CLIENT_START_BIND");
			SdkStartupProfiler.begin("CLIENT_CONNECTED");
			LocUtils.logd(TAG, "onServiceConnected!");
			LocUtils.logd("onServiceConnected!");
			// Wraps the service binder so Message objects can be sent to the service's handler.
			mServer = new Messenger(service);
			if (mServer == null) {
				LocUtils.logd(TAG, "server not connected [onServiceConnected]!");
				LocUtils.logd("server not connected [onServiceConnected]!");
				return;
			}
			// Marked started before the option message is sent, so a repeated start after this
			// point does not bind a second time.
			mStarted = true;
			LocUtils.logd(TAG, "jd location server connected ...");
			LocUtils.logd("jd location server connected ...");
			reportSdkEvent(LocClient.this, 1002,
			        "LocService connected");
			// 注册挂起的传感器回调
            dispatchPendingSensorCallbacks(LocClient.this);
			// Message 111 carries replyTo and the full option bundle. Option changes made while
			// mServer was null were dropped by onSetOption, so they reach the service here.
			try {
				Message msg = Message.obtain(null, 111);
				msg.replyTo = mMessenger;
				msg.setData(bundleOptions(LocClient.this));
				mServer.send(msg);
				LocUtils.logd(TAG, "bindService ...");
				LocUtils.logd("bindService ...");
				// Posted rather than called inline, so onRequestLocation sends 116 after this
				// callback returns, on the same handler.
				if (mOption != null)
					mHandler.obtainMessage(MSG_REQ_LOC).sendToTarget();
			} catch (Exception e) {
				if (JDEBUG.DEBUG) {
					e.printStackTrace();
				}
				reportSdkException(LocClient.this, 9007, "onServiceConnected", e.getMessage());
				reportError(LocClient.this, 301, "onServiceConnected failed: " + e.getMessage());
			}
			// Reached on both the success and failure paths, because the catch does not return.
			SdkStartupProfiler.end("CLIENT_CONNECTED");
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			// mBound is left true, so a later onStop still calls unbindService for this binding.
			mServer = null;
			mStarted = false;
			LocUtils.logd(TAG, "onServiceDisconnected!");
			LocUtils.logd("onServiceDisconnected!");
			reportSdkEvent(LocClient.this, 1003,
			        "LocService disconnected");
		}
	};

	/**
	 * Routes msg.what to the matching handler: 11 to 14 are commands posted by this class, and the
	 * other listed codes are replies from the service. Any unknown code is ignored.
	 */
	public class ClientHandler extends Handler {
		public ClientHandler(Looper loop) {
			super(loop);
		}
		
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_START:
				dispatchStart(LocClient.this);
				break;
			case MSG_STOP:
				dispatchStop(LocClient.this);
				break;
			case MSG_SET_OPT:
				dispatchSetOption(LocClient.this, msg);
				break;
			case 120:
				dispatchLocation(LocClient.this, msg);
				break;
			case 182:
				dispatchInterval(LocClient.this, msg);
				break;
			case MSG_REQ_LOC:
				dispatchRequestLocation(LocClient.this);
				break;
			case 407:
			    dispatchAddressEvent(LocClient.this, msg);
			    break;
			case 411:
			    dispatchWiFiScan(LocClient.this, msg);
			    break;
			case 192:
			    dispatchSceneEvent(LocClient.this, msg);
			    break;
			case 304:
			    dispatchStatData(LocClient.this, msg);
			    break;
			case 602:
			    dispatchSdkEvent(LocClient.this, msg);
			    break;
			case 601:
			    dispatchSdkException(LocClient.this, msg);
			    break;
			default:
				break;
			}
		}
	}
	
	/**
	 * packageName is put first and the option entries after it, so a packageName key inside
	 * getOptionBundle would replace it (Bundle.putAll overwrites).
	 */
	private Bundle initOptionBundle() {
		Bundle bundle = new Bundle();
		bundle.putString("packageName", mPackageName);
		bundle.putAll(mOption.getOptionBundle());
		return bundle;
	}
	
	private void notifyError(int errorCode, String errorMsg) {
		// One try wraps the whole loop, so an exception from one listener stops delivery to the
		// listeners after it.
		try {
			for (JDLocationListener listener : mLocationListeners) {
				listener.onError(errorCode, errorMsg);
			}
		} catch (Exception e) {
			if (JDEBUG.DEBUG) {
				e.printStackTrace();
			}
		}
	}
	
	/**
     * SDK 流程事件回调
     */
    private void notifySdkEvent(int eventType, String eventMsg) {
        try {
            LocUtils.logd(TAG, "[SdkEvent] type=" + eventType + ", msg=" + eventMsg);
            // Each listener has its own try, so one throwing listener does not keep the event from
            // the rest. Events are only logged when no listener is registered.
            for (JDLocEventListener listener : mLocEventListeners) {
                try {
                    listener.onSdkEvent(eventType, eventMsg);
                } catch (Exception e) {
                    if (JDEBUG.DEBUG) e.printStackTrace();
                }
            }
        } catch (Exception e) {
            if (JDEBUG.DEBUG) e.printStackTrace();
        }
    }
    /**
     * SDK 异常事件回调
     */
    private void notifySdkException(int eventType, String methodName, String exceptionMsg) {
        try {
            LocUtils.logd(TAG, "[SdkException] type=" + eventType
                + ", method=" + methodName + ", ex=" + exceptionMsg);
            // Same isolation as notifySdkEvent: every registered listener is tried even if an
            // earlier one throws.
            for (JDLocEventListener listener : mLocEventListeners) {
                try {
                    listener.onSdkException(eventType, methodName, exceptionMsg);
                } catch (Exception e) {
                    if (JDEBUG.DEBUG) e.printStackTrace();
                }
            }
        } catch (Exception e) {
            if (JDEBUG.DEBUG) e.printStackTrace();
        }
    }
    
	private void onRequestLocation() {
		// Without a connection, location listeners get error 302 and nothing is sent. Any answer
		// from the service arrives later through mMessenger.
		if (mServer == null) {
			LocUtils.logd(TAG, "server not connected!");
			notifyError(302, "server not connected [onRequestLocation]");
			return;
		}
		try {
			Message msg = Message.obtain(null, 116);
			msg.replyTo = mMessenger;
			mServer.send(msg);
			LocUtils.logd(TAG, "send location request to server...");
			LocUtils.logd("send location request to server...");
			// Event 2001 means the send call returned; it does not mean a location has been
			// produced.
			notifySdkEvent(2001,
			        "location request sent to LocService");
		} catch (Exception e) {
			if (JDEBUG.DEBUG) {
				e.printStackTrace();
			}
			// A failed send is reported only as SDK exception 9007, with no onError to location
			// listeners.
			notifySdkException(9007, "onRequestLocation", e.getMessage());
		}
	}
	
	/**
	 * Handles 120 replies. A bundle with an errorCode key becomes one onError call; otherwise the
	 * JSON string under "location" is copied field by field into a new JDLocation.
	 */
	private void onResponseLocation(Message msg) {
		try {
			Bundle bundle = msg.getData();
			if (bundle == null) {
				return;
			}
			
			// 检查是否是错误消息
			if (bundle.containsKey("errorCode")) {
				int errorCode = bundle.getInt("errorCode");
				String errorMsg = bundle.getString("errorMsg");
				notifyError(errorCode, errorMsg);
				return;
			}
			
			String locJson = bundle.getString("location");
			JDLocation location = new JDLocation();
			// Every key is read with a throwing getter, so a missing key stops parsing at that
			// point. Listeners then get error 302 and still receive the location with only the
			// fields set before that key.
			try {
				JSONObject object = new JSONObject(locJson);
				location.setAccuracy((float)object.getDouble("accuracy"));
				location.setAddress(object.getString("address"));
				location.setLongitude(object.getDouble("longitude"));
				location.setLatitude(object.getDouble("latitude"));
				location.setDirection(object.getDouble("direction"));
				location.setProvince(object.getString("province"));
				location.setCity(object.getString("city"));
				location.setDistrict(object.getString("district"));
				location.setTown(object.getString("town"));
				location.setStreet(object.getString("street"));
				location.setStreetNo(object.getString("streetNo"));
				location.setSpeed((float)object.getDouble("speed"));
				String ctime = object.getString("ctime");
				// time is stamped with this device's clock when the reply is handled, while the
				// server-side ctime is kept separately in cTime.
				location.setTime(""+System.currentTimeMillis());
				
				location.setcTime(ctime);
				
				
				location.setCityCode(object.getString("cityCode"));
				location.setAltitude(object.getDouble("altitude"));
				location.setSendLocation(object.getBoolean("sendLocation"));
				location.setProvider(object.getString("provider"));
				location.setLocationType(object.getInt("locationType"));
				
				
			} catch (JSONException e) {
				if (JDEBUG.DEBUG) {
					e.printStackTrace();
				}
				notifyError(302, "onResponseLocation#JSON" + e.getMessage());
			}
			
			// Iterates a copy, so a listener may unregister itself inside onReceiveLocation
			// without a ConcurrentModificationException.
			for (JDLocationListener listener : new ArrayList<JDLocationListener>(mLocationListeners)) {
				try {
					listener.onReceiveLocation(location);
				} catch (Exception e) {
					if (JDEBUG.DEBUG) {
						e.printStackTrace();
					}
				}
			}
		} catch (Exception e) {
			if (JDEBUG.DEBUG) {
				e.printStackTrace();
			}
			notifyError(302, "onResponseLocation exception: " + e.getMessage());
		}
	}
	
	private void onResponseInterval(Message msg) {
		try {
			Bundle bundle = msg.getData();
			if (bundle == null) {
				return;
			}
			// A reply without an interval key reads as 0 by Bundle.getInt's default, and resume
			// would then apply that 0.
			mLastInterval = bundle.getInt("interval");
		} catch (Exception e) {
			if (JDEBUG.DEBUG) {
				e.printStackTrace();
			}	
		}
	}
	
	private void onResponseError(int errorCode, String errorMsg) {
		notifyError(errorCode, errorMsg);
	}
	
	/**
	 * 回调在主线程
	 * @param msg
	 */
	private void onResponseAddressEvent(Message msg) {
		try {
			Bundle data = msg.getData();
			if (data == null) {
				return;
			}
			int requestId = data.getInt("requestId", -1);
			// The listener is removed before any branch, so each request id is answered at most
			// once. A reply for an unknown or already answered id finds null and calls nobody.
			JDAddressFakeJudgeEventListener listener = mAddressEventListenerMap.remove(requestId);
			
			// 检查是否是错误消息
			if (data.containsKey("errorCode")) {
				// Error replies reach the listener through onError with the service's own code and
				// message.
				int errorCode = data.getInt("errorCode");
				String errorMsg = data.getString("errorMsg");
				if (listener != null) {
					listener.onError(errorCode, errorMsg);
				}
				return;
			}

			// A missing result or a missing listener ends the reply silently.
			AddressEventResult result = (AddressEventResult) data.getSerializable("result");
			if (result != null && listener != null) {
				listener.onJudgeEvent(result);
			}
		} catch (Exception e) {
			if (JDEBUG.DEBUG) {
				e.printStackTrace();
			}
			// 回调异常时，尝试从消息中获取 requestId 并通知监听器
			try {
				Bundle data = msg.getData();
				if (data != null) {
					int requestId = data.getInt("requestId", -1);
					JDAddressFakeJudgeEventListener listener = mAddressEventListenerMap.remove(requestId);
					if (listener != null) {
						listener.onError(
							200,
							"onResponseAddressEvent Exception: " + e.getMessage()
						);
					}
				}
			} catch (Exception ignored) {
				// 忽略二次异常
			}
		}
	}
	
	/**
     * 回调在主线程
     * @param msg
     */
    private void onResponseWiFiScan(Message msg) {
        try {
            Bundle data = msg.getData();
            if (data == null) {
                LocUtils.logd(TAG, "onResponseWiFiScan: bundle is null");
                return;
            }
            int requestId = data.getInt("requestId", -1);
            // Same one-shot lookup as address events: removing the entry means a duplicate reply
            // for this id finds no listener.
            JDWiFiScanListener listener = mWiFiScanListenerMap.remove(requestId);
            LocUtils.logd(TAG, "onResponseWiFiScan: requestId=" + requestId
                + ", listener=" + (listener != null ? "exists" : "null"));

            // 检查是否是错误消息
            if (data.containsKey("errorCode")) {
                int errorCode = data.getInt("errorCode");
                String errorMsg = data.getString("errorMsg");
                LocUtils.logd(TAG, "onResponseWiFiScan error: requestId=" + requestId
                    + ", errorCode=" + errorCode + ", errorMsg=" + errorMsg);
                // The error path reports SDK event 6003 even when no listener is waiting, then
                // passes the service's code to onWiFiScanFailed.
                notifySdkEvent(6003,
                        "errorCode=" + errorCode + ", errorMsg=" + errorMsg);
                if (listener != null) {
                    listener.onWiFiScanFailed(errorCode, errorMsg);
                }
                return;
            }

            // 获取回调数据
            try {
                String wifiListStr = data.getString("wifiList");
                // Missing fields fall back to scanType "0", an empty extInfo and scanTime 0.
                String scanType = data.getString("scanType", "0");
                String extInfo = data.getString("extInfo", "");
                long scanTime = data.getLong("scanTime", 0);

                LocUtils.logd(TAG, "onResponseWiFiScan success: requestId=" + requestId
                    + ", scanType=" + scanType + ", scanTime=" + scanTime);

                // 将 JSON 字符串解析为扫描结果列表
                WifiListManager.WifiList wifiListObj = null;
                // A missing or empty wifiList leaves wifiListObj null. The listener still gets
                // onWiFiScanSuccess(null), and event 6002 reports wifiCount=0.
                if (wifiListStr != null && !wifiListStr.isEmpty()) {
                    JSONArray dataArray = new JSONArray(wifiListStr);
                    wifiListObj = mWifiListManager.new WifiList();
                    wifiListObj.scanTime = scanTime;
                    wifiListObj.scanType = scanType;
                    wifiListObj.extInfo = extInfo;
                    List<ScanResult> list = new ArrayList<ScanResult>();

                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject wifi = dataArray.getJSONObject(i);
                        // Missing keys become an empty BSSID or SSID, level -100 and frequency 0.
                        // For example, {"SSID":"a","level":-60} gives SSID "a", BSSID "", level
                        // -60 and frequency 0.
                        ScanResult result = new ScanResult();
                        result.BSSID = wifi.optString("BSSID", "");
                        result.SSID = wifi.optString("SSID", "");
                        result.level = wifi.optInt("level", -100);
                        result.frequency = wifi.optInt("frequency", 0);
                        list.add(result);
                    }
                    wifiListObj.results = list;
                    LocUtils.logd(TAG, "onResponseWiFiScan parsed: wifi count=" + list.size());
                }

                if (listener != null) {
                    listener.onWiFiScanSuccess(wifiListObj);
                    notifySdkEvent(6002,
                            "scanType=" + scanType + ", wifiCount=" + (wifiListObj != null && wifiListObj.results != null ? wifiListObj.results.size() : 0));
                } else {
                    LocUtils.logd(TAG, "onResponseWiFiScan: listener is null for requestId=" + requestId);
                }
            } catch (Exception e) {
                if (JDEBUG.DEBUG) {
                    e.printStackTrace();
                }
                // Parse failures report SDK exception 9015, and the listener removed above gets
                // failure code 213.
                notifySdkException(9015, 
                        "onResponseWiFiScan", e.getMessage());
                if (listener != null) {
                    listener.onWiFiScanFailed(213, "Parse WiFi list error: " + e.getMessage());
                }
            }
        } catch (Exception e) {
            if (JDEBUG.DEBUG) {
                e.printStackTrace();
            }
            // Outer failures look the id up again; a listener is found here only if the failure
            // came before the removal above.
            try {
                Bundle data = msg.getData();
                if (data != null) {
                    int requestId = data.getInt("requestId", -1);
                    JDWiFiScanListener listener = mWiFiScanListenerMap.remove(requestId);
                    if (listener != null) {
                        listener.onWiFiScanFailed(210, "onResponseWiFiScan Exception: " + e.getMessage());
                    }
                }
            } catch (Exception ignored) {
            }
        }
    }
	
	
	/**
     * 回调在主线程
     * @param msg
     */
    private void onResponseSceneEvent(Message msg) {
        try {
            Bundle data = msg.getData();
            if (data == null) {
                return;
            }
            
            String sceneEventStr = data.getString("sceneEvent");
            
            JDSceneEvent event = new JDSceneEvent();
            // Any parse failure is swallowed, and listeners still receive the event with whatever
            // fields were set before it.
            try {
                JSONObject object = new JSONObject(sceneEventStr);
                event.setEventType(object.getInt("eventType"));
                event.setEventName(object.getString("eventName"));
                event.setEventTime(object.getString("eventTime"));
                String resultStr = object.getString("results");
                // 将 "[a, b, c]" 形式的字符串解析为 float 数组
                if (resultStr != null && resultStr.length() > 1 && !resultStr.equals("null")) {
                    // Example: "[1.5, 2]" gives the inner text "1.5, 2" and then {1.5f, 2.0f}.
                    // "[]" gives one empty token whose parseFloat throws, so results stay unset.
                    String numbersString = resultStr.substring(1, resultStr.length() - 1);
                    String[] numberStrings = numbersString.split(",");
                    
                    if (numberStrings.length > 0) {
                        float[] floatArray = new float[numberStrings.length];
                        
                        for (int i = 0; i < numberStrings.length; i++) {
                            String trimmedString = numberStrings[i].trim();
                            floatArray[i] = Float.parseFloat(trimmedString);
                        }
                        event.setResults(floatArray);
                    }
                }

                
            } catch (Exception e) {
                if (JDEBUG.DEBUG) {
                    e.printStackTrace();
                }
            }
            
            // Iterates the live list, unlike the copy used for location listeners.
            for (JDSceneEventListener listener : mSceneEventListeners) {
                try {
                    listener.onSceneEvent(event);
                } catch (Exception e) {
                    if (JDEBUG.DEBUG) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            if (JDEBUG.DEBUG) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * 回调在主线程
     * @param msg
     */
    @SuppressWarnings("deprecation")
    private void onResponseStatData(Message msg) {
        try {
            Bundle data = msg.getData();
            if (data == null) {
                return;
            }
            
            String statStr = data.getString("stat");
            Exception ex = null;
            // Read on its own so that a missing or non-Exception value only leaves ex null instead
            // of dropping the whole stat.
            try {
                ex = (Exception) data.getSerializable("ex");
            } catch (Exception e) {
            }
            
            StatData stat = new StatData();
            // Unlike scene events, any JSON problem here aborts the callback, and no stat listener
            // is notified.
            JSONObject object = new JSONObject(statStr);
            stat.statType = object.getInt("statType");
            stat.subType = object.getInt("subType");
            stat.time = object.getLong("time");
            stat.spanTime = object.getInt("spanTime");
            stat.url = object.getString("url");
            stat.statName = object.getString("statName");
            stat.ex = ex;
            
            for (JDStatDataListener listener : mStatEventListeners) {
                try {
                    listener.onStatEvent(stat);
                } catch (Exception e) {
                    if (JDEBUG.DEBUG) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            if (JDEBUG.DEBUG) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * 回调在主线程
     * @param msg
     */
    private void onResponseSdkEvent(Message msg) {
        try {
            Bundle data = msg.getData();
            if (data == null) return;
            // A missing eventType reads as 0; a missing message becomes an empty string.
            int eventType = data.getInt("eventType");
            String eventMsg = data.getString("eventMsg", "");
            notifySdkEvent(eventType, eventMsg);
        } catch (Exception e) {
            if (JDEBUG.DEBUG) e.printStackTrace();
        }
    }
    
    /**
     * 回调在主线程
     * @param msg
     */
    private void onResponseSdkException(Message msg) {
        try {
            Bundle data = msg.getData();
            if (data == null) return;
            int eventType = data.getInt("eventType");
            String methodName = data.getString("methodName", "");
            String exceptionMsg = data.getString("exceptionMsg", "");
            notifySdkException(eventType, methodName, exceptionMsg);
        } catch (Exception e) {
            if (JDEBUG.DEBUG) e.printStackTrace();
        }
    }
	
	private void onStart() {
		// Only a live connection stops a new bind. Calling start again before the connection
		// callback arrives binds again.
		if (mStarted) {
			return;
		}
		LocUtils.logd(TAG, "onStart!");
		LocUtils.logd("onStart!");
		// Reports event 1001 and starts the bind timer that onServiceConnected closes.
		notifySdkEvent(1001,
		        "LocClient binding LocService");
		SdkStartupProfiler.begin("CLIENT_START_BIND");
		Intent i = new Intent(mContext, LocService.class);
		// startForegroundService exists only from API 26 (O). It is used only when client loc type
		// is 3, which enableForegroundLocation sets.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && 
				mOption.getClientLocType() == 3) {
			LocUtils.logd(TAG, "onStart forground!");
			try{
				mContext.startForegroundService(i);
			} catch (Exception e) {
				 if (JDEBUG.DEBUG) {
					 e.printStackTrace();
				 }
				LocUtils.logd(TAG, "startForegroundService failed: " + e.getMessage());
				notifySdkException(9001, "onStart#startForegroundService", e.getMessage());
				// A failed foreground start is reported as error 301, but binding is still
				// attempted below.
				notifyError(301, "startForegroundService failed: " + e.getMessage());
			}
		} else {
			LocUtils.logd(TAG, "onStart bind!");
		}
		try {
			// Binding happens on every path. BIND_AUTO_CREATE creates the service if needed, and
			// the options travel in the connect message.
			Intent intent = new Intent(mContext, LocService.class);
			mContext.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
			mBound = true;
		} catch (Exception e) {
			if (JDEBUG.DEBUG) {
				e.printStackTrace();
			}
			notifySdkException(9001, "onStart#bindService", e.getMessage());
			notifyError(301, "bindService failed: " + e.getMessage());
		}
		// An optional extra service start controlled by LocUtils.openDoubleProcess; its failure is
		// only printed in debug builds.
		if (LocUtils.openDoubleProcess) {
			try {
        		LocUtils.startDoubleService(mContext.getApplicationContext());
        	} catch (Exception e) {
        		if (JDEBUG.DEBUG) {
					e.printStackTrace();
				}
        	}
		}
	}
	
	private void onStop() {
		// Before the connection exists, only the pending binding is released, so stopping early
		// cancels the bind.
		if (!mStarted) {
			unbindIfBound();
			return;
		}
		
		// onStop needs a live Messenger to send the stop message. If the connection was lost,
		// only the binding is released here.
		if (mServer == null) {
			unbindIfBound();
			return;
		}
		LocUtils.logd(TAG, "onStop!");
		LocUtils.logd("onStop!");
		notifySdkEvent(1004,
		        "LocClient unbinding LocService");
		try {
			// 112 is sent before unbindIfBound, so the service sees it while the client is still
			// bound.
			Message msg = Message.obtain(null, 112);
			msg.replyTo = mMessenger;
			mServer.send(msg);
		} catch (Exception e) {
			if (JDEBUG.DEBUG) {
				e.printStackTrace();
			}	
			notifySdkException(9007, "onStop", e.getMessage());
		}
		unbindIfBound();
		// Cleared by hand because unbindService does not trigger onServiceDisconnected.
		mServer = null;
		mStarted = false;
	}
	
	private void unbindIfBound() {
		// mBound is cleared before unbindService, so even if that call throws, a second call here
		// does nothing.
		if (!mBound) {
			return;
		}
		mBound = false;
		try {
			mContext.unbindService(mConnection);
		} catch (Exception e) {
			if (JDEBUG.DEBUG) {
				e.printStackTrace();
			}
		}
	}
	
	private void onSetOption(Message msg) {
		// When not connected the change is dropped here; the connect path sends the full bundle
		// later anyway.
		if (mServer == null) {
			LocUtils.logd(TAG, "server not connected [onSetOption]!");
			return;
		}
		LocUtils.logd(TAG, "onSetOption!");
		try {
			// 113 carries mOption as read now. Several setters called in a row each post a
			// message, and each message sends the same latest state.
			Message msgTemp = Message.obtain(null, 113);
			msgTemp.replyTo = mMessenger;
			msgTemp.setData(initOptionBundle());
			mServer.send(msgTemp);
		} catch (Exception e) {
			if (JDEBUG.DEBUG) {
				e.printStackTrace();
			}	
		}
	}

	@SuppressWarnings("deprecation")
    public LocClient(Context context) {
		// The handler always uses the main looper, whatever thread builds the client, so reply
		// callbacks run on the main thread.
		mContext = context;
		mPackageName = context.getPackageName();
		mOption = new LocOption();
		mHandler = new ClientHandler(Looper.getMainLooper());
		mMessenger = new Messenger(mHandler);
		mWifiListManager = new WifiListManager(mContext, mHandler);
	}
	
	/**
	 * A null listener is ignored; adding the same listener twice delivers each location twice.
	 */
	public void registerLocationListener(JDLocationListener listener) {
		if (listener == null) {
			return;
		}
		try {
			mLocationListeners.add(listener);
		} catch (Exception e) {
			if (JDEBUG.DEBUG) {
				e.printStackTrace();
			}	
		}
	}
	
	public void unRegisterLocationListener(JDLocationListener listener) {
		if (listener == null) {
			return;
		}
		try {
			mLocationListeners.remove(listener);
		} catch (Exception e) {
			if (JDEBUG.DEBUG) {
				e.printStackTrace();
			}	
		}
	}

	/**
	 * Same rules as location listeners: null is ignored and duplicates are kept.
	 */
	public void registerSceneEventListener(JDSceneEventListener listener) {
	    if (listener == null) {
	        return;
	    }
	    try {
	        mSceneEventListeners.add(listener);
	    } catch (Exception e) {
	        if (JDEBUG.DEBUG) {
	            e.printStackTrace();
	        }   
	    }
	}
	
	public void unRegisterSceneEventListener(JDSceneEventListener listener) {
	    if (listener == null) {
	        return;
	    }
	    try {
	        mSceneEventListeners.remove(listener);
	    } catch (Exception e) {
	        if (JDEBUG.DEBUG) {
	            e.printStackTrace();
	        }   
	    }
	}
	
    /**
     * Stat listeners follow the same rules; they are called only when a stat reply parses
     * completely.
     */
    public void registerStatEventListener(JDStatDataListener listener) {
        if (listener == null) {
            return;
        }
        try {
            mStatEventListeners.add(listener);
        } catch (Exception e) {
            if (JDEBUG.DEBUG) {
                e.printStackTrace();
            }   
        }
    }
    
    public void unRegisterStatEventListener(JDStatDataListener listener) {
        if (listener == null) {
            return;
        }
        try {
            mStatEventListeners.remove(listener);
        } catch (Exception e) {
            if (JDEBUG.DEBUG) {
                e.printStackTrace();
            }   
        }
    }
    

	/**
	 * Each setter below follows one pattern: create mOption if it is null, change fields, then
	 * setLocOption posts MSG_SET_OPT so the change reaches the service if it is connected.
	 */
	public void setUserId(String userId) {
		try {
			if (mOption == null) {
				mOption = new LocOption();
			}
			mOption.setUserId(userId);
			setLocOption(mOption);
		} catch(Exception e) {
			if (JDEBUG.DEBUG) {
				e.printStackTrace();
			}
		}	
	}

	/**
	 * All five fields are set before one setLocOption call, so they reach the service together in
	 * a single 113 message.
	 */
	public void setUserToken(String token, String device, String account, String authtype, String id) {
		try {
			if (mOption == null) {
				mOption = new LocOption();
			}
			mOption.setUserToken(token);
			mOption.setUserDeviceId(device);
			mOption.setUseraccount(account);
			mOption.setAuthType(authtype);
			mOption.setSiteId(id);
			setLocOption(mOption);
		} catch(Exception e) {
			if (JDEBUG.DEBUG) {
				e.printStackTrace();
			}
		}
	}
	
	public void setUserDeviceID(String id) {
		try {
			if (mOption == null) {
				mOption = new LocOption();
			}
			mOption.setUserDeviceId(id);
			setLocOption(mOption);
		} catch(Exception e) {
			if (JDEBUG.DEBUG) {
				e.printStackTrace();
			}
		}
	}
	
	public void setInterval(int interval) {
		try {
			if (mOption == null) {
				mOption = new LocOption();
			}
			mOption.setInterval(interval);
			setLocOption(mOption);
		} catch(Exception e) {
			if (JDEBUG.DEBUG) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Goes straight to NetWorkManager and changes neither mOption nor the service.
	 */
	public void setDnsInetAddress(Dns dns) {
		try {
			NetWorkManager.setDnsInetAddress(dns);
		} catch(Exception e) {
			if (JDEBUG.DEBUG) {
				e.printStackTrace();
			}
		}
	}
	
	public void setCollect(boolean isCollect) {
		try {
			if (mOption == null) {
				mOption = new LocOption();
			}
			mOption.setCollect(isCollect);
			setLocOption(mOption);
		} catch(Exception e) {
			if (JDEBUG.DEBUG) {
				e.printStackTrace();
			}
		}
    }
	
	public void setCarnum(String carnum) {
		try {
			if (mOption == null) {
				mOption = new LocOption();
			}
			mOption.setCarnum(carnum);
			setLocOption(mOption);
		} catch(Exception e) {
			if (JDEBUG.DEBUG) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Width and height are sent together in one option update.
	 */
	public void setScreenParams(int width, int height) {
		try {
			if (mOption == null) {
				mOption = new LocOption();
			}
			mOption.setScreenWidth(width);
			mOption.setScreenHeight(height);
			setLocOption(mOption);
		} catch(Exception e) {
			if (JDEBUG.DEBUG) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Only the canUpload flag changes; the location service itself keeps running.
	 */
	public void stopUpload() {
		try {
			if (mOption == null) {
				mOption = new LocOption();
			}
			mOption.setCanUpload(false);
			setLocOption(mOption);
		} catch(Exception e) {
			if (JDEBUG.DEBUG) {
				e.printStackTrace();
			}
		}
	}
	
	public void startUpload() {
		try {
			if (mOption == null) {
				mOption = new LocOption();
			}
			mOption.setCanUpload(true);
			setLocOption(mOption);
		} catch(Exception e) {
			if (JDEBUG.DEBUG) {
				e.printStackTrace();
			}
		}
	}
	
	public void setSrcId(int srcId) {
		try {
			if (mOption == null) {
				mOption = new LocOption();
			}
			mOption.setSrcId(srcId);
			setLocOption(mOption);
		} catch(Exception e) {
			if (JDEBUG.DEBUG) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Stores the caller's object itself (null becomes a fresh LocOption), so later setters on this
	 * client change that same object.
	 */
	public void setLocOption(LocOption option) {
		try {
			LocUtils.logd(TAG, "setLocOption");
			if (option == null) {
				option = new LocOption();
			}
			mOption = option;
			LocUtils.logd(TAG, "setLocOption1");
			// Sending is handed to the main-looper handler, so this may be called from any thread.
			mHandler.obtainMessage(MSG_SET_OPT).sendToTarget();
		} catch(Exception e) {
			if (JDEBUG.DEBUG) {
				e.printStackTrace();
			}
			notifySdkException(9002, "setLocOption", e.getMessage());
		}
	}
	
	/**
	 * start service
	 */
	public void start() {
		// Binding is posted rather than run here, so it always happens on the main looper.
		try {
			mHandler.obtainMessage(MSG_START).sendToTarget();
		} catch (Exception e) {
			if (JDEBUG.DEBUG) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * stop service
	 */
	public void stop() {
		// Processed after any MSG_SET_OPT already posted, because the handler keeps posting order.
		try {
			mHandler.obtainMessage(MSG_STOP).sendToTarget();
		} catch (Exception e) {
			if (JDEBUG.DEBUG) {
				e.printStackTrace();
			}
		}
	}
	
	
	public void requestLocationUpdates() {
		try {
			if (mOption == null) {
				mOption = new LocOption();
			}
			// Client loc type 2 does not trigger the foreground start in onStart; only type 3
			// does.
			mOption.setClientLocType(2);
			mOption.setLocStatus(2);
			setLocOption(mOption);
		} catch(Exception e) {
			if (JDEBUG.DEBUG) {
				e.printStackTrace();
			}
		}
	}
	
	public void requestSingleLocation(int interval) {
		// Ignored once connected. Before that it sets the interval and loc status 1, which reach
		// the service in the connect bundle.
		if (mStarted) {
			return;
		}
		try {
			if (mOption == null) {
				mOption = new LocOption();
			}
			mOption.setInterval(interval);
			mOption.setLocStatus(1);
			setLocOption(mOption);
		} catch(Exception e) {
			if (JDEBUG.DEBUG) {
				e.printStackTrace();
			}
		}
	}
	
	
	public void enableForegroundLocation(String title, String text, int icon, String action) {
		try {
			if (mOption == null) {
				mOption = new LocOption();
			}
			// Type 3 makes onStart call startForegroundService on API 26+. Title, text, icon and
			// action travel inside the options.
			mOption.setClientLocType(3);
			mOption.setLocStatus(3);
			mOption.setNotifi_title(title);
			mOption.setNotifi_text(text);
			mOption.setIcon(icon);
			mOption.setAction(action);
			setLocOption(mOption);
		} catch(Exception e) {
			if (JDEBUG.DEBUG) {
				e.printStackTrace();
			}
		}
	}
	
	
	public void enableForegroundLocation(String title, String text) {
		try {
			if (mOption == null) {
				mOption = new LocOption();
			}
			// Same as the four-argument form, but any icon and action already on mOption are left
			// as they are.
			mOption.setClientLocType(3);
			mOption.setLocStatus(3);
			mOption.setNotifi_title(title);
			mOption.setNotifi_text(text);
			setLocOption(mOption);
		} catch(Exception e) {
			if (JDEBUG.DEBUG) {
				e.printStackTrace();
			}
		}
	}
	
	
	/**
	 * resume location service with the last interval
	 */
	public void resume() {
		try {
			// Re-applies mLastInterval through setInterval: 5000 until a 182 reply changes it.
			LocUtils.logd(TAG, "mLastInterval:" + mLastInterval);
			setInterval(mLastInterval);
		} catch (Exception e) {
			if (JDEBUG.DEBUG) {
				e.printStackTrace();
			}
		}
	}

	
	/**
	 * close trace and stop location service
	 */
	public void stopForever() {
		try {
			if (mOption == null) {
				mOption = new LocOption();
			}
			// The close-trace option is posted before MSG_STOP. When connected, the handler
			// therefore sends 113 with close trace before 112.
			mOption.setCloseTrace(true);
			setLocOption(mOption);
			stop();
		} catch (Exception e) {
			if (JDEBUG.DEBUG) {
				e.printStackTrace();
			}
		}
	}

	
	public boolean isConnected() {
		return (mServer != null);
	}

	/**
	 * Copies each provider field. locationType is fixed to 4, time keeps the provider timestamp
	 * and cTime gets the device clock, the reverse of onResponseLocation. If a getter throws, the
	 * partly filled object is still returned.
	 */
	private JDLocation revertLocation(TencentLocation tloc) {
		JDLocation loc = new JDLocation();
		try {	
			loc.setAccuracy(tloc.getAccuracy());
			loc.setAddress(tloc.getAddress());
			loc.setLongitude(tloc.getLongitude());
			loc.setLatitude(tloc.getLatitude());
			loc.setDirection(tloc.getDirection());
			loc.setProvince(tloc.getProvince());
			loc.setCity(tloc.getCity());
			loc.setDistrict(tloc.getDistrict());
			loc.setTown(tloc.getTown());
			loc.setStreet(tloc.getStreet());
			loc.setStreetNo(tloc.getStreetNo());
			loc.setSpeed(tloc.getSpeed());
			loc.setTime(""+tloc.getTime());
			loc.setCityCode(tloc.getCityCode());
			loc.setAltitude(tloc.getAltitude());
			loc.setcTime(""+System.currentTimeMillis());
			loc.setLocationType(4);
		} catch (Exception e) {
			if (JDEBUG.DEBUG) {
				e.printStackTrace();
			}
		}
		return loc;
	}
	
	public void requestSingleLocation(JDLocationListener locationListener, Looper looper) {
	    try {
	    	// Runs without the bound service: it marks privacy consent, sets coordinate type 1 and
	    	// request level 1, and asks for one fresh fix delivered on the given looper.
	    	TencentLocationManager.setUserAgreePrivacy(true);
	        TencentLocationManager locationManager =
					TencentLocationManager.getInstance(mContext);
			locationManager.setCoordinateType(1);
			TencentLocationRequest request = TencentLocationRequest
					.create()
					.setRequestLevel(1);
			final Looper loopern = looper;
			TencentLocationListener lis = new TencentLocationListener() {
	
				@Override
				public void onLocationChanged(TencentLocation location, int error,
						String reason) {
	
					try {
						// A nonzero error goes to onError with the provider's own code and reason,
						// and nothing is uploaded.
						if (error != 0) {
							if (locationListener != null) {
							    locationListener.onError(error, reason);
							}
							return;
						}
						JDLocation revertLoc = revertLocation(location);
						if (locationListener != null) {
						    locationListener.onReceiveLocation(revertLoc);
						}
						// 加入上传队列
						dispatchUploadLocation(LocClient.this, revertLoc);
						
						// Debug builds also log the fix and append it to the local cache file
						// under the "tencent" tag.
						if (JDEBUG.DEBUG) {
							LocUtils.logd(TAG, "single loc :" + revertLoc.toString());
						    FileUtils.writeJDLocationCacheInfo(revertLoc.toFileStr("tencent"), true, "all");
						}
					} catch (Exception e) {
						if (JDEBUG.DEBUG) {
							e.printStackTrace();
						}
						// A failure while handling the fix becomes error 302 for the caller's
						// listener.
						if (locationListener != null) {
						    locationListener.onError(302, "requestSingleLocation callback exception: " + e.getMessage());
						}
					}
	
				}
	
				@Override
				public void onStatusUpdate(String arg0, int arg1, String arg2) {
				}
	
			};
			try {
			    locationManager.requestSingleFreshLocation(request, lis, loopern);
			} catch (Exception e) {
			    if (JDEBUG.DEBUG) {
			        e.printStackTrace();
			    }
			    if (locationListener != null) {
			        locationListener.onError(302, "requestSingleLocation failed: " + e.getMessage());
			    }
			}
	    } catch (Exception e) {
	        if (JDEBUG.DEBUG) {
                e.printStackTrace();
            }
	        if (locationListener != null) {
                locationListener.onError(302, "requestSingleLocation failed: " + e.getMessage());
            }
	    }
	}
		
		

	public void requestSingleLocation(Context context, JDLocationListener listener) {
		try {
			// Hands the work to a new SystemRealLocClient; this LocClient keeps no reference to it
			// and gets no result.
			SystemRealLocClient client = new SystemRealLocClient(context);
			client.setLoctionListener(listener);
			client.start();
		} catch (Exception e) {
			if (JDEBUG.DEBUG) {
				e.printStackTrace();	
			}
		}
	}
	
	
	/**
     * 地址事件请求 Map
     */
    private final ConcurrentHashMap<Integer, JDAddressFakeJudgeEventListener> mAddressEventListenerMap = new ConcurrentHashMap<Integer, JDAddressFakeJudgeEventListener>();
    
    /**
     * 地址事件请求ID生成器
     */
    private final AtomicInteger mAddressEventRequestIdGenerator = new AtomicInteger(0);
    
	/**
	 * 请求地址事件判断
	 * @param address 地址
	 * @param orderId 订单号
	 * @param listener 结果监听器
	 */
    public void requestAddressEvent(String address, String orderId, JDAddressFakeJudgeEventListener listener) {
    	LocUtils.logd(TAG, "requestAddressEvent: " + address);
    	
    	// 生成唯一请求ID
        int requestId = mAddressEventRequestIdGenerator.incrementAndGet();
        
        // 将监听器放入Map
        if (listener != null) {
        	// A null listener is not stored, but the request is still sent.
        	mAddressEventListenerMap.put(requestId, listener);
        }
        
    	if (mServer == null) {
    		// 服务未连接，清理并通知错误
    		try {
                JDAddressFakeJudgeEventListener l = mAddressEventListenerMap.remove(requestId);
                if (l != null) {
                    l.onError(201,
                            "Service not connected");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
    	try {
	    	// 406 carries address, orderId and requestId. The 407 reply must echo requestId for
	    	// onResponseAddressEvent to find the listener.
	    	Message msg = Message.obtain();
			msg.what = 406;
			msg.replyTo = mMessenger;
			Bundle data = new Bundle();
			data.putString("address", address);
			data.putString("orderId", orderId);
			data.putInt("requestId", requestId);
			msg.setData(data);
			mServer.send(msg);
		} catch (Exception e) {
			if (JDEBUG.DEBUG) {
				e.printStackTrace();
			}
			// 请求发送失败，回调错误并清理
            JDAddressFakeJudgeEventListener l = mAddressEventListenerMap.remove(requestId);
            if (l != null) {
                l.onError(200,
                        "Exception: " + e.getMessage());
            }
		}
    }
	
    /**
     * wifi扫描请求 Map（key 为 requestId）
     */
    private final ConcurrentHashMap<Integer, JDWiFiScanListener> mWiFiScanListenerMap = new ConcurrentHashMap<Integer, JDWiFiScanListener>();
    
    /**
     * wifi扫描请求ID生成器
     */
    private final AtomicInteger mWiFiScanRequestIdGenerator = new AtomicInteger(0);
    
    /**
     * 请求WiFi扫描（使用默认超时时间5000ms）
     * @param scanType 扫描类型
     * @param extInfo 扩展信息
     * @param listener 扫描结果监听器
     */
    public void requestWiFiScan(String scanType, Map<String, String> extInfo, JDWiFiScanListener listener) {
        // Uses a default timeout of 5000 ms.
        requestWiFiScan(scanType, 5000, extInfo, listener);
    }
    
    /**
     * 请求WiFi扫描
     * @param scanType 扫描类型
     * @param timeout 超时时间（毫秒）
     * @param extInfo 扩展信息
     * @param listener 扫描结果监听器
     */
    public void requestWiFiScan(String scanType, long timeout, Map<String, String> extInfo, JDWiFiScanListener listener) {
        LocUtils.logd(TAG, "requestWiFiScan: scanType=" + scanType + ", timeout=" + timeout);
        // Event 6001 is reported before any check, so it also appears when the service is not
        // connected.
        notifySdkEvent(6001,
                "scanType=" + scanType + ", timeout=" + timeout);
        
        // 生成唯一请求ID
        int requestId = mWiFiScanRequestIdGenerator.incrementAndGet();
        
        // 将监听器放入Map
        if (listener != null) {
            mWiFiScanListenerMap.put(requestId, listener);
        }
        
        // 将 extInfo 转换为字符串
        String extInfoStr = LocUtils.mapValuesToString(extInfo);
        
        if (mServer == null) {
            // 服务未连接，清理并通知错误
            try {
                JDWiFiScanListener l = mWiFiScanListenerMap.remove(requestId);
                if (l != null) {
                    l.onWiFiScanFailed(211,
                            "Service not connected");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        
        try {
            // 410 carries the request fields; the matching 411 reply is paired with its listener
            // by requestId.
            Message msg = Message.obtain();
            msg.what = 410;
            msg.replyTo = mMessenger;
            Bundle data = new Bundle();
            data.putInt("requestId", requestId);
            data.putString("scanType", scanType);
            data.putLong("timeout", timeout);
            data.putString("extInfo", extInfoStr);
            msg.setData(data);
            mServer.send(msg);
        } catch (Exception e) {
            if (JDEBUG.DEBUG) {
                e.printStackTrace();
            }
            // 请求发送失败，回调错误并清理
            JDWiFiScanListener l = mWiFiScanListenerMap.remove(requestId);
            if (l != null) {
                l.onWiFiScanFailed(210,
                        "Exception: " + e.getMessage());
            }
        }
    }
	
	/**
     * 设置备用位置
     * @param listener
     */
    public void setBackupLocation(JDLocation backupLocation, IBackupLocationListener listener) {
        // Every failure uses code 306. Success produces no callback, and 173 carries no replyTo.
        if (backupLocation == null) {
            LocUtils.logd(TAG, "setBackupLocation: location is null");
            if (listener != null) {
                listener.onError(306,
                        "setBackupLocation: location is null");
            }
            return;
        }
        
        if (mServer == null) {
            LocUtils.logd(TAG, "server not connected [setBackupLocation]!");
            if (listener != null) {
                listener.onError(306,
                        "server not connected [setBackupLocation]");
            }
            return;
        }
        
        try {
            Message msg = Message.obtain(null, 173);
            Bundle data = new Bundle();
            // The location is sent as a Serializable inside the data bundle.
            data.putSerializable("backupLocation", backupLocation);
            msg.setData(data);
            mServer.send(msg);
        } catch (Exception e) {
            if (JDEBUG.DEBUG) {
                e.printStackTrace();
            }
            LocUtils.logd(TAG, "setBackupLocation exception: " + e.getMessage());
            if (listener != null) {
                listener.onError(306,
                        "setBackupLocation exception: " + e.getMessage());
            }
        }
    }
    
    /**
     * 注册传感器数据回调
     * 
     * @param callback 传感器数据回调接口实现
     */
    public void registerSensorDataCallback(SensorEventManager.ISensorDataCallback callback) {
        if (callback == null) {
            return;
        }
        try {
            // If SensorEventManager.getInstance() returns null, the callback waits in
            // mPendingSensorCallbacks, with no duplicates, until registerPendingSensorCallbacks
            // runs on connection.
            SensorEventManager sensorMgr = SensorEventManager.getInstance();
            if (sensorMgr != null) {
                sensorMgr.registerSensorDataCallback(callback);
            } else {
                // SensorEventManager 尚未初始化
                // 添加到挂起列表，待 Service 连接后注册
                if (!mPendingSensorCallbacks.contains(callback)) {
                    mPendingSensorCallbacks.add(callback);
                }
            }
        } catch (Exception e) {
            if (JDEBUG.DEBUG) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * 注销传感器数据回调
     * 
     * @param callback 传感器数据回调接口实现
     */
    public void unregisterSensorDataCallback(SensorEventManager.ISensorDataCallback callback) {
        if (callback == null) {
            return;
        }
        try {
            // Also removed from the pending list, so a callback unregistered before connection is
            // never registered later.
            mPendingSensorCallbacks.remove(callback);
            SensorEventManager sensorMgr = SensorEventManager.getInstance();
            if (sensorMgr != null) {
                sensorMgr.unregisterSensorDataCallback(callback);
            }
        } catch (Exception e) {
            if (JDEBUG.DEBUG) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * 查询传感器是否可用
     * 
     * @param sensorType 传感器类型
     * @return true-传感器可用，false-传感器不可用
     */
    public boolean isSensorAvailable(int sensorType) {
        try {
            // Returns false while the manager is not available yet or when the query throws.
            SensorEventManager sensorMgr = SensorEventManager.getInstance();
            if (sensorMgr != null) {
                return sensorMgr.isSensorAvailable(sensorType);
            }
        } catch (Exception e) {
            if (JDEBUG.DEBUG) {
                e.printStackTrace();
            }
        }
        return false;
    }
    
    /**
     * 设置是否上传传感器原始数据
     * 
     * @param enabled true-启用上传，false-禁用上传
     */
    public void setSensorUploadEnabled(boolean enabled) {
        // 保留接口，暂不实现具体逻辑
        LocUtils.logd(TAG, "setSensorUploadEnabled: " + enabled);
    }
    
    /**
     * 注册SDK流程事件监听器
     * @param listener JDLocEventListener实例
     */
    public void registerLocEventListener(JDLocEventListener listener) {
        if (listener == null) {
            return;
        }
        try {
            // Unlike the other listener lists, duplicates are rejected here, so each listener
            // receives an event once.
            if (!mLocEventListeners.contains(listener)) {
                mLocEventListeners.add(listener);
            }
        } catch (Exception e) {
            if (JDEBUG.DEBUG) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * 反注册SDK流程事件监听器
     * @param listener JDLocEventListener实例
     */
    public void unRegisterLocEventListener(JDLocEventListener listener) {
        if (listener == null) {
            return;
        }
        try {
            mLocEventListeners.remove(listener);
        } catch (Exception e) {
            if (JDEBUG.DEBUG) {
                e.printStackTrace();
            }
        }
    }

	/* ── Static accessors used by the inner classes ── */

	static Bundle bundleOptions(LocClient c) {
		// Lets the ServiceConnection build the same bundle that onSetOption sends.
		return c.initOptionBundle();
	}

	static void reportError(LocClient c, int code, String msg) {
		c.notifyError(code, msg);
	}

	static void reportSdkEvent(LocClient c, int type, String msg) {
		c.notifySdkEvent(type, msg);
	}

	static void reportSdkException(LocClient c, int type, String method, String msg) {
		c.notifySdkException(type, method, msg);
	}

	static void dispatchRequestLocation(LocClient c) {
		c.onRequestLocation();
	}

	static void dispatchAddressEvent(LocClient c, Message msg) {
		c.onResponseAddressEvent(msg);
	}

	static void dispatchInterval(LocClient c, Message msg) {
		c.onResponseInterval(msg);
	}

	static void dispatchLocation(LocClient c, Message msg) {
		c.onResponseLocation(msg);
	}

	static void dispatchSceneEvent(LocClient c, Message msg) {
		c.onResponseSceneEvent(msg);
	}

	static void dispatchSdkEvent(LocClient c, Message msg) {
		c.onResponseSdkEvent(msg);
	}

	static void dispatchSdkException(LocClient c, Message msg) {
		c.onResponseSdkException(msg);
	}

	static void dispatchStatData(LocClient c, Message msg) {
		c.onResponseStatData(msg);
	}

	static void dispatchWiFiScan(LocClient c, Message msg) {
		c.onResponseWiFiScan(msg);
	}

	static void dispatchSetOption(LocClient c, Message msg) {
		c.onSetOption(msg);
	}

	static void dispatchStart(LocClient c) {
		c.onStart();
	}

	static void dispatchStop(LocClient c) {
		c.onStop();
	}

	static void dispatchUploadLocation(LocClient c, JDLocation loc) {
		// Called from the one-shot location callback to hand the converted fix to the service.
		c.onUploadLocation(loc);
	}

	static void dispatchPendingSensorCallbacks(LocClient c) {
		c.registerPendingSensorCallbacks();
	}

	static JDLocation convertTencentLocation(LocClient c, TencentLocation loc) {
		return c.revertLocation(loc);
	}
	
	private void onUploadLocation(JDLocation loc) {
		// Without a connection the fix is dropped with only a log line.
		if (mServer == null) {
			LocUtils.logd(TAG, "server not connected!");
			return;
		}
		try {
			// The location goes in msg.obj rather than in the data bundle; a send failure is
			// printed only in debug builds.
			Message msgTemp = Message.obtain(null, 171);
			msgTemp.replyTo = mMessenger;
			msgTemp.obj = loc;
			mServer.send(msgTemp);
		} catch (Exception e) {
			if (JDEBUG.DEBUG) {
				e.printStackTrace();
			}	
		}
	}
	
	/**
     * 服务连接后，注册挂起的传感器回调
     */
    private void registerPendingSensorCallbacks() {
        // When the list is empty there is nothing to do, and the manager is not looked up.
        if (mPendingSensorCallbacks.isEmpty()) {
            return;
        }
        try {
            SensorEventManager sensorMgr = SensorEventManager.getInstance();
            // If the manager is still null after connecting, the callbacks stay pending for the
            // next connection; the list is cleared only after the loop finishes.
            if (sensorMgr != null) {
                for (SensorEventManager.ISensorDataCallback callback : mPendingSensorCallbacks) {
                    sensorMgr.registerSensorDataCallback(callback);
                }
                mPendingSensorCallbacks.clear();
                LocUtils.logd(TAG, "Pending sensor callbacks registered to SensorEventManager");
            }
        } catch (Exception e) {
            if (JDEBUG.DEBUG) {
                e.printStackTrace();
            }
        }
    }
}
