/*
 * Composite text field: a FrameLayout holding a full-size edit box with a small character counter
 * overlaid at its bottom-end corner. initViews reads the XML attributes, builds both children and
 * wires a TextWatcher. After each edit, the watcher redraws the counter as length/maxLen and
 * passes the text to the optional input listener. The content property and the setters all act on
 * the inner edit box.
 */
package com.velvafen.mobile.ui

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView

class DadaEditText(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    
    private var editText: AppCompatEditText? = null
    /**
     * Replaced in initViews by the edMaxLen attribute, whose default is 240.
     * Setting it resets the counter to zero even when text is already present, until the next edit.
     */
    var maxLen: Int = 120
        set(len) {
            field = len
            editText?.filters = arrayOf(InputFilter.LengthFilter(field))
            counterView?.text = "0/$field"
        }
    private var minLen: Int = 0
    private var counterView: AppCompatTextView? = null
    private var inputListener: ((String) -> Unit)? = null
    
    init {
        initViews(context, attrs)
    }
    
    private fun initViews(context: Context, attrs: AttributeSet?) {
        val a: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.DadaEditText)
        // Attribute defaults are raw pixel values (16, and 40 for bottom padding), not dp, because
        // getDimensionPixelSize returns a default unchanged.
        val leftPadding: Int = a.getDimensionPixelSize(R.styleable.DadaEditText_edPaddingLeft, 16)
        val rightPadding: Int = a.getDimensionPixelSize(R.styleable.DadaEditText_edPaddingRight, 16)
        val topPadding: Int = a.getDimensionPixelSize(R.styleable.DadaEditText_edPaddingTop, 16)
        val bottomPadding: Int = a.getDimensionPixelSize(R.styleable.DadaEditText_edPaddingBottom, 40)
        val textSize: Int = a.getDimensionPixelSize(R.styleable.DadaEditText_edTextSize, 16)
        // This runs the maxLen setter while editText and counterView are still null, so its safe
        // calls do nothing. The filter and counter text are applied below, once the children
        // exist.
        maxLen = a.getInteger(R.styleable.DadaEditText_edMaxLen, 240)
        minLen = a.getInteger(R.styleable.DadaEditText_edMinLen, 0)
        val textColor: Int = a.getColor(R.styleable.DadaEditText_edTextColor, Color.parseColor("#333333"))
        val hintColor: Int = a.getColor(R.styleable.DadaEditText_edHintColor, Color.parseColor("#cccccc"))
        val hint: String? = a.getString(R.styleable.DadaEditText_edHint)
        val background: Drawable? = a.getDrawable(R.styleable.DadaEditText_edBackDrawable)
        
        // Every attribute is copied into a local first, because the TypedArray must not be read
        // after recycle.
        a.recycle()
        
        editText = AppCompatEditText(context)
        editText!!.gravity = Gravity.TOP
        editText!!.hint = hint
        editText!!.background = background
        val lp: LayoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        editText!!.isVerticalScrollBarEnabled = true
        editText!!.layoutParams = lp
        editText!!.setPadding(leftPadding, topPadding, rightPadding, bottomPadding)
        editText!!.setTextColor(textColor)
        editText!!.setHintTextColor(hintColor)
        // The pixel unit is used because textSize already came from getDimensionPixelSize.
        editText!!.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
        editText!!.filters = arrayOf(InputFilter.LengthFilter(maxLen))
        editText!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                if(s != null) {
                    val content = s.toString()
                    // The LengthFilter stops typing at maxLen, so equality means full. The >= also
                    // covers text that is already longer, which is shown clamped: 250 chars with
                    // maxLen 200 shows 200/200 in red.
                    if(s.length >= maxLen){
                        counterView?.text = "$maxLen/$maxLen"
                        counterView?.setTextColor(Color.parseColor("#FF3729"))
                    } else {
                        counterView?.text = "${s.length}/$maxLen"
                        counterView?.setTextColor(Color.parseColor("#999999"))
                    }
                    // Fires for every change, including programmatic ones made through content.
                    inputListener?.invoke(content)
                }
            }
        })
        addView(editText)
        
        counterView = AppCompatTextView(context)
        val counterParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        // Margins are raw pixels, while the text size below is in sp, the unit of
        // setTextSize(Float).
        counterParams.rightMargin = 20
        counterParams.bottomMargin = 20
        counterParams.gravity = Gravity.BOTTOM or Gravity.END
        counterView?.setTextColor(Color.parseColor("#999999"))
        counterView?.setTextSize(12f)
        counterView?.layoutParams = counterParams
        counterView?.text = "0/$maxLen"
        addView(counterView)
    }
    
    fun getEditText(): EditText? {
        return editText
    }
    
    fun setHintText(hint: String?) {
        editText?.hint = hint ?: ""
    }
    
    /**
     * Setting it calls setText, which triggers afterTextChanged, refreshing the counter and calling
     * the input listener.
     */
    var content: String
        get() = editText?.text?.toString() ?: ""
        set(content) {
            editText?.setText(content)
            // Reads the text back instead of using the argument's length, because setText runs the
            // input filters. Setting 300 chars with maxLen 240 stores 240 and puts the cursor at
            // 240, keeping the selection in range.
            editText?.setSelection(this.content.length)
        }
    
    fun setInputListener(inputListener: ((String) -> Unit)?) {
        this.inputListener = inputListener
    }

    fun setCustomFilter(filters: Array<InputFilter>?) {
        // Null or empty input keeps the current filters. A non-empty array replaces them,
        // including the maxLen LengthFilter, so the counter still counts against maxLen but typing
        // is only capped if the array has its own limit. Setting maxLen later swaps these filters
        // back for a lone LengthFilter.
        if(filters != null && filters.isNotEmpty()) {
            editText?.filters = filters
        }
    }
    
    fun setTextColor(@ColorInt textColor: Int) {
        editText?.setTextColor(textColor)
    }
}
