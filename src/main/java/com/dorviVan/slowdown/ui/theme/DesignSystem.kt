package com.dorviVan.slowdown.ui.theme
