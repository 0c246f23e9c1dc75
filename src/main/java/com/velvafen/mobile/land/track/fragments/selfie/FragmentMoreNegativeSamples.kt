/*
 * Shows a close button and a grid of six captioned example pictures, each item a TextView with its
 * picture drawn above its caption and sized so two fit across the screen. onActivityCreated wires
 * the close click, builds every item through createItemView and adds it to gv_items, then pads the
 * root. setListener and setOnCloseListener write the same listener field, which the close click
 * reads through getOnCloseListener.
 */
package com.velvafen.mobile.land.track.fragments.selfie

import android.os.Bundle
import android.view.LayoutInflater
import android.widget.TextView
import land.notice.view.ImageInfo
import app.base.fragment.BaseFragment
import app.util3.DisplayUtils
import k.y.a.f.capture.subscribeThrottledClick
import com.velvafen.mobile.land.R
import kotlinx.android.synthetic.main.view_land_self_negative_samples.*

class FragmentMoreNegativeSamples : BaseFragment() {


    fun setListener(closeListener: OnCloseListener?){
        listener = closeListener
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
         // The click pops this fragment off the back stack first and only then calls the close
         // listener; fragmentManager must be non-null here or the !! throws.
         iv_close.subscribeThrottledClick {
            Unit.apply {
                fragmentManager!!.popBackStack()
                getOnCloseListener()?.onClose()
             }
        }
        var list = mutableListOf<ImageInfo>().apply {
            add(ImageInfo(R.drawable.ic_big_negative1,"未穿飞鸟快递服装"))
            add(ImageInfo(R.drawable.ic_big_negative2,"未露出标志"))
            add(ImageInfo(R.drawable.ic_big_negative3,"标志被遮挡"))
            add(ImageInfo(R.drawable.ic_big_negative4,"照片模糊"))
            add(ImageInfo(R.drawable.ic_big_negative5,"未露出完整五官"))
            add(ImageInfo(R.drawable.ic_big_negative6,"本人与照片不符"))
        }
        // Worked case: if the screen is 1080 px wide and dp2px gives 108 px for 36 dp, each item
        // gets (1080 - 108) / 2 = 486 px.
        with(DisplayUtils){
            // two items per row, screen width minus the horizontal margins
            var width = ((screenWidth(activity!!) - dp2px(activity!!,36f))/2f).toInt()
            list.forEach {
                gv_items.addView(createItemView(it,width))
            }
            root.setPadding(0,dp2px(activity!!,44f),0,0)
        }
    }

    // Inflating with gv_items as parent but attachToRoot false gives the view layout params it can
    // resize, while the caller does the adding; the cast throws if the layout root is not a
    // TextView.
    fun createItemView(ex:ImageInfo,width:Int):TextView{
        LayoutInflater.from(activity).inflate(R.layout.item_land_selfie_negative_more,gv_items,false).apply {
            (this as TextView).run {
                layoutParams.apply {
                    this.width = width
                }
                text = ex.desc
                setCompoundDrawablesWithIntrinsicBounds(0,ex.imageRes,0,0)
            }
            return this

        }
    }

    override fun createLayoutId(): Int {
        return R.layout.view_land_self_negative_samples
    }

    // One listener slot shared by both setters; while it is null, closing only pops the back
    // stack.
    private var listener: OnCloseListener? = null

    fun setOnCloseListener(closeListener: OnCloseListener?) {
        listener = closeListener
    }

    fun getOnCloseListener(): OnCloseListener? {
        return listener
    }

    fun interface OnCloseListener {
        fun onClose()
    }

}
