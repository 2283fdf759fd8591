/*
 * Cleanup result for a DisposableEffect on the game details screen. On dispose it resets the
 * alert-shown flag, then clears the view model's ad and stops its ad jobs.
 */
package com.evvatia.cars.ui.screens.gameDetails

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState

class GameDetailsDisposableEffect(
    private val viewModel: GameViewModel,
    private val isAlertWasShowed: MutableState<Boolean>
) : DisposableEffectResult {
    override fun dispose() {
        isAlertWasShowed.value = false
        viewModel.clearAd()
        viewModel.stopAndClearAdJobs()
    }
}
