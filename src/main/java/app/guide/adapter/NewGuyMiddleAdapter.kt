/*
 * Renders a list of TaskMiddleModule entries in a RecyclerView with two row kinds chosen by each
 * module's moduleType: type 2 becomes a study row with a title and a button, and every other type
 * becomes an image row. Image rows load their picture asynchronously, size the ImageView to the
 * screen width minus a margin at the bitmap's aspect ratio, and only then attach a click handler.
 * On click, both row kinds log event 1006268 with the work mode, module type and sourceType. They
 * then open the module's jumpLink through openLink when it is not empty.
 */
package app.guide.adapter

import android.graphics.Bitmap
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.pojo.tiro.NewGuyChainBiz
import com.velvafen.mobile.ui.view.button.CommonButtonLinearLayout
import app.core.click.ClickDebounceUtils
import app.banner.NewGuyGuidePresenter
import app.common.permission.WorkModeUtils
import app.html.cache.WebViewAdSourceManager
import app.navigation.RouteNavigator
import app.image.target.ImageListener
import app.image.target.ImageRequestBuilder
import app.util3.AppContextHolder
import app.util3.DisplayUtils
import app.util3.EventParams

class NewGuyMiddleAdapter(
    private val modules: List<NewGuyChainBiz.TaskMiddleModule>,
    private val sourceType: Int?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
        return modules.size
    }

    /**
     * The view type is the raw moduleType. onCreateViewHolder and onBindViewHolder agree that only
     * the value 2 means a study row, so any other value, including an unknown one, gets the image
     * layout.
     */
    override fun getItemViewType(position: Int): Int {
        return modules[position].moduleType
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if(viewType==2){
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_new_guy_middle_study, parent, false)
            return StudyViewHolder(view);
        }else{
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_new_guy_middle_image, parent, false)
            return ImageViewHolder(view);
        }
    }

    /**
     * Branches on the same view type that onCreateViewHolder used, so each cast matches the holder
     * that was created for this type.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        if(getItemViewType(position)==2){
            val holder=viewHolder as StudyViewHolder;
            // An empty or null title hides the title view. Otherwise it is shown again, which
            // undoes a GONE left by an earlier binding of a recycled holder.
            if (TextUtils.isEmpty(modules[position].title)) {
                holder.titleView?.visibility = View.GONE
            } else {
                holder.titleView?.visibility = View.VISIBLE
                holder.titleView?.text = modules[position].title
            }
            // 去学习
            holder.studyButton?.setOnClickListener {
                if (ClickDebounceUtils.isFastClick(it)) return@setOnClickListener
                val params = EventParams.empty()
                AppLogSender.setRealTimeLog(
                    "1006268",
                    params.put(NewGuyGuidePresenter.workModeKey,WorkModeUtils.getCurrentWorkMode())
                        .put(NewGuyGuidePresenter.moduleTypeKey,modules[position].moduleType)
                        .put(NewGuyGuidePresenter.sourceTypeKey,sourceType)
                        .params
                )
                // A module without a jumpLink still logs the click but does not navigate anywhere.
                if (!TextUtils.isEmpty(modules[position].jumpLink)) {
                    openLink(modules[position].jumpLink)
                }
            }
        }else{
            val holder=viewHolder as ImageViewHolder;
            if (TextUtils.isEmpty(modules[position].title)) {
                holder.titleView?.visibility = View.GONE
            } else {
                holder.titleView?.visibility = View.VISIBLE
                holder.titleView?.text = modules[position].title
            }
            // Records which module this holder now shows. The image callback compares against it
            // to discard bitmaps that arrive after the holder was rebound to another module.
            holder.boundModule = modules[position]
            // The previous image and click handler are cleared first, so a recycled row shows
            // neither the old picture nor an old link while the new bitmap loads.
            holder.imageView?.setImageDrawable(null)
            holder.imageView?.setOnClickListener(null)
            if (TextUtils.isEmpty(modules[position].imageUrl)) {
                holder.imageView?.visibility = View.GONE
            } else {
                holder.imageView?.visibility = View.VISIBLE
                ImageRequestBuilder()
                    .context(holder.imageView?.context)
                    .url(modules[position].imageUrl)
                    .asBitmap2()
                    .load(object : ImageListener {
                        override fun onBitmapReady(bitmap: Bitmap?) {
                            // Drops a null bitmap and any result whose module no longer matches
                            // boundModule by identity. Without this check, a slow load could paint
                            // the wrong image into a reused row.
                            if (bitmap !=null && holder.boundModule === modules[position]) {
                                val layout = holder.imageView?.layoutParams
                                // Example: a 1080 px wide screen at density 3 gives 1080 - 72 =
                                // 1008 px. An 800 by 400 bitmap has a width-to-height ratio of
                                // 2.0, so the view becomes 1008 by 504 px.
                                val imageWidth = DisplayUtils.getScreenWidth(
                                    AppContextHolder.context
                                ) - DisplayUtils.dp2px(AppContextHolder.context, 24f)
                                // Holds the width-to-height ratio of the bitmap, not a width; the
                                // height below is the target width divided by it.
                                val width = bitmap.width * 1.0f / bitmap.height
                                if (layout != null) {
                                    layout.width = imageWidth
                                }
                                if (layout != null) {
                                    layout.height = (imageWidth / width).toInt()
                                }
                                holder.imageView?.layoutParams = layout
                                holder.imageView?.setImageBitmap(bitmap)
                                // The click handler is attached only after a bitmap is shown, so a
                                // row whose image never loads cannot be clicked. Unlike the study
                                // button's event, this one also carries moduleId.
                                holder.imageView?.setOnClickListener {
                                    if (ClickDebounceUtils.isFastClick(it)) return@setOnClickListener
                                    val params = EventParams.empty()
                                    AppLogSender.setRealTimeLog(
                                        "1006268",
                                        params.put(NewGuyGuidePresenter.workModeKey,WorkModeUtils.getCurrentWorkMode())
                                            .put(NewGuyGuidePresenter.moduleIdKey,modules[position].moduleId)
                                            .put(NewGuyGuidePresenter.moduleTypeKey,modules[position].moduleType)
                                            .put(NewGuyGuidePresenter.sourceTypeKey,sourceType)
                                            .params
                                    )
                                    if (!TextUtils.isEmpty(modules[position].jumpLink)) {
                                        openLink(modules[position].jumpLink)
                                    }
                                }
                            }
                        }
                    })
            }
        }
    }

    /**
     * Sets a fixed ad source on WebViewAdSourceManager before routing, so links from both row
     * kinds open with the same source tag.
     */
    private fun openLink(link: String) {
        WebViewAdSourceManager.setAdSource("new_guide")
        RouteNavigator.openUrl(link)
    }


    /**
     * Holds the title and button of a type-2 row. Each field stays null if the layout lacks its
     * id.
     */
    class StudyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var titleView: TextView? = null
        var studyButton: CommonButtonLinearLayout? = null

        init {
            titleView = itemView.findViewById(R.id.tvNewGuyMiddleStudyTitle)
            studyButton = itemView.findViewById(R.id.btNewGuyGoStudy)
        }
    }

    /**
     * Besides its views, this holder carries boundModule, the module it was most recently bound
     * to. Asynchronous image callbacks use it to check that they still belong to this row.
     */
    class ImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var titleView: TextView? = null
        var imageView: ImageView? = null
        var boundModule: NewGuyChainBiz.TaskMiddleModule? = null

        init {
            titleView = itemView.findViewById(R.id.tvNewGuyMiddleImageTitle)
            imageView = itemView.findViewById(R.id.ivNewGuyMiddleImage)
        }
    }

}
