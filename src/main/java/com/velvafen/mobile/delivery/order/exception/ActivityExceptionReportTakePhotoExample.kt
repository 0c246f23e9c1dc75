/*
 * Shows a full-screen pager of photo-taking examples, each page an image loaded from a URL with a
 * description, under a "page/total title" header with left and right arrow buttons. The example
 * data is injected by ARouter in onLayoutReady, and the pager is built only if that data is
 * already set when onCreate reaches its check. onCreate copies the title, icon and description
 * arrays into companion-object fields, which the nested pager adapter reads by position.
 * currentPosition follows the selected page so the arrow buttons can step from it.
 */
package com.velvafen.mobile.delivery.order.exception

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.pojo.TakePhotoExample
import app.util3.AppContextHolder
import app.image.target.ImageRequestBuilder
import app.core.click.ClickDebounceUtils
import kotlinx.android.synthetic.main.activity_exception_report_take_photo_example.*

@Route(path = "/exception_condition_report_take_photo_example/activity")
class ActivityExceptionReportTakePhotoExample : ImdadaActivity() {
    // @JvmField exposes a plain field that ARouter's inject can write; the Autowired name is the
    // key it looks up in the launch extras.
    @JvmField
    @Autowired(name = "activity_exception_condition_report_take_photo_example_data")
    var takePhotoExample: TakePhotoExample? = null

    private var currentPosition: Int = 0

    override fun onLayoutReady() {
        super.onLayoutReady()
        // Component setup runs before ARouter injection fills takePhotoExample.
        activityComponent.openExceptionReportTakePhotoExample(this)
        ARouter.getInstance().inject(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_exception_report_take_photo_example

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "上传图片"

        // The pager is only set up when titles, icons and descriptions are all present and equally long
        val example = takePhotoExample ?: return
        // If any array is missing, the screen keeps only its title and has no pages.
        if (example.descData == null || example.iconData == null || example.titleData == null) return

        titles = example.titleData
        icons = example.iconData
        descs = example.descData
        count = titles?.size ?: 0
        // With 3 titles, 3 icons and 2 descriptions this returns, so no adapter is set and the
        // arrows get no listeners.
        if (count == 0 || icons?.size ?: 0 != count || count != descs?.size ?: 0) return

        // Page 0 is shown first, so the header starts as "1/count" plus the first title.
        tv_exception_take_photo_title.text = "1/$count ${titles!![0]}"
        vp_exception_report_take_photo_example.adapter = TakePhotoExamplePagerAdapter(this)
        vp_exception_report_take_photo_example.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(i: Int) {}

            override fun onPageScrolled(i: Int, v: Float, i1: Int) {}

            override fun onPageSelected(i: Int) {
                currentPosition = i
                // i is zero-based, so on the last of 3 pages (i = 2) the header reads "3/3".
                tv_exception_take_photo_title.text = "${i + 1}/$count ${titles!![i]}"
            }
        })

        ll_exception_report_take_photo_example.setBackgroundColor(ContextCompat.getColor(this, R.color.black_000000))
        iv_exception_take_photo_right.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Taps that ClickDebounceUtils reports as too fast are ignored.
                if (ClickDebounceUtils.isFastClick(view)) {
                    return
                }
                // With 3 pages, currentPosition 2 is the last index, so the right arrow does
                // nothing there.
                if (currentPosition < titles!!.size - 1) {
                    vp_exception_report_take_photo_example.setCurrentItem(currentPosition + 1, true)
                }
            }
        })

        iv_exception_take_photo_left.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (ClickDebounceUtils.isFastClick(view)) {
                    return
                }
                if (currentPosition > 0) {
                    vp_exception_report_take_photo_example.setCurrentItem(currentPosition - 1, true)
                }
            }
        })

    }

    // Nested rather than inner, so it reads the page data from the companion fields; the activity
    // is passed only so a page button can finish it.
    internal class TakePhotoExamplePagerAdapter(private val activity: ActivityExceptionReportTakePhotoExample) : PagerAdapter() {
        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(obj as View)
        }

        override fun getCount(): Int {
            // The page count is the value onCreate stored after the length check.
            return count
        }

        override fun isViewFromObject(view: View, o: Any): Boolean {
            // Each page's key object is the view that instantiateItem returns.
            return view == o
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // Inflated with a null parent, and added to the container below.
            val view = LayoutInflater.from(AppContextHolder.getContext()).inflate(R.layout.item_exception_take_photo_content, null)
            val tv_exception_take_photo_content_tip_two = view.findViewById<TextView>(R.id.tv_exception_take_photo_content_tip_two)
            val iv_exception_take_photo_content = view.findViewById<ImageView>(R.id.iv_exception_take_photo_content)
            val tv_exception_take_photo_i_known = view.findViewById<TextView>(R.id.tv_exception_take_photo_i_known)
            tv_exception_take_photo_i_known.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    if (ClickDebounceUtils.isFastClick(view)) {
                        return
                    }
                    // The button on any page closes the whole screen.
                    activity.finish()
                }
            })

            // The same position indexes descs and icons, which onCreate checked to be as long as
            // titles.
            tv_exception_take_photo_content_tip_two.text = descs!![position]
            ImageRequestBuilder().context(view.context)
                    .url(icons!![position])
                    .into(iv_exception_take_photo_content)
            container.addView(view)
            return view
        }
    }

    companion object {
        /**
         * Companion fields are shared by every instance of this activity, so opening another one
         * overwrites them.
         */
        private var titles: Array<String>? = null
        private var icons: Array<String>? = null
        private var descs: Array<String>? = null
        private var count: Int = 0
    }
}
