package com.velvafen.mobile.delivery.view.tag

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.velvafen.mobile.delivery.pojo.Tag

/**
 * Lists tags one per row, each drawn as a GeneralTagView.
 */
class TagShowAdapter(private val tags: List<Tag>) : RecyclerView.Adapter<TagShowAdapter.TagHolder>() {

    class TagHolder(val tagView: GeneralTagView) : RecyclerView.ViewHolder(tagView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TagHolder {
        val tagView = GeneralTagView(parent.context)
        tagView.layoutParams = RecyclerView.LayoutParams(
            RecyclerView.LayoutParams.WRAP_CONTENT,
            RecyclerView.LayoutParams.WRAP_CONTENT
        )
        return TagHolder(tagView)
    }

    override fun getItemCount(): Int = tags.size

    override fun onBindViewHolder(holder: TagHolder, position: Int) {
        holder.tagView.setTagData(tags[position])
    }
}
