package com.dorviVan.slowdown.ui.screen

// ItemKeyFunction: key lambda 的实现，按 index 取 items 中元素的 key
class ItemKeyFunction(
    private val key: (Any) -> Any,
    private val items: List<Any>
) : (Int) -> Any {
    /**
     * index must lie within items, or List.get throws IndexOutOfBoundsException.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
