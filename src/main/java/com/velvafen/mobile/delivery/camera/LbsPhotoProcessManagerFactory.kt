/*
 * Creates a new LbsPhotoProcessManager each time it is invoked as a no-argument function.
 */
package com.velvafen.mobile.delivery.camera

object LbsPhotoProcessManagerFactory : Function0<LbsPhotoProcessManager> {
    override fun invoke(): LbsPhotoProcessManager = LbsPhotoProcessManager()
}
