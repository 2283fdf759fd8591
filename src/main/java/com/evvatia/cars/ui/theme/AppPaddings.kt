/*
 * Spacing constants in dp. mainContentPadding, spacing16 and nativeAdContentHorizontalPadding are
 * separate values that happen to be equal, so changing one leaves the others.
 */
package com.evvatia.cars.ui.theme

import androidx.compose.ui.unit.dp

object AppPaddings {
    val spacing4 = 4.dp
    val spacing8 = 8.dp
    val spacing12 = 12.dp
    val spacing16 = 16.dp
    val spacing30 = 30.dp
    val mainContentPadding = 16.dp
    val mainContentVerticalPadding20 = 20.dp
    val nativeAdContentHorizontalPadding = 16.dp
}
