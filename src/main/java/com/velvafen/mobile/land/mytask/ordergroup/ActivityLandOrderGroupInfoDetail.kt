/*
 * Shows one order group, or a form to add or edit it, based on the intent built by newIntent.
 * readIntent chooses the mode and title from the extras, and initView then sets up the views for
 * that mode. In edit mode, submit runs validateAndFill, which writes the form into the item
 * (creating one when none was passed) before the presenter saves it. The presenter is created in
 * onLayoutReady and detached in onDestroy. refreshAfterUpdate posts a refresh event and closes the
 * screen.
 */
package com.velvafen.mobile.land.mytask.ordergroup

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import land.ordergroup.contract.OrderGroupView2
import land.ordergroup.presenter.OrderGroupPresenter
import app.util3.AppContextHolder
import k.y.a.f.capture.subscribeThrottledClick
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.land.R
import com.velvafen.mobile.land.event.LandRefreshOrderGroupEvent
import com.velvafen.mobile.land.pojo.OrderGroupItem
import com.velvafen.mobile.ui.DadaEditText
import com.velvafen.mobile.ui.SafeEditText
import com.pelbeza.commons.view.DDToast
import kotlinx.android.synthetic.main.activity_land_order_group_info_detail.*

class ActivityLandOrderGroupInfoDetail : ImdadaActivity(), OrderGroupView2 {
    // Null until onLayoutReady runs. Click handlers reach it through ?. calls, so they do nothing
    // while it is unset.
    private var presenter: OrderGroupPresenter? = null
    // Null when the screen is opened to add a new group. validateAndFill then creates an item and
    // stores it here.
    private var orderGroupItem: OrderGroupItem? = null
    private var isEdit = false

    override fun getLayoutId(): Int {
        return R.layout.activity_land_order_group_info_detail
    }

    private fun readIntent() {
        val item = intent?.getSerializableExtra(EXTRA_GROUP_ITEM_DETAIL)
        orderGroupItem = item as? OrderGroupItem

        // A missing extra counts as false, which opens the read-only detail view.
        isEdit = intent?.getBooleanExtra(KEY_IS_EDIT, false) ?: false
        // Edit mode with no item shows the add title, edit mode with an item shows the edit title,
        // and any other case shows the detail title.
        title = when {
            isEdit -> {
                if (orderGroupItem == null)
                    AppContextHolder.instance.context().getString(R.string.land_order_group_add)
                else
                    AppContextHolder.instance.context().getString(R.string.land_order_group_edit_title)
                        ?: AppContextHolder.instance.context().getString(R.string.land_order_group_add)
            }
            else -> AppContextHolder.instance.context().getString(R.string.land_order_group_detail)
        }
    }

    private fun initView() {
        if (isEdit) {
            tv_land_order_group_name_desc.visibility = View.GONE
            edt_land_order_group_name_desc.visibility = View.VISIBLE
            edt_land_order_group_name_desc.setText(orderGroupItem?.name ?: "")

            tv_land_order_group_keyword_desc.visibility = View.GONE
            edt_land_order_group_keyword_desc.visibility = View.VISIBLE
            // Tags are joined with full-width commas, the same separator validateAndFill splits
            // on, so unchanged text saves the same list.
            edt_land_order_group_keyword_desc.content = joinTags(orderGroupItem?.groupTags)
            view_land_order_group_keyword_divider.visibility = View.GONE

            tv_land_order_group_remark_desc.visibility = View.GONE
            edt_land_order_group_remark_desc.visibility = View.VISIBLE
            edt_land_order_group_remark_desc.content = orderGroupItem?.remark ?: ""
            view_land_order_group_remark_divider.visibility = View.GONE

            ll_land_order_group_detail_operate.visibility = View.VISIBLE
            // orderGroupItem is non-null after validateAndFill returns true, so a valid submit
            // always reaches saveGroup once the presenter exists.
            tv_land_order_group_submit.subscribeThrottledClick {
                if (validateAndFill()) {
                    orderGroupItem?.let { presenter?.saveGroup(it) }
                }
            }

            // Delete is offered only for an existing group. A missing id is sent as 0L.
            orderGroupItem?.let { group ->
                tv_land_order_group_delete.visibility = View.VISIBLE
                tv_land_order_group_delete.subscribeThrottledClick {
                    presenter?.showDeleteDialog(this, group.id ?: 0L)
                }
            }
        } else {
            // Read-only mode fills the text views and leaves the edit fields and buttons in their
            // layout state.
            tv_land_order_group_name_desc.text = orderGroupItem?.name ?: ""
            tv_land_order_group_keyword_desc.text = joinTags(orderGroupItem?.groupTags)
            tv_land_order_group_remark_desc.text = orderGroupItem?.remark ?: ""
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before initView, because initView reads isEdit and orderGroupItem.
        readIntent()
        initView()
    }

    override fun onLayoutReady() {
        super.onLayoutReady()
        presenter = OrderGroupPresenter()
        presenter?.attachView(this)
    }

    // Joins tags with a full-width comma and no trailing separator, so ["a","b"] gives "a，b". A
    // null tag is appended as the text "null".
    private fun joinTags(tags: List<String?>?): String {
        if (tags.isNullOrEmpty()) return ""
        return buildString {
            tags.forEachIndexed { index, tag ->
                append(tag)
                if (index != tags.size - 1) append("，")
            }
        }
    }

    // Checks the name, then the keyword text, then the keyword count (1 to 10). The item is
    // changed only when every check passes.
    private fun validateAndFill(): Boolean {
        val groupName = edt_land_order_group_name_desc.text.toString()
        if (TextUtils.isEmpty(groupName)) {
            DDToast.showToast(AppContextHolder.instance.context().getString(R.string.land_order_group_name_tip))
            return false
        }

        val keywordRaw = edt_land_order_group_keyword_desc.content
        if (TextUtils.isEmpty(keywordRaw)) {
            DDToast.showToast(AppContextHolder.instance.context().getString(R.string.land_order_group_keyword_tip))
            return false
        }

        // Both ASCII and full-width commas separate keywords; blank entries are skipped
        val keywordList = keywordRaw
            .replace(",", "，")
            .split("，")
            .filter { it.trim().isNotEmpty() }

        if (keywordList.isEmpty()) {
            DDToast.showToast(AppContextHolder.instance.context().getString(R.string.land_order_group_keyword_count_zero))
            return false
        }
        if (keywordList.size > 10) {
            DDToast.showToast(AppContextHolder.instance.context().getString(R.string.land_order_group_keyword_count_tip))
            return false
        }

        // Storing the new item in the field lets the submit handler pass it to saveGroup.
        val item = orderGroupItem ?: OrderGroupItem().also { orderGroupItem = it }
        item.name = groupName
        item.groupTags = keywordList
        item.remark = edt_land_order_group_remark_desc.content
        return true
    }

    // This screen shows a single group, so list results are ignored.
    override fun showGroups(groupList: MutableList<OrderGroupItem>?) {
    }

    // Lets other screens reload their group lists before this one closes.
    override fun refreshAfterUpdate() {
        eventBus.post(LandRefreshOrderGroupEvent())
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.detachView()
    }

    companion object {
        private const val EXTRA_GROUP_ITEM_DETAIL = "group_item_detail"
        private const val KEY_IS_EDIT = "is_edit"

        @JvmStatic
        fun newIntent(
            context: Context?,
            item: OrderGroupItem?,
            isEdit: Boolean
        ): Intent {
            // readIntent reads these extras back under the same keys.
            return Intent(context, ActivityLandOrderGroupInfoDetail::class.java)
                .putExtra(EXTRA_GROUP_ITEM_DETAIL, item)
                .putExtra(KEY_IS_EDIT, isEdit)
        }
    }
}
