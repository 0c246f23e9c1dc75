/*
 * Builds on BaseActivity to place the subclass layout under a toolbar. onCreate works in a fixed
 * order. initContentView installs the layout either through ToolbarLayout or through plain
 * setContentView. Then either status bar styling or onContentReady runs. bindViews then finds the
 * title, right-button and group views, and finally the "use_toolbar" extra picks showToolbar or
 * hideToolbar. With no ToolbarLayout the view fields stay null, so the setters use safe calls and
 * do nothing.
 */
package com.pelbeza.commons.base

import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.appcompat.app.ActionBar
import androidx.appcompat.widget.Toolbar
import com.velvafen.mobile.common.R
import com.pelbeza.commons.tools.DevUtil
import app.util3.StatusBarUtil
import app.util3.ToolbarLayout

abstract class ToolbarActivity : BaseActivity() {

    /**
     * Stays null when getToolbarLayoutId returns 0 or less, or before initContentView runs; the
     * toolbar accessors and bindViews all check it.
     */
    @JvmField
    var toolbarHelper: ToolbarLayout? = null
    var titleView: TextView? = null
    protected var rightButton: TextView? = null
    protected var toolbarGroup: View? = null

    /**
     * When true, onCreate skips initStatusBar and calls onContentReady instead.
     */
    open fun isStatusBarTransparent(): Boolean {
        return false
    }

    /**
     * Returning 0 or less means no toolbar: initContentView falls back to setContentView, and
     * showToolbar and hideToolbar return early.
     */
    @LayoutRes
    open fun getToolbarLayoutId(): Int {
        return R.layout.toolbar_dada
    }

    fun initStatusBar() {
        StatusBarUtil.impl.let {
            it.setTranslucentStatusBar(this, 0f)
            it.setLightStatusBar(getActivity(), true)
            // Uses white on API 23 (M) and up and transparent below that.
            val bgColor = if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) R.color.white_ffffff else R.color.transparent
            it.setStatusBarViewColor(window.decorView as ViewGroup, bgColor, true)
            // The toolbar is passed on only when toolbarHelper exists.
            toolbarHelper?.let { toolbar ->
                it.addStatusBarHeightPadding(this, toolbar.toolbar)
            }
        }
    }

    open fun onContentReady() {
    }

    /**
     * Returns the content frame view, or null if the lookup throws.
     */
    val contentView: View?
        get() {
            try {
                return window.decorView.findViewById(android.R.id.content)
            } catch (e: Exception) {
                return null
            }
        }

    fun getToolbar(): Toolbar? {
        return toolbarHelper?.toolbar
    }

    open fun initContentView() {
        val toolbarLayoutId = getToolbarLayoutId()
        // The toolbar path wins. For example, a toolbar id above 0 wraps getLayoutId in
        // ToolbarLayout, while both ids at 0 or less set no content at all.
        if (toolbarLayoutId > 0) {
            toolbarHelper = ToolbarLayout(this, toolbarLayoutId, isStatusBarTransparent())
            toolbarHelper!!.setContentLayout(getLayoutId())
        } else if (getLayoutId() > 0) {
            try {
                // Inflation failures here are passed on to the caller.
                setContentView(getLayoutId())
            } catch (e: Exception) {
                throw e
            }
        }
    }

    fun bindViews() {
        toolbarHelper?.let {
            // The title and right button are looked up inside the toolbar, whereas toolbarGroup is
            // looked up on the whole activity.
            it.toolbar.apply {
                titleView = findViewById(R.id.tv_title)
                rightButton = findViewById(R.id.tv_right_btn)
            }
            toolbarGroup = findViewById(R.id.group_toobar)
            // Turns off the action bar's own title; setTitle writes into titleView instead.
            supportActionBar?.setDisplayShowTitleEnabled(false)
        }
    }

    fun isToolbarShown(): Boolean {
        return toolbarHelper?.isVisible() ?: false
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initContentView()

        // Status bar setup or onContentReady failures are printed and creation goes on to
        // bindViews.
        try {
            if (!isStatusBarTransparent()) {
                initStatusBar()
            } else {
                onContentReady()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Views are bound first so the show or hide step below reaches toolbarGroup.
        bindViews()

        // The key defaults to true, so the toolbar is shown unless the intent or saved state sets
        // "use_toolbar" to false.
        if (extras2.getBoolean("use_toolbar", true)) {
            showToolbar()
        } else {
            hideToolbar()
        }
    }

    fun setRightText(rightTxt: CharSequence) {
        // Makes the right button visible on first use so that text set on it appears.
        if (rightButton?.visibility != View.VISIBLE) {
            rightButton?.visibility = View.VISIBLE
        }
        rightButton?.text = rightTxt
    }

    fun setRightTextColor(colorRes: Int) {
        rightButton?.let {
            it.setTextColor(resources.getColor(colorRes))
        }
    }

    fun setTitleTextColor(colorRes: Int) {
        titleView?.setTextColor(resources.getColor(colorRes))
    }

    @JvmOverloads open fun setCustomTextTitle(title: String, listener: View.OnClickListener?, gravity: Int = Gravity.CENTER_VERTICAL or Gravity.RIGHT): TextView {
        // Without a support action bar the view is only logged about and is returned with its
        // listener but not attached.
        val view = LayoutInflater.from(this).inflate(R.layout.view_actionbar_text, null) as TextView
        view.text = title
        val layoutParams = ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.MATCH_PARENT, gravity)
        if (supportActionBar != null) {
            supportActionBar?.apply {
                setCustomView(view, layoutParams)
                setDisplayShowCustomEnabled(true)
            }
        } else {
            DevUtil.d("ToolbarActivity", "setCustomTextTitle getSupportActionBar() is null")
        }
        view.setOnClickListener(listener)
        (view.parent as? Toolbar)?.setContentInsetsAbsolute(0, 0)
        return view
    }

    fun setCustomView(customViewResId: Int, listener: View.OnClickListener?): View {
        val customNavIV = LayoutInflater.from(this).inflate(customViewResId, null)
        val layoutParams = ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER_VERTICAL or Gravity.RIGHT)
        // Unlike setCustomTextTitle, a missing action bar is not logged here.
        supportActionBar?.setCustomView(customNavIV, layoutParams)
        supportActionBar?.setDisplayShowCustomEnabled(true)
        customNavIV.setOnClickListener(listener)
        (customNavIV.parent as? Toolbar)?.setContentInsetsAbsolute(0, 0)
        return customNavIV
    }

    fun setRightClick(listener: View.OnClickListener?) {
        rightButton?.setOnClickListener(listener)
    }

    override fun setTitle(title: CharSequence) {
        super.setTitle(title)
        // Keeps the toolbar's own title view in step with the activity title.
        titleView?.text = title
    }

    open fun hideTitle() {
        titleView?.visibility = View.GONE
    }

    fun showToolbar() {
        if (getToolbarLayoutId() <= 0) {
            return
        }
        toolbarHelper?.show()
        updateToolbarVisibility(0)
    }

    fun hideToolbar() {
        if (getToolbarLayoutId() <= 0) {
            return
        }
        toolbarHelper?.hide()
        updateToolbarVisibility(-1)
    }

    // -1 hides the toolbar group, 0 shows it
    open fun updateToolbarVisibility(action: Int) {
        // Any value other than -1 or 0 leaves the visibility unchanged; subclasses can override
        // this to react to show or hide.
        when (action) {
            -1 -> toolbarGroup?.visibility = View.GONE
            0 -> toolbarGroup?.visibility = View.VISIBLE
        }
    }

    companion object {
    }
}
