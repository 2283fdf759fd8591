/*
 * Models the game details screen as loading (Initialize), failed (Error) or showing a game.
 * ShowGame is an immutable data class, so a like or an arriving ad is applied by copy. isLiked is
 * private and read only through isGameLiked.
 */
package com.evvatia.cars.ui.screens.gameDetails.state

import com.evvatia.cars.domain.AppDataBusiness
import com.evvatia.cars.domain.GameDetailsBusiness

sealed class ScreenState {
    data object Initialize : ScreenState()
    data object Error : ScreenState()

    /** [alertNativeAd] is null until asked for, then the ad, or Unit when none came. */
    data class ShowGame(
        val gameDetails: GameDetailsBusiness,
        val alertNativeSettings: AppDataBusiness.NativeSettings,
        val alertNativeAd: Any? = null,
        private val isLiked: Boolean,
    ) : ScreenState() {
        fun isGameLiked() = isLiked
    }
}
