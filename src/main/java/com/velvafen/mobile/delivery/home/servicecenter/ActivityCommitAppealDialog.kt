/*
 * Bottom-sheet variant of the appeal form, opened through Launcher.start, which packs the ticket
 * id, audio flag, guidance text and optional image list into intent extras. onCreate calls
 * initViews, which copies those extras into fields, sets up the 120-character message box, the
 * media grid and the close button, and wires submit to AppealPresenter. Attachments arrive in
 * onActivityResult under the same request codes, size caps and extension list as the full-screen
 * form. They are appended to the SheetMediaAdapter items that submit later sends as paths.
 */
package com.velvafen.mobile.delivery.home.servicecenter

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.text.TextWatcher
import androidx.recyclerview.widget.GridLayoutManager
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.base.BaseDialogActivity
import com.pelbeza.commons.view.DDToast
import app.core.click.ClickGuard
import app.common.permission.UriHelper
import app.service.photoselect.SheetMediaAdapter
import app.ticket.presenter.AppealPresenter
import k.i.g.f.m.ticket.TicketRefreshView
import app.util3.AppContextHolder
import app.util3.CollectionUtils
import kotlinx.android.synthetic.main.activity_commit_appeal_dialog.*
import java.io.File

class ActivityCommitAppealDialog : BaseDialogActivity(), TicketRefreshView {
    override fun getLayoutId(): Int {
        return R.layout.activity_commit_appeal_dialog
    }

    private val allowedExtensions =
        listOf("mp4", "3gp", "mov", "webm", "ogg", "m4a", "mp3", "wav")
    override fun onLayoutReady() {
        super.onLayoutReady()
        activityComponent.openCommitAppealDialog(this)
    }
    lateinit var presenter: AppealPresenter
    fun initViews(){
        // Null when Launcher.start got no list. A non-empty list switches the adapter to that
        // image list and forces the placeholder title. Otherwise the title is the guidance text,
        // falling back to the placeholder when that text is null or empty.
        val images = intent.getStringArrayListExtra("images")
        // Missing extras leave ticketId at 0 and audioUp false.
        ticketId = intent.getLongExtra("ticketId",0)
        audioUp = intent.getBooleanExtra("audio_up",false)
        appealGuidanceContent = intent.getStringExtra("appealGuidanceContent")


        if (CollectionUtils.ListChecker.isNotEmpty(images)){
            adapter.useImageList = true
            adapter.imageList = images!!
            tv_sheet_photo_title.text = getString(R.string.appeal_use_placeholder_title)
        }else{
            tv_sheet_photo_title.text = appealGuidanceContent.takeIf { !it.isNullOrEmpty() } ?: getString(R.string.appeal_use_placeholder_title)
        }
        adapter.allowMultiple = audioUp
        et_sheet_suggestion_msg.filters = arrayOf<InputFilter>(SheetContentLengthFilter)
        et_sheet_suggestion_msg.addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                // Shows the current length against the 120 limit of SheetContentLengthFilter. The
                // format string is read through AppContextHolder rather than this activity.
                tv_sheet_suggestion_count.text = String.format(AppContextHolder.context.getString(R.string.suggestion_count_format), s.length,
                    120)
            }
        })
        tv_sheet_submit.setOnClickListener {
            if (ClickGuard.isDebounced(it)) return@setOnClickListener
            // Unlike the full-screen form, submit is never disabled. Short text is caught here
            // with a toast instead. The length is taken after trimming.
            if (et_sheet_suggestion_msg.text.toString().trim().length < 10){
                DDToast.showMessage(getString(R.string.appeal_toast_message))
                return@setOnClickListener
            }
            // presenter must be assigned before this click, or the lateinit read throws
            // UninitializedPropertyAccessException.
            presenter.submitAppeal(
                this,
                adapter.items.map { it.path },
                ticketId.toString(),
                et_sheet_suggestion_msg.text.toString().trim()
            )
        }
        rv_sheet_Multimedia.layoutManager = GridLayoutManager(rv_sheet_Multimedia.context, 3)
        rv_sheet_Multimedia.adapter = adapter
        // Debounced like submit. Closing discards the typed text and any attachments.
        iv_sheet_close.setOnClickListener {
            if (ClickGuard.isDebounced(it)) return@setOnClickListener
            finish()
        }

    }
    /**
     * These initializers run at construction, before onCreate calls initViews. They keep their
     * defaults until initViews overwrites them from the intent.
     */
    private var ticketId =0L;
    private var audioUp = false
    private var appealGuidanceContent:String? = null;
    private val adapter = SheetMediaAdapter()

    /**
     * A null activity does nothing. A null imageUrls omits the images extra, which initViews then
     * reads back as null.
     */
    companion object Launcher {
        @JvmStatic
        fun start(
            activity: Activity?,
            imageUrls: ArrayList<String>?,
            ticketId:Long,
            audioUp:Boolean,
            appealGuidanceContent:String?
        ){
            activity?.let {
                val mIntent = Intent(it, ActivityCommitAppealDialog::class.java)
                mIntent.putExtra("ticketId",ticketId)
                mIntent.putExtra("audio_up",audioUp)
                mIntent.putExtra("appealGuidanceContent",appealGuidanceContent)
                imageUrls?.let{list->
                    mIntent.putStringArrayListExtra("images", list)
                }

                BaseDialogActivity.startActivityWithSlideIn(it, mIntent)
            }
        }

    }
    /**
     * Same gate as the full-screen form: RESULT_OK, and a non-null URI with a MIME type and a
     * resolvable path. Code 10 adds the photo unchecked. Code 20 rejects files over 52428800 bytes
     * and code 30 files over 20971520; both then require an extension from allowedExtensions. A
     * rejected file shows a toast and returns before notifyDataSetChanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK || data == null || data.data == null) return
        contentResolver.getType(data.data!!) ?: return
        val uriPath = UriHelper.getUriPath(data.data!!) ?: return
        val file = File(uriPath)
        when (requestCode) {
            10 -> { //拍照
                adapter.items.add(SheetMediaAdapter.SheetMediaItem().apply {
                    path = uriPath
                    title = "拍照"
                })
            }
            20 -> { //视频，不能超过50M
                if (file.length() > 52428800) {
                    DDToast.showMessage("文件大小超出50M，请重新上传")
                    return
                }

                if (allowedExtensions.any { it.equals(file.extension, ignoreCase = true) }) {
                    adapter.items.add(SheetMediaAdapter.SheetMediaItem().apply {
                        path = uriPath
                        title = "视频"
                    })
                } else {
                    DDToast.showMessage("不支持的格式")
                    return
                }
            }
            30 -> { //录音，不能超过20M
                if (file.length() > 20971520) {
                    DDToast.showMessage("文件大小超出20M，请重新上传")
                    return
                }

                if (allowedExtensions.any { it.equals(file.extension, ignoreCase = true) }) {
                    adapter.items.add(SheetMediaAdapter.SheetMediaItem().apply {
                        path = uriPath
                        title = "录音"
                    })
                } else {
                    DDToast.showMessage("不支持的格式")
                    return
                }
            }
        }
        adapter.notifyDataSetChanged()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initViews touches the synthetic view properties, so it is called only after
        // super.onCreate.
        initViews()

    }

    /**
     * TicketRefreshView callback: shows a toast, then closes the sheet.
     */
    override fun refresh() {
        DDToast.showMessage(getString(R.string.commit_appeal_success_message))
        finish()
    }
    // 输入达到120字时截断
    object SheetContentLengthFilter : InputFilter{
        /**
         * Same arithmetic as ContentLengthFilter, with a limit of 120. Example: the field holds
         * 115 characters, characters 10–15 are selected, and 12 are typed over them. Then
         * destLength = 115 − 5 = 110 and keep = 120 − 122 = −2, so subSequence(0, 10) is inserted
         * and the field ends at 120. A null dest or an empty source returns null and the edit
         * passes.
         */
        override fun filter(
            source: CharSequence?,
            start: Int,
            end: Int,
            dest: Spanned?,
            dstart: Int,
            dend: Int
        ): CharSequence? {
            val destLength = (dest?.length ?: return null) - (dend - dstart)
            val sourceLength = end - start
            val keep = 120 - (destLength + sourceLength)
            return if (keep > 0) {
                null
            } else {
                if (source.isNullOrEmpty()) null
                else source.subSequence(start, end + keep)
            }
        }

    }
}
