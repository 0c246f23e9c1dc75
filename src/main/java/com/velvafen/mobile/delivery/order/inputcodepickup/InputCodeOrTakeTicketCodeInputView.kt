/*
 * Builds a code-entry row from a read-only prefix box and an editable suffix box, both
 * SplitEditTextView, and reports the joined code to one SplitInputListener. setCodeConfig stores
 * the total length and prefix, sizes and clears the suffix, derives the box spacing, and then lays
 * out both boxes. onSizeChanged reruns that layout with the cached suffixLength and spaceSize
 * whenever the width changes. Taps on the row, the prefix or the suffix pass a debounce check and
 * then focus the suffix and request the keyboard. When the prefix fills the whole length, the
 * suffix is hidden and completion is reported right away, or when a listener is attached later.
 */
package com.velvafen.mobile.delivery.order.inputcodepickup

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout

import androidx.core.view.doOnLayout

import app.ui.binding.InputCodeViewBinding
import com.velvafen.mobile.delivery.view.pastecode.SplitInputListener
import app.core.click.ClickDebounceUtils
import app.util3.DisplayUtils

import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.view.pastecode.SplitEditTextView
import com.pelbeza.commons.tools.DevUtil

import kotlin.math.roundToInt

class InputCodeOrTakeTicketCodeInputView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    private val binding = InputCodeViewBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Prepended to every suffix callback; setCodeConfig keeps it no longer than codeLength.
     */
    private var codePrefix: String = ""
    /**
     * Counts prefix plus suffix characters; setCodeConfig keeps it at least 1.
     */
    private var codeLength: Int = 4
    private var listener: SplitInputListener? = null
    /**
     * Cached by setCodeConfig, together with spaceSize, so a width change can redo the same
     * layout.
     */
    private var suffixLength: Int = 0
    private var spaceSize: Float = 0f

    init {
        orientation = HORIZONTAL

        //点击空白处(即输入框范围外的区域)将自动获取焦点弹出键盘
        setOnClickListener {
            if (ClickDebounceUtils.isFastClick(it)) {
                return@setOnClickListener
            }
            focusSuffixAndShowKeyboard()
        }

        //固定码不可编辑
        binding.vInputCodePrefix.inputType = 0
        binding.vInputCodePrefix.isFocusable = false
        binding.vInputCodePrefix.isFocusableInTouchMode = false
        binding.vInputCodePrefix.isCursorVisible = false
        binding.vInputCodePrefix.setOnClickListener {
            if (ClickDebounceUtils.isFastClick(it)) {
                return@setOnClickListener
            }
            focusSuffixAndShowKeyboard()
        }

        //可编辑码框 再次点击聚焦并弹出键盘
        binding.vInputCodeSuffix.setOnClickListener {
            if (ClickDebounceUtils.isFastClick(it)) {
                return@setOnClickListener
            }
            focusSuffixAndShowKeyboard()
        }
        binding.vInputCodeSuffix.setOnInputListener(object : SplitInputListener {
            override fun onInputChanged(content: String?) {
                // Null suffix text counts as empty, so with prefix "12" and typed "3" the listener
                // receives "123".
                listener?.onInputChanged(codePrefix + (content ?: ""))
            }

            override fun onInputCompleted(content: String?) {
                listener?.onInputCompleted(codePrefix + (content ?: ""))
            }
        })
    }

    private fun getInputSpaceSize(): Float {
        return runCatching {
            // 码长度每超过默认列数一位，间距缩小 dp8，结果限定在 dp8 到 dp24 之间
            val spaceSize = resources.getDimension(R.dimen.dp8)
            val maxSpaceSize = resources.getDimension(R.dimen.dp24)

            val defaultColumn = 4
            // For example, codeLength 6 gives dp24 minus 2 times dp8, which is dp8. Length 4 or
            // less gives dp24, and 7 goes below dp8 and is clamped back up to dp8.
            val surplus = (codeLength - defaultColumn).coerceAtLeast(0) * resources.getDimension(R.dimen.dp8)
            (maxSpaceSize - surplus).coerceIn(spaceSize, maxSpaceSize)
        }.getOrElse {
            // A failed dimension lookup is logged, and a fixed 8dp converted to pixels is used
            // instead.
            DevUtil.e("InputCodeOrTakeTicketCodeInputView", "getInputSpaceSize:${it.message}")
            DisplayUtils.dp2px(context, 8f).toFloat()
        }
    }

    private fun focusSuffixAndShowKeyboard() {
        // A hidden suffix means the prefix already fills the code, so there is nothing to focus.
        if (binding.vInputCodeSuffix.visibility != VISIBLE) {
            return
        }
        binding.vInputCodeSuffix.requestFocus()
        // Places the cursor after any existing digits, so typing continues at the end.
        binding.vInputCodeSuffix.setSelection(binding.vInputCodeSuffix.text?.length ?: 0)
        // With the safe cast, no keyboard is requested if the service is unavailable.
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.showSoftInput(binding.vInputCodeSuffix, InputMethodManager.SHOW_IMPLICIT)
    }

    private fun layoutSplitViews(
        suffixLength: Int,
        spaceSize: Float
    ) {
        // With no prefix, the suffix takes the whole row.
        if (codePrefix.isEmpty()) {
            binding.vInputCodeSuffix.layoutParams =
                LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT).apply {
                    marginStart = 0
                }
        } else if (suffixLength == 0) {
            binding.vInputCodePrefix.layoutParams =
                LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
            binding.vInputCodeSuffix.layoutParams =
                LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT).apply {
                    marginStart = 0
                }
        } else {
            // Waits for layout so the width is known, and skips sizing if the usable width is not
            // positive.
            binding.root.doOnLayout {
                val totalWidth = width - paddingLeft - paddingRight
                if (totalWidth > 0) {
                    val prefixCount = codePrefix.length
                    val targetSpace = spaceSize.roundToInt()
                    val contentWidth = (totalWidth - targetSpace).coerceAtLeast(0)
                    val tempSuffixCount = (codeLength - 2).coerceAtLeast(0)
                    val tempSuffixSize = contentWidth - tempSuffixCount * spaceSize
                    val allAverageWidth = (tempSuffixSize / codeLength).coerceAtLeast(0f)
                    val prefixWidth =
                        (prefixCount * allAverageWidth + (prefixCount - 1).coerceAtLeast(0) * spaceSize).roundToInt()
                    val suffixWidth = (contentWidth - prefixWidth).coerceAtLeast(0)

                    binding.vInputCodePrefix.layoutParams =
                        LinearLayout.LayoutParams(prefixWidth, LayoutParams.MATCH_PARENT)
                    binding.vInputCodeSuffix.layoutParams =
                        LinearLayout.LayoutParams(suffixWidth, LayoutParams.MATCH_PARENT).apply {
                            marginStart = targetSpace
                        }
                }
            }
        }
    }

    val prefixSplitEditTextView: SplitEditTextView get() = binding.vInputCodePrefix

    val suffixSplitEditTextView: SplitEditTextView get() = binding.vInputCodeSuffix

    private fun updatePrefix() {
        binding.vInputCodePrefix.visibility = if (codePrefix.isEmpty()) GONE else VISIBLE
        if (codePrefix.isNotEmpty()) {
            // The box count is set to the prefix length before the text, so every character gets
            // its own box.
            binding.vInputCodePrefix.setContentNumber(codePrefix.length)
            binding.vInputCodePrefix.setText(codePrefix)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The split depends only on width, so height-only changes are ignored.
        if (w != oldw) {
            //尺寸变动了才重新layout
            layoutSplitViews(suffixLength, spaceSize)
        }
    }

    /**
     * 外部数据注入
     *
     * @param codeLength 码长度（固定码长度+用户输入的码长度）
     * @param codePrefix 固定码
     */
    fun setCodeConfig(codeLength: Int, codePrefix: String?) {
        this.codeLength = codeLength.coerceAtLeast(1)
        // A prefix longer than the code is cut, so "12345" with length 4 becomes "1234".
        this.codePrefix = (codePrefix ?: "").take(this.codeLength)
        val suffixSize = (this.codeLength - this.codePrefix.length).coerceAtLeast(0)
        val spaceSize = getInputSpaceSize()
        updatePrefix()
        binding.vInputCodePrefix.setSpaceSize(spaceSize)
        binding.vInputCodeSuffix.setSpaceSize(spaceSize)

        // Any earlier suffix input is dropped on every reconfiguration.
        binding.vInputCodeSuffix.text?.clear()
        binding.vInputCodeSuffix.visibility = if (suffixSize == 0) GONE else VISIBLE
        if (suffixSize > 0) {
            binding.vInputCodeSuffix.setContentNumber(suffixSize)
        } else {
            // With no suffix, the prefix alone is the full code, so completion goes at once to the
            // current listener.
            listener?.onInputCompleted(this.codePrefix)
        }
        this.suffixLength = suffixSize
        this.spaceSize = spaceSize
        layoutSplitViews(suffixSize, spaceSize)
    }

    fun setOnInputListener(listener: SplitInputListener?) {
        this.listener = listener
        // 如果有完整的内容，也尝试一次回调
        if (binding.vInputCodeSuffix.visibility != VISIBLE && codePrefix.length == codeLength) {
            this.listener?.onInputCompleted(codePrefix)
        }
    }

    companion object
}
