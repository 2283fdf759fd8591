/*
 * Shows the install-game alert for a game that has already loaded. It marks the alert as shown
 * once it enters composition. Its main button hides the alert and navigates to the downloads route
 * with a bundle holding the game's files, supported version titles, installed link and name. The
 * caller must pass ScreenState.ShowGame, because any other variant fails the casts.
 */
package com.evvatia.cars.ui.screens.gameDetails

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController
import com.evvatia.cars.ui.navigation.MainDestination
import com.evvatia.cars.ui.screens.gameDetails.state.ScreenState
import com.evvatia.cars.ui.state.AppAlertState
import com.evvatia.cars.utils.navigateWithBundle

@Composable
internal fun GameDetailsAlertContent(
    isAlertWasShowed: MutableState<Boolean>,
    gameId: String,
    state: ScreenState,
    appAlertState: AppAlertState,
    navController: NavHostController
) {
    // Keyed on Unit, so this runs once each time the composable enters composition, not on every
    // recomposition; GameDetailsDisposableEffect sets the same kind of flag back to false on
    // dispose.
    LaunchedEffect(Unit) {
        isAlertWasShowed.value = true
    }
    InstallGameAlertContent(
        onMainClick = {
            appAlertState.hide()
            navController.navigateWithBundle(
                MainDestination.Game.Downloads.route,
                Bundle().apply {
                    // The bundle is built only when the button is clicked, from the state captured
                    // in this composition.
                    putParcelableArray(
                        "GAME_FILES",
                        (state as ScreenState.ShowGame).gameDetails.files.toTypedArray()
                    )

                    // The cast above smart-casts state for the rest of this lambda, so no second
                    // cast is needed here.
                    putStringArray(
                        "SUPPORTED_VERSIONS",
                        state.gameDetails.supportedVersions.map { it.title }
                            .toTypedArray()
                    )
                    putString(
                        "GAME_INSTALLED_LINK",
                        state.gameDetails.links.gameInstalled
                    )
                    putString(
                        "GAME_NAME",
                        state.gameDetails.title
                    )
                }
            )
        },
        gameId = gameId,
        isAlertWasShowed = isAlertWasShowed.value,
        state = state as ScreenState.ShowGame
    )
}
