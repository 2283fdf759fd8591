/*
 * Send callback that reads the text state when invoked, not when built, and passes that value to
 * onSendClick.
 */
package com.evvatia.cars.ui.screens.gameDetails

import androidx.compose.runtime.MutableState

class NotWorkAlertSend(
    private val onSendClick: (String) -> Unit,
    private val textState: MutableState<String>
) : () -> Unit {
    override fun invoke() = onSendClick(textState.value)
}
