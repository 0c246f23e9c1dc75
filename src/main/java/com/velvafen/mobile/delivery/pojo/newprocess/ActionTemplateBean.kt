/*
 * Pairs module requirements with a display template, both defaulting to null.
 */
package com.velvafen.mobile.delivery.pojo.newprocess

import java.io.Serializable

data class ActionTemplateBean(
        val moduleRequire: ModuleRequire? = null,
        val showTemplate: ShowTemplate? = null
) : Serializable
