/*
 * Shows the start categories from app data as one grid, each category a full-width title followed
 * by its game cards, and sets the top bar title on entry. The data comes from the composition
 * local, so nothing is loaded here.
 */
package com.evvatia.cars.ui.screens.categories

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavHostController
import com.evvatia.cars.R
import com.evvatia.cars.ui.LocalAppDataState
import com.evvatia.cars.ui.LocalTopBarState
import com.evvatia.cars.ui.components.GamesGrid
import com.evvatia.cars.ui.screens.categories.state.ScreenState
import com.evvatia.cars.ui.screens.gameDetails.CategoryTitle
import com.evvatia.cars.ui.screens.gameDetails.GameCardItem
import com.evvatia.cars.utils.openGame

@Composable
fun CategoriesScreen(navController: NavHostController) {
    val startCategories = LocalAppDataState.current.appData.startCategories
    val topBarState = LocalTopBarState.current
    val title = stringResource(R.string.categories_title)
    // The device_type string resource decides whether the three-column tablet layout is used.
    val isTablet = stringResource(R.string.device_type) == "tablet"
    // Rebuilt only when the category list changes; the first category becomes the main one, so
    // three categories give one main and two others, and an empty list gives none.
    val state = remember(startCategories) {
        ScreenState(
            isLoading = false,
            mainCategory = startCategories.firstOrNull(),
            otherCategories = startCategories.drop(1)
        )
    }
    LaunchedEffect(Unit) {
        topBarState.setup(title)
    }
    GamesGrid(isTablet) {
        (listOfNotNull(state.mainCategory) + state.otherCategories).forEach { category ->
            item(span = { GridItemSpan(maxLineSpan) }) { CategoryTitle(category = category) }
            items(category.games.size) { index ->
                GameCardItem(games = category.games, index = index, isTablet = isTablet, onGameClick = navController::openGame)
            }
        }
    }
}
