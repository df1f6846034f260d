/*
 * Maps a list index to a content type by passing the element at items[index] to contentType.
 */
package com.dorviVan.slowdown.ui.onboarding

import kotlin.jvm.internal.Lambda

public class AppSelectionContentType(
   private val contentType: Function1<Any?, Any?>,
   private val items: List<*>
) : Lambda<Any?>(1), Function1<Int, Any?> {
   public override fun invoke(index: Int): Any? {
      return this.contentType.invoke(this.items.get(index));
   }
}
