package com.dorviVan.slowdown.ui.screen

// ItemContentTypeFunction: contentType lambda 的实现，按 index 取 items 中元素的类型
class ItemContentTypeFunction(
    private val contentType: (Any) -> Any?,
    private val items: List<Any>
) : (Int) -> Any? {
    /**
     * index must lie within items; a null from contentType passes through.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
