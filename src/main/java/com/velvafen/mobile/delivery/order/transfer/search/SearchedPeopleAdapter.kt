/*
 * Shows people search results as a single-choice list. setItems replaces the rows and resets the
 * choice to the first row. bindItem marks the row at selectedPosition as checked, loads its avatar
 * with Glide and sets its name. Tapping a row moves the choice and redraws all rows.
 * getSelectedItem reads the current choice back, so selectedPosition is the state that binding,
 * clicks and callers share.
 */
package com.velvafen.mobile.delivery.order.transfer.search

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.DadaApplication
import com.velvafen.mobile.delivery.pojo.transfer.TransporterTransferBiz
import com.pelbeza.commons.tools.ViewVisibility

/**
 * 转单：选择接单人界面，搜索结果的RecyclerView的Adapter。
 */
class SearchedPeopleAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * 被选择的item索引。
     */
    private var selectedPosition: Int = 0

    /**
     * 列表数据。
     */
    private val items = mutableListOf<TransporterTransferBiz>()

    /**
     * Every holder comes from inflateViewHolder, so each one is a VHSearchedPeople, and the cast
     * in onBindViewHolder depends on that; viewType is ignored.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return inflateViewHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindItem(holder as VHSearchedPeople, position)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * 创建ViewHolder。
     * @return VHSearchedPeople
     * @see VHSearchedPeople
     */
    fun inflateViewHolder(parent: ViewGroup, viewType: Int): VHSearchedPeople {
        val itemView = LayoutInflater.from(parent.context).inflate(
                R.layout.item_transfer_order_photo, parent, false)
        return VHSearchedPeople(itemView)
    }

    /**
     * ViewHolder的数据填充。
     */
    fun bindItem(holder: VHSearchedPeople, position: Int) {
        // Exactly one row looks checked: the one at selectedPosition. Because selectedPosition
        // starts at 0, the first result is preselected after each setItems.
        if (position == selectedPosition) {
            holder.showChecked()
        } else {
            holder.showUnchecked()
        }
        // Loads through the application context, showing the placeholder icon until the image
        // arrives, with Glide's memory cache left on.
        Glide.with(DadaApplication.getInstance())
                .load(items[position].avatarUrl)
                .placeholder(R.drawable.dada_icon)
                .skipMemoryCache(false)
                .into(holder.getAvatarView())
        holder.getNameView()?.text = items[position].realName
        // A tap stores this row's bound position as the choice, then rebinds every row so the old
        // choice unchecks and the new one checks.
        holder.itemView.setOnClickListener {
            selectedPosition = position
            notifyDataSetChanged()
        }
    }

    /**
     * 设置adapter数据。 需要注意的是既可以设置列表数据，也可以清空列表数据。
     * @param list List<TransporterTransferBiz>
     */
    fun setItems(list: List<TransporterTransferBiz>?) {
        // The choice goes back to the first row on every call, including a clear with null or an
        // empty list.
        selectedPosition = 0
        items.clear()
        if (list != null) {
            items.addAll(list)
        }
        notifyDataSetChanged()
    }

    /**
     * 根据被选中的索引号，返回对应的数据。
     * @return TransporterTransferBiz?
     */
    fun getSelectedItem(): TransporterTransferBiz? {
        // With no items, position 0 does not exist, so this returns null.
        return items.getOrNull(selectedPosition)
    }

    /**
     * 每一项listItem控件的解析。
     * @property itemView View
     */
    class VHSearchedPeople(itemView:View): RecyclerView.ViewHolder(itemView) {

        /**
         * The views are looked up as nullable, but showChecked and showUnchecked dereference both
         * checked backgrounds with !!, so the item layout must contain them.
         */
        private val uncheckedBg: View? = itemView.findViewById(R.id.vBgUncheck)

        private val checkedBg1: View? = itemView.findViewById(R.id.vBgChecked1)

        private val checkedBg2: View? = itemView.findViewById(R.id.vBgChecked2)

        private val avatarView: ImageView? = itemView.findViewById(R.id.ivAvatar)

        private val nameView: TextView? = itemView.findViewById(R.id.tvName)

        fun getAvatarView(): ImageView? {
            return avatarView
        }

        fun getNameView(): TextView? {
            return nameView
        }

        fun showChecked() {
            // The checked state shows both checked backgrounds and hides the unchecked one;
            // showUnchecked does the reverse.
            ViewVisibility.setVisible(true, checkedBg1!!, checkedBg2!!)
            uncheckedBg?.visibility = View.GONE
        }

        fun showUnchecked() {
            ViewVisibility.setVisible(false, checkedBg1!!, checkedBg2!!)
            uncheckedBg?.visibility = View.VISIBLE
        }
    }
}
