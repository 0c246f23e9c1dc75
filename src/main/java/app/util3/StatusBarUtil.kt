/*
 * Controls the status bar of an activity or window: its colour, transparency, icon tone and the
 * space reserved for it. StatusBarUtil holds one StatusBarImpl and forwards every call to it, some
 * under more than one name. The impl keeps no fields of its own; its state lives in the window
 * flags, the top padding of android.R.id.content, and two views found by id in the decor view.
 * These views are statusbar_view, a coloured placeholder, and translucent_view, a black overlay;
 * each is created on first use and reused after that. showStatusBar and hideStatusBar only pad the
 * content and toggle the placeholder, so a placeholder from an earlier colour call has to exist
 * for them to change what is shown.
 */
package app.util3

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.core.view.ViewCompat
import com.velvafen.mobile.common.R

object StatusBarUtil {
    /**
     * A single shared instance; it works safely as a singleton because StatusBarImpl keeps no
     * fields.
     */
    @JvmField
    val impl = StatusBarImpl()

    @JvmStatic
    fun showStatusBar(activity: Activity) {
        impl.showStatusBar(activity)
    }

    @JvmStatic
    fun setLightStatusBar(activity: Activity, isLightForM: Boolean) {
        impl.setLightStatusBar(activity, isLightForM)
    }

    @JvmStatic
    fun getStatusBarHeight(context: Context): Int {
        return impl.getStatusBarHeight(context)
    }

    @JvmStatic
    fun setTranslucentStatusBar(activity: Activity, alpha: Float) {
        impl.setTranslucentStatusBar(activity, alpha)
    }

    @JvmStatic
    fun setStatusBarColor(activity: Activity, color: Int) {
        impl.setStatusBarColor(activity, color)
    }

    @JvmStatic
    fun hideStatusBar(activity: Activity) {
        impl.hideStatusBar(activity)
    }

    @JvmStatic
    fun addStatusBarHeightPadding(context: Context, toolbar: View?) {
        impl.addStatusBarHeightPadding(context, toolbar)
    }

    @JvmStatic
    fun setStatusBarViewColor(contentView: ViewGroup, color: Int, setViewIsVisible: Boolean) {
        impl.setStatusBarViewColor(contentView, color, setViewIsVisible)
    }

    @JvmStatic
    fun setWindowLightStatusBar(activity: Activity, window: Boolean) {
        impl.setWindowLightStatusBar(activity, window)
    }

    @JvmStatic
    fun setStatusBarColorForActivity(activity: Activity, color: Int) {
        impl.setStatusBarColorForActivity(activity, color)
    }

    // The same operations under the names the callers use.
    @JvmStatic
    fun setLightMode(activity: Activity, isLightForM: Boolean) = impl.setLightStatusBar(activity, isLightForM)

    @JvmStatic
    fun setColor(activity: Activity, color: Int) = impl.setStatusBarColor(activity, color)

    @JvmStatic
    fun setTranslucent(activity: Activity, alpha: Float) = impl.setTranslucentStatusBar(activity, alpha)

    /**
     * Same call as setTranslucent; alpha 0 clears the overlay and 1 makes it opaque black.
     */
    @JvmStatic
    fun setAlpha(activity: Activity, alpha: Float) = impl.setTranslucentStatusBar(activity, alpha)

    @JvmStatic
    fun addViewTopPadding(context: Context, view: View) = impl.addViewTopPadding(context, view)

    @JvmStatic
    fun fitTopBar(context: Context, view: View) = impl.addViewTopPadding(context, view)

    class StatusBarImpl {
        fun showStatusBar(activity: Activity) {
            // Before KitKat this returns without touching padding or views.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                return
            }
            // Pushes the content below the bar by its height; hideStatusBar sets this padding back
            // to 0.
            setContentPaddingTop(activity, getStatusBarHeight(activity))
            // 显示状态栏view
            val statusBarView = activity.findViewById<View>(R.id.statusbar_view)
            statusBarView?.visibility = View.VISIBLE
        }

        // 3000 goes to setMiuiLightStatusBar and 2000 goes to setMiuiDarkModeFlags; any other
        // value changes nothing.
        fun setLightStatusBarByBrand(brand: Int, activity: Activity, isLight: Boolean) {
            when (brand) {
                3000 -> setMiuiLightStatusBar(activity, isLight)
                2000 -> setMiuiDarkModeFlags(activity, isLight)
            }
        }

        fun setMiuiLightStatusBar(activity: Activity, isLight: Boolean) {
            LightStatusBarCompat.setLightStatusBar(activity, isLight)
        }

        // On M and newer, only the light-status-bar bit is set or cleared and the other visibility
        // flags are kept. Below M, the device checks pick a brand path, with isMeizu tested first.
        // On any other device the call does nothing.
        fun setLightStatusBar(activity: Activity, isLightForM: Boolean) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val decor = activity.window.decorView
                var ui = decor.systemUiVisibility
                ui = if (isLightForM) {
                    ui or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                } else {
                    ui and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
                }
                activity.window.decorView.systemUiVisibility = ui
            } else {
                if (DeviceUtils.isMeizu) {
                    setLightStatusBarByBrand(3000, activity, isLightForM)
                } else if (DeviceUtils.isXiaomi) {
                    setLightStatusBarByBrand(2000, activity, isLightForM)
                }
            }
        }

        // Uses reflection to read EXTRA_FLAG_STATUS_BAR_DARK_MODE and call setExtraFlags(value,
        // mask) on the window. With flag true the bit is set, and with flag false the value 0
        // under the same mask clears it. A missing class, field or method throws, and the
        // exception is only printed.
        fun setMiuiDarkModeFlags(activity: Activity, flag: Boolean) {
            val window = activity.window
            val clazz: Class<*> = window.javaClass
            try {
                val layoutParams = Class.forName("android.view.MiuiWindowManager\$LayoutParams")
                val field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE")
                // The field is static, so the object passed to getInt is ignored.
                val darkModeFlag = field.getInt(layoutParams)
                val extraFlagField = clazz.getMethod(
                    "setExtraFlags", Int::class.java, Int::class.java
                )
                if (flag) {
                    extraFlagField.invoke(window, darkModeFlag, darkModeFlag) //状态栏亮色且黑色字体
                } else {
                    extraFlagField.invoke(window, 0, darkModeFlag) //清除黑色字体
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Reads the platform dimen "status_bar_height". If it is missing or the lookup throws, the
        // result stays 0, and callers then add no padding or height.
        fun getStatusBarHeight(context: Context): Int {
            var statusBarHeight = 0
            try {
                val resourceId: Int = context.getResources().getIdentifier(
                    "status_bar_height",
                    "dimen", "android"
                )
                if (resourceId > 0) {
                    statusBarHeight = context.getResources().getDimensionPixelSize(resourceId)
                }
            } catch (e: Exception) {
            }
            return statusBarHeight
        }

        fun setTranslucentStatusBar(activity: Activity, alpha: Float) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                return
            }
            val window = activity.window
            // On Lollipop and newer, the translucent flag is cleared and the window draws a
            // transparent bar itself. The layout flags then let the content extend under the bar.
            // KitKat only has the translucent flag.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.statusBarColor = Color.TRANSPARENT
                val ui =
                    window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                window.decorView.systemUiVisibility = ui
            } else {
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            }
            val decorView = window.decorView as ViewGroup
            // The decor view holds the overlay, so it covers the whole status bar area, not just
            // the content.
            createTranslucentView(decorView, alpha)
        }

        // The order matters: first the bar is made transparent with an overlay of alpha 0, then
        // the content is padded down, then the placeholder is coloured. Without the padding, the
        // placeholder would cover the top of the content.
        fun setStatusBarColor(activity: Activity, color: Int) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                return
            }
            setTranslucentStatusBar(
                activity,
                0f
            )
            // 1、setTranslucentStatusBar 设置透明状态栏
            setContentPaddingTop(
                activity,
                getStatusBarHeight(activity)
            )
            // 2、设置内容区域占位
            val window = activity.window
            // 3、设置状态栏颜色
            val decorView = window.decorView as ViewGroup
            setStatusBarViewColor(decorView, color, true)
        }

        fun hideStatusBar(activity: Activity) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                return
            }
            // With the padding at 0 the content moves back up under the bar, and the hidden
            // placeholder no longer covers it.
            setContentPaddingTop(activity, 0)
            // 2、设置内容区域占位
            val statusBarView = activity.findViewById<View>(R.id.statusbar_view)
            statusBarView?.visibility = View.GONE
        }

        // The toolbar height and its top padding each grow by the bar height. For example, a 56 px
        // toolbar with a 72 px bar becomes 128 px with 72 px more top padding. The growth repeats
        // on every call, and the view must already have layout params.
        fun addStatusBarHeightPadding(context: Context, toolbar: View?) {
            if (toolbar != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    val layoutParams = toolbar.layoutParams
                    val height = layoutParams.height
                    layoutParams.height = height + getStatusBarHeight(context = context)
                    toolbar.setPadding(
                        toolbar.getPaddingLeft(),
                        toolbar.getPaddingTop() + getStatusBarHeight(context = context),
                        toolbar.getPaddingRight(),
                        toolbar.getPaddingBottom()
                    )
                }
            }
        }

        // Like addStatusBarHeightPadding but only changes padding; each call adds the bar height
        // again.
        fun addViewTopPadding(context: Context, view: View) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                view.setPadding(
                    view.getPaddingLeft(),
                    view.getPaddingTop() + getStatusBarHeight(context = context),
                    view.getPaddingRight(),
                    view.getPaddingBottom()
                )
            }
        }

        fun setStatusBarViewColor(
            contentView: ViewGroup,
            color: Int,
            isVisible: Boolean
        ) {
            createStatusBarView(contentView, color, isVisible, false)
        }

        // Looks up the placeholder by id and creates it only when it is absent. A new one is as
        // tall as the bar and is placed first if isFirst is true, or last otherwise. The colour
        // value is first tried as a drawable resource id; if that throws, it is set as a plain
        // colour. Visibility is applied on every call, even when the view is reused.
        fun createStatusBarView(
            container: ViewGroup, color: Int,
            setVisible: Boolean, isFirst: Boolean
        ) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                val id = R.id.statusbar_view
                var statusBarView = container.findViewById<View>(id)
                if (statusBarView == null) {
                    statusBarView = View(container.context)
                    statusBarView.id = id
                    val statusBarHeight = getStatusBarHeight(
                        context = container
                            .context
                    )
                    val lp = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        statusBarHeight
                    )
                    if (isFirst) {
                        container.addView(statusBarView, 0, lp)
                    } else {
                        container.addView(statusBarView, lp)
                    }
                }
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        statusBarView.background = container.context.resources.getDrawable(
                            color, container.context.theme
                        )
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        statusBarView.background = container.context.resources.getDrawable(color)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    statusBarView.setBackgroundColor(color)
                }
                if (setVisible) {
                    statusBarView.visibility = View.VISIBLE
                } else {
                    statusBarView.visibility = View.GONE
                }
            }
        }

        fun setStatusBarViewBackground(
            contentView: ViewGroup, res: Int,
            setViewIsVisible: Boolean
        ) {
            createStatusBarViewWithRes(contentView, res, setViewIsVisible, false)
        }

        // Same lookup and creation as createStatusBarView, but res is always applied with
        // setBackgroundResource, with no fallback to a plain colour.
        fun createStatusBarViewWithRes(
            container: ViewGroup, res: Int,
            setVisible: Boolean, isFirst: Boolean
        ) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                val id = R.id.statusbar_view
                var statusBarView = container.findViewById<View>(id)
                if (statusBarView == null) {
                    statusBarView = View(container.context)
                    statusBarView.id = id
                    val statusBarHeight = getStatusBarHeight(container.context)
                    val lp = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        statusBarHeight
                    )
                    if (isFirst) {
                        container.addView(statusBarView, 0, lp)
                    } else {
                        container.addView(statusBarView, lp)
                    }
                }
                statusBarView.setBackgroundResource(res)
                if (setVisible) {
                    statusBarView.visibility = View.VISIBLE
                } else {
                    statusBarView.visibility = View.GONE
                }
            }
        }

        fun setWindowLightStatusBar(activity: Activity, dark: Boolean) {
            setLightStatusBarFlag(activity.window, dark)
        }

        // When dark is true, the light-status-bar flag is added, which gives dark icons. Below M
        // the window is left unchanged.
        fun setLightStatusBarFlag(window: Window, dark: Boolean) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val decorView = window.decorView
                var vis = decorView.systemUiVisibility
                vis = if (dark) {
                    vis or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                } else {
                    vis and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
                }
                decorView.systemUiVisibility = vis
            }
        }

        // Only the top padding is replaced; the other sides keep their current values.
        fun setContentPaddingTop(activity: Activity, top: Int) {
            val window = activity.window
            val decorView = window.decorView
            val content = decorView.findViewById<ViewGroup>(android.R.id.content)
            content.setPadding(content.paddingLeft, top, content.paddingRight, content.paddingBottom)
        }

        // The overlay is black, and its alpha byte is alpha * 255 truncated, so 0.5 gives 127. It
        // is added after the existing children, which places it above a placeholder created
        // earlier.
        fun createTranslucentView(container: ViewGroup, alpha: Float) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                val id = R.id.translucent_view
                var translucentView = container.findViewById<View>(id)
                if (translucentView == null) {
                    translucentView = View(container.context)
                    translucentView.id = id
                    val statusBarHeight = getStatusBarHeight(container.context)
                    val lp = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        statusBarHeight
                    )
                    container.addView(translucentView, lp)
                }
                translucentView.setBackgroundColor(Color.argb((alpha * 255).toInt(), 0, 0, 0))
            }
        }

        // Alpha 0 leaves the overlay fully transparent, so only the colour shows.
        fun setStatusBarColorForActivity(activity: Activity, color: Int) {
            setColorForActivity(activity, color, 0f)
        }


        fun setColorForActivity(activity: Activity, color: Int, alpha: Float) {
            setColorForWindow(activity.window, color, alpha)
        }

        // Uses the same window flags as setTranslucentStatusBar but without the layout flags.
        // Setting fitsSystemWindows on the first child of the content lets that root view inset
        // itself instead of relying on padding from this class. The placeholder is coloured before
        // the overlay is created, so a new overlay sits above it.
        fun setColorForWindow(window: Window, color: Int, alpha: Float) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                return
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.statusBarColor = Color.TRANSPARENT
            } else {
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            }
            val contentView = window.decorView as ViewGroup
            val realContentView =
                window.decorView.findViewById<ViewGroup>(android.R.id.content)
            val rootView = realContentView.getChildAt(0)
            if (rootView != null) {
                ViewCompat.setFitsSystemWindows(rootView, true)
            }
            setStatusBarViewColor(contentView, color, true)
            createTranslucentView(contentView, alpha)
        }

        // Like setColorForWindow, except that color is applied as a background resource through
        // setStatusBarViewBackground.
        fun setColorForWindowCompat(window: Window, color: Int, alpha: Float) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                return
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.statusBarColor = Color.TRANSPARENT
            } else {
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            }
            val contentView = window.decorView as ViewGroup
            val dialogContainer = window.decorView.findViewById<View>(android.R.id.content) as ViewGroup
            val rootView = dialogContainer.getChildAt(0)
            if (rootView != null) {
                ViewCompat.setFitsSystemWindows(rootView, true)
            }
            setStatusBarViewBackground(contentView, color, true)
            createTranslucentView(contentView, alpha)
        }
    }
}
