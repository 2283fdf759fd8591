/*
 * Closed set of three load states, so a when over State can omit else.
 */
package com.evvatia.cars.ui.screens.categories.categoryGames.state

sealed class State {
    object Loading : State()
    object Loaded : State()
    object Error : State()
}
