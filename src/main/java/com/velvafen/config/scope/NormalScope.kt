package com.velvafen.config.scope

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

/**
 * Builds a scope from CoroutineScope with the context from Dispatchers.IO.
 */
fun NormalScope() = CoroutineScope(Dispatchers.IO)
