/*
 * Parses and formats dates in the fixed "yyyy-MM-dd HH:mm:ss" pattern. It also schedules a
 * periodic check that retries failed order uploads whenever the network is connected.
 * scheduleCheck stores the context in a static field that ScheduleTask reads, so it must run
 * before the task uses the context.
 */
package app.util;

import android.content.Context;

import app.pki.evidence.OrderUploader;
import app.sysconfig.SysConfig;
import app.util3.AppStateUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class DateUtil2 {
	
	/**
	 * Runs on the Timer's thread; catching every exception keeps that thread alive, since an
	 * uncaught one would cancel all later runs.
	 */
	public static class ScheduleTask extends TimerTask {
		@Override
		public void run() {
			try {
				Context context = getAppContext();
				boolean connected = AppStateUtil.isNetworkConnected( context );
				if( connected ) {
					// 检测到网络转好，执行上传，否则继续等待
					OrderUploader.getInstance().retryFailedLogs( getAppContext() );
				}
			} catch( Exception ex ) {
				ex.printStackTrace();
			}
		}
	}
	
    public static Context appContext;
    
    public static Context getAppContext() {
        return appContext;
    }

	public static Date parseDateTime(String strDateTime) {
		// Length is checked before parsing; a null argument throws NullPointerException here.
		if (strDateTime.length() != 19) {
			throw new IllegalArgumentException("参数长度错误");
		}
		// A new formatter is created on each call, so SimpleDateFormat, which is not thread-safe,
		// is never shared.
		SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			Date date = formater.parse(strDateTime);
			return date;
		} catch (ParseException e) {
			throw new IllegalArgumentException("错误的日期时间格式");
		}
	}
	
	public static void scheduleCheck( Context context, Date first ) {
        DateUtil2.appContext = context;
		// Each call starts a new Timer with its own non-daemon thread, so repeated calls run
		// several checks in parallel.
		Timer timer = new Timer();
		// 检查周期
		String str = SysConfig.getInstance().getConfigValue( SysConfig.timerInterval );
		// The interval is in milliseconds; a non-numeric value throws NumberFormatException, and a
		// non-positive one makes schedule throw IllegalArgumentException.
		long interval = Long.parseLong( str );
		// Fixed-delay scheduling: each period is measured from when the previous run actually
		// started.
		timer.schedule( new ScheduleTask(), first, interval );
	}
	
	public static String formatDateTime(Date date) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return format.format(date);
	}
}
