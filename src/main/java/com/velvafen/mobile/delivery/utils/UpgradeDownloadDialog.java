/*
 * Hosts a download-progress dialog as an activity: a download manager's task listener reports
 * failure, progress and success, and dispatchDownloadEvent turns each report into a message for
 * DownloadHandler. That handler redraws the progress bar, size text, title and install button on
 * the thread it was created on, and records a state code. Button presses and finish() report
 * outcomes by sending a result code, with this dialog as the message object, to the handler taken
 * from DownloadManager2. The listener is registered in onCreate through initDownload and removed
 * in both finish() and onDestroy(). A static queue of Runnables is drained on every onResume.
 */
package com.velvafen.mobile.delivery.utils;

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

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.base.BaseFragmentActivity;

import app.common.permission.DownloadManager2;
import app.common.permission.DownloadManager2.TaskListener;
import app.util3.AppContextHolder;
import app.util3.DisplayUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.Queue;

import app.core.click.ClickGuard;

public class UpgradeDownloadDialog extends BaseFragmentActivity {

    /**
     * Codes used by the listener callbacks; dispatchDownloadEvent maps 4, 8 and 2 to the handler
     * message codes 1, 2 and 3.
     */
    private static final int EVENT_DOWNLOADING = 4;
    private static final int EVENT_DOWNLOAD_DONE = 8;
    private static final int EVENT_DOWNLOAD_FAILED = 2;

    /**
     * Result codes that go to resultHandler; the handler also stores the last three in state, so
     * they double as UI state for the install button.
     */
    protected static final int RESULT_REENQUEUE = 1;
    protected static final int RESULT_CANCEL = 2;
    protected static final int RESULT_DOWNLOADING = 4;
    protected static final int RESULT_DOWNLOADED = 8;

    private static final int MESSAGE_WHAT_DOWNLOADING = 1;
    private static final int MESSAGE_DOWNLOAD_DONE = 2;
    private static final int MESSAGE_DOWNLOAD_FAILED = 3;

    /**
     * Set only by cancelAndFinish, so finish() can tell a cancel from a close that leaves the
     * download running.
     */
    public boolean isFinished = false;
    public int dialogHeight;
    public String appName = "应用";
    /**
     * When false the dialog cannot be closed by back or an outside touch, and progress updates
     * hide the install button.
     */
    public boolean arrowDismiss = true;
    public boolean isDownloadSuccess = false;
    public int layoutId;
    /**
     * Static, so it is shared by every instance; tasks added while no dialog is resumed wait for
     * the next onResume.
     */
    public static Queue<Runnable> pendingTasks = new LinkedList<>();
    /**
     * Starts at 0, which matches no case in the install button's switch, so that button does
     * nothing until the first download message arrives.
     */
    public int state;
    public Handler downloadHandler;
    public Handler resultHandler;
    public TextView titleText;
    public TextView totalText;
    public TextView cancelButton;
    public TextView installButton;
    public ProgressBar progressBar;
    public String url;

    /**
     * Holds the dialog only weakly, so queued messages do not keep a finished activity alive; a
     * message that arrives after the dialog is collected is dropped.
     */
    public static class DownloadHandler extends Handler {
        public final WeakReference<UpgradeDownloadDialog> dialogRef;
        public boolean skipPercentText = false;
        public DownloadHandler(UpgradeDownloadDialog dialog) {
            dialogRef = new WeakReference<>(dialog);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            UpgradeDownloadDialog dialog = dialogRef.get();
            if (dialog == null) return;
            switch (msg.what) {
                case MESSAGE_WHAT_DOWNLOADING:
                    // Progress is used as a percentage and total as a byte count; with total
                    // 2048000 and progress 25, total becomes 2000 and progress 500, giving the
                    // text "500k/2000k".
                    int progress = msg.getData().getInt("progress");
                    int total = msg.getData().getInt("total");
                    if (dialog.progressBar != null) {
                        dialog.progressBar.setProgress(progress);
                    }
                    if (!skipPercentText) {
                        if (dialog.totalText != null) {
                            total /= 1024;
                            progress = (progress * total) / 100;
                            String text = progress + "k/" + total + "k";
                            dialog.totalText.setText(text);
                        }
                    }
                    // Every progress message sets state to RESULT_DOWNLOADING, so the install
                    // button then sends the dialog to the background through finish().
                    boolean arrowDismiss = dialog.arrowDismiss;
                    dialog.state = RESULT_DOWNLOADING;
                    if (dialog.installButton != null && arrowDismiss) {
                        dialog.installButton.setVisibility(View.VISIBLE);
                        dialog.installButton.setText("放入后台");
                    } else {
                        dialog.installButton.setVisibility(View.GONE);
                    }
                    dialog.titleText.setText(dialog.appName + "正在下载");

                    break;
                // A failure resets the bar and text and sets state to RESULT_CANCEL, so the next
                // install-button press asks for a new download.
                case MESSAGE_DOWNLOAD_FAILED:
                    if (dialog.progressBar != null) dialog.progressBar.setProgress(0);
                    if (dialog.totalText != null) dialog.totalText.setText("0%");
                    if (dialog.titleText != null) dialog.titleText.setText("下载失败了，请重新下载");
                    if (dialog.installButton != null) {
                        dialog.installButton.setVisibility(View.VISIBLE);
                        dialog.installButton.setText("重新下载");
                    }
                    dialog.state = RESULT_CANCEL;
                    break;
                // Success sets state to RESULT_DOWNLOADED, so the next install-button press sends
                // RESULT_REENQUEUE.
                case MESSAGE_DOWNLOAD_DONE:
                    if (dialog.progressBar != null)
                        dialog.progressBar.setProgress(100);
                    if (dialog.totalText != null) {
                        dialog.totalText.setText("下载完成!");
                    }
                    dialog.state = RESULT_DOWNLOADED;

                    if (dialog.installButton != null) {
                        dialog.installButton.setText("安装");
                        dialog.installButton.setVisibility(View.VISIBLE);
                    }
                    if (dialog.titleText != null) {
                        dialog.titleText.setText(dialog.appName + "下载完成, 是否安装？");
                    }
                    break;
            }
        }
    }

    public final TaskListener getDownloadListener() {
        return this.downloadListener;
    }

    /**
     * Each callback only forwards to dispatchDownloadEvent, so all view work happens inside
     * DownloadHandler and not on the thread that calls the listener.
     */
    public TaskListener downloadListener = new TaskListener() {
        @Override
        public String getUrl() {
            return UpgradeDownloadDialog.this.url;
        }

        @Override
        public int getType() {
            return 2;
        }

        @Override
        public void onFailure(Exception e) {
            dispatchDownloadEvent(EVENT_DOWNLOAD_FAILED, 0, 0);
        }

        @Override
        public void onProgress(int progress, int total, int size, String url) {
            // Passes size, not total, as the byte count shown in the size text.
            dispatchDownloadEvent(EVENT_DOWNLOADING, progress, size);
        }

        @Override
        public void onSuccess(File file, boolean isSilent) {
            dispatchDownloadEvent(EVENT_DOWNLOAD_DONE, 0, 0);
        }
    };


    @Override
    public int getLayoutResId() {
        // A missing or non-positive LAYOUTID falls back to the default layout.
        layoutId = getIntentArgs().getInt("LAYOUTID", -1);
        if (layoutId <= 0) {
            return R.layout.update_download;
        }
        return layoutId;
    }

    /**
     * 发送事件结果
     */
    public final void sendResult(int tag) {
        // Does nothing until initDownload has set the handler; the receiver gets this dialog as
        // msg.obj.
        if (resultHandler != null) {
            final Message msg = Message.obtain();
            msg.what = tag;
            msg.obj = this;
            resultHandler.sendMessage(msg);
        }
    }

    /**
     * 分发下载事件
     */
    public final void dispatchDownloadEvent(int tag, int progress, int total) {

        // Unknown tags are ignored; only the progress case carries data, in a Bundle under
        // "progress" and "total".
        switch (tag) {
            case EVENT_DOWNLOAD_FAILED:
                downloadHandler.sendEmptyMessage(MESSAGE_DOWNLOAD_FAILED);
                break;
            case EVENT_DOWNLOADING:
                Bundle bundle = new Bundle();
                bundle.putInt("progress", progress);
                bundle.putInt("total", total);
                Message msg = new Message();
                msg.what = MESSAGE_WHAT_DOWNLOADING;
                msg.setData(bundle);
                downloadHandler.sendMessage(msg);
                break;
            case EVENT_DOWNLOAD_DONE:
                downloadHandler.sendEmptyMessage(MESSAGE_DOWNLOAD_DONE);
                break;
        }
    }

    public final void setResultHandler(final Handler mResultHandler) {
        this.resultHandler = mResultHandler;
    }

    @Override
    public void setContentView(int layoutResId) {
        // HEIGHT is in dp, and zero or a negative value becomes 150 dp; the width always wraps its
        // content.
        dialogHeight = getIntentArgs().getInt("HEIGHT", 0);
        if (0 >= dialogHeight) {
            dialogHeight = 150;
        }
        View childView = LayoutInflater.from(this).inflate(layoutResId, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                DisplayUtils.dp2px(this, dialogHeight));
        super.setContentView(childView, params);
    }

    /**
     * The extras set here are the keys read back in onCreate, getLayoutResId and setContentView.
     */
    public static Intent createStartIntent(String url, int layoutId, int height, String appName, boolean dismiss) {
        Intent intent = new Intent();
        intent.setClass(AppContextHolder.getContext(), UpgradeDownloadDialog.class);
        intent.putExtra("LAYOUTID", layoutId);
        intent.putExtra("HEIGHT", height);
        intent.putExtra("APPNAME", appName);
        intent.putExtra("ARROWDISMISS", dismiss);
        intent.putExtra("URL", url);
        return intent;
    }

    @Override
    public void finish() {
        // A plain close reports RESULT_DOWNLOADING, meaning the download carries on;
        // cancelAndFinish sets isFinished first, so it reports only RESULT_CANCEL.
        if (!this.isFinished) {
            sendResult(RESULT_DOWNLOADING);
        }
        // The listener is removed here and again in onDestroy, so no further callbacks reach this
        // dialog once it is closing.
        DownloadManager2.getInstance().removeListener(getDownloadListener());
        super.finish();
    }

    @Override
    protected void onDestroy() {
        DownloadManager2.getInstance().removeListener(getDownloadListener());
        super.onDestroy();
    }

    public final void cancelAndFinish() {
        // isFinished must be set before finish() runs, or finish would also send
        // RESULT_DOWNLOADING.
        isFinished = true;
        sendResult(RESULT_CANCEL);
        finish();
    }

    public final void initDownload() {
        // Results go to the manager's own handler, which must be set before any button can call
        // sendResult.
        setResultHandler(DownloadManager2.getInstance().getHandler());
        DownloadManager2.getInstance().addListener(getDownloadListener());
        DownloadManager2.getInstance().setState(RESULT_CANCEL);
    }

    @Override
    public void onBackPressed() {
        // When arrowDismiss is false the back key is ignored.
        if (arrowDismiss) {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before initDownload registers the listener, so the first callback already has a
        // handler to post to.
        downloadHandler = new DownloadHandler(this);
        Bundle bundle = getIntentArgs();
        appName = bundle.getString("APPNAME");
        arrowDismiss = bundle.getBoolean("ARROWDISMISS", true);
        // This extra is not set by createStartIntent, so it is false unless the caller adds it;
        // when true the dialog starts in the finished state.
        isDownloadSuccess = bundle.getBoolean("isDownloadSuccess", false);
        url = bundle.getString("URL");
        if (appName == null || appName.isEmpty()) {
            appName = "应用";
        }
        progressBar = findViewById(R.id.progress_pb);
        cancelButton = findViewById(R.id.cancel_btn);
        totalText = findViewById(R.id.total_tv);
        titleText = findViewById(R.id.title_tv);
        titleText.setText(appName + "正在下载");
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickGuard.isFastClick(v)) {
                    return;
                }
                cancelAndFinish();
            }
        });
        installButton = findViewById(R.id.install_btn);
        installButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickGuard.isFastClick(v)) {
                    return;
                }
                // Button action follows state: while downloading it closes the dialog, when done
                // it sends RESULT_REENQUEUE, and after a failure it sends RESULT_DOWNLOADED.
                switch (state) {
                    case RESULT_DOWNLOADING:
                        finish();
                        break;
                    case RESULT_DOWNLOADED:
                        sendResult(RESULT_REENQUEUE);
                        break;
                    case RESULT_CANCEL:
                        sendResult(RESULT_DOWNLOADED);
                        break;
                }
            }
        });

        // Lets an outside touch close the dialog only when arrowDismiss is true; any error from
        // the call is printed and ignored.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
            try {
                setFinishOnTouchOutside(arrowDismiss);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }

        initDownload();
        // Calls the listener directly with a null file, which only posts the done message, so the
        // view shows the finished state.
        if (isDownloadSuccess) {
            downloadListener.onSuccess(null, false);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent's extras are not read, so the title shows the name already held.
        if (appName == null || appName.isEmpty()) {
            appName = "应用";
        }
        if (null != titleText) {
            titleText.setText(appName);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        if (pendingTasks != null) {
            // 只执行进入时已排队的任务
            int count = pendingTasks.size();
            // poll removes each task as it runs, and the count taken beforehand keeps tasks queued
            // during this loop for the next resume.
            for (int i = 0; i < count; i++) {
                Runnable dialogTask = pendingTasks.poll();
                dialogTask.run();
            }
        }
    }

    /**
     * Adds to the shared static queue; the task runs on the next onResume of any instance.
     */
    public static void enqueueTask(Runnable runnable) {
        if (pendingTasks != null) {
            pendingTasks.add(runnable);
        }
    }

}
