/*
 * A key function that ignores its item and returns null on every call, with one shared object kept
 * in INSTANCE.
 */
package com.dorviVan.slowdown.ui.onboarding

import kotlin.jvm.internal.Lambda

public class AppSelectionDefaultKey : Lambda<Nothing?>(1), Function1<Any?, Nothing?> {
   public override fun invoke(item: Any?): Nothing? {
      return null;
   }

   public companion object {
      @JvmField
      public val INSTANCE: AppSelectionDefaultKey = AppSelectionDefaultKey()
   }
}
