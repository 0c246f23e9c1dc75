/*
 * Full-screen appeal form reached through an ARouter route. It takes a ticket id and an audio flag
 * as injected extras, limits the message to 240 characters, attaches media returned through
 * onActivityResult, and passes the trimmed text, the attached paths and the ticket id to
 * AppealPresenter. The adapter's item list is the shared state: onActivityResult appends to it, a
 * data observer mirrors its size into the counter, and the submit click maps it to paths. refresh
 * is the TicketRefreshView callback that closes the screen.
 */
package com.velvafen.mobile.delivery.home.servicecenter

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.text.TextWatcher
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.pelbeza.commons.view.DDToast
import app.core.click.ClickGuard
import app.common.permission.UriHelper
import app.service.photoselect.MediaAdapter
import app.ticket.presenter.AppealPresenter
import k.i.g.f.m.ticket.TicketRefreshView
import kotlinx.android.synthetic.main.activity_commit_appeal.*
import java.io.File

@Route(path = "/commit_appeal/activity")
class ActivityCommitAppeal : ImdadaActivity(), TicketRefreshView {

    /**
     * Shared by the video and recording branches, so either request code accepts any of these
     * extensions.
     */
    private val allowedExtensions =
        listOf("mp4", "3gp", "mov", "webm", "ogg", "m4a", "mp3", "wav")

    /**
     * Stays 0 when the route carries no ticketId. It is sent to the presenter as its decimal
     * string.
     */
    @Autowired(name = "ticketId")
    @JvmField
    var ticketId: Long = 0L

    /**
     * Set by ARouter.inject in onCreate. It decides whether the adapter allows multiple selection
     * and which upload hint is shown.
     */
    @Autowired(name = "audio_up")
    @JvmField
    var audioUp: Boolean = false

    override fun onLayoutReady() {
        super.onLayoutReady()
        activityComponent.openCommitAppeal(this)
    }

    /**
     * Must be assigned before the first submit click, or reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var presenter: AppealPresenter
    val adapter = MediaAdapter()

    override fun getLayoutId(): Int {
        return R.layout.activity_commit_appeal
    }

    /**
     * A result is accepted only when it is RESULT_OK, carries a URI, the content resolver reports
     * a MIME type and UriHelper resolves a path; otherwise nothing is added. Photos (code 10) get
     * no size or format check. Video (20) is capped at 52428800 bytes (50 × 1024 × 1024) and
     * recordings (30) at 20971520 (20 × 1024 × 1024).
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != RESULT_OK || data == null || data.data == null) return
        contentResolver.getType(data.data!!) ?: return
        val uriPath = UriHelper.getUriPath(data.data!!) ?: return
        val file = File(uriPath)
        when (requestCode) {
            10 -> { //拍照
                adapter.items.add(MediaAdapter.MediaItem().apply {
                    path = uriPath
                    title = "拍照"
                })
            }
            20 -> { //视频，不能超过50M
                if (file.length() > 52428800) {
                    DDToast.showMessage("文件大小超出50M，请重新上传")
                    return
                }

                // The extension check ignores case, so "MP4" is accepted.
                if (allowedExtensions.any { it.equals(file.extension, ignoreCase = true) }) {
                    adapter.items.add(MediaAdapter.MediaItem().apply {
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
                    adapter.items.add(MediaAdapter.MediaItem().apply {
                        path = uriPath
                        title = "录音"
                    })
                } else {
                    DDToast.showMessage("不支持的格式")
                    return
                }
            }
        }
        // Also runs for unknown request codes. It fires the observer registered in onCreate, which
        // rewrites the n/6 counter.
        adapter.notifyDataSetChanged()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before audioUp and ticketId are read below, since until then they hold their
        // defaults.
        ARouter.getInstance().inject(this)
        adapter.allowMultiple = audioUp
        setTitle("我要申诉")
        et_suggestion_msg.setFilters(arrayOf<InputFilter>(ContentLengthFilter))
        et_suggestion_msg.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable) {
                tv_suggestion_count.text = String.format(getString(R.string.suggestion_count_format), s.length, 240)
                // Submit stays disabled until the trimmed text reaches 10 characters. The 240 in the
                // count mirrors ContentLengthFilter.
                tv_submit.isEnabled = s.trim().length >= 10
            }
        })

        tv_submit.setOnClickListener {
            // Taps within the guard's window are dropped, so one tap burst submits only once.
            if (ClickGuard.isDebounced(it)) return@setOnClickListener
            presenter.submitAppeal(
                this,
                adapter.items.map { it.path },
                ticketId.toString(),
                et_suggestion_msg.text.toString().trim()
            )
        }
        et_suggestion_msg.setSelection(et_suggestion_msg.text.length)
        rvMultimedia.layoutManager = GridLayoutManager(this, 3)
        rvMultimedia.adapter = adapter
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                tvCount.text = "${adapter.items.size}/6"
            }
        })
        tv_photo_title.text = if (audioUp) "可上传图片/视频、录音" else "可上传图片/视频"
    }

    override fun refresh() {
        DDToast.showMessage("提交成功")
        finish()
    }

    // 输入达到240字时截断
    object ContentLengthFilter : InputFilter {
        /**
         * Returning null keeps the input unchanged; otherwise the returned prefix is inserted
         * instead. destLength is the text left once the replaced range is removed. Example: 235
         * characters, no selection, pasting 10 gives keep = 240 − 245 = −5, so subSequence(0, 5)
         * is inserted and the field ends at 240. Deletions have an empty source and always pass.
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
            val keep = 240 - (destLength + sourceLength)
            return if (keep > 0) {
                null
            } else {
                if (source.isNullOrEmpty()) null
                else source.subSequence(start, end + keep)
            }
        }
    }
}
