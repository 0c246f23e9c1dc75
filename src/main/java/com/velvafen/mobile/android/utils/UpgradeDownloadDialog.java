/*
 * Shows an upgrade download as a dialog-styled activity that follows a download run by
 * DownloadManager, and lets the user hide, retry, install or cancel it. createIntent packs the
 * layout, height, app name, dismiss flag and URL into extras, and onCreate reads them back, binds
 * the views and registers downloadListener. postStateMessage turns listener callbacks into
 * what-codes 1, 2 and 3 for uiHandler, which updates the views and the state field. Button clicks
 * and finish send status codes back through the manager's handler via sendStatus, and the listener
 * is unregistered in both finish and onDestroy.
 */
package com.velvafen.mobile.android.utils;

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
import com.velvafen.mobile.android.common.base.BaseFragmentActivity;
import com.pelbeza.commons.tools.DensityUtils;
import com.pelbeza.commons.tools.HandlerUtils;

import java.io.File;
import java.util.LinkedList;
import java.util.Queue;

public class UpgradeDownloadDialog extends BaseFragmentActivity {
    private ProgressBar downloadProgressBar;
    private TextView cancelButton;
    private TextView totalText;
    private TextView titleText;
    private TextView installButton;
    private Handler statusHandler;
    /**
     * Set only by cancelDownload, so finish skips its status 4 message after status 2 has already
     * been sent.
     */
    private boolean cancelled = false;
    private String appName = "应用";
    /**
     * Controls back-press and touch-outside dismissal, and whether the install button offers to
     * send a running download to the background; it defaults to true when the extra is absent.
     */
    private boolean dismissable = true;
    private boolean downloadSuccess = false;
    private String downloadUrl;

    private int layoutId;
    private int dialogHeight;

    /**
     * Builds an explicit intent from the context returned by HandlerUtils. The extra keys must
     * match those read in onCreate, getContentLayoutId and setContentView, and a layoutId or
     * height of zero or less falls back to the defaults there.
     */
    public static Intent createIntent(String url, int layoutId,
                                      int height, String appName,
                                      boolean dismissed) {
        Intent intent = new Intent();
        intent.setClass(HandlerUtils.getContext(), UpgradeDownloadDialog.class);
        intent.putExtra("LAYOUTID", layoutId);
        intent.putExtra("HEIGHT", height);
        intent.putExtra("APPNAME", appName);
        intent.putExtra("ARROWDISMISS", dismissed);
        intent.putExtra("URL", url);
        return intent;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent's extras are not read; only the current appName, reset to the default
        // when empty, is shown again in the title, without the downloading suffix that onCreate
        // adds.
        if (appName == null || appName.isEmpty()) {
            appName = "应用";
        }
        if (titleText != null) {
            titleText.setText(appName);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the keys written by createIntent, plus isDownloadSuccess, which createIntent never
        // sets, so it stays false unless a caller adds it.
        Bundle bundle = getArguments();
        appName = bundle.getString("APPNAME");
        dismissable = bundle.getBoolean("ARROWDISMISS", true);
        downloadSuccess = bundle.getBoolean("isDownloadSuccess", false);
        downloadUrl = bundle.getString("URL");

        if (appName == null || appName.isEmpty()) {
            appName = "应用";
        }
        downloadProgressBar = (ProgressBar) findViewById(R.id.progress_pb);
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
            public void onClick(View view) {
                // Acts on the state set by uiHandler. After a failure it sends status 8 to the
                // manager, and after completion it sends status 1. While downloading it finishes
                // the dialog, and finish then sends status 4 because cancelled is still false. In
                // any other state, such as 0 before the first update, a click does nothing.
                switch (state) {
                    case 2://出错了，重新下载
                        sendStatus(8);
                        break;
                    case 8:
                        sendStatus(1);
                        break;
                    case 4:
                        finish();
                        break;
                }

            }
        });
        // setFinishOnTouchOutside belongs to the Honeycomb API; the strictly-greater check and the
        // catch keep a platform without it from failing in onCreate.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
            try {
                setFinishOnTouchOutside(dismissable);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        startDownload();
        // When isDownloadSuccess is true, the completion path runs at once, so the dialog shows
        // the install prompt without waiting for a manager callback.
        if (downloadSuccess) {
            downloadListener.onComplete(null, false);
        }
    }

    @Override
    protected int getContentLayoutId() {
        // A missing or non-positive LAYOUTID falls back to update_download; a custom layout must
        // still contain the view ids that onCreate looks up and calls methods on.
        layoutId = getArguments().getInt("LAYOUTID", -1);
        if (layoutId <= 0) {
            return R.layout.update_download;
        } else {
            return layoutId;
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        // The height in dp is 150 when missing or not positive. DensityUtils.dpToPx converts it to
        // pixels, and it becomes the root view's height while the width wraps its content.
        dialogHeight = getArguments().getInt("HEIGHT", 0);
        if (dialogHeight <= 0) {
            dialogHeight = 150;
        }
        View view = LayoutInflater.from(this).inflate(layoutResID, null);
        LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                DensityUtils.dpToPx(this, (float) dialogHeight));
        super.setContentView(view, layout);
    }

    // 2: failed, 4: downloading, 8: completed
    private int state;

    @Override
    public void onResume() {
        super.onResume();
        if (pendingTasks != null) {
            // count is taken before polling, so tasks enqueued while these run wait for the next
            // resume instead of running in this loop.
            for (int i = 0, count = pendingTasks.size(); i < count; i++) {
                pendingTasks.poll().run();
            }
        }
    }

    private void startDownload() {
        setStatusHandler(DownloadManager.getInstance().getHandler());
        DownloadManager.getInstance().registerListener(getDownloadListener());
        DownloadManager.getInstance().setNotifyType(2);
    }

    /**
     * Static, so tasks queued through enqueueOnResume are shared by all instances and run by
     * whichever dialog resumes next.
     */
    private static Queue<Runnable> pendingTasks = new LinkedList<Runnable>();

    public static void enqueueOnResume(Runnable runner) {
        if (pendingTasks != null) {
            pendingTasks.add(runner);
        }
    }

    private void cancelDownload() {
        // The flag is set before sendStatus and finish, so finish does not also send status 4.
        cancelled = true;
        sendStatus(2);
        finish();
    }

    @Override
    public void finish() {
        if (!cancelled)
            sendStatus(4);
        DownloadManager.getInstance().unregisterListener(getDownloadListener());
        super.finish();
    }

    @Override
    public void onBackPressed() {
        if (dismissable)
            super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        DownloadManager.getInstance().unregisterListener(getDownloadListener());
        super.onDestroy();
    }

    private void setStatusHandler(Handler handler) {
        statusHandler = handler;
    }

    private void sendStatus(int status) {
        // Nothing is sent until startDownload has stored the manager's handler; msg.obj carries
        // this dialog instance along with the code.
        if (statusHandler != null) {
            Message msg = Message.obtain();
            msg.what = status;
            msg.obj = this;
            statusHandler.sendMessage(msg);
        }
    }

    private DownloadManager.DownloadListener getDownloadListener() {
        return downloadListener;
    }

    /**
     * Mode 2 and downloadUrl are what the manager gets from this listener. Each callback only
     * posts to uiHandler, so view updates happen on that handler's thread.
     */
    private DownloadManager.DownloadListener downloadListener = new DownloadManager.DownloadListener() {
        @Override
        public int getMode() {
            return 2;
        }

        @Override
        public String getUrl() {
            return downloadUrl;
        }

        @Override
        public void onProgress(int status, int total, int current, String speed) {
            // The status argument becomes the percentage shown, and current becomes the byte total
            // used for the size text.
            postStateMessage(4, status, current);
        }

        @Override
        public void onComplete(File file, boolean isCached) {
            postStateMessage(8, 0, 0);
        }

        @Override
        public void onError(Exception e) {
            postStateMessage(2, 0, 0);
        }
    };

    private void postStateMessage(int state, int status, int current) {
        // Maps listener states to uiHandler codes: 4 (progress) to 1, 8 (complete) to 2, and 2
        // (error) to 3. Any other value is ignored.
        switch (state) {
            case 4:
                Bundle data = new Bundle();
                data.putInt("progress", status);
                data.putInt("total", current);
                Message progressMsg = new Message();
                progressMsg.what = 1;
                progressMsg.setData(data);
                uiHandler.sendMessage(progressMsg);
                break;
            case 8:
                uiHandler.sendEmptyMessage(2);
                break;
            case 2:
                uiHandler.sendEmptyMessage(3);
                break;
        }
    }

    /**
     * Created without a Looper, so it is bound to the main thread that constructs the activity,
     * and callback updates are handled there.
     */
    private Handler uiHandler = new Handler() {
        boolean silent = false;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // On error the bar resets to 0% and the button offers a retry; the click handler
                // turns that into status 8 because state becomes 2.
                case 3:
                    if (downloadProgressBar != null)
                        downloadProgressBar.setProgress(0);
                    if (totalText != null) {
                        totalText.setText("0%");
                    }
                    if (titleText != null) {
                        titleText.setText("下载失败了，请重新下载");
                    }
                    if (installButton != null) {
                        installButton.setVisibility(View.VISIBLE);
                        installButton.setText("重新下载");
                    }
                    state = 2;
                    break;
                // On completion, state 8 makes the install button send status 1.
                case 2:
                    if (downloadProgressBar != null)
                        downloadProgressBar.setProgress(100);
                    if (totalText != null) {
                        totalText.setText("下载完成!");
                    }
                    state = 8;
                    if (installButton != null) {
                        installButton.setText("安装");
                        installButton.setVisibility(View.VISIBLE);
                    }
                    if (titleText != null) {
                        titleText.setText(appName + "下载完成, 是否安装？");
                    }
                    break;
                case 1:
                    int progress = msg.getData().getInt("progress");
                    int total = msg.getData().getInt("total");
                    if (downloadProgressBar != null)
                        downloadProgressBar.setProgress(progress);
                    if (!silent && totalText != null) {
                        // For example, total 2,048,000 and progress 45 give totalK 2000 and
                        // current 2000 * 45 / 100 = 900, shown as 900k/2000k. Integer division
                        // drops fractions, so a total under 1024 shows 0k/0k.
                        int totalK = total / 1024;
                        int current = totalK * progress / 100;
                        String text = current + "k/" + totalK + "k";
                        totalText.setText(text);
                    }
                    state = 4;
                    // While downloading, a dismissable dialog offers a background button whose
                    // click finishes the dialog; otherwise the button is hidden.
                    if (installButton != null && dismissable) {
                        installButton.setVisibility(View.VISIBLE);
                        installButton.setText("放入后台");
                    } else {
                        installButton.setVisibility(View.GONE);
                    }
                    titleText.setText(appName + "正在下载");
                    break;
            }
        }
    };
}
