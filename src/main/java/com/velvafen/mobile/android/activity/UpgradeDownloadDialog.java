/*
 * Dialog-style activity that shows the progress of a download run by DownloadManager and lets the
 * user cancel or install. onCreate reads its settings from the launch extras, finds its views,
 * registers downloadListener with DownloadManager and uses that manager's handler for outgoing
 * messages. Progress arrives through sendProgress, which turns it into messages for uiHandler.
 * finish sends 4 to the manager's handler unless onDownloadFinished has already sent 2, and both
 * finish and onDestroy unregister the listener. Runnables queued with enqueue run on the next
 * onResume of any instance.
 */
package com.velvafen.mobile.android.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.base.BaseFragmentActivity;
import com.velvafen.mobile.android.utils.DownloadManager;
import com.pelbeza.commons.tools.MainHandler;
import com.pelbeza.commons.tools.ScreenUtil;

import java.io.File;
import java.util.LinkedList;
import java.util.Queue;

public class UpgradeDownloadDialog extends BaseFragmentActivity {

    /**
     * Static, so queued runnables are shared across instances and wait until some instance
     * resumes.
     */
    private static Queue<Runnable> runnableQueue = new LinkedList<>();
    ProgressBar progressBar;
    TextView totalText;
    private Handler handler;
    TextView installButton;
    private TextView cancelButton;
    private TextView titleText;
    private int height;
    private int layoutId;
    private boolean finished = false;

    /**
     * Fallback name, restored whenever the APPNAME extra is null or empty.
     */
    String appName = "应用";
    boolean arrowDismiss = true;

    private boolean isDownloadSuccess = false;

    String url;
    int pendingState;


    /**
     * Every extra read in onCreate, getLayoutId and setContentView comes from here, except
     * isDownloadSuccess, which stays false unless the caller adds it.
     */
    public static Intent createIntent(String url, int layoutId, int height, String appName, boolean arrowDismiss) {
        Intent intent = new Intent();
        intent.setClass(MainHandler.getContext(), UpgradeDownloadDialog.class);
        intent.putExtra("LAYOUTID", layoutId);
        intent.putExtra("HEIGHT", height);  // 这个高度是给 后面的setContentView 取用的
        intent.putExtra("APPNAME", appName);
        intent.putExtra("ARROWDISMISS", arrowDismiss);
        intent.putExtra("URL", url);
        return intent;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Does not read the new intent. It only restores the fallback name and sets the title to
        // appName alone, without the suffix that onCreate adds.
        if (this.appName == null || this.appName.isEmpty()) this.appName = "应用";
        if (this.titleText != null) this.titleText.setText(this.appName);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bd = getExtras2();
        this.appName = bd.getString("APPNAME");
        this.arrowDismiss = bd.getBoolean("ARROWDISMISS", true);
        // When true, the success callback runs at once with a null file, after the listener is
        // registered.
        this.isDownloadSuccess = bd.getBoolean("isDownloadSuccess", false);
        this.url = bd.getString("URL");


        if (this.appName == null || this.appName.isEmpty()) this.appName = "应用";
        progressBar = (ProgressBar) findViewById(R.id.progress_pb);
        cancelButton = (TextView) findViewById(R.id.cancel_btn);
        totalText = (TextView) findViewById(R.id.total_tv);
        titleText = (TextView) findViewById(R.id.title_tv);
        titleText.setText(this.appName + "正在下载");

        cancelButton.setOnClickListener(new CancelClickListener(this));
        installButton = (TextView) findViewById(R.id.install_btn);
        installButton.setOnClickListener(new InstallClickListener(this));
        // Closing on an outside touch follows arrowDismiss, as does the back key. Errors from this
        // call are printed and ignored.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
            try {
                setFinishOnTouchOutside(arrowDismiss);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        registerDownload();

        if (isDownloadSuccess) {
            this.getDownloadListener().onDownloadSuccess((File) null);
        }

    }

    @Override
    protected int getLayoutId() {
        // A LAYOUTID of 0 or below, including the default -1, selects update_download.
        layoutId = getExtras2().getInt("LAYOUTID", -1);
        return layoutId > 0 ? layoutId : R.layout.update_download;
    }

    @Override
    public void setContentView(int layoutResId) {
        height = getExtras2().getInt("HEIGHT", 0);
        // A missing or non-positive HEIGHT falls back to 150. For example, HEIGHT 0 becomes 150,
        // which ScreenUtil.dip2px then converts for the layout height.
        if (height <= 0) {
            height = 150; // 默认高度
        }
        int dpHeight = height;
        super.setContentView(LayoutInflater.from(this).inflate(layoutResId, null), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, ScreenUtil.dip2px(this, (float) dpHeight)));
    }

    @Override
    public void onResume() {
        super.onResume();
        if (runnableQueue != null) {
            // The size is read before the loop, so only runnables queued before this resume run;
            // any added while they run wait for the next resume.
            int size = runnableQueue.size();
            for (int i = 0; i < size; i++) {
                Runnable r = runnableQueue.poll();
                r.run();
            }
        }
    }

    public static void enqueue(Runnable runnable) {
        if (runnableQueue != null) {
            runnableQueue.add(runnable);
        }
    }

    private void registerDownload() {
        setHandler(DownloadManager.getInstance().getHandler());
        DownloadManager.getInstance().register(getDownloadListener());
        // Sets the manager's state to 2.
        DownloadManager.getInstance().setState(2);
    }

    final void onDownloadFinished() {
        this.finished = true;
        // Setting finished first stops finish from also sending 4.
        sendMessage(2);
        finish();
    }

    @Override
    public void finish() {
        if (!finished)
            sendMessage(4);
        // Unregistering happens here and again in onDestroy, so the listener is removed even when
        // the activity is destroyed without finish.
        DownloadManager.getInstance().unregister(getDownloadListener());
        super.finish();
    }

    @Override
    protected void onDestroy() {
        DownloadManager.getInstance().unregister(getDownloadListener());
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (arrowDismiss) {
            super.onBackPressed();
        }

    }

    private void setHandler(Handler handler) {
        this.handler = handler;
    }

    private void sendMessage(int what) {
        // With no handler, nothing is sent. msg.obj carries this activity to the receiver.
        if (handler != null) {
            Message msg = Message.obtain();
            msg.what = what;
            msg.obj = this;
            handler.sendMessage(msg);
        }
    }

    /**
     * A single listener object is used for the whole life of the activity, so register and
     * unregister are called with the same instance.
     */
    private DownloadManager.DownloadListener downloadListener = new DownloadListenerImpl(this);

    private DownloadManager.DownloadListener getDownloadListener() {
        return downloadListener;
    }


    private Handler uiHandler = new UiHandler(this);


    final void sendProgress(int what, int progress, int total) {
        // Maps incoming codes to uiHandler messages. Code 2 sends 3, code 4 sends 1 with progress
        // and total in the data bundle, and code 8 sends 2. Any other code is dropped.
        switch (what) {
            case 2:
                uiHandler.sendEmptyMessage(3);
                break;

            case 4:
                Bundle bundle = new Bundle();
                bundle.putInt("progress", progress);
                bundle.putInt("total", total);
                Message message = new Message();
                message.what = 1;
                message.setData(bundle);
                uiHandler.sendMessage(message);
                break;

            case 8:
                uiHandler.sendEmptyMessage(2);
                break;
        }
    }


}
