/*
 * Send callback that reads the rating state when invoked and passes that value to onSendClick.
 */
package com.evvatia.cars.ui.screens.gameDetails

import androidx.compose.runtime.MutableState

internal class RateAppAlertSend(
    private val onSendClick: (Int) -> Unit,
    private val ratingState: MutableState<Int>
) : () -> Unit {
    override fun invoke() = onSendClick(ratingState.value)
}
