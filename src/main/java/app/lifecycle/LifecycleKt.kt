package app.lifecycle

/**
 * 返回一个[LifecycleScope]
 */
fun LifecycleOwner.asLifecycleScope(): LifecycleScope {
    // Only delegates; the scope is whatever the owner's lifecycle produces.
    return lifecycle.asLifecycleScope()
}
