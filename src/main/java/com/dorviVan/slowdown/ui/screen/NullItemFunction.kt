package com.dorviVan.slowdown.ui.screen

// NullItemFunction: items 默认 lambda 的静态实例，永远返回 null
@Suppress("UNUSED")
object NullItemFunction : (Any?) -> Nothing? {
    /**
     * Returns null for every input, null included, from one shared instance.
     */
    override fun invoke(v: Any?): Nothing? = null
}
