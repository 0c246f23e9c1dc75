/*
 * Serializable title and body pair, where both default to empty strings.
 */
package com.velvafen.mobile.fenvivex.pojo

import java.io.Serializable

data class VanRemarkInfo(var title: String? = "", var body: String? = "") : Serializable
