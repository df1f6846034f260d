/*
 * Draws one row of an app-selection lazy list under its own replace group key. It takes the
 * AppInfo at the given index and marks it selected when selectedApps holds its package name. It
 * then shows the app through AppSelectionItem. Recomposition is skipped when scope and index are
 * reported unchanged. The click handler stays in the composer's remembered slot and hands the
 * package name to onToggleApp.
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
import com.dorviVan.slowdown.util.AppInfo
import kotlin.jvm.internal.Lambda

public class AppSelectionSecondItemContent(
   private val items: List<*>,
   private val selectedApps: Set<String>,
   private val onToggleApp: Function1<String, Unit>
) : Lambda<Unit>(4), Function4<LazyItemScope, Int, Composer, Int, Unit> {
   @Suppress("UNCHECKED_CAST")
   public override fun invoke(scope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
      sourceInformation(composer, "C152@7074L22:LazyDsl.kt#428nma");
      var dirty: Int = changed;
      // Empty scope bits from the caller leave the check to the composer: 4 marks a change and 2
      // marks none. Index follows with 32 or 16.
      if ((changed and 6) == 0) {
         dirty = (if (composer.changed(scope)) 4 else 2) or changed;
      }
      if ((changed and 0x30) == 0) {
         dirty = dirty or (if (composer.changed(index)) 32 else 16);
      }
      // Nothing relevant changed: reuse the previous composition of this row
      if ((dirty and 0x93) == 146 && composer.skipping) {
         // Worked case: changed 128 with an unchanged scope and index gives dirty 146 and skips.
         // Changed 0 gives 18, so the row is drawn.
         composer.skipToGroupEnd();
         return;
      }
      if (isTraceInProgress()) {
         traceEventStart(-632812321, dirty, -1, "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:152)");
      }
      // If the element is not an AppInfo, ClassCastException is thrown.
      val info: AppInfo = this.items.get(index) as AppInfo;
      composer.startReplaceGroup(1158763685);
      sourceInformation(composer, "C*681@24039L32,678@23869L228:OnboardingScreen.kt#axdm34");
      val isSelected: Boolean = this.selectedApps.contains(info.packageName);
      sourceInformationMarkerStart(composer, 453026714, "CC(remember):OnboardingScreen.kt#9igjgp");
      // The click handler is remembered until the callback or the app changes
      val invalid: Boolean = composer.changed(this.onToggleApp) or composer.changed(info);
      // or evaluates both changed calls, so the composer records both values. Composer.Empty marks
      // a slot with nothing remembered yet, as on first composition.
      var onClick: Any? = composer.rememberedValue();
      if (invalid || onClick === Composer.Empty) {
         onClick = { this.onToggleApp.invoke(info.packageName) }
         composer.updateRememberedValue(onClick);
      }
      sourceInformationMarkerEnd(composer);
      AppSelectionItem(info, isSelected, onClick as Function0<Unit>, composer, 0);
      composer.endReplaceGroup();
      if (isTraceInProgress()) {
         traceEventEnd();
      }
   }
}
