/*
 * Handles one downloadable plugin in three ways: a first-time download behind a progress screen, a
 * silent background download of a newer build into a temp file, and a swap of that finished temp
 * file into place on the next start. startPluginTask and checkPluginUpdate post their work to one
 * worker looper, so their bodies run one after another in posting order. Shared state lives in
 * PluginPreferences: the URL of the installed file, the URL of a finished temp file, and the
 * installed version code. The UI learns progress and results from sticky EventBus events, and the
 * optional startPluginTask callback is moved to the main thread.
 */
package com.velvafen.mobile.delivery.plugin.xgdownload

import android.content.Intent
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import app.util3.AppContextHolder
import app.util3.EventParams
import app.util3.JsonUtil2
import app.util3.SharedPrefs
import app.config.ConfigKeys
import app.plugin.download.PluginDownloader
import app.plugin.download.PluginPreferences
import app.plugin2.PluginUtils
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.DadaApplication
import com.velvafen.mobile.delivery.event.plugin.PluginDownloadStatusUpdateEvent
import com.velvafen.mobile.delivery.plugin.APKCareUtil
import com.velvafen.mobile.delivery.pojo.plugin.PluginDownloadInfo
import com.velvafen.mobile.delivery.pojo.plugin.XiaoGePluginUpdateConfig
import com.draveto.sdk.care.api.APKCare
import com.pelbeza.commons.pojo.PhoneInfo
import com.pelbeza.commons.tools.DevUtil
import com.pelbeza.commons.view.DDToast
import app.util.FileUtil
import java.io.File
import org.greenrobot.eventbus.EventBus

class XGPluginDownloadHandler(
  private val downloader: PluginDownloader
) {

  private val mainHandler = Handler(Looper.getMainLooper() /*是全局*/)
  /**
   * A single HandlerThread, so tasks posted by startPluginTask and checkPluginUpdate never overlap
   * each other.
   */
  private val workHandler: Handler = createWorkHandler()
  /**
   * Tracks first-time download and install progress: DOWNLOADING, then DOWNLOAD_SUCCESS or
   * DOWNLOAD_FAILED, then INSTALLING, then INSTALL_SUCCESS or INSTALL_FAIL. startPluginTask checks
   * it to avoid starting a second first-time download.
   */
  @Volatile var status = PluginDownloadStatus.PENDING
    private set
  /**
   * The last percentage from a first-time download, reused in failure events so the UI shows where
   * the download stopped.
   */
  var progress: Int = 0
  /**
   * Is true while a background update from checkPluginUpdate is writing the temp file;
   * startPluginTask checks it so it does not swap or delete a half-written file.
   */
  @Volatile var downloading = false

  private fun createWorkHandler(): Handler {
    // start() must come before looper is read, since a HandlerThread that is not running has no
    // looper to hand out.
    return HandlerThread("xg_plugin_download_handler").let {
      it.start()
      Handler(it.looper)
    }
  }

  fun updateDownloadStatus(newStatus: PluginDownloadStatus) {
    this.status = newStatus
  }

  /**
   * The callback receives (isSuccess, isUpdatePlugin, msg), and isUpdatePlugin is true only when a
   * pre-downloaded temp file replaced the installed one. On the fresh-download path the callback
   * reports only the missing-directory error; later progress and results go out as status events.
   */
  fun startPluginTask(callback: ((isSuccess: Boolean, isUpdatePlugin: Boolean, msg: String?) -> Unit)?) {
    log("start xg plugin task")
    // Wrapped once, so every later invocation is delivered on the main thread.
    val mainThreadCallback = callback?.wrapMainThreadCallback()
    workHandler.post {
      val configXgUrl = ConfigKeys.getXgPluginForceUpdateConfig()
      val deleteInvalidSuccess = deleteInvalidPlugin(configXgUrl)
      // This takes the existing-file path only when an installed file is still there and was not
      // just deleted as invalid. For example, a stored version code of 60000 is below the 60503
      // floor, so the file is deleted and the fresh-download path below runs instead.
      if (!deleteInvalidSuccess && PluginUtils.pluginFileExists(DadaApplication.getInstance())) {
        val newPluginTempFile = PluginUtils.getPluginTempFile(DadaApplication.getInstance())
        log("check XGPluginSpInfo pluginUrl:${PluginPreferences.getPluginUrl()}  tempPluginUrl:${PluginPreferences.getTempPluginUrl()}")
        // A swap needs four things: no background download running, a temp file on disk, a
        // recorded temp URL, and that URL differing from the installed one. The temp URL is set
        // only when a background download completes, so it marks the temp file as whole.
        if (!downloading && newPluginTempFile.exists() && !PluginPreferences.getTempPluginUrl().isNullOrEmpty() && PluginPreferences.getPluginUrl() != PluginPreferences.getTempPluginUrl()) {
          log("update plugin start")
          mainHandler.post(ShowUpgradeMsgTask())
          // The old file is removed first to free the target name for the rename; its preferences
          // are cleared only if the delete succeeded.
          PluginUtils.deletePluginFile(DadaApplication.getInstance()).let {
            if (it) {
              PluginPreferences.setPluginUrl(null)
              PluginPreferences.setPluginVersionCode(-1)
              log("update delete old plugin success")
            }
          }
          if (newPluginTempFile.renameTo(PluginUtils.getPluginFile(DadaApplication.getInstance()))) {
            PluginPreferences.setPluginUrl(PluginPreferences.getTempPluginUrl())
            PluginPreferences.setTempPluginUrl(null)
            mainThreadCallback?.invoke(true, true, null)
            log("update plugin success end")
          } else {
            mainThreadCallback?.invoke(false, false, "update newPluginTempFile rename fail")
            log("update plugin fail end")
          }
        } else {
          // No swap happens here. When no background download is active, any leftover temp file
          // and its URL are discarded, and the installed file is reported as ready.
          if (!downloading) {
            PluginPreferences.setTempPluginUrl(null)
            newPluginTempFile.takeIf { it.exists() }?.delete()?.let {
              log("delete plugin temp file")
            }
          }
          mainThreadCallback?.invoke(true, false, null)
          log("xg plugin file exists")
        }
        return@post
      }

      // Fresh-download path: a stale temp file is removed so the download starts from an empty
      // target.
      val tempPluginFile = PluginUtils.getPluginTempFile(DadaApplication.getInstance())
      tempPluginFile.takeIf { it.exists() }?.delete()?.let {
        PluginPreferences.setTempPluginUrl(null)
        log("delete plugin temp file")
      }
      if (tempPluginFile.parentFile == null) {
        updateDownloadStatus(PluginDownloadStatus.DOWNLOAD_FAILED)
        mainThreadCallback?.invoke(false, false, "first download plugin dir not exists")
        log("plugin dir not exists")
        return@post
      }

      // Cancels a running background update, because both downloads write to the same temp file.
      if (downloading) {
        downloader.cancel()
        downloading = false
      }

      val activity = PluginUtils.getCurrentActivity()
      // Opens the progress screen unless it is already in front. This runs before the DOWNLOADING
      // check, so a repeat call while downloading just brings the screen back.
      if (activity != null && activity !is PluginDownloadActivity) {
        val intent = Intent(activity, PluginDownloadActivity::class.java)
        activity.startActivity(intent)
      }

      if (status == PluginDownloadStatus.DOWNLOADING) {
        log("xg plugin is DOWNLOADING")
        return@post
      }

      log("start download xg plugin")

      updateDownloadStatus(PluginDownloadStatus.DOWNLOADING)

      // Logs the attempt with a count kept per app version; see getDownloadCount.
      AppLogSender.sendLogNew(
        1102035, EventParams.factory
          .of("appVersion", PhoneInfo.versionName)
          .put("pluginUrl", configXgUrl.url)
          .put("downloadAttemptCount", getDownloadCount())
          .build()
      )

      tempPluginFile.parentFile?.let {
        downloader.download(configXgUrl.url, it, tempPluginFile.name, object :
            PluginDownloader.DownloadCallback {
          // Runs when the download finishes. The temp file becomes the plugin file, its URL is
          // recorded, and installation begins straight away.
          override fun onDownloaded(file: File) {
            log("download onSuccess start")
            if (tempPluginFile.renameTo(PluginUtils.getPluginFile(DadaApplication.getInstance()))) {
              PluginPreferences.setPluginUrl(configXgUrl.url)
              updateDownloadStatus(PluginDownloadStatus.DOWNLOAD_SUCCESS)
              postStatusEvent(100, PluginDownloadStatus.DOWNLOAD_SUCCESS)
              log("download onSuccess end")
              installPlugin2(configXgUrl.url)
            } else {
              log("download onSuccess rename fail")
              updateDownloadStatus(PluginDownloadStatus.DOWNLOAD_FAILED)
              postStatusEvent(progress, PluginDownloadStatus.DOWNLOAD_FAILED)
              AppLogSender.sendLogNew(
                1102026, EventParams.factory
                  .of("errorMsg", "first download tempPluginFile rename fail")
                  .put("pluginUrl", configXgUrl.url)
                  .build()
              )
            }
          }

          // Deletes the partial file and sets status to DOWNLOAD_FAILED, so the next
          // startPluginTask is not blocked by the DOWNLOADING check and can try again.
          override fun onError(errorMsg: String) {
            log("download onError $errorMsg")
            updateDownloadStatus(PluginDownloadStatus.DOWNLOAD_FAILED)
            postStatusEvent(progress, PluginDownloadStatus.DOWNLOAD_FAILED)
            FileUtil.deleteFile(tempPluginFile.absolutePath)
            AppLogSender.sendLogNew(
              1102026, EventParams.factory
                .of("errorMsg", errorMsg)
                .put("pluginUrl", configXgUrl.url)
                .build()
            )
          }

          override fun onProgress(progress: Int) {
            // Posts an event only when the value changes; reports of 42, 42, 43 produce events for
            // 42 and 43.
            if (this@XGPluginDownloadHandler.progress != progress) {
              this@XGPluginDownloadHandler.progress = progress
              postStatusEvent(this@XGPluginDownloadHandler.progress, PluginDownloadStatus.DOWNLOADING)
            }
          }
        })
      } ?: kotlin.run {
        updateDownloadStatus(PluginDownloadStatus.DOWNLOAD_FAILED)
        mainThreadCallback?.invoke(false, false, "first download plugin dir not exists")
        log("plugin dir not exists")
      }

    }
  }

  /**
   * Pre-downloads a newer plugin into the temp file without installing it; startPluginTask swaps
   * it in on a later run. It returns early when a background download is running, when no plugin
   * is installed, when the installed plugin is invalid (the fresh-download path replaces it), when
   * the config URL is already installed, or when it is already waiting as the temp file.
   */
  fun checkPluginUpdate() {
    workHandler.post(Runnable {
      if (downloading) {
        log("checkPluginUpdate hasUpdatePluginDownLoading = true")
        return@Runnable
      }

      if (!PluginUtils.pluginFileExists(DadaApplication.getInstance())) {
        log("checkPluginUpdate plugin not exists")
        return@Runnable
      }

      val configXgUrl = ConfigKeys.getXgPluginForceUpdateConfig()
      log("checkPluginUpdate pluginUrl:${PluginPreferences.getPluginUrl()}  tempPluginUrl:${PluginPreferences.getTempPluginUrl()}  configXgUrl:${configXgUrl.url} miniSupportedPluginVersionCode:${configXgUrl.miniSupportedPluginVersionCode}")
      if (isPluginVersionInvalid(configXgUrl)) {
        log("checkPluginUpdate plugin version invalid")
        return@Runnable
      }
      if (configXgUrl.url == PluginPreferences.getPluginUrl()) {
        log("checkPluginUpdate no new plugin")
        return@Runnable
      }
      if (configXgUrl.url == PluginPreferences.getTempPluginUrl()) {
        log("checkPluginUpdate new plugin download finish")
        return@Runnable
      }

      val tempPluginFile = PluginUtils.getPluginTempFile(DadaApplication.getInstance())
      tempPluginFile.takeIf { it.exists() }?.delete()?.let {
        PluginPreferences.setTempPluginUrl(null)
        log("checkPluginUpdate delete plugin temp file")
      }
      if (tempPluginFile.parentFile == null) {
        AppLogSender.sendLogNew(
          1102026, EventParams.factory
            .of("errorMsg", "update plugin dir not exists")
            .put("pluginUrl", configXgUrl.url)
            .put("pluginVersionCode", PluginPreferences.getPluginVersionCode())
            .build()
        )
        log("checkPluginUpdate plugin dir not exists")
        return@Runnable
      }

      log("checkPluginUpdate download plugin start")

      // Cancels a first-time download that is in flight, because it targets the same temp file.
      if (status == PluginDownloadStatus.DOWNLOADING) {
        downloader.cancel()
        downloading = false
      }
      // Set before download() is called, so startPluginTask treats the temp file as busy from this
      // point on.
      downloading = true


      AppLogSender.sendLogNew(
        1102035, EventParams.factory
          .of("appVersion", PhoneInfo.versionName)
          .put("pluginUrl", configXgUrl.url)
          .put("downloadAttemptCount", getDownloadCount())
          .build()
      )

      // parentFile was checked for null just above.
      downloader.download(configXgUrl.url, tempPluginFile.parentFile!!, tempPluginFile.name, object :
          PluginDownloader.DownloadCallback {
        override fun onDownloaded(file: File) {
          log("checkPluginUpdate download onSuccess")
          downloading = false
          // Recording the URL only at completion is what tells startPluginTask the temp file is
          // complete.
          PluginPreferences.setTempPluginUrl(configXgUrl.url)
        }

        override fun onError(errorMsg: String) {
          log("checkPluginUpdate download onError $errorMsg")
          downloading = false
          FileUtil.deleteFile(tempPluginFile.absolutePath)
          AppLogSender.sendLogNew(
            1102026, EventParams.factory
              .of("errorMsg", "update error: $errorMsg")
              .put("pluginUrl", configXgUrl.url)
              .put("pluginVersionCode", PluginPreferences.getPluginVersionCode())
              .build()
          )
        }

        override fun onProgress(progress: Int) {
          // Background progress is only logged, and only in debug builds; no UI event is posted.
          if (DevUtil.isDebug())
            mainHandler.post {
              log("checkPluginUpdate onProgress progress=$progress")
            }
        }
      })
    })
  }

  /**
   * Called from the first-time download's onDownloaded. It installs the plugin through APKCare and
   * reports the outcome through status events; on failure the URL is passed as the event tip.
   */
  fun installPlugin2(url: String?) {
    status = PluginDownloadStatus.INSTALLING
    postStatusEvent(100, PluginDownloadStatus.INSTALLING)
    APKCareUtil.invokeXGInitTask()
    val apkCare = APKCare.getInstance()
    apkCare.installPlugin("jdl-delivery-plugin", object : APKCare.IEnterListener {
      override fun onStart() {
        log("download installPlugin start")
      }

      override fun onSuccess() {
        log("download installPlugin success")
        updateDownloadStatus(PluginDownloadStatus.INSTALL_SUCCESS)
        postStatusEvent(100, PluginDownloadStatus.INSTALL_SUCCESS)
        // A null current activity also counts as not being the progress screen, so the toast is
        // shown then too.
        PluginUtils.getCurrentActivity().let {
          if (it !is PluginDownloadActivity) {
            val msg = AppContextHolder.getContext().getString(R.string.plugin_background_download_success_tip)
            DDToast.showMessage(msg)
          }
        }
      }

      override fun onFailed() {
        log("download installPlugin fail")
        updateDownloadStatus(PluginDownloadStatus.INSTALL_FAIL)
        postStatusEvent(100, PluginDownloadStatus.INSTALL_FAIL, url)
        AppLogSender.sendLogNew(
          1102027, EventParams.factory
            .of("pluginUrl", url)
            .put("pluginVersionCode", PluginPreferences.getPluginVersionCode())
            .build()
        )
      }

    })
  }

  /**
   * Returns this attempt's number and saves it. The stored JSON holds an app version and a count.
   * A missing record or a different app version restarts at 1; otherwise the count goes up by one.
   * For example, a stored count of 2 for the current version is saved and returned as 3. Any
   * exception returns "1" without saving.
   */
  private fun getDownloadCount(): String {
    return try {
      val json = SharedPrefs.AppConfigInstance.getPrefs().getString("key_download_xg_plugin_count", "")
      log("getDownloadCount update before pluginDownloadInfo = ${json}")
      var pluginDownloadInfo: PluginDownloadInfo? = JsonUtil2.parseObject(json, PluginDownloadInfo::class.java)

      if (pluginDownloadInfo == null || pluginDownloadInfo.appVersion != PhoneInfo.versionName) {
        pluginDownloadInfo = PluginDownloadInfo(PhoneInfo.versionName, 1)
      } else {
        pluginDownloadInfo.downloadCount++
      }
      val pluginDownloadInfoJson = JsonUtil2.toJson(pluginDownloadInfo)
      log("getDownloadCount update after pluginDownloadInfo = $pluginDownloadInfoJson")
      SharedPrefs.AppConfigInstance.getPrefs().putString("key_download_xg_plugin_count", pluginDownloadInfoJson)
      pluginDownloadInfo.downloadCount.toString()
    } catch (e: Exception) {
      e.printStackTrace()
      log("getDownloadCount error:${e.message}")
      "1"
    }
  }


  /**
   * 已安装插件的版本不再被支持时删除该插件
   */
  private fun deleteInvalidPlugin(config: XiaoGePluginUpdateConfig): Boolean {
    // Returns true only when an installed file existed, was invalid, and was deleted; a failed
    // delete returns false and leaves the preferences alone.
    return if (PluginUtils.pluginFileExists(DadaApplication.getInstance()) && isPluginVersionInvalid(config)) {
      PluginUtils.deletePluginFile(DadaApplication.getInstance()).let {
        if (it) {
          PluginPreferences.setPluginUrl(null)
          PluginPreferences.setPluginVersionCode(-1)
          log("checkInvalidPluginVersion delete invalid plugin success")
        }
        it
      }
    } else false
  }

  // 插件版本低于最低支持版本时视为无效
  private fun isPluginVersionInvalid(config: XiaoGePluginUpdateConfig): Boolean =
      (PluginPreferences.getPluginVersionCode() < 60503L ||
          isMiniVersionUnsupported(config))

  /**
   * An empty config URL turns this check off, and a null minimum counts as 0, which no stored code
   * is below unless it is negative. For example, installed 60600 with a minimum of 60700 gives
   * true.
   */
  private fun isMiniVersionUnsupported(config: XiaoGePluginUpdateConfig): Boolean {
    return config.url.isNotEmpty() && PluginPreferences.getPluginVersionCode() < (config.miniSupportedPluginVersionCode
        ?: 0L)
  }

  private fun log(s: String) {
    DevUtil.d("xgPluginDownload", s)
  }

  fun postStatusEvent(progress: Int, status: PluginDownloadStatus, tip: String? = null) {
    // Sticky, so a screen that subscribes later still receives the latest status right away.
    EventBus.getDefault().postSticky(PluginDownloadStatusUpdateEvent(progress, status, tip))
  }

  // 回调切换到主线程执行
  private fun ((Boolean, Boolean, String?) -> Unit)?.wrapMainThreadCallback(): ((Boolean, Boolean, String?) -> Unit)? {
    // A null callback stays null, so callers can invoke with ?. and skip the main-thread post.
    val callback = this ?: return null
    return { isSuccess, isUpdatePlugin, msg ->
      mainHandler.post {
        callback(isSuccess, isUpdatePlugin, msg)
      }
    }
  }
}
