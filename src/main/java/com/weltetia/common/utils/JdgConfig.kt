/*
 * Reads three integer flags from RemoteConfig, treating the value 1 as on, and caches each
 * resulting Boolean on first read so later reads skip RemoteConfig. The update functions re-read a
 * flag and overwrite its cache, so a changed remote value takes effect only after the matching
 * update call.
 */
package com.weltetia.common.utils

import app.util3.RemoteConfig

object JdgConfig {
    private var filterHostNoJdgSwitchCache: Boolean? = null

    /**
     * 远程开关，首次读取后缓存
     */
    val filterHostNoJdgSwitch: Boolean
        get() {
            if (null == filterHostNoJdgSwitchCache) {
                filterHostNoJdgSwitchCache =
                    RemoteConfig.instance.getInt("a_dada_filter_host_no_jdg_switch", 0) == 1
            }
            // The cache was assigned just above, so the elvis fallback is not reached in this
            // path.
            return filterHostNoJdgSwitchCache ?: false
        }

    private var jdgNewLoginSwitchCache: Boolean? = null
    /**
     * Unlike the other two switches, this one passes 1 as the default, so it is on unless the
     * remote value differs from 1.
     */
    val jdgNewLogicSwitch: Boolean
        get() {
            if (null == jdgNewLoginSwitchCache) {
                jdgNewLoginSwitchCache =
                    RemoteConfig.instance.getInt("a_dada_jdg_new_logic_switch2", 1) == 1
            }
            return jdgNewLoginSwitchCache ?: true
        }

    private var removeNewCommonParams: Boolean? = null
    fun removeNewCommonParamsSwitch(): Boolean {
        if (removeNewCommonParams == null) {
            removeNewCommonParams =
                RemoteConfig.instance.getInt("a_dada_remove_new_common_param_switch2", 0) == 1
        }
        return removeNewCommonParams ?: false
    }

    /**
     * True only when both inputs are on; for example, passing true while the remote flag reads 0
     * gives false.
     */
    fun hitNewGdg(colorOpenSwitch: Boolean): Boolean {
        return colorOpenSwitch && jdgNewLogicSwitch
    }

    fun updateDadaNoJdgSwitch() {
        filterHostNoJdgSwitchCache =
            RemoteConfig.instance.getInt("a_dada_filter_host_no_jdg_switch", 0) == 1
    }

    fun updateJdgNewLogicSwitch() {
        jdgNewLoginSwitchCache = RemoteConfig.instance.getInt("a_dada_jdg_new_logic_switch2", 1) == 1
    }

    fun updateRemoveNewCommonParams() {
        removeNewCommonParams =
            RemoteConfig.instance.getInt("a_dada_remove_new_common_param_switch2", 0) == 1
    }


}
