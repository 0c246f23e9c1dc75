/*
 * Builds and shows app dialogs through MultiDialogView: an order address change notice, a
 * scrolling choice list, an offline-use notice, a single permission warning and a permission
 * settings panel. Where a click handler must close the dialog, the dialog is created first and the
 * handler captures that instance, so creation has to come before listener wiring. The settings
 * panel reads a SparseBooleanArray keyed by check type, takes the white list entry out, and hands
 * the rest to addPermissionRows, which inserts one row per remaining key. Every
 * View.OnClickListener here returns early when ClickGuard.isFastClick reports a repeated tap.
 */
package app.common.permission

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.provider.Settings
import android.text.Html
import android.util.SparseBooleanArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.offline.Callback2
import app.common.offline.OfflineControl
import app.delivery.api.OrderRemoteRepository
import app.dialog.callback2.BaseDialogHelper
import app.dialog.callback2.ItemClickListener
import app.net.api.ApiContainer
import web.urls.WebUrls
import app.util3.AppContextHolder
import app.util3.DisplayUtils
import app.util3.EventParams
import app.util3.GpsUtil
import app.util3.SharedPrefs
import app.logging.Logger2
import app.core.click.ClickGuard
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.ActivityWebView
import com.velvafen.mobile.delivery.common.adapter.SimpleListAdapter
import com.velvafen.mobile.delivery.pojo.McdonaldOrderUpdate
import com.velvafen.mobile.delivery.pojo.netty.Transporter
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView
import com.qw.soul.permission.bean.Special
import com.pelbeza.commons.pojo.PhoneInfo
import lib.permission.PermissionManager
import lib.permission.entity.PermissionItem
import lib.permission.callback.PermissionCallback

class PermissionDialogs {
    companion object {
        @JvmStatic
        fun dismissDialog(dialog: MultiDialogView?) {
            // A null dialog is ignored by the safe call, so callers may pass a dialog that was
            // never created.
            dialog?.onDestroy()
        }

        @JvmStatic
        fun showMcdonaldOrderUpdate(context: Context, update: McdonaldOrderUpdate) {
            // Inflated with a null parent, so the layout params come from the dialog that later
            // hosts the view.
            val dialogView = LayoutInflater.from(context).inflate(R.layout.layout_mcdonald_order_update, null)
            val tvAgeing = dialogView.findViewById<TextView>(R.id.tv_ageing)
            val tvHint1 = dialogView.findViewById<TextView>(R.id.tv_hint1)
            val tvHint2 = dialogView.findViewById<TextView>(R.id.tv_hint2)

            // The added time is divided by 60 before display, so a value of 900 is shown as 15 (as
            // 15.0 if the field is fractional).
            tvAgeing.text = "已为您增加时效：${update.addTimeLimit / 60}"
            // An address change shows the old and new address on two lines; otherwise only the
            // first hint is shown and the second line is removed from layout.
            if (update.isAdressUpdate) {
                tvHint1.text = "${update.oldReceiverAddress}"
                tvHint2.text = "${update.newReceiverAddress}"
            } else {
                tvHint1.text = "客户修改了收货地坐标，点击查看详情"
                tvHint2.visibility = View.GONE
            }

            MultiDialogView.Builder(context, MultiDialogView.Style.Alert, 1, "mcdonaldOrderUpdate")
                .setCustomViewFill(dialogView, true)
                .setTitle("客户修改收货地址")
                .setDestructiveButtons("")
                .setCancelText("")
                .setItemClickListener(object : BaseDialogHelper() {
                    override fun onDialogItemClick(entity: Any, which: Int) {
                        // Only the item at position 0 accepts the order; any other choice just
                        // closes the dialog without a request.
                        if (which == 0) {
                            val repo = OrderRemoteRepository(
                                ApiContainer.getInstance().getDeliveryApi(),
                                ApiContainer.getInstance().getRestClientInsurance()
                            )
                            // The context is cast to Activity here, so this method must be called
                            // with an Activity context or the click throws ClassCastException.
                            repo.acceptOrderWithOptions(
                                update.orderId, Transporter.getUserId(), context as Activity, 0, null, 0
                            )
                        }
                    }
                })
                .create()
                .setTouchOutsideCancel(true)
                .show()
        }

        @JvmStatic
        fun showChooseDialog(
            context: Context,
            title: String,
            items: List<String>,
            clickListener: BaseQuickAdapter.OnItemClickListener?,
            itemClickListener: ItemClickListener?
        ) {
            val content = View.inflate(context, R.layout.dialog_chooices, null)
            content.findViewById<TextView>(R.id.tv_title).text = title

            // Fixes the content height at 360dp converted to pixels, so a long list scrolls inside
            // the RecyclerView instead of growing the dialog.
            val lp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.DensityConverter2.dp2px(context, 360f))
            content.layoutParams = lp

            val recyclerView = content.findViewById<RecyclerView>(R.id.rv_devices)
            recyclerView.layoutManager = LinearLayoutManager(context)

            // The dialog is created before the close and item listeners below, because both
            // capture this instance to dismiss it.
            val dialogView = MultiDialogView.Builder(context, MultiDialogView.Style.Alert, 0, "showInviteDialog")
                .setCustomView(content)
                .create()

            content.findViewById<View>(R.id.iv_close)?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (ClickGuard.isFastClick(v)) return
                    dialogView.dismiss()
                }
            })

            val adapter = SimpleListAdapter(items)
            adapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
                // Dismisses first and then forwards the same adapter, view and position to the
                // caller's listener, so the caller sees the tap after the dialog is gone.
                override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                    dialogView.dismiss()
                    clickListener?.onItemClick(adapter, view, position)
                }
            })
            recyclerView.adapter = adapter

            // The caller's dialog-level listener is attached separately from the list adapter's
            // item listener.
            dialogView.setItemClickListener(itemClickListener)
            dialogView.show()
        }

        @JvmStatic
        fun showOfflineNotice(
            context: Context,
            isJD: Boolean,
            stateId: Int,
            offlineTimes: Int,
            usedTimes: Int,
            successListener: Callback2?
        ) {
            // Any exception while inflating, filling or showing the notice is only printed, so a
            // failure leaves no dialog and never calls successListener.
            try {
                val dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_offlinenotice, null)

                var tips: String
                if (stateId == OfflineControl.NORMAL_STATE_ID || stateId == OfflineControl.EXTRA_STATE_ID) {
                    // The remaining count is offlineTimes minus usedTimes; with 3 allowed and 1
                    // used the highlighted number is 2, and Html.fromHtml renders the font color
                    // span.
                    tips = "您当前网络环境较差，可以使用离线功能到达取货点。（今天还可使用<font color='#2082F5'>${offlineTimes - usedTimes}</font>次)"
                } else {
                    tips = "您当前网络环境较差，可以使用离线送达完成配送。（今天还可使用<font color='#2082F5'>${offlineTimes - usedTimes}</font>次)"
                }

                dialogView.findViewById<TextView>(R.id.dialog_offlinenotice_counttv).text = Html.fromHtml(tips)
                // Defaults to the common text visible and the JD text hidden; only the gray state
                // with isJD swaps them below.
                dialogView.findViewById<TextView>(R.id.dialog_offlinenotice_commontv).visibility = View.VISIBLE
                dialogView.findViewById<TextView>(R.id.dialog_offlinenotice_jdtv).visibility = View.GONE

                if (stateId == OfflineControl.GRAY_STATE_ID) {
                    if (isJD) {
                        dialogView.findViewById<TextView>(R.id.dialog_offlinenotice_commontv).visibility = View.GONE
                        dialogView.findViewById<TextView>(R.id.dialog_offlinenotice_jdtv).visibility = View.VISIBLE
                    }
                } else if (stateId == OfflineControl.NORMAL_STATE_ID) {
                    dialogView.findViewById<TextView>(R.id.dialog_offlinenotice_titletv).text = "离线到达取货点"
                    // The two-argument Html.fromHtml exists from API 24 (N); older versions use
                    // the single-argument form.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                        dialogView.findViewById<TextView>(R.id.dialog_offlinenotice_commontv).text =
                            Html.fromHtml(context.getString(R.string.order_offlineupload_dialogarrivetxt), Html.FROM_HTML_MODE_COMPACT)
                    } else {
                        dialogView.findViewById<TextView>(R.id.dialog_offlinenotice_commontv).text =
                            Html.fromHtml(context.getString(R.string.order_offlineupload_dialogarrivetxt))
                    }
                    dialogView.findViewById<TextView>(R.id.dialog_offlinenotice_oktv).text = "离线到达取货点"
                } else if (stateId == OfflineControl.EXTRA_STATE_ID) {
                    dialogView.findViewById<TextView>(R.id.dialog_offlinenotice_titletv).text = ""
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                        dialogView.findViewById<TextView>(R.id.dialog_offlinenotice_commontv).text =
                            Html.fromHtml(context.getString(R.string.order_offlineupload_dialogfetchtxt), Html.FROM_HTML_MODE_COMPACT)
                    } else {
                        dialogView.findViewById<TextView>(R.id.dialog_offlinenotice_commontv).text =
                            Html.fromHtml(context.getString(R.string.order_offlineupload_dialogfetchtxt))
                    }
                    dialogView.findViewById<TextView>(R.id.dialog_offlinenotice_oktv).text = ""
                }

                // Kept as a val because the close and confirm handlers below dismiss this exact
                // dialog.
                val dialog = MultiDialogView.Builder(context, MultiDialogView.Style.Alert, 0, "showOfflineNoticeDialog")
                    .setCustomViewFill(dialogView, true)
                    .create()
                    .setTouchOutsideCancel(true)
                    .show()

                dialogView.findViewById<TextView>(R.id.dialog_offlinenotice_closetv).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        if (ClickGuard.isFastClick(v)) return
                        dialog.dismiss()
                    }
                })

                dialogView.findViewById<TextView>(R.id.dialog_offlinenotice_oktv).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        if (ClickGuard.isFastClick(v)) return

                        // Each state records its use under its own preference key, passing the
                        // usedTimes known when the dialog opened; a state matching none of the
                        // three records nothing but still dismisses and notifies the listener.
                        if (stateId == OfflineControl.GRAY_STATE_ID) {
                            OfflineControl.incrementUsedCount("offline_finish_used_count", usedTimes)
                        } else if (stateId == OfflineControl.NORMAL_STATE_ID) {
                            OfflineControl.incrementUsedCount("offline_arrive_shop_used_count", usedTimes)
                        } else if (stateId == OfflineControl.EXTRA_STATE_ID) {
                            OfflineControl.incrementUsedCount("offline_fetch_used_count", usedTimes)
                        }
                        dialog.dismiss()
                        // The listener runs after dismissal, so it cannot rely on the notice still
                        // being on screen.
                        successListener?.invoke()
                    }
                })
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        fun addPermissionRows(
            context: Context,
            permissionState: SparseBooleanArray,
            dialog: MultiDialogView,
            dialogContentView: View
        ) {
            // Rows are inserted into this container, which is expected to hold the panel's fixed
            // views.
            val container = dialogContentView.findViewById<ViewGroup>(R.id.container)
            val n = permissionState.size()
            // Iterates by position, not by key; keyAt(i) gives the check type for the row and
            // position i is what is passed to the value lookup.
            for (i in 0 until n) {
                val view = LayoutInflater.from(context).inflate(R.layout.item_view_permission_settings, container, false)
                val goSetting = view.findViewById<TextView>(R.id.tv_go_setting)
                val index = permissionState.keyAt(i)
                // The lookup receives the position and true as a fallback; the result decides the
                // tip, whether the button is enabled and whether it gets a click handler.
                val setValue = SparseArrayUtil.instance.sparseBooleanValueOr(permissionState, i, true)
                // keys: 0 Wi-Fi, 1 GPS switch, 2 location permission, 3 notifications
                var message = ""
                when (index) {
                    0 -> message = ""
                    1 -> message = ""
                    2 -> message = "应用GPS权限状态"
                    3 -> message = ""
                }
                view.findViewById<TextView>(R.id.tv_desc).text = message

                val descTip = view.findViewById<TextView>(R.id.tv_desc_tip)
                // The extra tip appears only for the location permission row when that check is
                // false; every other row hides it.
                if (2 == index && !setValue) {
                    descTip.text = AppContextHolder.instance.getContext().getString(R.string.location_permission_exception_dialog_tip)
                    descTip.visibility = View.VISIBLE
                } else {
                    descTip.visibility = View.GONE
                }

                goSetting.text = ""
                // A row whose check is true keeps a disabled button with no handler, so only
                // failing checks are actionable.
                goSetting.isEnabled = !setValue
                if (!setValue) {
                    goSetting.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            if (ClickGuard.isFastClick(v)) return
                            // Logs the row's key as buttonType before opening any settings screen.
                            AppLogSender.setRealTimeLog(
                                "",
                                EventParams.factory.empty().put("buttonType", index).params
                            )
                            when (index) {
                                0 -> {
                                    // Starting the Wi-Fi settings screen can fail when no activity
                                    // handles that action, so the failure is logged rather than
                                    // thrown.
                                    try {
                                        context.startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
                                    } catch (e: Exception) {
                                        Logger2.logMessage("", e.toString())
                                    }
                                }
                                1 -> GpsUtil.openLocationSettings(context)
                                2 -> PermissionManager.getInstance().goApplicationSettings()
                                3 -> PermissionManager.getInstance().checkAndRequestPermission(Special.NOTIFICATION, object : PermissionCallback {})
                            }
                            // The panel closes after any row action, so returning from settings
                            // does not leave a stale state on screen.
                            dialog.dismiss()
                        }
                    })
                }
                // Each row goes in just before the container's last child, so rows keep key order
                // and that last view stays at the bottom; with an empty container the index is -1
                // and the row is appended.
                container.addView(view, container.childCount - 1)
            }
        }

        @JvmStatic
        fun showOpenLocationDialog(context: Context?, permissionItem: PermissionItem) {
            // A null context shows nothing.
            if (context == null) return
            val permissionName = permissionItem.getPermissionName()
            // The permission name is inserted twice into the message, and the item tag identifies
            // the dialog.
            MultiDialogView(
                permissionItem.tag,
                null,
                "${permissionName}异常，请前往设置－>权限管理，打开${permissionName}，或重新启动手机。",
                null,
                null,
                arrayOf(context.getString(R.string.go_to_setting)),
                context,
                MultiDialogView.Style.Alert,
                1,
                object : BaseDialogHelper() {
                    override fun onDialogItemClick(entity: Any, which: Int) {
                        // The click position is ignored; the single button always opens the app's
                        // settings page.
                        PermissionManager.getInstance().goApplicationSettings()
                    }
                }
            ).setTouchOutsideCancel(true).show()
        }

        @JvmStatic
        fun showPermissionSettings(
            context: Context,
            permissionItem: SparseBooleanArray
        ) {
            // Declared before the listeners so every handler below dismisses the same dialog
            // instance.
            var dialog: MultiDialogView
            val content = View.inflate(context, R.layout.view_permission_settings, null)
            val builder = MultiDialogView.Builder(context, MultiDialogView.Style.Alert, 0, "permission")
            dialog = builder.setCustomViewFill(content, false).create()

            val tvWhiteListDesc = content.findViewById<TextView>(R.id.tv_white_list_desc)
            val tvIgnore = content.findViewById<TextView>(R.id.tv_refuse)
            val tvGoSetting = content.findViewById<TextView>(R.id.tv_go_white_setting)

            // Must be read before key 4 is deleted below, since the removal makes this entry
            // unavailable afterward.
            val isSystemWhiteOk = PermissionChecker.isPermissionAllowed(permissionItem, 4)
            // When the current version is ignored, the panel always shows the view button and
            // class message and hides the ignore button, whatever the white list state.
            if (PermissionChecker.isVersionIgnored()) {
                tvGoSetting.text = context.getString(R.string.go_see)
                tvWhiteListDesc.text = context.getString(R.string.message_white_list_class)
                tvIgnore.visibility = View.INVISIBLE
            } else {
                tvGoSetting.text = context.getString(if (isSystemWhiteOk) R.string.go_see else R.string.go_setting)
                tvWhiteListDesc.text = context.getString(
                    if (isSystemWhiteOk) R.string.message_white_list_class else R.string.message_white_list_exception
                )
                // The ignore button is offered only when the white list check fails.
                tvIgnore.visibility = if (isSystemWhiteOk) View.INVISIBLE else View.VISIBLE

                tvIgnore.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        if (ClickGuard.isFastClick(v)) return
                        // Stores the current version code so later checks can treat this version
                        // as ignored; the button is then greyed and disabled, but the dialog stays
                        // open.
                        SharedPrefs.AppConfigInstance.getInstance().put("last_ignored_version_code", PhoneInfo.versionCode)
                        tvIgnore.text = ""
                        tvIgnore.setTextColor(context.resources.getColor(R.color.gray_cccccc))
                        tvIgnore.isEnabled = false
                    }
                })
            }

            tvGoSetting.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (ClickGuard.isFastClick(v)) return
                    // Dismisses and logs buttonType 4 with the white list result as 1 or 0, then
                    // opens the settings guide page in a web view.
                    dialog.dismiss()
                    AppLogSender.setRealTimeLog(
                        "",
                        EventParams.factory.empty()
                            .put("buttonType", 4)
                            .put("isSystemWhiteOk", if (isSystemWhiteOk) 1 else 0)
                            .params
                    )
                    context.startActivity(ActivityWebView.createIntent(context, WebUrls.getSettingCourseUrl()))
                    // Clears the stored last check result so the next check does not reuse it
                    // after the user has visited the guide.
                    SharedPrefs.AppConfigInstance.getInstance().remove("last_check_result")
                }
            })
            // key 4 is the white list state, shown above instead of as a row
            permissionItem.delete(4)
            addPermissionRows(context, permissionItem, dialog, content)
            content.findViewById<View>(R.id.iv_close).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (ClickGuard.isFastClick(v)) return
                    dialog.dismiss()
                }
            })
            // Shown only after all rows and handlers are in place.
            dialog.show()
        }
    }
}
