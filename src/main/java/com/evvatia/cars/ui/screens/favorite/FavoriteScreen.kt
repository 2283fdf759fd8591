/*
 * Shows the games the user liked, loaded through FavoriteViewModel from the favorites link in app
 * data, with a native ad as the grid's first full-width row. On entry it sets the top bar title,
 * starts the load and requests an ad; on leaving it has the view model clear the ad. The view
 * model's state switches the screen between a spinner, an error with retry, and the loaded grid.
 */
package com.evvatia.cars.ui.screens.favorite

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.evvatia.cars.R
import com.evvatia.cars.ui.LocalAppDataState
import com.evvatia.cars.ui.LocalTopBarState
import com.evvatia.cars.ui.components.AppCircularIndicator
import com.evvatia.cars.ui.components.ErrorScreenContent
import com.evvatia.cars.ui.components.GamesGrid
import com.evvatia.cars.ui.components.NativeAdContent
import com.evvatia.cars.ui.screens.favorite.state.ScreenState
import com.evvatia.cars.ui.screens.gameDetails.GameCardItem
import com.evvatia.cars.ui.theme.AppPaddings
import com.evvatia.cars.utils.openGame
import org.koin.androidx.compose.koinViewModel

@Composable
fun FavoriteScreen(navController: NavHostController, model: FavoriteViewModel = koinViewModel()) {
    val state = model.state.collectAsState().value
    val adState = model.adState.collectAsState().value
    val appData = LocalAppDataState.current.appData
    val topBarState = LocalTopBarState.current
    val title = stringResource(R.string.favorites_title)
    val isTablet = stringResource(R.string.device_type) == "tablet"

    // Keyed on Unit, so this runs each time the screen enters composition; title setup comes
    // first, then the data load, then the ad request.
    LaunchedEffect(Unit) {
        topBarState.setup(title)
        model.initialize(appData.links.favorites)
        model.loadAd()
    }
    // Runs the view model's clearAd when the screen leaves composition, pairing with the loadAd
    // call above.
    DisposableEffect(Unit) {
        onDispose(model::clearAd)
    }

    when (state) {
        is ScreenState.Loading -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            AppCircularIndicator(modifier = Modifier.size(50.dp), size = 50.dp)
        }

        is ScreenState.Error -> ErrorScreenContent(action = { model.initialize(appData.links.favorites) })

        is ScreenState.Loaded -> GamesGrid(isTablet) {
            // The ad sits in its own full-line row before the cards, and NativeAdContent draws
            // nothing until adState holds a loaded NativeAd.
            item(span = { GridItemSpan(maxLineSpan) }) {
                NativeAdContent(
                    nativeAd = adState,
                    isEnabled = true,
                    isShowNativeOnAlertState = false,
                    isAlwaysNeedShowAd = true,
                    nativeAdSettings = appData.settings.alertNativeSettings,
                    paddingValues = PaddingValues(horizontal = AppPaddings.nativeAdContentHorizontalPadding),
                    isNeedLoadNativeAd = true,
                    screenName = "FavoriteScreen",
                    reportData = emptyMap()
                )
            }
            // Cards come from the loaded state's list, which the repository has already filtered
            // down to liked games.
            items(state.games.size) { index ->
                GameCardItem(games = state.games, index = index, isTablet = isTablet, onGameClick = navController::openGame)
            }
        }
    }
}
