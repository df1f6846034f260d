/*
 * Exposes the view model's formatDuration as an (Int) -> String, delegating every call unchanged.
 */
package com.dorviVan.slowdown.ui.screen

import com.dorviVan.slowdown.viewmodel.StatisticsViewModel

// FormatDurationRef3: viewModel::formatDuration 的函数引用，Function1<Int,String>
private class FormatDurationRef3(private val vm: StatisticsViewModel) : (Int) -> String {
    override fun invoke(v: Int): String = vm.formatDuration(v)
}
