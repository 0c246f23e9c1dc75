/*
 * Shows the vehicle-check instructions for a random check task and lets the courier photograph the
 * vehicle or put the check off until later. onViewCreated runs initArguments, clearCheckState and
 * bindListeners in that order, and initArguments asks the presenter for the pre-config. The loaded
 * config comes back through the view callback showPreConfig, which fills the title, example image,
 * notice texts and a horizontal strip of unqualified examples, and stores preConfigInfo. The
 * camera button needs that stored config: permission is requested, the camera opens with a mask
 * overlay, and the photo path goes to an upload-confirm fragment shown through the host
 * NavPresenterView.
 */
package com.velvafen.mobile.delivery.order.randomcheck.vehiclecheck

import android.Manifest
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.DadaApplication
import com.velvafen.mobile.delivery.order.randomcheck.ActivityRandomCheck
import com.velvafen.mobile.delivery.pojo.CheckTaskPreConfigInfo
import com.velvafen.mobile.delivery.pojo.randomcheck.RandomCheckTask
import com.velvafen.mobile.delivery.startwork.selfie.FragmentImmediateUpLoadConfirm
import com.velvafen.mobile.delivery.utils.ActivityImageGallery
import com.velvafen.mobile.ui.view.button.CommonButtonLinearLayout
import app.fragment.nav.FragmentBackHandler
import app.fragment.nav.NavPresenterView
import app.fragment.selfie.SelfExampleAdapter
import app.common.permission.PermissionUtil
import app.common.permission.WorkModeUtils
import app.exceptionreport.RandomCheckFloatWindow
import app.vehiclecheck.VehicleCheckPresenter
import app.vehiclecheck.VehicleCheckView
import app.camera.CameraConfig
import app.camera.launch.CameraCallbackDefaults
import app.camera.launch.CameraLauncher
import app.camera.launch.ResultListener
import app.common.toggle.PermissionSyncDialog
import app.image.target.ImageRequestBuilder
import app.util3.AppContextHolder
import app.util3.CollectionUtils
import app.util3.EventParams
import app.core.click.ClickDebounceUtils
import k.y.a.f.capture.subscribeThrottledClick
import app.base.fragment.BaseFragment
import java.util.LinkedList
import javax.inject.Inject

class FragmentVehicleCheckDescription : BaseFragment(), VehicleCheckView,
    FragmentBackHandler {
    @JvmField
    @Inject
    var presenter: VehicleCheckPresenter? = null
    /**
     * Comes from the host's taskId2, and is 0 when the host is not an ActivityRandomCheck.
     */
    var checkId: Long = 0
    /**
     * Read from the "TASK" argument; stays null without arguments and is only used for its taskId
     * in logs and for the float window.
     */
    private var task: RandomCheckTask? = null
    /**
     * Null until showPreConfig runs; while it is null, the camera button logs its event but starts
     * nothing.
     */
    private var preConfigInfo: CheckTaskPreConfigInfo? = null
    /**
     * Null when the fragment is detached or hosted by another activity, so every call made through
     * it is skipped.
     */
    private val checkActivity: ActivityRandomCheck?
        get() = activity as? ActivityRandomCheck
    private var unqualifiedAdapter: SelfExampleAdapter? = null

    private fun initArguments() {
        checkId = checkActivity?.taskId2 ?: 0L
        // Uses only the work mode and checkId, so reading the task argument afterwards does not
        // affect the request.
        presenter?.loadPreConfig(WorkModeUtils.getCurrentWorkMode(), checkId)
        arguments?.let {
            task = it.getParcelable("TASK")
        }
    }

    override fun showPreConfig(info: CheckTaskPreConfigInfo) {
        preConfigInfo = info
        // Hands the config's failContext to the host under "FAIL_TYPE_CAR".
        checkActivity?.putExtra("FAIL_TYPE_CAR", info.failContext)
        requireView().findViewById<TextView>(R.id.tvVehicleTitle).text =
            if (info.title.isNullOrEmpty()) getString(R.string.vehicle_photo_upload_tip) else info.title
        // A remote URL takes priority over the local resource, and the resource is used only when
        // it is positive; with neither, the ImageView keeps its layout default.
        if (!TextUtils.isEmpty(info.imageUrl)) {
            ImageRequestBuilder().context(context)
                .url(info.imageUrl)
                .into(requireView().findViewById(R.id.ivVehicleExample))
        } else if (null != info.imageRes && info.imageRes!! > 0) {
            requireView().findViewById<ImageView>(R.id.ivVehicleExample).setImageResource(info.imageRes!!)
        }
        val hasNotice = CollectionUtils.listChecker.isNotEmpty(info.showTexts)
        requireView().findViewById<ScrollView>(R.id.slCheckTaskVehicleNoticeContainer).visibility =
            if (hasNotice) View.VISIBLE else View.GONE
        if (hasNotice) {
            // Each non-null text gets its own inflated row, and null entries are skipped by the
            // early return.
            info.showTexts?.forEach {
                requireView().findViewById<LinearLayout>(R.id.llCheckTaskVehicleNoticeContainer).addView(createNoticeView(it ?: return@forEach))
            }
        }
        requireView().findViewById<LinearLayout>(R.id.llSeeVehicleUnqualifiedImage).visibility =
            if (info.unqualifiedSetting != null && CollectionUtils.listChecker.isNotEmpty(info.unqualifiedSetting?.unqualifiedImages)) View.VISIBLE else View.GONE
        val activity = activity
        // The example strip is built only when the list has items and the host activity is still
        // alive, matching the visibility check above.
        if (info.unqualifiedSetting != null &&
            CollectionUtils.listChecker.isNotEmpty(info.unqualifiedSetting?.unqualifiedImages) &&
            activity != null && !activity.isDestroyed && !activity.isFinishing
        ) {
            val displayWidth = resources.displayMetrics.widthPixels
            // four example images fit across the screen
            val itemWidth = displayWidth / 4
            unqualifiedAdapter = info.unqualifiedSetting?.unqualifiedImages?.let { SelfExampleAdapter(it) }
            requireView().findViewById<RecyclerView>(R.id.rvVehicleUnqualifiedImages).layoutManager =
                LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
            requireView().findViewById<RecyclerView>(R.id.rvVehicleUnqualifiedImages).adapter =
                unqualifiedAdapter
            unqualifiedAdapter?.setItemWidth(itemWidth)
            unqualifiedAdapter?.setOnItemClickListener(object : SelfExampleAdapter.OnItemClickListener {
                override fun onItemClick(pos: Int) {
                    this@FragmentVehicleCheckDescription.activity?.apply {
                        val galleryInfo = ActivityImageGallery.GalleryInfo().apply {
                            listPosition = pos
                            // Null entries become empty strings, so gallery positions stay aligned
                            // with the tapped pos.
                            imageList = info.unqualifiedSetting?.unqualifiedImages?.map {
                                it?.imageUrl ?: ""
                            } as ArrayList<String>?
                        }
                        // The gallery is started from the application's tracked top activity
                        // instead of this fragment's host.
                        startActivity(ActivityImageGallery.newIntent(DadaApplication.getInstance().activityLifecycleTracker.topActivity, galleryInfo))
                    }
                }
            })
        }
    }

    /**
     * Clears the host title and sets its tab to -1.
     */
    private fun clearCheckState() {
        checkActivity?.showTitle("")
        checkActivity?.setCurrentTab(-1)
    }

    private fun bindListeners() {
        requireView().findViewById<CommonButtonLinearLayout>(R.id.btnVehicle)
            .subscribeThrottledClick {
                // Logs the task id and the host's remaining seconds, which default to 0 without a
                // host.
                AppLogSender.setRealTimeLog("1006531",
                    EventParams.of("taskId", task?.taskId)
                        .put("time", checkActivity?.remainingSeconds ?: 0)
                        .params)
                preConfigInfo?.let { requestCameraPermission(it) }
            }
        requireView().findViewById<CommonButtonLinearLayout>(R.id.btnLaterCheckVehicle)
            .setOnClickListener { v: View? ->
                if (ClickDebounceUtils.isDebounced(v)) {
                    return@setOnClickListener
                }
                (activity as? NavPresenterView)?.showLoading()
                AppLogSender.setRealTimeLog(
                    "1006235",
                    EventParams.of("type", 3)
                        .put("time", checkActivity?.remainingSeconds ?: 0)
                        .put("taskId", task?.taskId)
                        .params
                )
                // Starts the floating countdown with the remaining time and task before finish
                // refreshes the navigation.
                RandomCheckFloatWindow.apply {
                    setup(checkActivity?.remainingSeconds ?: 0, "", task)
                    tick()
                }
                finish()
            }
    }

    /**
     * Reveals the later button and starts the host countdown from leftTime with the vehicle-check
     * label, without the final flag.
     */
    override fun selectTab(leftTime: Int) {
        requireView().findViewById<LinearLayout>(R.id.btnLaterCheckVehicle)
            .setVisibility(View.VISIBLE)
        checkActivity?.startCountDown(leftTime, "车辆校验剩余", false)
    }

    override fun createLayoutId(): Int {
        return R.layout.fragment_vehicle_check_description
    }

    private fun requestCameraPermission(info: CheckTaskPreConfigInfo) {
        // This local shadows the checkActivity property and is the plain activity, which may be
        // null.
        val checkActivity = activity
        val context = AppContextHolder.holder.context
        // The refusal key and the final true are passed on to PermissionUtil together with the
        // camera dialog texts.
        PermissionUtil.requestPermission(
            checkActivity,
            Manifest.permission.CAMERA, context.getString(R.string.permission_camera_dialog_title),
            context.getString(R.string.permission_camera_dialog_desc),
            "key_refuse_camera_permission",
            CameraPermissionCallback(info),
            true
        )
    }

    private fun showUploadConfirm(path: String, uploadButtonMessage: String) {
        // CHECK_SOURCE_TYPE marks the confirm fragment's source as vehicle check.
        val bundle =
            Bundle().also { it.putString("CHECK_SOURCE_TYPE", "TYPE_VEHICLE_CHECK") }
        val newInstance = FragmentImmediateUpLoadConfirm.newInstance(bundle)
        newInstance.setUploadInfo(path, uploadButtonMessage)
        (activity as? NavPresenterView)?.showFragment(newInstance)
    }

    /**
     * Does not pop this fragment itself; it only asks the host to refresh its navigation.
     */
    override fun finish() {
        (activity as? NavPresenterView)?.refreshNav()
    }

    override fun injectMethod() {
        DadaApplication.getInstance().presenterComponent.injectVehicleCheckDescription(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initArguments()
        clearCheckState()
        bindListeners()
    }

    private fun createNoticeView(notice: String): View {
        val noticeView = LayoutInflater.from(requireActivity()).inflate(
            R.layout.item_check_task_photo_tip,
            requireView().findViewById<LinearLayout>(R.id.llCheckTaskVehicleNoticeContainer),
            false
        )
        noticeView.findViewById<TextView>(R.id.tvCheckTaskTakePhotoNotice).let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                it.text = Html.fromHtml(notice, Html.FROM_HTML_MODE_COMPACT)
            } else {
                @Suppress("DEPRECATION")
                it.text = Html.fromHtml(notice)
            }
        }
        return noticeView
    }
    companion object {
        @JvmStatic
        fun newInstance(): FragmentVehicleCheckDescription {
            return FragmentVehicleCheckDescription()
        }
    }

    /**
     * Keeps the config so the camera result can use its uploadButtonMessage.
     */
    inner class CameraPermissionCallback(private val info: CheckTaskPreConfigInfo) : PermissionUtil.Companion.PermissionListener {
        override fun onGranted() {
            context?.let {
                // The camera opens only while the fragment still has a context; the width field
                // carries the car mask drawable id, and results return under request code 1003.
                CameraLauncher.getCameraService().releaseCamera(CameraConfig().apply {
                    context = it
                    width = R.drawable.car_mask
                    requestCode = 1003
                    resultListener = CameraResultListener()
                })
            }
        }

        /**
         * A denial does nothing, so the courier can press the button again.
         */
        override fun onDenied(dialog: PermissionSyncDialog?) {
        }

        inner class CameraResultListener : ResultListener {
            override fun onStart() {
                CameraCallbackDefaults.defaultAction(this)
            }

            /**
             * A missing upload button message is passed on as an empty string.
             */
            override fun onResult(path: String) {
                showUploadConfirm(path, info.uploadButtonMessage ?: "")
            }
        }
    }

    /**
     * Returns true for any stack, so back presses never leave this screen through the stack.
     */
    override fun handleBack(fragmentStack: LinkedList<Fragment>): Boolean {
        return true
    }

    /**
     * Only delegates to the superclass.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
