/*
 * Hosts a pager of order-detail fragments under a bottom sheet whose peek height can be animated
 * between a stored collapsed height and zero. onViewCreated sets the root's layout params,
 * attaches the sheet behavior and forwards sheet events to an optional SheetCallback.
 * onActivityCreated then reads the collapsed height from the host activity and moves the root
 * below the status bar. The host fills the pager later through initPager, and getCurrentFragment
 * maps the pager's current page back to the list it was given.
 */
package com.velvafen.mobile.fenvivex.detail.fragment

import android.animation.ValueAnimator
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.velvafen.mobile.fenvivex.R
import com.velvafen.mobile.fenvivex.pojo.VanOrder
import com.google.android.material.bottomsheet.BottomSheetBehavior
import app.base.fragment.BaseFragment
import app.util3.DisplayUtils
import order.detail.view.OrderCountProvider
import fenvivex.orderdetail.adapter.OrderDetailPagerAdapter

class FragmentFenviVexOrderDetailBehind : BaseFragment() {

    private var sheetBehavior: BottomSheetBehavior<View>? = null
    private var callback: SheetCallback? = null

    /**
     * 底部sheet默认高度
     */
    private var peekHeight: Int = 0

    /**
     * 存放fragment列表
     */
    private var fragmentList: ArrayList<Fragment>? = null

    override fun createLayoutId(): Int {
        return R.layout.fragment_fenvivex_order_detail_behind
    }

    override fun injectMethod() {}

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The value is the host's orderCount only when the host implements OrderCountProvider;
        // otherwise it is 0, which also makes animatePeekHeight return at once.
        peekHeight = if (activity is OrderCountProvider) (activity as OrderCountProvider).orderCount else 0
        sheetBehavior?.peekHeight = peekHeight

        val layout = view?.findViewById<CoordinatorLayout>(R.id.clFenviVexOrderDetailBehindRoot)

        // The safe cast succeeds because onViewCreated, which runs earlier, put
        // FrameLayout.LayoutParams on this root.
        val params = layout?.layoutParams as? FrameLayout.LayoutParams
        params?.topMargin = DisplayUtils.getStatusBarHeight(activity!!)
        layout?.layoutParams = params
    }

    private var animator: ValueAnimator? = null

    /**
     * 动画改变底部sheet的高度
     *
     * @param isFullScreen true表示全屏，false表示折叠到默认高度[peekHeight]
     */
    fun animatePeekHeight(isFullScreen: Boolean, duration: Long) {
        // With no stored height there is nothing to collapse back to.
        if (peekHeight == 0) return
        val sheet = sheetBehavior ?: return
        // Cancelling the previous animator stops two animations from writing peekHeight at the
        // same time.
        animator?.cancel()
        animator?.removeAllUpdateListeners()

        // Going full screen shrinks the peek from the stored height to 0. Collapsing starts from
        // the sheet's current value, so a sheet caught at 120 grows from 120 to the stored height
        // instead of jumping.
        animator = if (isFullScreen)
            ValueAnimator.ofInt(peekHeight, 0)
        else
            ValueAnimator.ofInt(sheet.peekHeight, peekHeight)

        animator?.addUpdateListener {
            val behavior = sheetBehavior ?: return@addUpdateListener
            behavior.peekHeight = it.animatedValue as Int
        }
        animator?.setDuration(duration)?.start()
    }

    /**
     * 初始化fragmentList，以及初始化ViewPager的内容
     */
    fun initPager(orders: List<VanOrder>, itemList: ArrayList<Fragment>) {
        // With no orders the pager stays empty and fragmentList stays null, so getCurrentFragment
        // returns null.
        if (orders.isEmpty()) return

        // This list must hold the same fragments in the same order as the adapter's copy, because
        // getCurrentFragment indexes it by the pager's current item.
        fragmentList = itemList

        val pager = requireView().findViewById<ViewPager>(R.id.vpVanOrderDetail)
        val adapter = OrderDetailPagerAdapter(childFragmentManager, ArrayList<Fragment?>(itemList), orders.toMutableList())
        pager.adapter = adapter
    }

    fun getCurrentFragment(): Fragment? {
        if (fragmentList != null) {
            return fragmentList?.get(requireView().findViewById<ViewPager>(R.id.vpVanOrderDetail).currentItem)
        }

        return null
    }

    override fun onDestroyView() {
        val animator = animator
        // Only an animator that is still running is cancelled and released here.
        if (animator != null) {
            if (animator.isRunning) {
                animator.cancel()
                animator.removeAllUpdateListeners()
                this.animator = null
            }
        }
        super.onDestroyView()
    }

    fun setCallback(callBack: SheetCallback?) {
        this.callback = callBack
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // These MATCH_PARENT FrameLayout params are the ones onActivityCreated later gives a
        // status-bar top margin.
        val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        this.view?.findViewById<CoordinatorLayout>(R.id.clFenviVexOrderDetailBehindRoot)?.layoutParams = params

        sheetBehavior = BottomSheetBehavior.from(rootView.findViewById(R.id.llVanOrderDetailBehindSlideView))

        sheetBehavior?.addBottomSheetCallback(
            object : BottomSheetBehavior.BottomSheetCallback() {
                // callback is read on every event, so setCallback may be called before or after
                // the view exists; while it is null, events are dropped.
                override fun onSlide(view: View, slideOffset: Float) {
                    callback?.onSheetSlide(view, slideOffset)
                }

                override fun onStateChanged(view: View, state: Int) {
                    callback?.onSheetStateChanged(view, state)
                }
            })
    }

    /**
     * 底部sheet状态改变和滑动的回调
     */
    interface SheetCallback {
        fun onSheetStateChanged(view: View, state: Int)

        fun onSheetSlide(view: View, slideOffset: Float)
    }
}
