package com.velvafen.basic.module.network.dns

import common.annotation.ClassMarker

/**
 * One entry of the "static_dns_ips" remote config: the host id a user can pick, the IP it maps
 * to, and the name shown in the host switch.
 */
@ClassMarker
data class StaticDnsConfig(
    var id: Int = 0,
    var ip: String = "",
    var name: String? = null
)
