/*
 * Compose modifiers for clicks without ripple and for white rounded cards, float formatting for
 * display, and navigation to a destination found by route with a Bundle of arguments.
 */
package com.evvatia.cars.utils

import android.os.Bundle
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Shape
import androidx.navigation.NavController
import com.evvatia.cars.domain.CategoryGameBusiness
import com.evvatia.cars.ui.navigation.MainDestination
import com.evvatia.cars.ui.theme.AppColors

/**
 * A null indication draws no ripple or other press feedback.
 */
fun Modifier.noRippleEffectClickable(onClick: () -> Unit) =
    clickable(interactionSource = null, indication = null, onClick = onClick)

/**
 * Clipping before the background keeps both the content and the white fill inside the shape.
 */
fun Modifier.box(shape: Shape) = clip(shape).background(AppColors.white, shape)

/**
 * Whole values drop the fraction: 3.0 gives "3" and 4.5 gives "4.5". format uses the default
 * locale, so the decimal separator can be a comma.
 */
fun Float.formatUiRoundOrInt() = if (this % 1f == 0f) toInt().toString() else "%.1f".format(this)

/**
 * The !! throws NullPointerException when the route is not in the current graph.
 */
fun NavController.navigateWithBundle(route: String, bundle: Bundle) =
    navigate(graph.findNode(route)!!.id, bundle)

fun NavController.openGame(game: CategoryGameBusiness) = navigateWithBundle(
    MainDestination.Game.route,
    Bundle().apply {
        // The id is passed as a String. The title and details link go alongside it so the next
        // screen can load the game.
        putString("GAME_ID", game.id.toString())
        putString("GAME_NAME", game.title)
        putString("GAME_DETAILS_LINK", game.links.gameDetailsUrl)
    }
)
