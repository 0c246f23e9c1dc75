/*
 * Provides a header bar that shows which order group is selected, opens a dropdown list of the
 * groups, and remembers the choice per user in shared preferences. Every constructor inflates the
 * bar in a hidden state. showGroups makes it visible, puts an "all" entry with id 0 at the front,
 * and selects the cached id through updateChecked. The popup and its adapter are built lazily on
 * the first toggle. After that, picking a row runs updateChecked and notifies the
 * ChildViewClickCallback. updateChecked keeps the checked flags, the label, the remembered index
 * and the stored id in step with each other.
 */
package com.velvafen.mobile.land.mytask.ordergroup

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util3.AppContextHolder
import app.util3.DisplayUtils
import app.util3.EventParams
import app.util3.SharedPrefs
import k.y.a.f.capture.subscribeThrottledClick
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.land.R
import com.velvafen.mobile.land.mytask.ordergroup.adapter.OrderGroupOptionListAdapter
import com.velvafen.mobile.land.pojo.OrderGroupAndCountItem
import com.pelbeza.commons.pojo.PhoneInfo

class OrderGroupView : LinearLayout {

    constructor(context: Context) : super(context) {
        initLayout()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initLayout()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initLayout()
    }

    /**
     * Implemented by the host. It is told when the popup opens or closes, when a group is picked,
     * when the stored id matches no entry, and when the manage row is tapped.
     */
    interface ChildViewClickCallback {
        fun onPopupToggled(isShowing: Boolean)
        fun onGroupSelected(groupId: Long)
        fun onDefaultSelected()
        fun onManageClick()
    }

    /**
     * Holds the caller's list itself, with the "all" entry inserted at index 0. The popup adapter
     * is given this same list.
     */
    private var groupList: MutableList<OrderGroupAndCountItem>? = null
    private var popupWindow: PopupWindow? = null
    private var adapter: OrderGroupOptionListAdapter? = null
    private var childViewClickCallBack: ChildViewClickCallback? = null
    private var checkedGroupId: Long? = 0L
    /**
     * Index of the selected entry. The popup list scrolls back to it each time the popup closes.
     */
    private var checkedPosition = 0
    /**
     * Reads the current user's stored selection, or 0 when nothing was saved. It uses the same key
     * that saveCacheGroupId writes.
     */
    val cacheGroupId: Long
        get() = SharedPrefs.getDefault().getLong("${PhoneInfo.userId}_key_land_order_group_id", 0L)

    fun getChildViewClickCallBack(): ChildViewClickCallback? {
        return childViewClickCallBack
    }

    fun setChildViewClickCallBack(clickCallBack: ChildViewClickCallback) {
        childViewClickCallBack = clickCallBack
    }

    /**
     * Kept per view instance, so the show event is logged once however often the groups are
     * refreshed.
     */
    private var hasLoggedShow = false
    fun showGroups(cacheGroupId: Long, isShow: Boolean, groupList: MutableList<OrderGroupAndCountItem>?) {
        // Hiding the bar also resets the stored selection to 0, so cacheGroupId then reads the id
        // of the "all" entry.
        if (!isShow) {
            visibility = View.GONE
            saveCacheGroupId(0)
            return
        }
        if (!hasLoggedShow) {
            hasLoggedShow = true
            AppLogSender.setRealTimeLog("1006207", "")
        }
        visibility = View.VISIBLE
        // True for both a null and an empty list, because a null list yields null, which is not
        // false.
        if (groupList?.isEmpty() != false) {
            findViewById<TextView>(R.id.tv_land_delivering_group_empty_tip).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_land_delivering_checked_group).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tv_land_delivering_group_empty_tip).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_land_delivering_checked_group).visibility = View.VISIBLE
            // Keeps the reference rather than a copy, so the insert below also changes the
            // caller's list.
            this.groupList = groupList
            // Leading "all" entry with id 0
            val itemTmp =
                OrderGroupAndCountItem().apply {
                    this.name = AppContextHolder.appContext().getString(R.string.land_tab_all)
                    this.id = 0L
                    this.checked = true
                }
            this.groupList?.add(0, itemTmp)
            // Overrides the checked flag set just above when another entry matches the cached id.
            // For example, with cache 7 and entries all(0), A(5) and B(7, orderCnt 3), it checks
            // B, stores index 2 and shows "B(3单)".
            updateChecked(cacheGroupId)
            // Does nothing until initPopup has created the adapter. initPopup then reads groupList
            // directly.
            adapter?.setNewData(this.groupList)
        }
    }

    fun dismissPopup() {
        // Dismissing fires the dismiss listener, which reports the popup as closed.
        if (popupWindow != null && popupWindow?.isShowing == true) {
            popupWindow?.dismiss()
        }
    }

    fun initPopup() {
        adapter = OrderGroupOptionListAdapter()
        adapter?.setNewData(groupList)
        adapter?.setOnItemClickListener { adapter, _, position ->
            val item = adapter.data.get(position) as OrderGroupAndCountItem?
            AppLogSender.setRealTimeLog(
                "1006206",
                EventParams.factory.of("groupId", "${item?.id}")
                    .put("groupName", "${item?.name}").params
            )
            // Tapping the row that is already checked changes nothing except closing the popup.
            if (item?.checked != true) {
                // Only rows with an id are applied, and the selection is stored before the host is
                // told about it.
                item?.id?.let { id ->
                    updateChecked(id.toLong())
                    childViewClickCallBack?.onGroupSelected(id.toLong())
                }
            }
            dismissPopup()
        }
        val content = View.inflate(context, R.layout.view_land_delivering_order_group_list, null)
        val rvLandOrderGroupList = content.findViewById<RecyclerView>(R.id.rv_land_delivering_order_group_list)
        rvLandOrderGroupList.adapter = adapter
        rvLandOrderGroupList.layoutManager = LinearLayoutManager(context)
        popupWindow = PopupWindow()
        popupWindow?.contentView = content
        // Focusable and outside-touchable, so a tap outside closes the popup, which also runs the
        // dismiss listener.
        popupWindow?.isFocusable = true
        popupWindow?.isOutsideTouchable = true
        popupWindow?.width = ViewGroup.LayoutParams.MATCH_PARENT
        // Converts 310 dp to pixels for the current display.
        popupWindow?.height = DisplayUtils.dpToPx(AppContextHolder.appContext(), 310f)
        popupWindow?.setOnDismissListener {
            childViewClickCallBack?.onPopupToggled(false)
            // Scrolling back to the checked row now means the list opens on the current selection
            // next time.
            rvLandOrderGroupList.scrollToPosition(checkedPosition)
        }
    }

    fun initLayout() {
        super.onFinishInflate()
        gravity = Gravity.CENTER_VERTICAL
        orientation = LinearLayout.VERTICAL
        setBackgroundColor(ContextCompat.getColor(AppContextHolder.appContext(), R.color.white_ffffff))
        // Starts hidden until showGroups is called with isShow true.
        visibility = View.GONE
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        inflate(context, R.layout.view_land_delivering_list_order_group, this)
        // Tapping the current-group row opens or closes the popup.
        findViewById<LinearLayout>(R.id.ll_land_delivering_checked_group).subscribeThrottledClick {
            togglePopup()
        }
        findViewById<LinearLayout>(R.id.ll_land_delivering_group_manage).subscribeThrottledClick {
            AppLogSender.setRealTimeLog("1006208", "")
            childViewClickCallBack?.onManageClick()
        }
    }

    fun togglePopup() {
        // A second tap closes an open popup instead of reopening it.
        if (popupWindow != null && popupWindow?.isShowing == true) {
            popupWindow?.dismiss()
            return
        }
        // Builds the popup and adapter on first use, from whatever groupList holds at that moment.
        if (popupWindow == null) {
            initPopup()
        }
        if (popupWindow?.isShowing != true) {
            // Anchored below this bar.
            popupWindow?.showAsDropDown(this)
            childViewClickCallBack?.onPopupToggled(true)
            AppLogSender.setRealTimeLog("1006205", "")
        }
    }

    fun saveCacheGroupId(newGroupId: Long) {
        // The key includes the user id, so each user keeps a separate stored selection.
        SharedPrefs.getDefault().putLong("${PhoneInfo.userId}_key_land_order_group_id", newGroupId)
    }

    fun updateChecked(checkedGroupId: Long) {
        // Tracks whether any entry matched. If several entries share the id, all of them stay
        // checked, and the last one's index and label win.
        var checkedChange = false
        groupList?.forEachIndexed { index, orderGroupAndCount ->
            if (orderGroupAndCount.id?.toLong() == checkedGroupId) {
                orderGroupAndCount.apply {
                    this@OrderGroupView.checkedGroupId = id
                    this@OrderGroupView.checkedPosition = index
                    saveCacheGroupId(id?.toLong() ?: 0L)
                    // The "all" entry (id 0) shows just its name. Other groups append their order
                    // count, so name A with orderCnt 4 gives "A(4单)".
                    if (checkedGroupId == 0.toLong()) {
                        findViewById<TextView>(R.id.tv_land_delivering_group_checked_name).text = "${name}"
                    } else {
                        findViewById<TextView>(R.id.tv_land_delivering_group_checked_name).text =
                            "${name}" + "(${orderCnt}单)"
                    }
                    this.checked = true
                }
                checkedChange = true
            } else {
                orderGroupAndCount.checked = false
            }
        }
        // No entry matched: fall back to the first one
        if (!checkedChange) {
            // If the id is unknown, say 9 when the list holds 0, 5 and 7, the first entry is
            // chosen, its id 0 is stored, and the host gets onDefaultSelected. After showGroups,
            // the first entry is always the inserted "all" row.
            groupList?.get(0)?.checked = true
            findViewById<TextView>(R.id.tv_land_delivering_group_checked_name).text = (groupList?.get(0)?.name
                ?: AppContextHolder.appContext().getString(R.string.land_tab_all))
            this@OrderGroupView.checkedGroupId = groupList?.get(0)?.id
            checkedPosition = 0
            saveCacheGroupId(this@OrderGroupView.checkedGroupId ?: 0L)
            childViewClickCallBack?.onDefaultSelected()
        }
        // Refreshes the popup list so the checked marks update. Nothing happens while the adapter
        // does not exist yet.
        adapter?.notifyDataSetChanged()
    }
}
