/*
 * Shows the progress of an APK download run by the shared ApkUpdater in a dialog-styled activity,
 * and sends the user's choices back to it. On create it registers downloadCallback with
 * ApkUpdater. That callback forwards progress, success and error through dispatchProgress as
 * messages 1, 2 and 3 to uiHandler, which redraws the bar, texts and button and records
 * downloadState. The button then sends ApkUpdater's handler a state message chosen by
 * downloadState, and finish unregisters the callback. A static queue lets other code hand in tasks
 * that run on the next onResume of any instance.
 */
package com.velvafen.mobile.android.home.activity;

import android.content.Context;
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

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.common.utils.ApkUpdater;
import com.pelbeza.commons.tools.ContextHolder;
import com.pelbeza.commons.tools.DensityUtil;

import java.io.File;
import java.util.LinkedList;
import java.util.Queue;

public class UpgradeDownloadDialog extends BaseFragmentActivity {
    private ProgressBar progressBar;
    private TextView cancelButton;
    private TextView installButton;
    private TextView totalText;
    private TextView titleText;
    private Handler handler;
    /**
     * Height of the content view in dp; setContentView replaces any value of zero or below with
     * 150 before converting it to pixels.
     */
    private int dialogHeight; // 单位：dp
    /**
     * Set only by uiHandler: 4 while progress arrives, 8 after success, 2 after an error. It stays
     * 0 until the first message, and the install button ignores clicks in that state.
     */
    private int downloadState;
    /**
     * Static, so it is shared by every instance and outlives each one; enqueuePending adds to it
     * and onResume drains it.
     */
    private static Queue<Runnable> pendingTasks = new LinkedList<>();

    private String url;
    private boolean cancelled = false;
    private String appName = "应用";
    private boolean arrowDismiss = true;
    private int layoutId;
    private boolean downloadSuccess = false;

    /**
     * Registered with ApkUpdater in initDownload and removed in finish; it maps progress to status
     * 4, success to 8 and errors to 2 before calling dispatchProgress.
     */
    private ApkUpdater.DownloadCallback downloadCallback = new ApkUpdater.DownloadCallback() {
        @Override
        public int getState() {
            return 2;
        }

        @Override
        public String getUrl() {
            return url;
        }

        @Override
        public void onProgress(int progress, int speed, int total, String speedText) {
            dispatchProgress(4, progress, total);
        }

        @Override
        public void onSuccess(File file) {
            dispatchProgress(8, 0, 0);
        }

        @Override
        public void onError(Exception e) {
            dispatchProgress(2, 0, 0);
        }
    };

    /**
     * Builds the launch intent from ContextHolder's context; the extra keys must match those read
     * in onCreate, getLayoutId and setContentView. The isDownloadSuccess flag read in onCreate is
     * not set here.
     */
    public static Intent createIntent(String url, int layoutId, int height, String appName, boolean arrowDismiss) {
        Intent intent = new Intent();
        intent.setClass(ContextHolder.getContext(), UpgradeDownloadDialog.class);
        intent.putExtra("LAYOUTID", layoutId);
        intent.putExtra("HEIGHT", height);
        intent.putExtra("APPNAME", appName);
        intent.putExtra("ARROWDISMISS", arrowDismiss);
        intent.putExtra("URL", url);
        return intent;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only reuses the appName already held, falling back to the default; the new intent's
        // extras are not read, and the title is set to the name alone.
        if (appName == null || appName.isEmpty())
            appName = "应用";
        if (titleText != null)
            titleText.setText(appName);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getIntentExtras();
        appName = bundle.getString("APPNAME");
        arrowDismiss = bundle.getBoolean("ARROWDISMISS", true);
        downloadSuccess = bundle.getBoolean("isDownloadSuccess", false);
        url = bundle.getString("URL");
        if (appName == null || appName.isEmpty())
            appName = "应用";
        progressBar = (ProgressBar) findViewById(R.id.progress_pb);
        cancelButton = (TextView) findViewById(R.id.cancel_btn);
        totalText = (TextView) findViewById(R.id.total_tv);
        titleText = (TextView) findViewById(R.id.title_tv);
        titleText.setText(appName + "正在下载");

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelDownload();
            }
        });

        installButton = (TextView) findViewById(R.id.install_btn);
        installButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts on the last state drawn: after an error (2) it sends 8 to retry, after
                // completion (8) it sends 1, and while downloading (4) it closes the dialog, whose
                // finish sends 4.
                switch (downloadState) {
                    case 2:
                        // 重试
                        sendStateMessage(8);
                        break;
                    case 8:
                        sendStateMessage(1);
                        break;
                    case 4:
                        finish();
                        break;
                }

            }
        });

        // setFinishOnTouchOutside exists from API 11, so the call is version-guarded and any
        // failure is only logged; arrowDismiss decides whether a tap outside closes the dialog.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
            try {
                setFinishOnTouchOutside(arrowDismiss);
            } catch (Throwable th) {
                th.printStackTrace();
            }

        }
        initDownload();
        // A finished download passed in by the caller is replayed with a null file, which
        // onSuccess never reads, so the dialog opens in its completed state.
        if (downloadSuccess)
            downloadCallback.onSuccess(null);
    }

    @Override
    protected int getLayoutId() {
        // A positive LAYOUTID extra picks the caller's layout; the -1 default, or any value of
        // zero or below, falls back to update_download.
        layoutId = getIntentExtras().getInt("LAYOUTID", -1);
        return layoutId > 0 ? layoutId : R.layout.update_download;
    }

    @Override
    public void setContentView(int layoutResID) {
        // The inflated root gets wrap-content width and a fixed height; a HEIGHT extra of 0
        // becomes 150 dp, which DensityUtil converts to pixels for the screen density.
        dialogHeight = getIntentExtras().getInt("HEIGHT", 0);
        if (dialogHeight <= 0) dialogHeight = 150;
        View view = LayoutInflater.from(this).inflate(layoutResID, null);
        super.setContentView(view, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                DensityUtil.dip2px((Context) this, (float) dialogHeight)));
    }

    @Override
    public void onResume() {
        super.onResume();

        if (pendingTasks != null) {
            // The size is read first, so a task that enqueues another while running waits for the
            // next resume instead of looping here.
            int count = pendingTasks.size();
            for (int i = 0; i < count; i++) {
                pendingTasks.poll().run();
            }
        }
    }

    public static void enqueuePending(Runnable task) {
        if (pendingTasks != null)
            pendingTasks.add(task);
    }

    private void initDownload() {
        // The handler must be set before any sendStateMessage call; while it is null those
        // messages are dropped.
        setHandler(ApkUpdater.getInstance().getHandler());
        ApkUpdater.getInstance().addCallback(getDownloadCallback());
        ApkUpdater.getInstance().setState(2);
    }

    private void cancelDownload() {
        // Set before finish so that finish does not also send 4; on cancel ApkUpdater receives
        // only 2.
        cancelled = true;
        sendStateMessage(2);
        finish();
    }

    @Override
    public void finish() {
        if (!cancelled)
            sendStateMessage(4);
        // Removing the callback stops ApkUpdater from driving the views of this closed instance.
        ApkUpdater.getInstance().removeCallback(getDownloadCallback());
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // With arrowDismiss false the back key is swallowed and the dialog stays open.
        if (arrowDismiss)
            super.onBackPressed();
    }

    private void setHandler(Handler handler) {
        this.handler = handler;
    }

    private void sendStateMessage(int state) {
        if (handler != null) {
            Message message = Message.obtain();
            message.what = state;
            // The message carries this activity as obj for ApkUpdater's handler.
            message.obj = this;
            handler.sendMessage(message);
        }
    }

    private ApkUpdater.DownloadCallback getDownloadCallback() {
        return downloadCallback;
    }

    /**
     * Built without a Looper argument, so it is bound to the looper of the thread that creates the
     * activity; views change only in handleMessage, whatever thread calls the callback.
     */
    private Handler uiHandler = new Handler() {
        boolean continueDown = false;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1: {
                    // Progress is treated as a percentage: with a total of 2,048,000 bytes, totalK
                    // is 2000, and progress 25 gives 25 × 2000 / 100 = 500, shown as "500k/2000k".
                    // Integer division drops fractions.
                    int progress = msg.getData().getInt("progress");
                    int total = msg.getData().getInt("total");
                    if (progressBar != null)
                        progressBar.setProgress(progress);
                    if (!continueDown && totalText != null) {
                        int totalK = total / 1024, progressK = progress * totalK / 100;
                        String result = "" + progressK + "k/" + totalK + "k";
                        totalText.setText(result);
                    }
                    downloadState = 4;
                    // The send-to-background button appears only when the dialog may be dismissed;
                    // otherwise it is hidden.
                    if (installButton != null && arrowDismiss) {
                        installButton.setVisibility(View.VISIBLE);
                        installButton.setText("放入后台");
                    } else {
                        installButton.setVisibility(View.GONE);
                    }
                    titleText.setText(appName + "正在下载");
                }
                break;
                case 2: {
                    if (progressBar != null)
                        progressBar.setProgress(100);
                    if (totalText != null)
                        totalText.setText("下载完成!");
                    // Marks completion, so the next button click sends 1 to ApkUpdater.
                    downloadState = 8;
                    if (installButton != null) {
                        installButton.setText("安装");
                        installButton.setVisibility(View.VISIBLE);
                    }
                    if (titleText != null)
                        titleText.setText(appName + "下载完成, 是否安装？");
                }
                break;
                case 3: {
                    if (progressBar != null)
                        progressBar.setProgress(0);
                    if (totalText != null)
                        totalText.setText("0%");
                    if (titleText != null) {
                        titleText.setText("下载失败了，请重新下载");
                    }
                    if (installButton != null) {
                        installButton.setVisibility(View.VISIBLE);
                        installButton.setText("重新下载");
                    }
                    // Marks failure, so the next button click sends 8 and retries the download.
                    downloadState = 2;
                }
                break;
            }
        }
    };

    /**
     * Turns callback statuses into uiHandler messages: 4, with progress and total in a Bundle,
     * becomes 1; 8 becomes 2; 2 becomes 3; any other status is ignored.
     */
    private void dispatchProgress(int status, int progress, int total) {
        switch (status) {
            case 4: {
                Bundle msgBundle = new Bundle();
                msgBundle.putInt("progress", progress);
                msgBundle.putInt("total", total);
                Message msg = new Message();
                msg.what = 1;
                msg.setData(msgBundle);
                uiHandler.sendMessage(msg);
            }
            break;
            case 8:
                uiHandler.sendEmptyMessage(2);
                break;
            case 2: {
                uiHandler.sendEmptyMessage(3);
            }
            break;
            default:
                break;
        }
    }
}
