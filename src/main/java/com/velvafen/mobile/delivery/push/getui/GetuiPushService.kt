/*
 * Exposes the push SDK's PushService unchanged under an app-owned class.
 */
package com.velvafen.mobile.delivery.push.getui

import com.igexin.sdk.PushService

class GetuiPushService : PushService()
