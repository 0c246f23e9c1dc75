/*
 * Shows photo-taking guidance built from a NoticePhotoInfo in the launch bundle and offers two
 * actions: take a photo, or run the other button's action. onCreate reads the notice, then
 * onBackClicked labels both buttons, stores each NoticePhotoInfo.Button in its view's tag, fills
 * the hint texts and sample grid, and binds click handlers that later read those tags. A captured
 * photo opens FragmentUpLoadConfirm, and the "see more" link opens FragmentMoreNegativeSamples,
 * both in ll_container and on the back stack. The ActivitySelfieView overrides open a confirm
 * dialog, open ActivityMyPhotos or close the screen, and pass the chosen action to the presenter.
 */
package com.velvafen.mobile.android.order.operation

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.gridlayout.widget.GridLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.velvafen.mobile.android.R
import com.velvafen.mobile.android.common.applog.v3.AppLogger
import com.velvafen.mobile.android.common.base.ImdadaActivity
import com.velvafen.mobile.android.order.operation.contract.ActivitySelfieView
import com.velvafen.mobile.android.order.operation.fragment.FragmentMoreNegativeSamples
import com.velvafen.mobile.android.order.operation.fragment.FragmentUpLoadConfirm
import com.velvafen.mobile.android.order.operation.presenter.SelfiePresenter
import com.velvafen.mobile.delivery.pojo.NoticePhotoInfo
import com.velvafen.mobile.android.utils.PhotoCapture
import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener
import com.velvafen.mobile.android.view.multidialog.MultiDialogView
import com.pelbeza.commons.tools.DensityUtils
import com.pelbeza.commons.tools.ext.click as setThrottledClickListener
import java.io.File
import javax.inject.Inject

@Route(path = "/activity/photo")
class ActivitySelfie : ImdadaActivity(), ActivitySelfieView {

    @Inject
    lateinit var presenter: SelfiePresenter
    lateinit var notice: NoticePhotoInfo


    /**
     * Runs ARouter's injection and then the activity component's injection, which is what fills
     * the lateinit presenter before any click handler calls it.
     */
    override fun initView() {
        ARouter.getInstance().inject(this)
        activityComponent.inject(this)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindViews()
        // bindViews runs before this check, so the layout exists even when the screen closes at
        // once for a missing notice.
        if (bundle.getSerializable("notice_extra") == null) {
            finish()
            return
        }

        notice = bundle.getSerializable("notice_extra") as NoticePhotoInfo
        // Must run after notice is assigned, because every step inside reads notice or the tags it
        // sets.
        onBackClicked()

        DensityUtils.adapt(this)
    }

    /**
     * Sets up far more than a back button: it needs notice.buttons to hold at least two entries,
     * with index 1 going to the left button and index 0 to the right one. The tags set here are
     * read by bindClickListeners and showConfirmDialog, so this must run before any tap.
     */
    private fun onBackClicked() {
        findViewById<TextView>(R.id.btn_left).also {
            it.text = notice.buttons[1].text
            it.tag = notice.buttons[1]
        }
        findViewById<TextView>(R.id.btn_right).also {
            it.text = notice.buttons[0].text
            it.tag = notice.buttons[0]
        }

        val blue = resources.getColor(R.color.B_1)
        highlightText(findViewById(R.id.tv_notice_1), "需露出服装胸口处星辰标志", 8, 12, blue)
        highlightText(findViewById(R.id.tv_notice_2), "保证五官清晰可见（摘掉口", 0, 6, blue)
        addNegativeSamples()
        bindClickListeners()
    }

    /**
     * The span covers start up to but not including end, so 8 and 12 colour the characters at
     * indices 8 through 11; end past the string's length makes setSpan throw.
     */
    private fun highlightText(view: TextView, str: String, start: Int, end: Int, color: Int) {
        SpannableString(str).apply {
            setSpan(ForegroundColorSpan(color), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            view.text = this
        }
    }

    /**
     * Picks an icon by position: index 0 takes ic_selfie_negative_3, 1 takes ic_selfie_negative_2
     * and 2 takes ic_selfie_negative_1.
     */
    private fun addNegativeSamples() {
        var index = 0
        listOf<String>("照片模糊", "未露出标志", "未穿星辰服装").forEach {
            // Inflated with the grid as parent for layout params but attachToRoot false, so the
            // item is added only by the addView call below.
            val content = LayoutInflater.from(this).inflate(R.layout.item_selfie_negative, findViewById(R.id.gl_negative), false)
            var drawable = R.drawable.ic_selfie_negative_3
            if (index == 1) {
                drawable = R.drawable.ic_selfie_negative_2
            } else if (index == 2) {
                drawable = R.drawable.ic_selfie_negative_1
            }
            content.apply {
                findViewById<TextView>(R.id.tv_desc).text = it
                findViewById<ImageView>(R.id.iv_desc).setImageResource(drawable)
            }
            // Each item is inserted at the front, so the grid shows them in reverse order
            findViewById<GridLayout>(R.id.gl_negative).addView(content, 0)
            index++
        }
    }

    private fun bindClickListeners() {
        findViewById<TextView>(R.id.btn_left).setThrottledClickListener {
            // The tag was set in onBackClicked; a missing or different tag makes this cast throw.
            val btnInfo = it.tag as NoticePhotoInfo.Button
            MultiDialogView.Builder(this@ActivitySelfie, MultiDialogView.Style.ActionSheet, 0, "shelfphotography")
                    .setTitle(btnInfo.getParamsByKey("confirmTitle"))
                    .setContent(btnInfo.getParamsByKey("confirmContent"))
                    .setTextColor(resources.getColor(R.color.R_1))
                    .setCancelText(this.getString(R.string.cancel))
                    .setItems(arrayOf(btnInfo.getParamsByKey("confirmText")))
                    .setOnItemClickListener(object : DialogItemClickListener(this){
                        override fun onDialogItemClick(dialog: Any, position: Int) {
                            // Only the single item at position 0 triggers the action; cancel does
                            // nothing here.
                            when (position) {
                                0 -> presenter.onAction(btnInfo.action)
                            }
                        }
                    })
                    .create().show()
        }
        findViewById<TextView>(R.id.btn_right).setThrottledClickListener {
            // Logs the tap here, then success or failure in the callback; an error without a
            // Throwable is logged with an empty message.
            AppLogger.log(10000, "")
            PhotoCapture.takePhoto(this , object : PhotoCapture.PhotoCaptureCallback {
                override fun onSuccess(file: File) {
                    AppLogger.log(10001, "")
                    openUploadFragment(file.absolutePath)
                }

                override fun onError(error: Throwable?) {
                    if (error != null) {
                        AppLogger.log(10004, error.message)
                    } else AppLogger.log(10004, "")
                }
            })
        }
        findViewById<TextView>(R.id.tv_see_more).setThrottledClickListener {
            openMoreSamples()
        }
    }

    private fun openUploadFragment(filePath: String) {
        // Reuses a fragment already registered under the tag, so a second capture updates its
        // imagePath instead of creating a new instance.
        val fragment = supportFragmentManager.findFragmentByTag("tag_upload") ?: FragmentUpLoadConfirm()
        (fragment as FragmentUpLoadConfirm).imagePath = filePath
        // commitAllowingStateLoss lets the transaction go through even if the capture callback
        // arrives after the activity saved its state, where commit would throw.
        supportFragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.alpha_in, R.anim.alpha_out, R.anim.alpha_in, R.anim.alpha_out)
                .replace(R.id.ll_container, fragment, "tag_upload")
                .addToBackStack("upload")
                .commitAllowingStateLoss()
    }

    private fun openMoreSamples() {
        val fragment = supportFragmentManager.findFragmentByTag("tag_more_samples") ?: FragmentMoreNegativeSamples()
        (fragment as FragmentMoreNegativeSamples)
        supportFragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.slide_in_bottom, R.anim.slide_out_bottom, R.anim.slide_in_bottom, R.anim.slide_out_bottom)
                .replace(R.id.ll_container, fragment, "tag_more_samples")
                .addToBackStack("more")
                .commitAllowingStateLoss()
    }



    /**
     * Returns true only when neither overlay fragment is found by its tag, and false while either
     * is shown.
     */
    override fun handleBackPressed(): Boolean {
        return supportFragmentManager.findFragmentByTag("tag_upload") == null && supportFragmentManager.findFragmentByTag("tag_more_samples") == null
    }

    override fun showConfirmDialog(localPath: String) {
        // Reads the Button stored on the right button by onBackClicked, so its warning parameter
        // and action belong to the photo button.
        val btnInfo = findViewById<TextView>(R.id.btn_right).tag as NoticePhotoInfo.Button
        MultiDialogView.Builder(this, MultiDialogView.Style.ActionSheet, 0, "shelfphotography")
                .setTitle("确认上传")
                .setContent(btnInfo.getParamsByKey("warning"))
                .setTextColor(resources.getColor(R.color.R_1))
                .setCancelText(this.getString(R.string.cancel))
                .setItems(arrayOf(this.getString(R.string.confirm)))
                .setOnItemClickListener(object : DialogItemClickListener(this){
                    override fun onDialogItemClick(dialog: Any, position: Int) {
                        when (position) {
                            // Passes the action together with the local photo path to the
                            // presenter; the cancel entry does not reach this branch.
                            0 -> presenter.onPhotoAction(btnInfo.action, localPath)
                        }
                    }
                })
                .create().show()
    }

    override fun showPhotos(jsonData: String, type: Int) {
        // Opens the photo list built from the JSON data, passing the type through unchanged.
        startActivity(ActivityMyPhotos.newIntentWithJsons(getActivity(), jsonData, type))
    }

    override fun showFailedPhotos(failedUrl: String, failedMessage: String, type: Int) {
        // Opens the photo screen for a failed upload, using its URL and message.
        startActivity(ActivityMyPhotos.newIntentWithUrl(getActivity(), failedUrl, failedMessage, type))
    }

    override fun onCloseClicked() {
        finish()
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_selfie
    }

    companion object

}
