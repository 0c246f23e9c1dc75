/*
 * Presents an exception report's photo scenes and selectable scene tags, then writes the collected
 * photos and tag names into the submit model. onDetailChanged builds a map from scene id to scene
 * bean out of the detail's image certificate. It feeds that map, sorted by id, to the lazily
 * created recycler adapter and binds the tag flow layout. canSubmit, getNeedUploadPicCount and
 * onSubmit all read that same map's image lists. Photo additions and removals reach the EXIF
 * helper only if its params and helper were set before.
 */
package com.velvafen.mobile.delivery.order.exception.simplyprocess.detail.takephoto

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import app.util3.ViewUtils
import app.ui.binding.RadioButtonBinding
import app.core.rider.module.order.exception.process.check.CheckStateController
import app.exception.report.photo.ExceptionReportSimplyProcessAllPhotoScenesRcvBean as ExceptionReportAllPhotoScenesBean
import app.exception.report.photo.ExceptionReportSimplyProcessSinglePhotoSceneRcvBean as ExceptionReportSinglePhotoSceneBean
import app.exception.binding.view.ExceptionSubmitView
import com.velvafen.mobile.delivery.widget.flow.FlowItemAdapter
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.pojo.exception.ExceptionDetailModel
import com.velvafen.mobile.delivery.pojo.exception.ExceptionReportSubmitImageModel
import com.velvafen.mobile.delivery.pojo.exception.ExceptionReportSubmitModel
import com.velvafen.mobile.delivery.pojo.exception.SinglePhotoSceneImageInfo
import com.velvafen.mobile.delivery.utils.PhotoExifTraceHelper
import com.velvafen.mobile.delivery.view.tagflowlayout.FlowLayout
import com.pelbeza.commons.tools.DevUtil
import com.pelbeza.commons.view.DDToast
import kotlinx.android.synthetic.main.layout_exception_report_detail_take_picture_simply_process.view.*

class ExceptionReportDetailTakePictureSimplyProcessComponent(context: Context, attrs: AttributeSet?) :
	FrameLayout(context, attrs), ExceptionSubmitView, CheckStateController {
	init {
		inflate(context, R.layout.layout_exception_report_detail_take_picture_simply_process, this)
	}

	// Built on first use and only when the context is an Activity; otherwise it is null and the
	// recycler gets no adapter. An added path starts an EXIF task only when both params and helper
	// are non-null, a removed path cancels its task, and the third callback notifies
	// stateChangeListener.
	private val exceptionReportSimplyProcessAllPhotoScenesRcvAdapter by lazy {
		val activity = context as? Activity

		if (activity != null) {
			ExceptionReportSimplyProcessAllPhotoScenesRcvAdapter(
				activity,
				{ filePath -> photoExifBizParams?.let { params -> photoExifTraceHelper?.addExifTask(filePath, params) } },
				{ filePath ->
					photoExifTraceHelper?.cancelExifTask(filePath)
				},
				{ stateChangeListener?.invoke() }
			)
		} else {
			DevUtil.e(TAG, "ExceptionReportDetailTakePictureSimplyProcessComponent: context is not Activity")
			null
		}
	}
	// Last detail received; canSubmit and getSceneString read its imageCertificate.
	private var exceptionDetail: ExceptionDetailModel? = null

	/**
	 * 场景id与该场景图片数据的映射
	 */
	private var allPhotoSceneRcvMap = mapOf<Int, ExceptionReportAllPhotoScenesBean>()

	// Set by setOnStateChangeListener, cleared by showCheck, and invoked after a detail rebuild
	// and on adapter changes.
	private var stateChangeListener: (() -> Unit)? = null
	// The adapter is assigned even when the list is null or empty, after the tab and its title are
	// hidden.
	fun bindSceneTags(availableScene: List<String>?) {
		if (availableScene.isNullOrEmpty()) {
			ViewUtils.hide(fl_tab)
			ViewUtils.hide(tv_fl_tab_title)
		} else {
			ViewUtils.show(fl_tab)
			ViewUtils.show(tv_fl_tab_title)
		}
		fl_tab.adapter = SceneTagAdapter(availableScene, availableScene)
	}

	// Only scenes with validationRequired count. Example: photoCount 2 and a left-tip first item
	// give realCount 3; with two items having non-empty centerTips, 1 remains. A null photoCount
	// counts as 0.
	private fun getNeedUploadPicCount(): Int {
		return allPhotoSceneRcvMap.filter {
			it.value.imageCertificateInfo.validationRequired == true
		}.map { scene ->
			val requiredCount = scene.value.imageCertificateInfo.photoCount ?: 0
			//首项为左侧提示图时，要求数量加一
			val hasCommonPic = if (scene.value.imageList.firstOrNull()?.isShowLeftTips == true) 1 else 0
			val realCount = requiredCount + hasCommonPic
			//已有内容的图片数量
			val hasImageCount = scene.value.imageList.count { !it.centerTips.isNullOrEmpty() }
			// Clamped per scene, so a scene holding extra items cannot offset a shortage in
			// another.
			return@map (realCount - hasImageCount).coerceAtLeast(0)
		}.sum()
	}

	/**
	 * 把选中的场景下标转为场景名称并拼接
	 */
	private fun getSceneString(): String {
		// selectedList holds indexes; out-of-range ones are dropped and names are joined with no
		// separator, e.g. scenes ["A","B"] with selection [1,0] give "BA". The result is empty
		// when there is no detail or scene list.
		return exceptionDetail?.imageCertificate?.availableScene?.run {
			fl_tab.selectedList.filter { it in 0 until size }.joinToString("") { this[it] }
		}.orEmpty()
	}

	// Replaces imgInfoList with one entry per scene, keeping non-left-tip items whose centerTips
	// is not blank; each remark list stays empty.
	override fun onSubmit(info: ExceptionReportSubmitModel) {
		if (info.imageTextInfo == null) {
			info.imageTextInfo = ExceptionReportSubmitImageModel()
		}
		//对allPhotoSceneRcvMap 中所有数据进行处理
		allPhotoSceneRcvMap.map { (key, value) ->
			val list = value.imageList.filter { !it.centerTips.isNullOrEmpty() && it.isShowLeftTips.not() }
			val remark = arrayListOf<String>()
			val photos = list.map { scene -> scene.centerTips.orEmpty() }.filter { it.isNotBlank() }.toMutableList()
			SinglePhotoSceneImageInfo(key, photos, remark)
		}.apply {
			info.imageTextInfo?.imgInfoList = this
		}
		info.imageTextInfo?.availableScene = getSceneString()
	}

	override fun canSubmit(): Boolean {
		// Without an image certificate nothing is checked.
		if (exceptionDetail?.imageCertificate == null) return true
		else {
			// Each required scene needs one item with content, plus one more if its first item is
			// the left-tip sample, so such a scene needs two. photoCount is not used here. With no
			// required scenes, all over an empty list gives true.
			return allPhotoSceneRcvMap.filter {
				it.value.imageCertificateInfo.validationRequired == true
			}.map { scene ->
				val requiredCount = 1
				//首项为左侧提示图时，要求数量加一
				val hasCommonPic = if (scene.value.imageList.firstOrNull()?.isShowLeftTips == true) 1 else 0
				val realCount = requiredCount + hasCommonPic
				//已有内容的图片数量
				val hasImageCount = scene.value.imageList.count { !it.centerTips.isNullOrEmpty() }
				return@map hasImageCount >= realCount
			}.all { it }
		}
	}

	/**
	 * 添加上报汇总数量提醒
	 */
	override fun getErrorMessage(): String {
		return String.format(context.getString(R.string.need_upload_require_count_photo), getNeedUploadPicCount())
	}

	override fun showCheck() {
		stateChangeListener = null
	}

	override fun hideCheck() {
		DDToast.showToast(getErrorMessage())
	}

	// isSubmit is not read; the result equals canSubmit.
	override fun newCheckComplete(isSubmit: Boolean): Boolean {
		return canSubmit()
	}

	override fun getCheckState(): Pair<Boolean, String> {
		return (newCheckComplete(false) to context.getString(R.string.confirm_report))
	}

	// Scenes without an id are dropped. Each kept scene starts with an optional left-tip sample
	// from photoScene.imageLink, followed by one placeholder whose centerTips is the upload text.
	// For duplicate ids, toMap keeps the last.
	override fun onDetailChanged(data: ExceptionDetailModel) {
		exceptionDetail = data
		data.imageCertificate?.apply {
			ViewUtils.show(this@ExceptionReportDetailTakePictureSimplyProcessComponent)
			val tempAllScenesList = imageLists?.mapNotNull { sceneInfo ->
				sceneInfo.id?.let {
					val scene = arrayListOf<ExceptionReportSinglePhotoSceneBean>()
					sceneInfo.photoScene?.imageLink?.run { scene.add(ExceptionReportSinglePhotoSceneBean(isShowLeftTips = true, photoUrl = this)) }
					scene.add(ExceptionReportSinglePhotoSceneBean(centerTips = context.getString(R.string.upload_picture)))
					return@mapNotNull it to ExceptionReportAllPhotoScenesBean(sceneInfo, scene)
				}
				null
			}
			allPhotoSceneRcvMap = tempAllScenesList?.toMap().orEmpty()
			allPhotoSceneRcvMap.apply {
				if (isEmpty()) ViewUtils.hide(rcv_all_scene)
				else {
					ViewUtils.show(rcv_all_scene)

					rcv_all_scene.adapter = exceptionReportSimplyProcessAllPhotoScenesRcvAdapter?.apply {
						// Sorting by scene id makes the list order independent of the server's
						// order.
						val data = allPhotoSceneRcvMap.toSortedMap().values.toList()
						setNewData(data)
					}
					rcv_all_scene.layoutManager = LinearLayoutManager(rcv_all_scene.context)
				}
			}
			bindSceneTags(availableScene)
			// Lets the listener re-run checks against the rebuilt map.
			stateChangeListener?.invoke()
		}
		// Hides the view, but the map and tags from an earlier detail are left unchanged.
		if (data.imageCertificate == null) {
			DevUtil.d(TAG, "ExceptionReportDetailTakePictureSimplyProcessComponent: data.imageCertificate is null")
			ViewUtils.hide(this)
		}
	}

	override fun setOnStateChangeListener(listener: (() -> Unit)?) {
		stateChangeListener = listener
	}

	override fun priority() = CheckStateController.CheckStateDefaults.defaultPriority(this)

	// Both must be set before photos are added for EXIF tasks to start; null skips tracking.
	private var photoExifBizParams: Map<String, Any>? = null
	private var photoExifTraceHelper: PhotoExifTraceHelper? = null

	fun setPhotoExifBizParams(bizParams: Map<String, Any>?) {
		photoExifBizParams = bizParams
	}

	fun setPhotoExifTraceHelper(helper: PhotoExifTraceHelper?) {
		photoExifTraceHelper = helper
	}

	// Renders each tag as a radio button showing the item text, inflated without attaching to the
	// parent.
	class SceneTagAdapter(val availableScene: List<String>?, datas: List<String>?) : FlowItemAdapter<String>(datas) {
		override fun getView(parent: FlowLayout?, position: Int, item: String?): View {
			return RadioButtonBinding.inflate(
				LayoutInflater.from(parent?.context), parent, false
			).apply {
				radioButton.text = item
			}.root
		}

	}

	companion object {
		const val TAG = "ExceptionReportDetailTakePictureSimplyProcessComponentDeBug"
	}
}
