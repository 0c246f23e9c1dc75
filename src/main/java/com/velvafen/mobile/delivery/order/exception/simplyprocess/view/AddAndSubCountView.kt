/*
 * A quantity stepper that stays hidden until it gets a valid range, then keeps an integer count
 * within that range. The count changes in three ways: the minus button, the plus button, or typing
 * into the edit field and leaving it. On focus loss the typed value is parsed and clamped to the
 * range. Each change refreshes the text and the two icons and notifies the count listener. At a
 * limit, the matching "disable" callback fires in place of a step.
 */
package com.velvafen.mobile.delivery.order.exception.simplyprocess.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.core.click.ClickGuard
import app.ui.binding.AddSubCountBinding
import app.util3.KeyboardUtil
import com.velvafen.mobile.delivery.R
import com.pelbeza.commons.tools.DevUtil

class AddAndSubCountView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var binding: AddSubCountBinding? = null
    private val tag = "AddAndSubCountView"
    /**
     * Starts at 1 against a default range of (0, 100), until setAbleCountRange replaces both.
     */
    private var count = 1
    private var range = Pair(0, 100)

    private var addClick: (() -> Unit)? = null
    private var subClick: (() -> Unit)? = null
    private var addDisableClick: (() -> Unit)? = null
    private var subDisableClick: (() -> Unit)? = null
    private var onCountChangeListener: ((Int) -> Unit)? = null
    /**
     * These hold the last drawable id applied to each icon. Starting at 0 means the first update
     * always sets an image, because resource ids are nonzero.
     */
    private var subIconRes = 0
    private var addIconRes = 0

    init {
        binding = AddSubCountBinding.inflate(LayoutInflater.from(context), this, true)
        // Stays hidden until setAbleCountRange accepts a range.
        visibility = View.GONE
    }

    fun getCurrentCount() = count

    fun setAbleCountRange(
        min: Int,
        max: Int,
        cur: Int,
        onFocusChangeListener: ((Boolean) -> Unit)?
    ) {
        // Rejects a min below 1 or a min above max. For example, (0, 5) or (6, 3) leaves the view
        // GONE and binds no listeners.
        if (min > max || min < 1) {
            DevUtil.e(tag, "setAbleCountRange error range min > max")
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE
        range = Pair(min, max)
        // cur is not clamped. A value outside the range stays until the next step or focus loss.
        count = cur
        binding?.edtCount?.setText("$count")
        // 绑定fcous
        bindFocusChange(onFocusChangeListener)
        // Each call replaces the previous click and focus listeners, so calling this again is
        // allowed.
        bindSubClick()
        bindAddClick()
    }

    fun setAddClick(onAddClick: (() -> Unit)?) {
        addClick = onAddClick
    }

    fun setSubClick(onSubClick: (() -> Unit)?) {
        subClick = onSubClick
    }

    fun setAddDisableClick(onAddDisableClick: (() -> Unit)?) {
        addDisableClick = onAddDisableClick
    }

    fun setSubDisableClick(onSubDisableClick: (() -> Unit)?) {
        subDisableClick = onSubDisableClick
    }

    fun setOnCountChangeListener(listener: ((Int) -> Unit)? = null) {
        onCountChangeListener = listener
    }

    private fun bindSubClick() {
        binding?.flSub?.setOnClickListener {
            if (ClickGuard.isFastClick(it)) return@setOnClickListener
            // Clearing focus first fires the focus listener, which commits and clamps the typed
            // text. The decrement below then works on that committed value rather than the stale
            // one.
            if (binding?.edtCount?.hasFocus() == true) {
                binding?.edtCount?.clearFocus()
                runCatching { KeyboardUtil.hideKeyboard(this) }
            }
            // With range (1, 5) and count 1, this calls subDisableClick and leaves the count at 1.
            if (count <= range.first) {
                subDisableClick?.invoke()
            } else {
                count--
                binding?.edtCount?.setText("$count")
                updateSubIcon()
                updateAddIcon()
                onCountChangeListener?.invoke(count)
            }
            // subClick runs after both branches, including when the step was refused.
            subClick?.invoke()
        }
        updateSubIcon()
    }

    private fun bindFocusChange(onFocusChangeListener: ((Boolean) -> Unit)?) {
        binding?.edtCount?.onFocusChangeListener =
            OnFocusChangeListener { _, hasFocus ->
                if (!hasFocus) {
                    // Empty or non-numeric text falls back to the current count, so the field is
                    // simply rewritten with it.
                    val input = runCatching {
                        binding?.edtCount?.text.toString().toInt()
                    }.getOrElse { count }
                    when {
                        // With range (1, 5), typing 9 fires addDisableClick and sets 5. Typing 0
                        // fires subDisableClick and sets 1.
                        input > range.second -> {
                            addDisableClick?.invoke()
                            count = range.second
                        }

                        input < range.first -> {
                            subDisableClick?.invoke()
                            count = range.first
                        }

                        else -> {
                            count = input
                        }
                    }
                    binding?.edtCount?.setText("$count")
                    onCountChangeListener?.invoke(count)
                    updateSubIcon()
                    updateAddIcon()
                }
                // The outer listener receives both gaining and losing focus, after any commit.
                onFocusChangeListener?.invoke(hasFocus)
            }
    }

    fun setEditFocus(isEdtHasFocus: Boolean) {
        // Only changes focus when the requested state differs from the current one.
        if (isEdtHasFocus && binding?.edtCount?.hasFocus() == false) {
            binding?.edtCount?.requestFocus()
        } else if (!isEdtHasFocus && binding?.edtCount?.hasFocus() == true) {
            binding?.edtCount?.clearFocus()
        }
    }

    private fun bindAddClick() {
        binding?.flAdd?.setOnClickListener {
            if (ClickGuard.isFastClick(it)) return@setOnClickListener
            if (binding?.edtCount?.hasFocus() == true) {
                binding?.edtCount?.clearFocus()
                runCatching { KeyboardUtil.hideKeyboard(this) }
            }
            // With range (1, 5) and count 5, this calls addDisableClick and leaves the count at 5.
            if (count >= range.second) {
                // 不可点
                addDisableClick?.invoke()
            } else {
                count++
                binding?.edtCount?.setText("$count")
                updateSubIcon()
                updateAddIcon()
                onCountChangeListener?.invoke(count)
            }
            addClick?.invoke()
        }
        updateAddIcon()
    }

    private fun updateAddIcon() {
        val tmp = addIconRes
        addIconRes =
            if (count >= range.second) R.drawable.ic_add_disable else R.drawable.ic_add_able
        // Skips setImageResource when the chosen drawable has not changed since the last update.
        if (tmp != addIconRes)
            binding?.imgAdd?.setImageResource(addIconRes)
    }

    private fun updateSubIcon() {
        val tmp = subIconRes
        subIconRes =
            if (count <= range.first) R.drawable.ic_sub_disable else R.drawable.ic_sub_able
        if (tmp != subIconRes)
            binding?.imgSub?.setImageResource(subIconRes)
    }
}
