package app.order.tags

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.binder.core.ViewBinder
import k.i.g.f.w.tag.TagSpacingDecoration
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.order.uibinder.flexbox.FlexboxLayoutManager
import com.velvafen.mobile.delivery.order.uibinder.tags.ITagsBiz

class TagsBinder : ViewBinder.Binder2<ITagsBiz>() {

    companion object {
        var tagType: Int = 2
    }

    override fun onBind(view: View, biz: ITagsBiz) {
        val rvTags = findView<RecyclerView>(R.id.rvTags)
        if (flags.hasFlag(tagType)) {
            rvTags?.visibility = View.GONE
            return
        }
        // A zero count leaves visibility as it was, so a view hidden earlier stays hidden.
        if (biz.getTagCount() > 0) rvTags?.visibility = View.VISIBLE
        val layoutManager = FlexboxLayoutManager(rvTags?.context)
        layoutManager.setFlexDirection(0)
        layoutManager.setJustifyContent(0)
        findView<RecyclerView>(R.id.rvTags)?.layoutManager = layoutManager
        if (rvTags != null) {
            // The view is rebound many times, so the spacing decoration is added only once instead
            // of stacking more gaps on every bind.
            if (rvTags.itemDecorationCount == 0) {
                rvTags.addItemDecoration(TagSpacingDecoration(4f))
            }
        }
        rvTags?.let { callback?.invoke(it) }
    }
}
