/*
 * Wraps LazyVerticalGrid at full size with fixed columns plus vertical content padding and row and
 * column spacing from AppPaddings. Callers add full-line-span headers and game card items through
 * the content lambda.
 */
package com.evvatia.cars.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.evvatia.cars.ui.theme.AppPaddings

/** The grid of game cards: two columns on phones, three on tablets. */
@Composable
fun GamesGrid(isTablet: Boolean, content: LazyGridScope.() -> Unit) {
    LazyVerticalGrid(
        columns = GridCells.Fixed(if (isTablet) 3 else 2),
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(vertical = AppPaddings.mainContentVerticalPadding20),
        verticalArrangement = Arrangement.spacedBy(AppPaddings.spacing12),
        horizontalArrangement = Arrangement.spacedBy(AppPaddings.spacing16),
        content = content
    )
}
