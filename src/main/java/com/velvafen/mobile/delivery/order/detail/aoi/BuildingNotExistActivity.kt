/*
 * Lets the user report that a building is missing from an order's area of interest: a short name
 * typed into the field and a position marked on a separate map screen together enable the submit
 * button. onCreate wires everything after creating the presenter, which supplies the area data and
 * sends the report. The marking screen is started for a result, and its coordinates plus a cached
 * map image update the stored state. Submitting checks the name against the area's buildings and
 * asks for confirmation on a match before sending feedback type 2.
 */
package com.velvafen.mobile.delivery.order.detail.aoi

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.pojo.aoi.AoiFeedbackContent
import com.velvafen.mobile.delivery.pojo.aoi.ReceiveAddressAoiInfo
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView
import com.pelbeza.commons.view.ClearableEditText
import app.common.permission.WorkModeUtils
import app.dialog.callback2.BaseDialogHelper
import app.util3.AppContextHolder
import app.util3.BitmapUtils
import app.util3.DisplayUtils
import app.util3.EventParams
import app.util3.FileUtil
import app.core.click.ClickGuard
import k.i.g.f.w.i.aoidb.AoiCallback
import com.velvafen.mobile.delivery.pojo.aoi.AoiBuilding
import k.i.g.f.w.i.aoidb.AoiEmptyHolder
import org.greenrobot.eventbus.EventBus
import java.io.File

@SuppressLint("StringCharacterDetector")
@Route(path = "/order/detail/buildingNotExist")
class BuildingNotExistActivity : ImdadaActivity(), AoiCallback {
    /**
     * Loaded once in onCreate from the presenter; its area id goes into the logs and must be
     * present for the report to be sent at all.
     */
    private var aoiInfo: ReceiveAddressAoiInfo? = null
    /**
     * Points to a cached map image; set only when that file exists, so it can stay null and the
     * map view then keeps the picture from its layout.
     */
    private var imagePath: String? = null
    /**
     * Both coordinates stay null until a marking screen returns RESULT_OK, which keeps submit
     * disabled until then.
     */
    private var markLat: Double? = null
    private var markLng: Double? = null
    /**
     * -1 marks an order id that was not passed in with the launch bundle.
     */
    private var orderId: Long = -1L
    private lateinit var presenter: AoiFeedbackPresenter
    /**
     * Holds the trimmed field text, so input made only of spaces counts as blank.
     */
    private var shortName: String = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_building_not_exist
    }

    /**
     * Posts an empty holder event on the default EventBus and closes the screen rather than
     * reloading in place.
     */
    override fun onRefreshRequested() {
        EventBus.getDefault().post(AoiEmptyHolder())
        finish()
    }

    override fun onBuildingSelected(building: AoiBuilding?, source: String) {
        AoiCallback.AoiCallbackDefaults.defaultBuildingSelected(this, building, source)
    }

    /**
     * Enables submit only when the name has text and both coordinates are set; for example, the
     * name "A3" with no marked position leaves it disabled. Called on each text change and after
     * each marking result.
     */
    private fun updateSubmitState() {
        if (shortName.isNotBlank() && shortName.isNotEmpty() && markLat != null && markLng != null) {
            findViewById<RelativeLayout>(R.id.rl_submit).setBackgroundResource(R.drawable.selector_btn_primary_blue)
            val relativeLayout = findViewById<RelativeLayout>(R.id.rl_submit)
            relativeLayout.isEnabled = true
        } else {
            findViewById<RelativeLayout>(R.id.rl_submit).setBackgroundResource(R.drawable.shape_btn_primary_disable)
            val relativeLayout = findViewById<RelativeLayout>(R.id.rl_submit)
            relativeLayout.isEnabled = false
        }
    }

    /**
     * The older cached image becomes the starting map picture; the presenter call returns the area
     * data directly, so it must follow presenter creation in onCreate.
     */
    private fun loadAoiInfo() {
        val file = File(FileUtil.getAutoCacheDir(AppContextHolder.getContext()), "no_building_num_old.jpg")
        if (file.exists()) {
            imagePath = file.absolutePath
        }
        aoiInfo = presenter.loadAoiInfo(orderId)
    }

    /**
     * Assigning this array replaces any filters the field already had. Each inserted chunk is
     * checked character by character, and one bad character rejects the whole chunk: pasting "B2
     * 3" is dropped entirely because of the space. The length filter then caps the text at 10
     * characters.
     */
    private fun initInputFilter() {
        val filters = arrayOf(InputFilter { source, start, end, _, _, _ ->
            // Only letters, digits, CJK characters and hyphens are accepted
            for (index in start until end) {
                if (!Regex("^[a-zA-Z0-9\\u4E00-\\u9FA5\\-]+$").matches(source[index].toString())) {
                    return@InputFilter ""
                }
            }
            source
        }, InputFilter.LengthFilter(10))
        findViewById<ClearableEditText>(R.id.clear_edt).filters = filters
    }

    /**
     * Decodes the image sampled to the screen width and a third of the screen height, for example
     * 1080 by 780 on a 1080 by 2340 screen; with no path or a failed decode the current picture is
     * left as it is.
     */
    private fun loadMapImage() {
        val bitmap: Bitmap?
        val height = DisplayUtils.getScreenHeight(this) / 3
        val width = DisplayUtils.getScreenWidth(this)
        val path = imagePath
        bitmap = if (path != null) {
            BitmapUtils.decodeSampledFile(width, height, path)
        } else {
            null
        }
        if (bitmap != null) {
            findViewById<ImageView>(R.id.iv_map).setImageBitmap(bitmap)
        }
    }

    /**
     * Each handler ignores rapid repeat taps through ClickGuard; the text link and the map image
     * both open the marking screen.
     */
    private fun bindClickListeners() {
        findViewById<TextView>(R.id.tv_add_building_num).setOnClickListener { view ->
            if (ClickGuard.isFastClick(view)) {
                return@setOnClickListener
            }
            openMarkLocation()
        }
        findViewById<ImageView>(R.id.iv_map).setOnClickListener { view ->
            if (ClickGuard.isFastClick(view)) {
                return@setOnClickListener
            }
            openMarkLocation()
        }
        findViewById<RelativeLayout>(R.id.rl_submit).setOnClickListener { view ->
            if (ClickGuard.isFastClick(view)) {
                return@setOnClickListener
            }
            // The entered building already exists: ask before reporting
            if (presenter.isBuildingInAoi(shortName, aoiInfo)) {
                // The match is logged with the order, the marked coordinates, the area id, the
                // name and the work mode before the prompt is shown.
                AppLogSender.setRealTimeLog("1006436",
                        EventParams.of("orderId", orderId)
                                .put("newBuildingLat", markLat)
                                .put("newBuildingLng", markLng)
                                .put("aoiId", aoiInfo?.aoiDisplayInfo?.aoiId)
                                .put("shortName", shortName)
                                .put("workMode", WorkModeUtils.getWorkMode()).build())
                MultiDialogView.Builder(getActivity())
                        .setTag("reportOrderBuildingErrorDialog")
                        .setStyle(MultiDialogView.Style.Alert)
                        .setIconType(0)
                        .setTitle(AppContextHolder.getContext().getString(R.string.input_building_exist))
                        .setMessage(AppContextHolder.getContext().getString(R.string.is_or_not_continue_report))
                        .setMessageGravity(8388611)
                        .setCancelText(AppContextHolder.getContext().getString(R.string.cancel))
                        .setOtherButtons(AppContextHolder.getContext().getString(R.string.continue_report))
                        .setOrientation(MultiDialogView.ButtonOrientation.HORIZONTAL)
                        .setOnDialogItemClickListener(object : BaseDialogHelper() {
                            override fun onDialogItemClick(dialog: Any, position: Int) {
                                // Only position 0 logs the confirmation and submits; any other
                                // position sends nothing.
                                if (position == 0) {
                                    AppLogSender.setRealTimeLog("1006437",
                                            EventParams.of("orderId", orderId)
                                                    .put("newBuildingLat", markLat)
                                                    .put("newBuildingLng", markLng)
                                                    .put("aoiId", aoiInfo?.aoiDisplayInfo?.aoiId)
                                                    .put("shortName", shortName)
                                                    .put("workMode", WorkModeUtils.getWorkMode()).build())
                                    submitFeedback()
                                }
                            }
                        }).setCancelable(false).create().show()
            } else {
                // No matching building, so the report goes out without a prompt.
                submitFeedback()
            }
        }
    }

    private fun bindTextWatcher() {
        findViewById<ClearableEditText>(R.id.clear_edt).addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Trimming here means leading or trailing spaces never reach the name that is sent
                // or passed to the marking screen.
                shortName = s.toString().trim()
                updateSubmitState()
            }

            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        })
    }

    /**
     * The coordinates are sent as strings; when the area data has no id, the method returns
     * without sending anything. It is reached only through the enabled submit button, so both
     * coordinates are set by then.
     */
    private fun submitFeedback() {
        val aoiFeedbackContent = AoiFeedbackContent()
        aoiFeedbackContent.actualLat = markLat.toString()
        aoiFeedbackContent.acutalLng = markLng.toString()
        aoiFeedbackContent.buildingShortName = shortName
        val aoiId = aoiInfo?.aoiDisplayInfo?.aoiId
        if (aoiId != null) {
            presenter.submitFeedback(orderId, aoiId, FeedbackType.BUILDING_NOT_EXIST.value, aoiFeedbackContent)
        }
    }

    /**
     * Passes the order, feedback type 2 and the current name under the same "arouter_bundle" key
     * the marking screen reads; request code 1000 must match the check in onActivityResult.
     */
    private fun openMarkLocation() {
        val bundle = Bundle()
        bundle.putLong("order_id", orderId)
        bundle.putInt("feedback_type", FeedbackType.BUILDING_NOT_EXIST.value)
        bundle.putString("short_name", shortName)
        startActivityForResult(Intent(this, MarkCorrectLocationActivity::class.java).putExtra("arouter_bundle", bundle), 1000)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled marking leaves the earlier location in place.
        if (resultCode == RESULT_OK) {
            if (data != null && requestCode == 1000) {
                // Missing extras fall back to 0.0, which still counts as a set coordinate for the
                // submit check.
                markLat = data.getDoubleExtra("mark_lat", 0.0)
                markLng = data.getDoubleExtra("mark_lng", 0.0)
                // When the newer image exists, it replaces the path so the map shows the marked
                // location.
                val file = File(FileUtil.getAutoCacheDir(AppContextHolder.getContext()), "no_building_num_new.jpg")
                if (file.exists()) {
                    imagePath = file.absolutePath
                }
                loadMapImage()
                updateSubmitState()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(resources.getString(R.string.building_not_exist))
        val bundle = getIntentExtras().getBundle("arouter_bundle")
        // The fallback applies only when the bundle itself is absent; a bundle without the key
        // yields 0 from getLong.
        orderId = bundle?.getLong("order_id") ?: -1L
        val relativeLayout = findViewById<RelativeLayout>(R.id.rl_submit)
        // Submit starts disabled; only updateSubmitState turns it on.
        relativeLayout.isEnabled = false
        // The presenter must exist before loadAoiInfo, which reads it, and loadAoiInfo must run
        // before loadMapImage so that the cached image path is known.
        presenter = AoiFeedbackPresenter()
        presenter.attachView(this)
        loadAoiInfo()
        loadMapImage()
        bindClickListeners()
        initInputFilter()
        bindTextWatcher()
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
        // Only the newer image is deleted when the screen goes away; the older one is left in the
        // cache.
        val file = File(FileUtil.getAutoCacheDir(AppContextHolder.getContext()), "no_building_num_new.jpg")
        if (file.exists()) {
            FileUtil.deleteRecursively(file)
        }
    }
}
