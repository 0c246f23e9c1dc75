/*
 * Runs the meal-box photo page of the start-work flow. Once the view exists it asks the injected
 * presenter for tip info, and the presenter's showTipInfo callback loads the example image and
 * wires the capture button. A tap opens the rear camera with a mask overlay through PhotoCapture.
 * The taken photo's path and upload message then go to a new FragmentImmediateUpLoadConfirm of
 * type TYPE_MEAL_BOX, which the host shows. Navigation happens only when the activity is a
 * StartWorkHost.
 */
package com.velvafen.mobile.delivery.immediately.home.startwork.mealbox

import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.View
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.DadaApplication
import com.velvafen.mobile.delivery.common.applog.v3.AppLogger
import com.velvafen.mobile.delivery.immediately.home.startwork.StartWorkHost
import com.velvafen.mobile.delivery.immediately.home.startwork.StartWorkPage
import com.velvafen.mobile.delivery.immediately.home.startwork.selfie.FragmentImmediateUpLoadConfirm
import com.velvafen.mobile.delivery.order.operation.fragment.FragmentSelfieCamera
import com.velvafen.mobile.delivery.pojo.ImmediateMealBoxTipInfo
import com.velvafen.mobile.delivery.utils.PhotoCapture
import com.pelbeza.commons.base.basemvp.BaseMvpFragment
import com.pelbeza.commons.tools.ext.throttleClick
import com.pelbeza.commons.view.DDToast
import kotlinx.android.synthetic.main.fragment_immediate_meal_box.*
import java.io.File
import java.util.LinkedList
import javax.inject.Inject

class MealBoxTakePhotoFragment : BaseMvpFragment(), StartWorkPage, MealBoxView {
    @Inject
  lateinit var presenter: MealBoxPresenter

    override fun getLayoutId() =  R.layout.fragment_immediate_meal_box

    /**
     * presenter is lateinit, so this injection has to run before onViewCreated calls loadTipInfo.
     */
    override fun onPreCreateView() {
        DadaApplication.getInstance().fragmentComponent.inject(this)
    }

    /**
     * Asks a StartWorkHost to go back when there is one, and returns true in every case, because
     * let on the possibly null result always yields true.
     */
    override fun onBackPressed(fragmentStack: LinkedList<Fragment>) = (activity as? StartWorkHost)?.goBack().let { true }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as? StartWorkHost)?.setNavIcon(R.drawable.ic_close_black)
        presenter.loadTipInfo()
        // FROM_HTML_MODE_COMPACT exists only from API 24 (N), so older releases use the
        // one-argument fromHtml.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            tv_meal_box_notice_1.setText(Html.fromHtml(getString(R.string.meal_box_photo_upload_html_tip),Html.FROM_HTML_MODE_COMPACT))
        }
        else {
            tv_meal_box_notice_1.setText(Html.fromHtml(getString(R.string.meal_box_photo_upload_html_tip)))
        }
    }

    override fun showTipInfo(info: ImmediateMealBoxTipInfo) {
        info.apply {
            Glide.with(context).load(mealBoxImgUrl).into(iv_meal_box_example)
            // The click handler holds this same info object, so a default written into
            // uploadButtonMessage on one tap is still there on the next.
            btn_meal_box.throttleClick {
                AppLogger.logEvent(1206000,"")
                val config = FragmentSelfieCamera.CameraConfig().apply {
                    isFrontCamera = false
                    resourceId = R.drawable.img_meal_box_photo_mask
                }
                PhotoCapture
                    .takePhoto(requireActivity(), config, object : PhotoCapture.PhotoCaptureCallback {
                        override fun onPhotoTaken(file: File) {
                            // A missing message is replaced by the default string before
                            // showConfirm, whose parameter does not accept null.
                            if(info.uploadButtonMessage==null){
                                info.uploadButtonMessage = getString(R.string.meal_box_photo_upload_msg)
                            }
                            showConfirm(file.absolutePath, info.uploadButtonMessage)
                        }

                        // On a failed capture the user is told and stays on this page to tap
                        // again.
                        override fun onPhotoFailed(e: Throwable?) {
                            DDToast.show("拍照失败，请重试")
                        }
                    })
            }
        }
    }



    /**
     * The path and message travel by setUploadData rather than arguments. The type key in
     * arguments chooses the meal-box title, mask and upload call on the confirm page.
     */
    private fun showConfirm(path: String, uploadButtonMessage : String){
        val extra = Bundle()
        extra.putString("EXTRA_TYPE_KEY", "TYPE_MEAL_BOX")
        FragmentImmediateUpLoadConfirm.newInstance(extra).apply {
            setUploadData(path, uploadButtonMessage)
            (this@MealBoxTakePhotoFragment.activity as? StartWorkHost)?.showFragment(this)
        }
    }
}
