/*
 * Draws one row of a permissions lazy list. It takes the PermissionItem at the given index and
 * shows it in a PermissionCard with a click handler. The handler is cached in the composer's
 * remembered slot and passes the item to onRequestPermission. A click on an already granted item
 * does nothing. The row can be skipped when scope and index are reported unchanged, and
 * startReplaceGroup and endReplaceGroup must stay paired around its body.
 */
package com.dorviVan.slowdown.ui.onboarding

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.sourceInformationMarkerEnd
import androidx.compose.runtime.sourceInformationMarkerStart
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.dorviVan.slowdown.viewmodel.PermissionItem
import kotlin.jvm.internal.Lambda

public class PermissionsItemContent(
   private val items: List<*>,
   private val onRequestPermission: Function1<PermissionItem, Unit>
) : Lambda<Unit>(4), Function4<LazyItemScope, Int, Composer, Int, Unit> {
   @Suppress("UNCHECKED_CAST")
   public override fun invoke(scope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
      sourceInformation(composer, "C152@7074L22:LazyDsl.kt#428nma");
      var dirty: Int = changed;
      if ((changed and 6) == 0) {
         // Empty scope bits from the caller mean the composer decides: 4 for changed and 2 for
         // unchanged. Index then gets 32 or 16.
         dirty = (if (composer.changed(scope)) 4 else 2) or changed;
      }
      if ((changed and 0x30) == 0) {
         dirty = dirty or (if (composer.changed(index)) 32 else 16);
      }
      // Nothing relevant changed: reuse the previous composition of this row
      if ((dirty and 0x93) == 146 && composer.skipping) {
         composer.skipToGroupEnd();
         // For example, changed 128 with nothing changed yields dirty 2 or 16 or 128 = 146, so the
         // row skips.
         return;
      }
      if (isTraceInProgress()) {
         traceEventStart(-632812321, dirty, -1, "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:152)");
      }
      // An element of another type throws ClassCastException.
      val item: PermissionItem = this.items.get(index) as PermissionItem;
      composer.startReplaceGroup(1363780008);
      sourceInformation(composer, "C*382@13193L150,380@13114L247:OnboardingScreen.kt#axdm34");
      sourceInformationMarkerStart(composer, -371646662, "CC(remember):OnboardingScreen.kt#9igjgp");
      // The click handler is remembered until the permission or the callback changes
      val invalid: Boolean = composer.changed(item) or composer.changed(this.onRequestPermission);
      // or is not short-circuiting, so both values get recorded by changed. Composer.Empty marks a
      // slot where nothing has been stored yet.
      var onClick: Any? = composer.rememberedValue();
      if (invalid || onClick === Composer.Empty) {
         onClick = {
            // Only ask for permissions that are not granted yet
            if (!item.isGranted) {
               this.onRequestPermission.invoke(item);
            }
         }
         composer.updateRememberedValue(onClick);
      }
      sourceInformationMarkerEnd(composer);
      PermissionCard(item, onClick as Function0<Unit>, composer, 0);
      composer.endReplaceGroup();
      if (isTraceInProgress()) {
         traceEventEnd();
      }
   }
}
