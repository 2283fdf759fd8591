/*
 * Draws a spinner in the main color at the given size, with a stroke one tenth of it, for example
 * 5 dp for 50 dp.
 */
package com.evvatia.cars.ui.components

import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import com.evvatia.cars.ui.theme.AppColors

@Composable
fun AppCircularIndicator(modifier: Modifier = Modifier, size: Dp) {
    CircularProgressIndicator(modifier = modifier.size(size), color = AppColors.main, strokeWidth = size / 10)
}
