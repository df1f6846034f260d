/*
 * Turns a list index into a key by handing items[index] to key. An index out of range throws from
 * List.get.
 */
package com.dorviVan.slowdown.ui.onboarding

import kotlin.jvm.internal.Lambda

public class AppSelectionSecondKey(
   private val key: Function1<Any?, Any>,
   private val items: List<*>
) : Lambda<Any>(1), Function1<Int, Any> {
   public override fun invoke(index: Int): Any {
      return this.key.invoke(this.items.get(index));
   }
}
