/*
 * The screen is in exactly one of three states: Loading, Error, or Loaded, which carries games and
 * an optional native ad.
 */
package com.evvatia.cars.ui.screens.favorite.state

import com.evvatia.cars.domain.CategoryGameBusiness

sealed class ScreenState {
    object Loading : ScreenState()
    object Error : ScreenState()
    data class Loaded(
        val nativeAd: Any? = null,
        val games: List<CategoryGameBusiness> = emptyList(),
    ) : ScreenState()
}
