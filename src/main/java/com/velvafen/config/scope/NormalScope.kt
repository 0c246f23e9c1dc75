package com.velvafen.config.scope

import r.a.l0
import r.a.y0

/**
 * Builds a scope from l0.a with the context from y0.c().
 */
fun NormalScope() = l0.a(y0.c())
