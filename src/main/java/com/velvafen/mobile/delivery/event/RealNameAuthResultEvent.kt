package com.velvafen.mobile.delivery.event

//实名认证成功或失败
class RealNameAuthResultEvent
