/*
 * Describes a QQ share and is itself the Parcelable sent to QQShareActivity. doShare launches that
 * activity with this object, while the icon and "QQ" label present the channel. create() fills in
 * the text fields and sets shareType to 2. The no-arg constructor leaves shareType at 0 and every
 * field null.
 */
package com.velvafen.mobile.android.common.share.bean

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.velvafen.mobile.android.R
import app.share.BaseShareChannel
import com.velvafen.mobile.android.common.share.QQShareActivity

class QQShare constructor(): BaseShareChannel(), Parcelable {
    var shareType: Int = 0
    var title: String? = null
    var summary: String? = null
    var targetUrl: String? = null
    var imageUrl: String? = null

    override fun getIconRes() = R.drawable.icon_share_qq

    override fun getLabel(): String = "QQ"

    override fun doShare(context: Context) = QQShareActivity.start(context, this)

    override fun describeContents(): Int = 0

    /**
     * Fields are written as shareType, title, summary, targetUrl, imageUrl. The Parcel constructor
     * must read them in this same order, or values land in the wrong fields.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(this.shareType)
        dest.writeString(this.title)
        dest.writeString(this.summary)
        dest.writeString(this.targetUrl)
        dest.writeString(this.imageUrl)
    }

    constructor(source: Parcel) : this() {
        this.shareType = source.readInt()
        this.title = source.readString()
        this.summary = source.readString()
        this.targetUrl = source.readString()
        this.imageUrl = source.readString()
    }

    companion object {

        /**
         * The parameters take imageUrl before targetUrl, the reverse of the parcel order.
         */
        @JvmStatic
        fun create(title: String?, summary: String?, imageUrl: String?, targetUrl: String?): QQShare {
            val share = QQShare()
            share.title = title
            share.summary = summary
            share.targetUrl = targetUrl
            share.imageUrl = imageUrl
            share.shareType = 2
            return share
        }

        /**
         * JvmField exposes CREATOR as a plain static field, which Android looks up by name to
         * rebuild a QQShare from a parcel.
         */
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
}
