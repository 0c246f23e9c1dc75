package app.plugin

import app.plugin2.PluginStatus
import app.util3.RemoteConfig
import com.pelbeza.commons.tools.DevUtil

object AllowAutoStartUtil {

    @JvmField
    var autoStartActionIds: List<String>? = null
    @JvmField
    var autoStartMessageTypes: List<String>? = null

    fun isAllowedAction(actionId: String?): Boolean {
        // A null id is matched as an empty string, and an unloaded list always answers false.
        return autoStartActionIds?.contains(actionId ?: "") ?: false
    }

    fun isAllowedMessageType(messageType: String?): Boolean {
        return autoStartMessageTypes?.contains(messageType ?: "") ?: false
    }

    fun loadActionIds() {
        if (!PluginStatus.isEnabled()) return
        var actions = RemoteConfig.getString("a_allow_auto_start_action_ids")
        DevUtil.d("AllowAutoStartUtil--->", actions)
        // A missing or empty config value falls back to the built-in defaults instead of leaving
        // the list null.
        if (actions.isNullOrEmpty()) {
            useDefaultActionIds()
            return
        }
        // Entries are not trimmed, so "a, b" yields " b", which will not match "b".
        autoStartActionIds = actions.split(",")
    }

    fun loadMessageTypes() {
        if (!PluginStatus.isEnabled()) return
        var types = RemoteConfig.getString("a_allow_auto_start_message_types")
        DevUtil.d("AllowAutoStartUtil--->", types)
        if (types.isNullOrEmpty()) {
            useDefaultMessageTypes()
            return
        }
        autoStartMessageTypes = types!!.split(",")
    }

    fun useDefaultActionIds() {
        autoStartActionIds = arrayListOf(
                "weak.assign.order.event"
        )
    }

    fun useDefaultMessageTypes() {
        autoStartMessageTypes = arrayListOf(
                "41"
        )
    }

}
