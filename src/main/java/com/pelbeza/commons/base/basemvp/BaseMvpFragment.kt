/*
 * Inflates the subclass layout, binds its views, and loads data lazily. onLazyLoad runs only once
 * the view exists, the fragment's visible hint is true, and no load has run since the hint last
 * went false. Once per view lifetime it also registers with the application's fragment callback,
 * and with EventBus if enabled. This happens at onViewCreated when visibility gating is off, or on
 * the first visible hint. The three flags lazyLoaded, viewCreated and registered carry this state
 * across setUserVisibleHint, onViewCreated, onResume and onDestroyView. A single progress dialog
 * is created lazily and cached.
 */
package com.pelbeza.commons.base.basemvp

import android.app.ProgressDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import butterknife.ButterKnife
import butterknife.Unbinder
import app.lifecycle2.FragmentCallbackProvider
import com.pelbeza.commons.tools.DevUtil
import app.drawable.dialog.LoadingDialog
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.AutoDisposeConverter
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import org.greenrobot.eventbus.EventBus

abstract class BaseMvpFragment : Fragment(), BaseView {
    /**
     * Assigned in onCreateView and released in onDestroyView, so binding must happen before that
     * release.
     */
    private lateinit var unbinder: Unbinder
    /**
     * Cleared whenever the hint turns false, so becoming visible again triggers a new onLazyLoad.
     */
    private var lazyLoaded: Boolean = false
    /**
     * True between onViewCreated and onDestroyView; both registration and lazy loading wait for
     * it.
     */
    private var viewCreated: Boolean = false
    /**
     * Prevents a second onAttach or EventBus registration within one view lifetime; reset in
     * onDestroyView.
     */
    private var registered: Boolean = false

    protected lateinit var rootView: View
    private var progressDialog: ProgressDialog? = null

    val isViewCreated: Boolean
        get() = viewCreated

    protected abstract val layoutId: Int

    /**
     * Overriding this to false makes registration happen at onViewCreated even while hidden.
     */
    protected open val isUserVisibleHintEnabled: Boolean
        get() = true


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?):
        View? {
        // Runs before inflation, so subclasses can prepare state that binding depends on.
        onPreCreateView()
        rootView = inflater.inflate(layoutId, container, false)
        unbinder = ButterKnife.bind(this, rootView)
        return rootView
    }


    /**
     * Whichever of this and createProgressDialog runs first decides how the cached dialog is set
     * up; later calls to either just return it.
     */
    override fun getProgressDialog(): ProgressDialog {
        if (progressDialog == null) {
            progressDialog = LoadingDialog(activity)
            progressDialog!!.setTitle("请稍后")
            progressDialog!!.setMessage("操作中")
        }
        return progressDialog!!
    }

    /**
     * themeResId and text are ignored if a dialog already exists.
     */
    override fun createProgressDialog(themeResId: Int, text: String?): ProgressDialog {
        if (progressDialog == null) {
            progressDialog = LoadingDialog(activity, themeResId, text)
        }
        return progressDialog!!
    }

    override fun dismissProgress() {
        if (progressDialog != null) {
            if (progressDialog!!.isShowing)
                progressDialog!!.dismiss()
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        DevUtil.d("BaseMvpFragment", "setUserVisibleHint = $isVisibleToUser")
        super.setUserVisibleHint(isVisibleToUser)
        // The reset happens even before the view exists, so the next visible period always
        // reloads.
        if (!isVisibleToUser) {
            lazyLoaded = false
        }
        // A hint that arrives before the view exists is handled later: onViewCreated registers and
        // onResume loads.
        if (!viewCreated) {
            return
        }
        updateRegistration(isVisibleToUser, isUserVisibleHintEnabled)
        tryLazyLoad()
    }

    /**
     * 必须从这里开始执行获取数据任务
     */
    private fun tryLazyLoad() {
        // Example: a pager page whose view exists but whose hint is false is skipped; when the
        // hint becomes true, it loads once.
        if (!lazyLoaded && isViewCreated && userVisibleHint) {
            lazyLoaded = true
            DevUtil.d("fragmentLazyLoad", "Loading")
            onLazyLoad()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        DevUtil.d("BaseMvpFragment", "onViewCreated")
        super.onViewCreated(view, savedInstanceState)
        viewCreated = true
        // Covers a hint that was set before the view was created.
        updateRegistration(userVisibleHint, isUserVisibleHintEnabled)
    }

    override fun onResume() {
        super.onResume()
        // Fragments outside a pager keep the default true hint, so this is where their first load
        // happens.
        tryLazyLoad()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Registration is per view but unregistering is per fragment. The isRegistered check in
        // registerFragment keeps re-registration after view recreation from doubling.
        if (isEventBusEnabled) {
            EventBus.getDefault().unregister(this)
        }
    }

    protected open fun onPreCreateView() {

    }

    protected open val isEventBusEnabled: Boolean
        get() = false

    protected open fun onLazyLoad() {

    }

    /**
     * Already registered: does nothing. Gating off: registers. Otherwise: registers only when
     * visible.
     */
    private fun updateRegistration(isVisibleToUser: Boolean, isUserVisibleHintEnabled: Boolean) {
        if (registered) {
            return
        }
        if (!isUserVisibleHintEnabled) {
            registerFragment()
            return
        }
        if (isVisibleToUser) {
            registerFragment()
        }
    }

    private fun registerFragment() {
        // With no activity the callback is skipped, but the fragment is still marked registered.
        val application = activity?.application
        if (application is FragmentCallbackProvider) {
            application.fragmentCallback?.onAttach(this@BaseMvpFragment)
        }
        // Set before EventBus registration, and even when the application is not a
        // FragmentCallbackProvider.
        registered = true
        if (isEventBusEnabled) {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // lazyLoaded is not reset here, so a recreated view reloads only after the hint has gone
        // false.
        registered = false
        viewCreated = false
        val application = activity?.application
        if (application is FragmentCallbackProvider) {
            application.fragmentCallback?.onDetach(this@BaseMvpFragment)
        }
        unbinder.unbind()
    }

    /**
     * Subscriptions using this converter are disposed at this fragment's ON_DESTROY event.
     */
    override fun <T> bindUntilDestroy(): AutoDisposeConverter<T> {
        return AutoDispose.autoDisposable<T>(
            AndroidLifecycleScopeProvider.from(
                this@BaseMvpFragment,
                Lifecycle.Event.ON_DESTROY
            )
        )
    }
}
