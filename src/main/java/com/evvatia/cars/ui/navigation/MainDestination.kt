/*
 * Route strings for the navigation graph; Downloads is nested under Game but has its own route,
 * downloads.
 */
package com.evvatia.cars.ui.navigation

sealed class MainDestination(val route: String) {
    data object Categories : MainDestination("categories")
    data object Favorites : MainDestination("favorites")
    data object Feedback : MainDestination("feedback")
    data object Game : MainDestination("game") {
        data object Downloads : MainDestination("downloads")
    }
}
