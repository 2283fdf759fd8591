/*
 * Lists the bottom bar tabs in display order, pairing each drawable icon with a MainDestination
 * route; AppBottomNavBar compares that route with the current one to choose the selected tab.
 */
package com.evvatia.cars.ui.components.appBottomNavBar

import androidx.annotation.DrawableRes
import com.evvatia.cars.R
import com.evvatia.cars.ui.navigation.MainDestination

enum class BottomNavBarTabs(
    @param:DrawableRes val iconRes: Int,
    val route: String
) {
    CATEGORIES(R.drawable.ic_categories_navigation, MainDestination.Categories.route),
    FAVORITES(R.drawable.ic_favorite_navigation, MainDestination.Favorites.route),
    FEEDBACK(R.drawable.ic_write, MainDestination.Feedback.route),
}
