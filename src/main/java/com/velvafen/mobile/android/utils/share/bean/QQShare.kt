/*
 * QQ share channel holding a title, summary, target URL and image URL. It is Parcelable so it can
 * travel as an intent extra. doShare passes the object itself to QQShareActivity.start, and the
 * activity reads it back through CREATOR. The create factory fills the four text fields and sets
 * shareType to 2; the no-argument constructor leaves shareType at 0.
 */
package com.velvafen.mobile.android.utils.share.bean

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.velvafen.mobile.android.R
import com.velvafen.mobile.android.utils.share.QQShareActivity
import app.share.BaseShareChannel

class QQShare() : BaseShareChannel(), Parcelable {

    var shareType: Int = 0

    var title: String? = null

    var summary: String? = null

    var targetUrl: String? = null

    var imageUrl: String? = null

    override fun getIconRes(): Int {
        return R.drawable.icon_share_qq
    }

    override fun getLabel(): String {
        return "QQ"
    }

    override fun doShare(context: Context) {
        QQShareActivity.start(context, this)
    }

    override fun describeContents(): Int = 0

    /**
     * The write order must match the Parcel constructor exactly: the shareType int, then title,
     * summary, targetUrl and imageUrl. If either side is reordered, values end up in the wrong
     * fields.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {

            writeInt(shareType)
            writeString(title)
            writeString(summary)
            writeString(targetUrl)
            writeString(imageUrl)
        }
    }

    constructor(parcel: Parcel) : this() {
        parcel.run {

            shareType = readInt()

            title = readString()
            summary = readString()
            targetUrl = readString()
            imageUrl = readString()
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<QQShare> = object : Parcelable.Creator<QQShare> {
            override fun createFromParcel(source: Parcel): QQShare =
                    QQShare(source)

            override fun newArray(size: Int): kotlin.Array<QQShare?> =
                    arrayOfNulls(size)
        }

        @JvmStatic
        fun create(title: String?, summary: String?, imageUrl: String?, targetUrl: String?): QQShare {

            return QQShare().apply {

                this.title = title
                this.summary = summary
                this.targetUrl = targetUrl
                this.imageUrl = imageUrl
                shareType = 2
            }
        }
    }
}
