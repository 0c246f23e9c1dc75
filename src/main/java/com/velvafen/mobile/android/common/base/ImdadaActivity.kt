/*
 * Shared base for the app's screens. On top of ToolbarActivity it gives each subclass injection
 * hooks, view binding, an EventBus handle, menu and toolbar-action helpers, Rx disposal tied to
 * the lifecycle, and dialog hosting. onCreate runs its hooks in a fixed sequence, and onDestroy
 * undoes the registrations made there. Every dialog call goes through one MultiDialogManager per
 * screen. Slide transitions use companion state that all instances share, so one screen's start
 * decides the exit animation of whichever screen finishes next.
 */
package com.velvafen.mobile.android.common.base

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.ActionBar
import androidx.core.app.ActivityCompat
import androidx.core.app.ActivityOptionsCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import butterknife.ButterKnife
import com.velvafen.injectmvp.ActivityBinderProvider as ActivitySupporter
import com.velvafen.mobile.android.R
import com.velvafen.mobile.android.di.activity.ActivityComponent
import com.velvafen.mobile.android.common.AppNavigator
import com.velvafen.mobile.android.DadaApplication
import com.velvafen.mobile.android.common.applog.v3.AppLogger
import com.velvafen.mobile.android.common.dialog.DialogActionListener
import com.velvafen.mobile.android.common.dialog.DialogHost
import com.pelbeza.commons.tools.Dialogs
import com.velvafen.mobile.android.view.multidialog.MultiDialogManager
import com.velvafen.mobile.android.view.multidialog.MultiDialogView
import com.pelbeza.commons.base.ToolbarActivity
import com.pelbeza.commons.base.basemvp.MvpView
import com.pelbeza.commons.rx.AutoDisposeProvider
import com.pelbeza.commons.tools.ActivityCollector
import com.pelbeza.commons.tools.ClickInterceptor
import com.pelbeza.commons.tools.DevUtil
import app.util3.DeviceUtils
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.AutoDisposeConverter
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import org.greenrobot.eventbus.EventBus

/**
 *  diy定制任何 activity 的共同点在此
 */
abstract class ImdadaActivity : ToolbarActivity(), DialogHost, DialogActionListener, AutoDisposeProvider, MvpView {
    /**
     * Created only the first time a subclass turns interception on and a finger-release event
     * arrives.
     */
    private val clickInterceptor: ClickInterceptor by lazy {
        ClickInterceptor()
    }
    /**
     * One manager per screen; it holds every dialog shown through the DialogHost methods here, and
     * back presses, onStop and onDestroy all act on it.
     */
    private val dialogManager = MultiDialogManager()
    /**
     * Assigned during onCreate; reading it earlier throws, which is why onDestroy checks
     * isInitialized first.
     */
    lateinit var eventBus: EventBus
    protected open val mvpView: MvpView get() = this

    /**
     * Returning false skips the hardware check in onCreate, which otherwise runs whenever
     * DeviceUtils is not initialized.
     */
    open fun shouldCheckAppState(): Boolean {
        return true
    }

    open fun shouldInterceptClick(): Boolean {
        return false
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        // Acts only on finger release and only when the subclass opts in; the event is still
        // passed to super afterwards, so the touch itself is not swallowed.
        if (shouldInterceptClick() && event.action == MotionEvent.ACTION_UP) {
            DevUtil.d("ClickInterceptor", event.action)
            clickInterceptor
                .interceptClick(getContentView())
        }
        return super.dispatchTouchEvent(event)
    }

    /**
     * Looked up through the application on every access, so the application must be a
     * DadaApplication or the cast throws; the two accessors below return this same value.
     */
    val activityComponent: ActivityComponent
        get() = (getApplication() as DadaApplication).getActivityComponent()

    fun activityComponent(): ActivityComponent = activityComponent

    val activityComponent2: ActivityComponent get() = activityComponent

    /** The layout of the screen; subclasses give it here. */
    protected open fun contentView(): Int = 0

    /**
     * With the default contentView() the layout id handed to ToolbarActivity is 0.
     */
    override fun getLayoutId(): Int = contentView()

    protected open fun initView() {

    }

    /** The screen's arguments: the saved state after recreation, else the launching intent's extras. */
    fun getIntentExtras(): Bundle = extras2

    val bundle: Bundle get() = extras2

    val activityContext: Activity get() = this

    /** The screen itself, for the older screens that ask for it by this name. */
    fun getContext(): Activity = this

    open val hostActivity: Activity get() = this

    protected open fun getMenuId(): Int = 0

    /** Screens inject their fields here; it runs first in onCreate, before the content is set. */
    protected open fun injectDependencies() {
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val menuId = getMenuId()
        // Only a positive menu id inflates and shows a menu; 0 falls through to the default
        // behaviour.
        if (menuId > 0) {
            menuInflater.inflate(menuId, menu)
            return true
        }
        return super.onCreateOptionsMenu(menu)
    }

    fun getContentView(): ViewGroup {
        // android.R.id.content is the framework's content root, the parent of the screen's own
        // layout.
        return this.findViewById<View>(android.R.id.content) as ViewGroup
    }

    override fun finish() {
        super.finish()
        // The flag is set by the last start through this class; the screen then slides out right
        // unless launchWithAnimation stored another exit animation. Both values are cleared
        // afterwards, so a later finish with no new start in between uses the system default.
        if (customAnimation) {
            overridePendingTransition(
                0,
                if (exitAnimRes == 0) R.anim.slide_out_right else exitAnimRes
            )
        }
        exitAnimRes = 0
        customAnimation = false
    }

    override fun startActivity(intent: Intent) {
        super.startActivity(intent)
        // Each start through this override slides the new screen in from the right and marks the
        // next finish to slide out.
        customAnimation = true
        overridePendingTransition(R.anim.slide_in_right, R.anim.animo_no)
    }

    /**
     * Order matters: injection, then the hardware check, then view binding and eventBus set-up, before
     * initView() can use bound views or eventBus.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate, ahead of anything the base class does during creation.
        injectDependencies()
        super.onCreate(savedInstanceState)
        onCloseClicked()
        onBackClicked()
        initView()
        // Runs last, after initView; the cast requires the application to implement
        // ActivitySupporter, and onDestroy detaches the screen again.
        onFeedbackSent()
    }

    /**
     * 处理硬件逻辑
     */
    private fun onCloseClicked() {
        // Only when the subclass allows the check and DeviceUtils reports it is not yet
        // initialized.
        if (shouldCheckAppState() && !DeviceUtils.isInitialized) {
            AppNavigator.checkHardware()
        }
    }

    private fun onBackClicked() {
        ButterKnife.bind(this)
        ActivityCollector.add(this)
        // From here eventBus can be used; registering with it is left to subclasses, and onDestroy
        // unregisters only those that did.
        eventBus = EventBus.getDefault()
    }

    /** A text button at the right of the toolbar. */
    protected open fun addTextAction(text: String, l: View.OnClickListener?): TextView = setCustomTextTitle(text, l)

    /** An image button at the right of the toolbar, placed as setCustomTextTitle places a text one. */
    protected open fun addImageAction(resId: Int, l: View.OnClickListener?): ImageView {
        val view = ImageView(this)
        view.setImageResource(resId)
        view.setOnClickListener(l)
        // Without a support action bar the view is still created and returned, but it is never
        // placed.
        supportActionBar?.apply {
            // The image wraps its width, fills the bar's height and sits vertically centred at the
            // right; setDisplayShowCustomEnabled is needed or the custom view stays hidden.
            setCustomView(view, ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT,
                ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER_VERTICAL or Gravity.RIGHT))
            setDisplayShowCustomEnabled(true)
        }
        return view
    }

    /** A screen that shapes its own window (transparency, dim) says so here, once it is created. */
    protected open fun shouldSetupWindow(): Boolean = false

    /** Runs after the screen's onCreate when shouldSetupWindow() is true. */
    protected open fun setupWindow() {
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Checked after super.onPostCreate, once onCreate and its initView have finished.
        if (shouldSetupWindow()) {
            setupWindow()
        }
    }

    open fun onAfterInit() {

    }

    private fun onFeedbackSent() {
        (this.application as ActivitySupporter).activitySupport?.attach(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // eventBus is unset if onCreate stopped before assigning it; both checks together
        // unregister only a screen that actually registered.
        if (::eventBus.isInitialized) {
            if (eventBus.isRegistered(this)) {
                eventBus.unregister(this)
            }
        }
        (this.application as ActivitySupporter).activitySupport?.detach(this)
        // Any dialog still open is dismissed along with the screen.
        dialogManager.dismissAll()
    }

    override fun <T> autoDisposable(): AutoDisposeConverter<T> {
        // Streams converted with this are disposed at ON_DESTROY; the cast requires the screen to
        // be a LifecycleOwner.
        return AndroidLifecycleScopeProvider
            .from(this as LifecycleOwner, Lifecycle.Event.ON_DESTROY)
            .let {
                AutoDispose.autoDisposable(it)
            }
    }

    override fun getProgressDialog(): ProgressDialog {
        // Reuses the progress dialog the manager is currently showing, so repeated calls do not
        // stack dialogs; a new one is built only when none shows, and it is not shown here.
        getCurrentProgressDialog()?.let {
            return it
        }
        return Dialogs.progressDialog(this)
    }

    override fun createProgressDialog(style: Int, content: String?): ProgressDialog {
        // Same reuse rule as above: style and content affect only a newly built dialog, and a
        // dialog already showing is returned unchanged.
        getCurrentProgressDialog()?.let {
            return it
        }
        return Dialogs.progressDialog(this, style, content)
    }

    override fun dismissAllDialogs() {
        dialogManager.dismissAll()
    }

    protected open fun handleBackPressed(): Boolean {
        return false
    }

    override fun onStop() {
        super.onStop()
        // Dialogs do not outlast the screen leaving the foreground, so a screen returning from
        // stop starts with none.
        dialogManager.dismissAll()
    }

    override fun showMessageDialog(message: String?) {
        dialogManager.showMessage(message)
    }

    override fun showProgressDialog(progressDialog: ProgressDialog) {
        dialogManager.showProgress(progressDialog)
    }

    open fun getDialogView(tag: String?): MultiDialogView {
        return dialogManager.findDialogView(tag)
    }

    open fun getCurrentProgressDialog(): ProgressDialog? {
        return dialogManager.getShowingProgressDialog()
    }

    override fun showDialogView(view: MultiDialogView) {
        dialogManager.showView(view)
    }

    override fun attachDialog(dialogView: MultiDialogView) {
        dialogManager.attach(dialogView)
    }

    override fun onDialogDismiss(tag: String?) {
        // Called when a dialog goes away, so the manager drops it by its tag.
        dialogManager.detach(tag)
    }

    override fun onBackPressed() {
        // An open dialog gets the press first, then handleBackPressed; the screen closes only if
        // neither consumes it.
        if (!dialogManager.consumeBackPressed() && !handleBackPressed()) {
            super.onBackPressed()
        }
    }

    companion object {

        /**
         * Shared by all screens, not kept per instance: set by startActivity and
         * launchWithAnimation, then read and cleared by whichever screen finishes next.
         */
        private var customAnimation = false

        // finish 时使用的退出动画，0 表示默认动画
        @JvmField
        var exitAnimRes: Int = 0

        @JvmStatic
        fun launchWithAnimation(context: Context, intent: Intent, enterAnim: Int, exitAnim: Int) {
            // Custom animations need an Activity context. Any other context has to start a new
            // task, which is added to the intent's flags.
            if (context is Activity) {
                // The enter animation goes through ActivityOptions, while exitAnim is saved for
                // the next finish.
                customAnimation = true
                exitAnimRes = exitAnim
                try {
                    val options = ActivityOptionsCompat.makeCustomAnimation(
                        context, enterAnim, R.anim.animo_no
                    )
                    ActivityCompat.startActivity(context, intent, options.toBundle())
                } catch (e: Exception) {
                    // A failing start is logged with the intent and swallowed, and customAnimation
                    // and exitAnimRes stay set.
                    AppLogger.logEvent("1010101", "startWithNewAnimation:$intent")
                }
            } else {
                // Starts from a non-Activity context keep no animation state for the next finish.
                customAnimation = false
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            }
        }
    }


}
