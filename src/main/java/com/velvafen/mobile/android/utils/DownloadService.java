/*
 * A started service that runs at most one download thread at a time. An intent with "cancel" true
 * interrupts the live thread. Any other intent fetches the current callback from DownloadManager
 * and starts Downloader.download for its "url" extra, first interrupting any earlier thread. The
 * service does not support binding, and every path returns the default result of
 * super.onStartCommand.
 */
package com.velvafen.mobile.android.utils;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.pelbeza.commons.tools.DevUtil;

public class DownloadService extends Service {

  private Downloader.DownloadThread downloadThread;

  private Downloader.DownloadCallback downloadCallback;

  @Override public void onCreate(){
    DevUtil.d("dev", "service create");
  }

  @Override public int onStartCommand(Intent intent, int flags, int startId) {
    DevUtil.d("dev", "start download");
    // Android passes a null intent when it restarts a sticky service with no pending start, and
    // then nothing is started.
    if(intent == null) return super.onStartCommand(intent, flags, startId);
    boolean isCancel = intent.getBooleanExtra("cancel", false);

    if(isCancel){
      cancelDownload();
      return super.onStartCommand(intent, flags, startId);
    }

    String url = intent.getStringExtra("url");
    DevUtil.d("dev", "start download url = "+url);

    // An empty url is ignored only while a download is running; with no live thread it still goes
    // on to startDownload.
    if (TextUtils.isEmpty(url) && downloadThread != null && downloadThread.isAlive()) {
      return super.onStartCommand(intent, flags, startId);
    }

    // Read again on each start, so the callback DownloadManager holds at that moment is the one
    // used.
    downloadCallback = DownloadManager.getInstance().getDownloadCallback();
    startDownload(url);
    return super.onStartCommand(intent, flags, startId);
  }


  @Nullable
  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }

  private void cancelDownload(){
    if (downloadThread != null && downloadThread.isAlive()) {
      DevUtil.d("dev", "cancel download");
      // interrupt only signals the thread, which stops only if the download code checks for
      // interruption.
      downloadThread.interrupt();
    }
  }

  private void startDownload(String url) {
    if (downloadCallback != null) {
      // A previous thread is interrupted before the reference is replaced.
      cancelDownload();
      // With a null callback nothing starts here and any running thread keeps going.
      downloadThread = Downloader.download(url, downloadCallback);
    }
  }

}
