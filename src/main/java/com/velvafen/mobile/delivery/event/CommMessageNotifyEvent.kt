/*
 * Wraps one nullable, reassignable NotificationMessage, which has no default and must therefore be
 * passed explicitly.
 */
package com.velvafen.mobile.delivery.event

import com.velvafen.mobile.delivery.pojo.message.NotificationMessage

class CommMessageNotifyEvent (
        var notificationMessage: NotificationMessage?
)
