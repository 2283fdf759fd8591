/*
 * Shows the install-game alert for a loaded game that can carry a native ad. It marks the alert as
 * shown only once that ad is present. Its main button hides the alert and navigates to the
 * downloads route with the same bundle as GameDetailsAlertContent, built from the game details at
 * click time.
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
internal fun NativeAdAlertContent(
    state: ScreenState,
    isAlertWasShowed: MutableState<Boolean>,
    gameId: String,
    appAlertState: AppAlertState,
    navController: NavHostController
) {
    // The cast requires ScreenState.ShowGame and smart-casts state from here on, so later uses of
    // state.gameDetails need no further cast.
    val nativeAd = (state as ScreenState.ShowGame).alertNativeAd
    // Keyed on the ad, so the effect runs again when the ad changes, for example from null to a
    // loaded ad. The flag is set true only on a run where the ad is non-null, and it is never
    // cleared here.
    LaunchedEffect(nativeAd) {
        if (state.alertNativeAd != null) {
            isAlertWasShowed.value = true
        }
    }

    InstallGameAlertContent(
        onMainClick = {
            appAlertState.hide()
            navController.navigateWithBundle(
                MainDestination.Game.Downloads.route,
                Bundle().apply {
                    // These keys and values match those sent from GameDetailsAlertContent.
                    putParcelableArray(
                        "GAME_FILES",
                        state.gameDetails.files.toTypedArray()
                    )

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
        state = state
    )
}
