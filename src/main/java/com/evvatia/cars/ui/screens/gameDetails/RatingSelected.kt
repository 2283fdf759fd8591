/*
 * Callback bound to one fixed rating. Invoking it writes that value, such as 4, into the given
 * rating state, replacing the earlier value.
 */
package com.evvatia.cars.ui.screens.gameDetails

import androidx.compose.runtime.MutableState

internal class RatingSelected(
    val rating: Int,
    private val ratingState: MutableState<Int>
) : () -> Unit {
    override fun invoke() {
        ratingState.value = rating
    }
}
