/*
 * Wraps a text field for describing a merchant pickup point. Every edit updates a character
 * counter and then notifies dataChangeListener. Callers read the current text through desc.
 */
package com.velvafen.mobile.delivery.order.detail.view

import android.annotation.SuppressLint
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.ui.binding.StoreLocationDescBinding
import app.util3.ViewUtils
import com.velvafen.mobile.delivery.pojo.v2.PhotoItem

/**
 * 商家取货点描述
 */
@SuppressLint("ShortLifeObjectDetector")
class FindStoreLocationDescComponent(
    val ctx: Context,
    attrs: AttributeSet?
) : FrameLayout(ctx, attrs) {

    val binding: StoreLocationDescBinding =
        StoreLocationDescBinding.inflate(LayoutInflater.from(ctx), this, true)

    /**
     * Called with no arguments, so the listener reads desc to get the new text.
     */
    var dataChangeListener: (() -> Unit)? = null
    /**
     * Read from the field on every access and never cached.
     */
    val desc: String
        get() {
            return binding.cetStoreLocationDesc.text.toString()
        }

    init {
        binding.cetStoreLocationDesc.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            @SuppressLint("SetTextI18n")
            override fun afterTextChanged(s: Editable?) {
                // The counter shows only when there is at least one character.
                ViewUtils.setVisible(binding.tvCount, s != null && s.length > 0)
                // For example, 12 characters give "12/150", and a null Editable gives "0/150".
                binding.tvCount.text = "${s?.length ?: 0}/150"
                // Runs after the counter is updated, for every text change the watcher reports.
                dataChangeListener?.invoke()
            }
        })
    }

    fun setupContent(content: PhotoItem) {
    }
}
