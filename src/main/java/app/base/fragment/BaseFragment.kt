/*
 * Base fragment that inflates the layout from createLayoutId, binds its views with ButterKnife and
 * runs a one-time setup and a lazy load based on visibility. onCreateView inflates and binds, and
 * onViewCreated marks the view prepared and may run init, which registers with EventBus. onResume
 * and setUserVisibleHint both go through doLazyLoadOnce, which calls loadWhenUserVisible once per
 * visible period. onDestroyView clears the flags and unbinds, so a recreated view repeats setup.
 * The class also keeps one shared loading dialog and offers resource lookups that fall back when
 * no context is attached.
 */
package app.base.fragment

import android.app.ProgressDialog
import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle

import butterknife.ButterKnife
import butterknife.Unbinder

import com.pelbeza.commons.tools.DevUtil

import app.drawable.dialog.LoadingDialog
import app.mvp.BaseView
import app.lifecycle2.FragmentCallbackProvider
import app.util3.AppContextHolder
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.AutoDisposeConverter
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import org.greenrobot.eventbus.EventBus

abstract class BaseFragment : Fragment(), BaseView {

    /**
     * Subclasses return true so that init registers this fragment with the default EventBus and
     * onDestroy unregisters it.
     */
    open fun ifNeedEventBus(): Boolean = false

    /**
     * Assigned in onCreateView and released in onDestroyView, so that order of calls is required.
     */
    private lateinit var unbinder: Unbinder

    lateinit var rootView: View

    /**
     * Created on first use by either getDialog overload and then reused, so the first caller fixes
     * its title, style and content.
     */
    private var dialog: ProgressDialog? = null

    /**
     * 视图是否初始化
     */
    var isInit = false
        private set

    /**
     * 是否已懒加载
     */
    private var hasLazyLoaded = false

    /**
     * 视图是否准备就绪
     */
    var isPrepared = false
        private set

    /**
     * Layout resource inflated by onCreateView into rootView, without attaching it to the
     * container.
     */
    abstract fun createLayoutId(): Int


    /**
     * injectMethod runs before inflation and binding. rootView is only usable after this returns.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        DevUtil.d("BaseMvpFragment", "onCreateView")
        injectMethod()
        rootView = inflater.inflate(createLayoutId(), container, false)
        unbinder = ButterKnife.bind(this, rootView)
        return rootView
    }

    /**
     * Hook run at the start of onCreateView, before any view exists.
     */
    open fun injectMethod() {}

    override fun onDestroy() {
        super.onDestroy()
        if (ifNeedEventBus()) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing both flags stops lazy loading until a new view exists and lets the next
        // onViewCreated run init again.
        isInit = false
        isPrepared = false
        ((activity?.application) as? FragmentCallbackProvider)?.fragmentCallback?.onAttach(this)
        unbinder.unbind()
    }

    override fun onResume() {
        super.onResume()
        // Covers fragments whose hint is already true when resumed and never receive
        // setUserVisibleHint, such as fragments added directly.
        doLazyLoadOnce()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        DevUtil.d("BaseMvpFragment", "onViewCreated")
        super.onViewCreated(view, savedInstanceState)
        // From here on setUserVisibleHint calls are acted on rather than only recorded. The load
        // itself still waits for onResume or a visible hint.
        isPrepared = true
        onFragmentVisibleChange(userVisibleHint, isNeedLazyLoad())
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        DevUtil.d("BaseMvpFragment", "setUserVisibleHint = $isVisibleToUser")
        super.setUserVisibleHint(isVisibleToUser)
        // Hiding clears the flag, so each later time the fragment becomes visible
        // loadWhenUserVisible runs again.
        if (!isVisibleToUser) {
            hasLazyLoaded = false
        }
        // Before the view exists the hint is only stored, and onViewCreated reads it later through
        // userVisibleHint.
        if (!isPrepared) {
            return
        }
        onFragmentVisibleChange(isVisibleToUser, isNeedLazyLoad())
        doLazyLoadOnce()
    }

    /**
     * When false, init runs as soon as the view is created, whether visible or not.
     */
    open fun isNeedLazyLoad(): Boolean = true

    override fun <T> bindAutoDisposable(): AutoDisposeConverter<T> {
        // Streams using this converter are disposed at the fragment's ON_DESTROY, not when only
        // its view is destroyed.
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))
    }

    private fun init() {
        ((activity?.application) as? FragmentCallbackProvider)?.fragmentCallback?.onDetach(this)
        isInit = true
        // The isRegistered check is needed because init runs again for each recreated view while
        // the fragment, and its registration, live on until onDestroy.
        if (ifNeedEventBus() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * 首次对用户可见时由[doLazyLoadOnce]调用
     */
    open fun loadWhenUserVisible() {

    }

    /**
     * 进行UI懒加载
     */
    private fun doLazyLoadOnce() {
        // Example: the hint is true and onResume loads. A second visible hint does nothing, but a
        // false hint followed by a true one loads again.
        if (!hasLazyLoaded && isPrepared && userVisibleHint) {
            hasLazyLoaded = true
            DevUtil.d("fragmentLazyLoad", "Loading")
            loadWhenUserVisible()
        }
    }

    /**
     * 视图显示变化
     */
    private fun onFragmentVisibleChange(isVisible: Boolean, isLazyLoad: Boolean) {
        // Example: with lazy loading on and the view created while hidden, init waits for the
        // first setUserVisibleHint(true).
        if (isInit) return
        if (!isLazyLoad) {
            init()
            return
        }
        if (isVisible) {
            init()
        }
    }

    /**
     * False when no dialog has been created yet.
     */
    fun dialogShowing() = dialog?.isShowing ?: false

    override fun getDialog(): ProgressDialog {
        if (dialog == null) {
            dialog = LoadingDialog(this.activity).apply {
                setTitle("请稍后")
                setMessage("操作中")
            }
        }
        return dialog!!
    }

    override fun getDialog(style: Int, content: String?): ProgressDialog {
        if (dialog == null) {
            dialog = LoadingDialog(activity, style, content)
        }
        return dialog!!
    }

    override fun dismissDialog() {
        // Does nothing when no dialog exists or it is not showing. The dialog is kept for reuse.
        if (dialog?.isShowing == true) {
            dialog?.dismiss()
        }
    }

    /**
     * Tries the fragment's context, then its activity, then the app-wide context from
     * AppContextHolder, so it can be called while detached.
     */
    fun getStringEx(resId: Int): String {
        return when {
            this.context != null -> {
                getString(resId)
            }
            this.activity != null -> {
                activity!!.getString(resId)
            }
            else -> {
                AppContextHolder.requireContext().getString(resId)
            }
        }
    }

    /**
     * Same fallback order as getStringEx.
     */
    fun getResourcesEx(): Resources {
        return when {
            this.context != null -> {
                this.resources
            }
            this.activity != null -> {
                activity!!.resources
            }
            else -> {
                AppContextHolder.requireContext().resources
            }
        }
    }

    /**
     * reified lets `is T` be checked at runtime. The search returns the first match among child
     * fragments, then fragments in the parent manager (this fragment included), then the
     * activity's top-level fragments. parentFragmentManager throws when the fragment is not
     * attached.
     */
    inline fun <reified T : Fragment> findFragmentByClassRecursively(): T? {
        // 查找子 Fragment
        childFragmentManager.fragments.forEach { fragment ->
            if (fragment is T) {
                // This return leaves findFragmentByClassRecursively itself, which works because
                // forEach is inline.
                return fragment
            }
        }

        // 查找父 Fragment
        parentFragmentManager.fragments.forEach { fragment ->
            if (fragment is T) {
                return fragment
            }
        }

        // 查找 Activity 中的 Fragment
        activity?.supportFragmentManager?.fragments?.forEach { fragment ->
            if (fragment is T) {
                return fragment
            }
        }

        return null
    }
}
