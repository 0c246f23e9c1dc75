/*
 * Offers static entry points that wrap a log text in an AppLog carrying the server host and
 * System.currentTimeMillis(), then hand it to a new async task instance on each call.
 * SendAppLogAsyTask sends one entry, AddSendAppLogAsyTask receives a count with its entries, and
 * SendInstalledPackageAsyTask handles the installed-package report. The only shared state is the
 * default count used by the two-argument addSend.
 */
package com.velvafen.mobile.library.applog;

import android.content.Context;

import com.velvafen.mobile.library.applog.db.AppLog;
import com.velvafen.mobile.library.applog.task.AddSendAppLogAsyTask;
import com.velvafen.mobile.library.applog.task.SendAppLogAsyTask;
import com.velvafen.mobile.library.applog.task.SendInstalledPackageAsyTask;

public class AppLogClient {

	/**
	 * Default count passed to AddSendAppLogAsyTask by the two-argument addSend; nothing in this
	 * class changes it.
	 */
	private static int maxLogCount = 30;

	/**
	 * 发送app安装的应用
	 * 
	 * @param serverHost
	 * @param context
	 */
	public static void sendInstalledPackage(String serverHost, Context context) {
		SendInstalledPackageAsyTask sendInstalledPackageAsyTask = new SendInstalledPackageAsyTask();
		// Unlike the text-based methods, this builds the AppLog with a null log instead of an
		// empty string.
		sendInstalledPackageAsyTask.exec(new AppLog(serverHost, null,
				System.currentTimeMillis()));
	}

	/**
	 * 发送log数据
	 * 
	 * @param serverHost
	 *            url主机
	 * @param log
	 *            log数据
	 */
	public static void send(String serverHost, String log) {
		// Replaces a null log with the empty string, so the AppLog built below never carries null
		// from this path.
		if (log == null) {
			log = "";
		}
		SendAppLogAsyTask sendAppLogAsyTask = new SendAppLogAsyTask();
		sendAppLogAsyTask.exec(new AppLog(serverHost, log, System
				.currentTimeMillis()));
	}

	/**
	 * 添加log到本地保存并发送，使用默认数量30
	 * 
	 * @param serverHost
	 * @param log
	 */
	public static void addSend(String serverHost, String log) {

		if (log == null) {
			log = "";
		}
		AddSendAppLogAsyTask addSendAsyTask = new AddSendAppLogAsyTask(
				maxLogCount);
		addSendAsyTask.exec(new AppLog(serverHost, log, System
				.currentTimeMillis()));
	}

	/**
	 * 添加log到本地保存并发送
	 * 
	 * @param serverHost
	 * @param log
	 * @param saveLogCount
	 *            传给AddSendAppLogAsyTask的日志数量
	 * 
	 */
	public static void addSend(String serverHost, String log, int saveLogCount) {

		if (log == null) {
			log = "";
		}
		AddSendAppLogAsyTask addSendAsyTask = new AddSendAppLogAsyTask(
				saveLogCount);
		addSendAsyTask.exec(new AppLog(serverHost, log, System
				.currentTimeMillis()));
	}

	/**
	 * 添加多条log到本地保存并发送
	 * 
	 * @param sendLogCount
	 *            传给AddSendAppLogAsyTask的日志数量
	 *            
	 * @param logs
	 */
	public static void addSend(int sendLogCount,AppLog ...logs) {
		// The given entries go to exec as they are, each keeping its own host and time; no null
		// check or replacement is applied here.
		AddSendAppLogAsyTask addSendAsyTask = new AddSendAppLogAsyTask(
				sendLogCount);
		addSendAsyTask.exec(logs);
	}

	/**
	 * 发送数据库中保存的日志
	 */
	public static void sendLogInDb() {
		// Passes no entries to exec and uses a count of 1 rather than maxLogCount, so this call
		// relies only on what the task finds already stored.
		AddSendAppLogAsyTask appDataManageAsyTask = new AddSendAppLogAsyTask(1);
		appDataManageAsyTask.exec();
	}
}
