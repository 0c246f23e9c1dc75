/*
 * Shows the progress of downloading and installing a plugin package, and lets the user retry or
 * open the plugin. onCreate binds the layout and registers with the event bus. It then copies
 * routing and scene settings from PluginDownloadManager in readDownloadState, and wires the views
 * in initView. Status arrives as a sticky PluginDownloadStatusUpdateEvent on the main thread, so
 * the latest status posted before this screen opened is still shown. Each event goes to
 * renderStatus, which stores the status, progress and plugin URL for the click handlers and the
 * back press, and switches which views are visible.
 */
package com.velvafen.mobile.delivery.plugin.xgdownload

import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.event.plugin.PluginDownloadStatusUpdateEvent
import com.velvafen.mobile.delivery.plugin.APKCareUtil
import com.pelbeza.commons.view.DDToast
import app.ui.binding.PluginDownloadBinding
import app.plugin.PluginDownloadCallback
import app.plugin.download.PluginDownloadManager
import com.pelbeza.commons.tools.Container
import app.util3.DisplayUtils
import app.core.click.ClickGuard
import androidx.core.content.ContextCompat
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PluginDownloadActivity : ImdadaActivity() {
    /**
     * Last rendered status, null until the first event; while null, the back press shows no tip
     * and taps on the status text do nothing.
     */
    private var downloadStatus: PluginDownloadStatus? = null

    private var progress: Int? = null

    /**
     * URL from the last event, resent to the manager when the user retries a failed install.
     */
    private var pluginUrl: String? = null

    private var jumpUrl: String? = null

    /**
     * Defaults to 1, but readDownloadState overwrites it from PluginDownloadManager.sceneCode
     * during onCreate, before any click can read it.
     */
    private var sourceType: Int = 1

    private var binding: PluginDownloadBinding? = null

    private var targetClass: String = ""

    private var autoOpen: Boolean = true

    /**
     * Value of the manager's scene type, or -1 when none is set; it is passed with taskId to
     * submitSceneTrigger.
     */
    private var sceneValue: Int = -1

    private var taskId: Long = 0L

    override fun getLayoutId() = R.layout.activity_plugin_download

    fun readDownloadState() {
        jumpUrl = PluginDownloadManager.xgRouterUri
        sourceType = PluginDownloadManager.sceneCode
        autoOpen = PluginDownloadManager.autoInstall
        sceneValue = PluginDownloadManager.sceneType?.value ?: -1
        // A null task id from the manager becomes 0.
        taskId = PluginDownloadManager.taskId ?: 0
        //禁止拖动进度条
        binding?.seekbarDownloadProgress?.setOnTouchListener(ConsumeTouchListener)
    }

    /**
     * Renders one status. The status text is first hidden and made unclickable, so only
     * INSTALL_FAIL, which re-enables it, can reach the retry handler. The seek bar always takes
     * the given progress, even in states where its container is hidden.
     */
    fun renderStatus(progress: Int, status: PluginDownloadStatus, pluginUrl: String) {
        downloadStatus = status
        this.progress = progress
        this.pluginUrl = pluginUrl
        binding?.seekbarDownloadProgress?.progress = progress
        binding?.tvPluginDownloadStatus?.isClickable = false
        binding?.tvPluginDownloadStatus?.visibility = View.GONE

        // A failed download shows the progress area with red failure text and the refresh icon,
        // whose ActionClickListener restarts the download service.
        if (status == PluginDownloadStatus.DOWNLOAD_FAILED) {
            binding?.flDownloadProgressContainer?.visibility = View.VISIBLE
            binding?.tvPluginDownloadDesc?.visibility = View.VISIBLE
            binding?.ivDownloadStateRefresh?.visibility = View.VISIBLE
            binding?.tvPluginDownloadDesc?.text = Container.context.getString(R.string.plugin_download_fail)
            binding?.tvPluginDownloadDesc?.setTextColor(getResources().getColor(R.color.red_ff3729))
        } else {
            binding?.tvPluginDownloadDesc?.setTextColor(getResources().getColor(R.color.color_999999))
            binding?.ivDownloadStateRefresh?.visibility = View.GONE
            when (status) {
                PluginDownloadStatus.PENDING, PluginDownloadStatus.DOWNLOADING -> {
                    binding?.flDownloadProgressContainer?.visibility = View.VISIBLE
                    binding?.tvPluginDownloadDesc?.visibility = View.VISIBLE
                    binding?.tvPluginDownloadStatus?.visibility = View.GONE
                    // With progress 42 the text is the plugin_download_progress format filled with
                    // 42, plus a trailing %; at 0 or below, a generic downloading text is shown
                    // instead.
                    if (progress > 0) {
                        binding?.tvPluginDownloadDesc?.text =
                            String.format(Container.context.getString(R.string.plugin_download_progress), progress) + "%";
                    } else {
                        binding?.tvPluginDownloadDesc?.text = Container.context.getString(R.string.plugin_downloading)
                    }
                }
                PluginDownloadStatus.INSTALLING -> {
                    binding?.flDownloadProgressContainer?.visibility = View.GONE
                    binding?.tvPluginDownloadDesc?.visibility = View.GONE
                    binding?.tvPluginDownloadStatus?.visibility = View.VISIBLE
                    binding?.tvPluginDownloadStatus?.text = Container.context.getString(R.string.plugin_install_doing)
                    binding?.tvPluginDownloadStatus?.setTextColor(ContextCompat.getColor(this, R.color.color_666666))
                }
                PluginDownloadStatus.INSTALL_SUCCESS -> {
                    binding?.flDownloadProgressContainer?.visibility = View.GONE
                    binding?.tvPluginDownloadDesc?.visibility = View.GONE
                    binding?.tvPluginDownloadStatus?.visibility = View.VISIBLE
                    binding?.tvPluginDownloadStatus?.text = Container.context.getString(R.string.plugin_install_success)
                    binding?.tvPluginDownloadStatus?.setTextColor(
                        ContextCompat.getColor(
                            this,
                            R.color.green_11ab49
                        )
                    )
                    // Install success enables the open-plugin button; nothing in this method
                    // disables it again.
                    binding?.btnJumpPluginPage?.isEnabled = true
                }
                PluginDownloadStatus.DOWNLOAD_SUCCESS -> {
                    binding?.flDownloadProgressContainer?.visibility = View.GONE
                    binding?.tvPluginDownloadDesc?.visibility = View.GONE
                    binding?.tvPluginDownloadStatus?.visibility = View.VISIBLE
                    binding?.tvPluginDownloadStatus?.text = Container.context.getString(R.string.plugin_download_success)
                    binding?.tvPluginDownloadStatus?.setTextColor(
                        ContextCompat.getColor(
                            this,
                            R.color.green_11ab49
                        )
                    )
                }
                // Install failure hides the progress area and shows the status text, which becomes
                // tappable for a retry.
                PluginDownloadStatus.INSTALL_FAIL -> {
                    binding?.flDownloadProgressContainer?.visibility = View.GONE
                    binding?.tvPluginDownloadDesc?.visibility = View.GONE
                    binding?.tvPluginDownloadStatus?.visibility = View.VISIBLE
                    binding?.tvPluginDownloadStatus?.text = Container.context.getString(R.string.plugin_download_success)
                    binding?.tvPluginDownloadStatus?.setTextColor(
                        ContextCompat.getColor(
                            this,
                            R.color.green_11ab49
                        )
                    )
                    //安装失败时状态文案可点击重试
                    binding?.tvPluginDownloadStatus?.isClickable = true
                }
                else -> {}
            }
        }
    }

    /**
     * Sizes the content below the header image and wires the click handlers; it needs binding
     * already set, because every view access is null-safe and is silently skipped otherwise.
     */
    fun initView() {
        // The bitmap is decoded only to read its width and height.
        val bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.img_plugin_download_header);
        val screenWidth: Int = DisplayUtils.getWidthPixels(this);
        //获取插件背景图片的比例高度
        val bgViewHeight: Float = (screenWidth * bitmap.height).toFloat() / bitmap.width;
        val lp = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT)
        //挤压底部文案下移
        lp.topMargin = (bgViewHeight - DisplayUtils.dp2px(this, 16f)).toInt()
        // The content starts 16 dp above the bottom edge of the scaled image, so it overlaps the
        // header; with 432 px and 16 dp at 3x density, the top margin is 384 px.
        binding?.llPluginDownloadContent?.layoutParams = lp;
        binding?.ivDownloadStateRefresh?.setOnClickListener(ActionClickListener)
        //前往开启插件操作
        binding?.btnJumpPluginPage?.setOnClickListener {
            if (ClickGuard.isFastClick(it)) return@setOnClickListener
            // Starts the plugin with the scene code, the router URI (empty if none) and the
            // auto-open flag read at creation; the callback runs when the plugin task finishes.
            APKCareUtil.initTaskAndStartPlugin(this, sourceType, jumpUrl ?: "", autoOpen, false, object : PluginDownloadCallback {
                override fun onDownloadFinished(success: Boolean, msg: String?, extra: String?) {
                    if (success) {
                        // The scene trigger is submitted only when targetClass names the router
                        // activity and the router URI in extras2 is one of the two listed paths;
                        // in every success case the screen then closes.
                        if (targetClass == "com.landicorp.jd.ui.RouterActivity") {
                            val uri = extras2?.getString("xg_router_uri")
                            if (uri == "/TakeExpress/GoldTakeListActivity" || uri == "/wait_delivery_guide") {
                                APKCareUtil.submitSceneTrigger(sceneValue, taskId)
                            }
                        }
                        finish()
                    } else {
                        // On failure the screen stays open and shows the callback's message, or a
                        // default tip when the message is null.
                        DDToast.showToast(msg ?: Container.context.getString(R.string.plugin_jump_fail_tip))
                    }
                }
            })
        }
        //失败重试
        binding?.tvPluginDownloadStatus?.setOnClickListener {
            if (ClickGuard.isFastClick(it)) return@setOnClickListener
            // Only an install failure is retried, by resending the last plugin URL to the manager;
            // taps in any other state are ignored.
            if (downloadStatus == PluginDownloadStatus.INSTALL_FAIL) {
                PluginDownloadManager.instance.sendRouterUri(pluginUrl)
            }
        }
    }

    //下载或安装中退出时提示后台下载
    override fun onBackPressed() {
        // PENDING is not included, so leaving before the download starts shows no tip; back
        // navigation proceeds in every case.
        if (downloadStatus == PluginDownloadStatus.DOWNLOADING || downloadStatus == PluginDownloadStatus.INSTALLING) {
            DDToast.showToast(Container.context.getString(R.string.plugin_background_download_tip))
        }
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = getString(R.string.plugin_download_page_title)
        binding = contentView?.let { PluginDownloadBinding.bind(it) }
        // Registration comes after binding is set, because a pending sticky status may be
        // delivered to renderStatus during registration.
        eventBus.register(this)
        readDownloadState()
        initView()
    }

    /**
     * Runs on the main thread because renderStatus touches views; being sticky, it also receives
     * the last event posted before registration.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onPluginDownloadStatusUpdate(event: PluginDownloadStatusUpdateEvent) {
        // The sticky event is removed before rendering it.
        EventBus.getDefault().removeStickyEvent(event)
        renderStatus(event.progress, event.status, event.pluginUrl ?: "")
    }
}
