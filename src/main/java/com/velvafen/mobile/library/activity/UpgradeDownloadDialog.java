/*
 * Activity shown as a dialog that displays the progress of an upgrade download driven by
 * UpgradeDownloadUtils. onCreate reads the URL, app name and dismiss flag from the extras that
 * newIntent builds, wires the buttons, and registers downloadListener with the utility while
 * taking its command Handler. Download events enter through handleDownloadEvent and are turned
 * into messages for messageHandler. User actions go back to the utility as numeric commands
 * through sendCommand. A static queue holds Runnables that whichever instance resumes next will
 * run.
 */
package com.velvafen.mobile.library.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velvafen.mobile.library.base.BaseFragmentActivity;
import com.velvafen.mobile.library.utils.UpgradeDownloadUtils;
import com.pelbeza.commons.R;
import com.pelbeza.commons.tools.Container;
import com.pelbeza.commons.tools.ScreenUtils;

import java.util.LinkedList;
import java.util.Queue;

public class UpgradeDownloadDialog extends BaseFragmentActivity {
	private boolean finished = false;
	private Handler commandHandler;
	/**
	 * Default name used when the extras give none or an empty one.
	 */
	String appName = "\u5e94\u7528";
	boolean arrowDismiss = true;
	private int layoutId;
	private int height;

	/** 是否已经下载成功 */
	private boolean downloadSuccess = false;
	String url;

	/**
	 * 在onResume时执行的待处理任务
	 */
	private static Queue<Runnable> pendingTasks = new LinkedList<>();

	/**
	 * These extra keys must match the ones read by onCreate, contentView and setContentView. The
	 * intent targets this class through the app-wide Container context.
	 */
	public static Intent newIntent(String url, int layoutId, int height, String appName, boolean arrowDismiss) {
		Intent intent = new Intent();
		intent.setClass(Container.getContext(), UpgradeDownloadDialog.class);
		intent.putExtra("LAYOUTID", layoutId);
		intent.putExtra("HEIGHT", height);
		intent.putExtra("APPNAME", appName);
		intent.putExtra("ARROWDISMISS", arrowDismiss);
		intent.putExtra("URL", url);
		return intent;
	}

	/**
	 * The new intent's extras are not read, so the earlier URL and flags stay. The title is reset
	 * to the bare appName, without the text that onCreate appends.
	 */
	@Override protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (appName == null || appName.isEmpty()) {
			appName = "\u5e94\u7528";
		}
		if (titleText != null) {
			titleText.setText(appName);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle intent = getIntentExtras();
		appName = intent.getString("APPNAME");
		arrowDismiss = intent.getBoolean("ARROWDISMISS", true);
		// newIntent never sets isDownloadSuccess, so this is false unless the caller adds that
		// extra itself.
		downloadSuccess = intent.getBoolean("isDownloadSuccess", false);
		url = intent.getString("URL");
		if (appName == null || appName.isEmpty()) {
			appName = "\u5e94\u7528";
		}
		progressBar = (ProgressBar) findViewById(R.id.progress_pb);
		cancelButton = (TextView) findViewById(R.id.cancel_btn);
		totalText = (TextView) findViewById(R.id.total_tv);
		titleText = (TextView) findViewById(R.id.title_tv);
		titleText.setText(appName + "\u6b63\u5728\u4e0b\u8f7d");
		cancelButton.setOnClickListener(new CancelClickListener(this));
		installButton = (TextView) findViewById(R.id.install_btn);
		installButton.setOnClickListener(new InstallClickListener(this));
		// Any Throwable from setFinishOnTouchOutside is only printed, so the dialog still opens.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
			try {
				setFinishOnTouchOutside(arrowDismiss);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		initDownload();
		/**
		 * 已经下载成功时直接通知成功
		 */
		if (downloadSuccess) {
			// Reports success at once with a null argument instead of waiting for a progress
			// event.
			downloadListener.onSuccess(null);
		}
	}

	@Override protected int contentView() {
		layoutId = getIntentExtras().getInt("LAYOUTID", -1);
		// A missing or non-positive LAYOUTID, such as the default -1, selects update_download.
		return layoutId <= 0 ? R.layout.update_download : layoutId;
	}

	@Override public void setContentView(int layoutResID) {
		// Height is in dp: 0 or missing becomes 150 dp, which ScreenUtils.dip2px converts to
		// pixels. The width wraps its content.
		height = getIntentExtras().getInt("HEIGHT", 0);
		if (height <= 0) {
			height = 150;
		}
		View view = LayoutInflater.from(this).inflate(layoutResID, null);
		LinearLayout.LayoutParams layoutParams =
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, ScreenUtils.dip2px(this, height));
		super.setContentView(view, layoutParams);
	}

	@Override public void onResume() {
		super.onResume();
		/**
		 * 执行并移除待处理任务
		 */
		if (pendingTasks != null) {
			Runnable runnable;
			// The size is read first, so tasks queued while this loop runs wait for a later
			// onResume. A null entry would throw at run().
			int count = pendingTasks.size();
			for (int i = 0; i < count; i++) {
				runnable = pendingTasks.poll();
				runnable.run();
			}
		}
	}

	/**
	 * Static, so a task can be queued before any dialog exists; it runs at the next onResume of
	 * any instance.
	 */
	public static void enqueueTask(Runnable runnable) {
		if (pendingTasks != null) {
			pendingTasks.add(runnable);
		}
	}

	private void initDownload() {
		setCommandHandler(UpgradeDownloadUtils.getInstance().getCommandHandler());
		UpgradeDownloadUtils.getInstance().addProgressObserver(getDownloadListener());
		// Sets the shared utility's show type to 2 for as long as this dialog is registered.
		UpgradeDownloadUtils.getInstance().setShowType(2);
	}

	final void cancelDownload() {
		// Setting finished before finish() stops the override below from also sending command 4.
		finished = true;
		sendCommand(2);
		finish();
	}

	@Override
	public void finish() {
		// Any close other than cancelDownload, such as a back press or a touch outside, sends
		// command 4 instead.
		if (finished == false) {
			sendCommand(4);
		}
		// Removal happens in both finish and onDestroy, so a destroy without finish still
		// unregisters the listener.
		UpgradeDownloadUtils.getInstance().removeProgressObserver(getDownloadListener());
		super.finish();
	}

	@Override
	protected void onDestroy() {
		UpgradeDownloadUtils.getInstance().removeProgressObserver(getDownloadListener());
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// When arrowDismiss is false, the back key is ignored and the dialog stays open.
		if (arrowDismiss) {
			super.onBackPressed();
		}
	}

	/**
	 * A single listener instance, so the same object is both added and later removed as an
	 * observer.
	 */
	private UpgradeDownloadUtils.DownloadListener downloadListener = new DownloadListenerAdapter(this);

	/**
	 * 外部传入Command Handler来发送指令
	 */
	private void setCommandHandler(Handler handler) {
		this.commandHandler = handler;
	}

	/*
	 * Sends a command to the command handler
	 */
	private void sendCommand(int command) {
		// Commands are dropped if no handler was obtained. Each message carries this activity as
		// obj so the handler knows which dialog sent it.
		if (commandHandler != null) {
			Message msg = Message.obtain();
			msg.what = command;
			msg.obj = this;
			commandHandler.sendMessage(msg);
		}
	}

	private UpgradeDownloadUtils.DownloadListener getDownloadListener() {
		return downloadListener;
	}

	TextView titleText;
	ProgressBar progressBar;
	TextView installButton;
	private TextView cancelButton;
	TextView totalText;
	int status;
	private Handler messageHandler = new UpdateHandler(this);

	/**
	 * Event 4 becomes what 1, with progress and total in the data bundle; 8 becomes empty message
	 * 2, and 2 becomes empty message 3. Any other event is ignored. For example, event 4 with cur
	 * 30 and total 120 posts what 1 carrying progress 30 and total 120.
	 */
	final void handleDownloadEvent(int command, int cur, int total) {
		switch (command) {
			case 4:
				Message message = new Message();
				message.what = 1;
				Bundle bundle = new Bundle();
				bundle.putInt("progress", cur);
				bundle.putInt("total", total);
				message.setData(bundle);
				messageHandler.sendMessage(message);
				break;
			case 8:
				messageHandler.sendEmptyMessage(2);
				break;
			case 2:
				messageHandler.sendEmptyMessage(3);
				break;
		}
	}
}
