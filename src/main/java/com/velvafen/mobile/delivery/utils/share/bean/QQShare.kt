/*
 * Describes a QQ share channel and carries its title, description, link and image through a Parcel
 * to QQShareActivity, which doShare starts. create() fills in a link share. showImageShareDialog
 * takes a separate path: after the leave dialog it saves the bitmap to the media store and sends
 * it straight to QQ with an ACTION_SEND intent. Both paths report on the default EventBus with
 * ShareResult values tagged "qq", 0 for success and -1 for failure.
 */
package com.velvafen.mobile.delivery.utils.share.bean

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import android.provider.MediaStore
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.DadaApplication
import com.velvafen.mobile.delivery.utils.share.QQShareActivity
import com.pelbeza.commons.view.DDToast
import org.greenrobot.eventbus.EventBus
import app.common.permission.AppLinkLauncher
import app.dialog.callback2.BaseDialogHelper
import app.share.BaseShareChannel
import app.share.ShareManager
import app.share.ShareResult
import app.util3.EventParams

class QQShare : BaseShareChannel, Parcelable {

    /**
     * Stays 0 for instances built by the no-arg constructor; create() sets it to 2.
     */
    var type = 0
    var title: String? = null
    var desc: String? = null
    var url: String? = null
    var imageUrl: String? = null

    override fun doShare(context: Context) {
        // Passes this object itself as the parcelable extra, so every field must survive
        // writeToParcel.
        QQShareActivity.start(context, this)
    }

    override fun getLabel(): String {
        return "QQ"
    }

    override fun getIconRes(): Int {
        return R.drawable.icon_share_qq
    }

    companion object {

        @JvmStatic
        fun create(title: String?, desc: String?, imageUrl: String?, url: String?): QQShare {
            val qqShare = QQShare()
            qqShare.title = title
            qqShare.desc = desc
            qqShare.url = url
            qqShare.imageUrl = imageUrl
            qqShare.type = 2
            return qqShare
        }

        fun showImageShareDialog(activity: Activity, bitmap: Bitmap?) {
            AppLinkLauncher.showLeaveDialog(activity, 1, "QQ", object : BaseDialogHelper() {
                override fun onDialogItemClick(dialogItem: Any, position: Int) {
                    // Only the first dialog item acts, and only when the QQ package is installed;
                    // any other choice posts no result.
                    if (position == 0 && ShareManager.getInstance().isAppInstalled("com.tencent.mobileqq")) {
                        try {
                            // Inserts the bitmap into the shared image store and parses the
                            // returned content URI string; any exception from here through the
                            // launch is caught below.
                            val uri = Uri.parse(MediaStore.Images.Media.insertImage(DadaApplication.getInstance().contentResolver, bitmap, null, null))
                            val shareIntent = Intent()
                            shareIntent.action = Intent.ACTION_SEND
                            shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
                            shareIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            shareIntent.type = "image/*"
                            shareIntent.component = ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity")
                            // Success is posted as soon as the chooser is started.
                            DadaApplication.getInstance().startActivity(Intent.createChooser(shareIntent, "Share"))
                            EventBus.getDefault().post(ShareResult(0, "qq"))
                        } catch (e: Exception) {
                            // Logs the exception message before showing the toast and posting the
                            // -1 result.
                            AppLogSender.sendLogNew(1102004, EventParams.factory.empty().put("reason", e.message).params)
                            DDToast.show("分享图片到QQ失败")
                            EventBus.getDefault().post(ShareResult(-1, "qq"))
                        }

                    }
                }
            })
        }

        @JvmField
        val CREATOR: Parcelable.Creator<QQShare> = object : Parcelable.Creator<QQShare> {
            override fun createFromParcel(source: Parcel): QQShare {
                return QQShare(source)
            }

            override fun newArray(size: Int): Array<QQShare?> {
                return arrayOfNulls(size)
            }
        }
    }

    constructor() {}

    /**
     * Reads in the exact order writeToParcel writes: int type, then title, desc, url and imageUrl.
     * Changing one side alone misaligns every later field.
     */
    constructor(`in`: Parcel) {
        this.type = `in`.readInt()
        this.title = `in`.readString()
        this.desc = `in`.readString()
        this.url = `in`.readString()
        this.imageUrl = `in`.readString()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(this.type)
        dest.writeString(this.title)
        dest.writeString(this.desc)
        dest.writeString(this.url)
        dest.writeString(this.imageUrl)
    }

    override fun describeContents(): Int {
        return 0
    }
}
