package com.velvafen.mobile.android.land.track.fragments.liveness

/**
 * A parent fragment that takes the photo confirmed on FragmentUpLoadConfirm.
 */
interface ILuodiSelfieView {

    fun uploadPhoto(localPath: String)
}
